/*
 * Builds an overlay that lists credit members and lets the user settle them. inflate loads the
 * layout, and bindViews caches the check-all box, member list, print-note box, amount text and
 * settle button. Callers then supply the adapter, listeners and amount through the public setters,
 * read the print-note choice with isChecked, and subscribe to settleClicks. The title bar's close
 * button goes through CloseClickListener to onCloseClick, which dismisses the overlay. Every
 * setter touches a cached view, so inflate has to run first.
 */
package com.dortevel.menu.mvp.vus.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.support.widget.ZimeCheckBox;

import rx.Observable;

/**
 * 挂账会员管理
 *
 */
public class CreditMemberManageDialog extends BaseOverlayView {
    private ZimeCheckBox checkAllBox;
    private ListView memberList;
    private ZimeCheckBox printNoteCheck;
    private TextView settleAmount;
    private Button settleButton;

    public CreditMemberManageDialog(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // No attachToRoot flag is passed, so with a non-null parent the layout is added to parent
        // and the returned view is parent itself; findViewById on it still reaches the new
        // children.
        View itemView = inflater.inflate(R.layout.credit_member_manage_dialog, parent);

        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        DialogTitleBar titleBar = (DialogTitleBar) itemView.findViewById(R.id.dialog_title_bar);
        checkAllBox = (ZimeCheckBox) itemView.findViewById(R.id.zcb_checked);
        memberList = (ListView) itemView.findViewById(R.id.lv_credit_members);
        printNoteCheck = (ZimeCheckBox) itemView.findViewById(R.id.zcb_print_note);
        settleAmount = (TextView) itemView.findViewById(R.id.tv_settle_amount);
        settleButton = (Button) itemView.findViewById(R.id.btn_settle);

        titleBar.setOnCloseListener(CloseClickListener.create(this));
    }

    void onCloseClick(View v) {
        dismiss();
    }

    /**
     * 设置 checkall 监听
     */
    public void setCheckAllListener(CompoundButton.OnCheckedChangeListener listener) {
        checkAllBox.setOnCheckedChangeListener(listener);
    }

    public void setCheckAll(boolean check) {
        checkAllBox.setChecked(check);
    }

    /**
     * 挂账会员列表
     */
    public void setMemberAdapter(BaseAdapter adapter) {
        memberList.setAdapter(adapter);
    }

    /**
     * Reports the print-note box, not the check-all box.
     */
    public boolean isChecked() {
        return printNoteCheck.isChecked();
    }

    /**
     * 结算金额
     */
    public void setSettleAmount(float amount) {
        settleAmount.setText(MoneyFormatter.format(amount));
    }

    /**
     * 结账操作.
     */
    public Observable<Void> settleClicks() {
        return ViewClicks.clicks(settleButton);
    }

}
