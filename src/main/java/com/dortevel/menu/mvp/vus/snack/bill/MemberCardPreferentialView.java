/*
 * Card view that shows a member's identity, card type and discount; unlike the overlays in this
 * package it only implements InflatableView. inflate must run first, because it binds the text
 * fields and the close icon that showMember and setCloseListener use. getView returns the inflated
 * root, which is not yet attached, so the caller places it. setCloseListener wraps the caller's
 * callback in a SnackPreferentialCloseClickListener, and the static onCloseClicked forwards a
 * clicked view to such a callback.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;

public class MemberCardPreferentialView implements InflatableView {

    private View rootView;
    private TextView nameText;
    private TextView typeText;
    private TextView discountText;
    private ImageView closeButton;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller must add getView() to a parent itself.
        rootView = inflater.inflate(R.layout.snack_bill_pay_member_card_of_preferential, parent, false);
        bindViews(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void bindViews(View view) {
        nameText = (TextView) view.findViewById(R.id.tv_member_name);
        typeText = (TextView) view.findViewById(R.id.tv_member_type);
        discountText = (TextView) view.findViewById(R.id.tv_member_discount);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
    }

    public void showMember(MemberBean member, boolean shouldApplyDiscount) {
        // Each line joins a raw field with a second part formatted through
        // parentheses_parameter_one: the name line uses the phone and the member name, and the
        // type line uses type_name and the name that CardType gives for member.type.
        String name = member.phone + ResourceUtils.getFormattedString(R.string.parentheses_parameter_one, member.name);
        String type = member.type_name + ResourceUtils.getFormattedString(R.string.parentheses_parameter_one, MemberCategoryBean.CardType.getCardTypeName(member.type));
        // There are three cases. When a discount applies and the way is fixed, the text is the
        // label, a space, member.rate and the percent string, so rate 85 gives label + " 85" +
        // percent. When a discount applies with any other way, it shows discount_plan.name, so
        // discount_plan must be set for those members. When no discount applies, it shows "100"
        // percent with no space.
        String discount = shouldApplyDiscount ? (
                member.way == MemberCategoryBean.DISCOUNT_FIXED ?
                        ResourceUtils.getString(R.string.discount) + " " + member.rate + ResourceUtils.getString(R.string.percent)
                        : ResourceUtils.getString(R.string.discount) + " " + member.discount_plan.name
        ) : (ResourceUtils.getString(R.string.discount) + "100" + ResourceUtils.getString(R.string.percent));
        nameText.setText(name);
        typeText.setText(type);
        discountText.setText(discount);
    }

    static void onCloseClicked(ValueCallback close, View view) {
        close.accept(view);
    }

    /**
     * Needs inflate to have run first, because closeButton is bound there.
     */
    public void setCloseListener(ValueCallback<View> listener) {
        closeButton.setOnClickListener(SnackPreferentialCloseClickListener.create(listener));
    }
}
