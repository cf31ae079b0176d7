/*
 * Renders one credit member row. inflate builds the row from its layout and caches the six text
 * views, bind fills them from a CreditSettleInfoBean, and getView hands the row to the list that
 * shows it. inflate must run before bind, because bind writes into the cached fields.
 */
package com.dortevel.menu.mvp.vus.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.CreditSettleInfoBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.view.ItemView;

/**
 * 挂帐会员列表项
 *
 */
public class CreditMemberItemView implements ItemView {
    private TextView seq;//序号
    private TextView customer;//客户名称
    private TextView type;//客户类型
    private TextView respondPerson;//负责人
    private TextView respondMobile;//负责人手机
    private TextView amount;//挂账金额
    private View itemView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // The row is not attached to parent here, but parent still supplies the layout parameters
        // for its root.
        itemView = inflater.inflate(R.layout.credit_member_item, parent, false);
        seq = (TextView) itemView.findViewById(R.id.tv_seq);
        customer = (TextView) itemView.findViewById(R.id.tv_credit_customer);
        type = (TextView) itemView.findViewById(R.id.tv_credit_type);
        respondPerson = (TextView) itemView.findViewById(R.id.tv_respond_person);
        respondMobile = (TextView) itemView.findViewById(R.id.tv_respond_person_mobile);
        amount = (TextView) itemView.findViewById(R.id.tv_credit_amount);
    }

    @Override
    public void bind(int positon, Object data) {
        // Data of any other type is ignored, and the row keeps whatever text it showed before.
        if (data instanceof CreditSettleInfoBean) {
            CreditSettleInfoBean child = (CreditSettleInfoBean) data;
            // The shown number is one-based: position 0 becomes "1".
            seq.setText(String.valueOf(positon + 1));
            customer.setText(child.name);//客户名称
            // child.type is read without a null check, so every bean bound here must carry a type.
            type.setText(child.type.name);//客户类型
            respondPerson.setText(child.principal);//负责人
            respondMobile.setText(child.phone);//负责人手机
            amount.setText(MoneyFormatter.format(child.credit_amount));//挂账金额
        }
    }

    @Override
    public View getView() {
        return itemView;
    }
}
