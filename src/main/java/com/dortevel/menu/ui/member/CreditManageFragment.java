/*
 * Shows the credit management panel and turns each of its three entries into a launch of a
 * separate screen. The member and settle entries start their activities with a plain explicit
 * intent, while the form entry asks CreditFormActivity to build its own intent. Nothing is kept
 * between clicks.
 */
package com.dortevel.menu.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.member.credit.CreditCenterActivity;
import com.dortevel.menu.ui.member.credit.CreditSettleActivity;
import com.dortevel.menu.ui.member.credit.form.CreditFormActivity;

public class CreditManageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.credit_manager, container, false);
        bindClickListeners(rootView);
        return rootView;
    }

    /**
     * Runs once per inflated view from onCreateView, so the listeners belong to that view; each
     * method reference sends a click to the matching opener, which ignores the clicked view
     * itself.
     */
    private void bindClickListeners(View rootView) {
        rootView.findViewById(R.id.tv_credit_member).setOnClickListener(this::openCreditCenter);
        rootView.findViewById(R.id.tv_credit_settle).setOnClickListener(this::openCreditSettle);
        rootView.findViewById(R.id.tv_credit_form).setOnClickListener(this::openCreditForm);
    }

    private void openCreditCenter(View view) {
        startActivity(new Intent(getContext(), CreditCenterActivity.class));
    }

    private void openCreditSettle(View view) {
        startActivity(new Intent(getContext(), CreditSettleActivity.class));
    }

    private void openCreditForm(View view) {
        Intent intent = CreditFormActivity.createIntent(getContext());
        startActivity(intent);
    }
}
