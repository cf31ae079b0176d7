/*
 * Hosts the credit reconciliation detail report: it inflates a plain fragment container, sets the
 * report title and places a new CreditDocDetailFormFragment in it.
 */
package com.dortevel.menu.ui.member.credit.form;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.TopbackActivity;

/**
 * 挂账管理
 */
public class CreditFormActivity extends TopbackActivity {
    
    /**
     * The intent carries no extras; the fragment needs none.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CreditFormActivity.class);
    }

    @Override
    protected View createContent() {
        View body = View.inflate(this, R.layout.fragment_container, null);
        setTitleRes(R.string.report_credit_doc_detail);
        replaceFragment(R.id.content, CreditDocDetailFormFragment.newInstance());
        return body;
    }

}
