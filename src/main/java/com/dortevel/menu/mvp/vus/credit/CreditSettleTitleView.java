/*
 * Shows one credit bill as a header row with a selection check box. inflate builds the row on a
 * white background and caches its views. bind fills the views from a CreditSettleDetailBean and
 * wires the check box. The bean is stored as the check box's tag, so a checked-change listener can
 * tell from the button alone which bill was toggled.
 */
package com.dortevel.menu.mvp.vus.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.CreditSettleDetailBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.support.widget.ZimeCheckBox;

/**
 * 挂账结账表头
 *
 */
public class CreditSettleTitleView implements InflatableView {
    private ZimeCheckBox checkBox;//选中
    private TextView creditMember;//挂账会员
    private TextView creditDocNumber;//挂账单号
    private TextView cashier;//挂账操作人
    private TextView creditTime;//挂账时间
    private TextView creditAmount;//挂账金额
    private View itemView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        itemView = inflater.inflate(R.layout.credit_member_settle_title_item, parent, false);
        itemView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        checkBox = (ZimeCheckBox) itemView.findViewById(R.id.zcb_checked);
        // Clears any label text on the check box, leaving just the box.
        checkBox.setText("");
        creditMember = (TextView) itemView.findViewById(R.id.tv_credit_member);
        creditDocNumber = (TextView) itemView.findViewById(R.id.tv_credit_doc_number);
        cashier = (TextView) itemView.findViewById(R.id.tv_cashier);
        creditTime = (TextView) itemView.findViewById(R.id.tv_credit_time);
        creditAmount = (TextView) itemView.findViewById(R.id.tv_credit_amount);
    }

    /**
     * @param group          挂账信息
     * @param isChecked      CheckBox 是否选中
     * @param checkedListenr CheckBox回调方法
     */
    public void bind(Object group, boolean isChecked, CompoundButton.OnCheckedChangeListener checkedListenr) {
        // Other group types leave the row unchanged, including its text, tag and listener.
        if (group instanceof CreditSettleDetailBean) {
            CreditSettleDetailBean creditDetail = (CreditSettleDetailBean) group;
            checkBox.setTag(creditDetail);
            // The checked state is restored before this call's listener is attached at the end of
            // bind, so the restore does not fire that listener.
            checkBox.setChecked(isChecked);
            creditMember.setText(creditDetail.credit_member.name);
            creditDocNumber.setText(creditDetail.bill_sn);
            cashier.setText(creditDetail.cashier.name);
            // The time is shown to the minute on a 24-hour clock, year first.
            creditTime.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", creditDetail.credited_at));
            creditAmount.setText(MoneyFormatter.format(creditDetail.credit_amount));
            checkBox.setOnCheckedChangeListener(checkedListenr);
        }
    }

    @Override
    public View getView() {
        return itemView;
    }
}
