/*
 * Setting row with a title, an optional remark, a main switch and a secondary cash-box switch
 * whose row is shown or hidden by showCashBox and hideCashBox. Title, remark and initial state
 * come from XML attributes. Changes to either switch are routed through setChecked or
 * setCashBoxChecked, which pass them on to an optional CheckedListener.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.MenuR;
import com.dortevel.menu.lib.utils.autolayout.AutoLinearLayout;

/**
 * 设置页的开关按钮（自定义控件）
 */
public class SettingSwitchView extends AutoLinearLayout {

    /**
     * remarkView becomes visible once a remark is set, from XML or through setRemark.
     */
    private TextView        nameView, remarkView;
    private SwitchCompat    switchCheck;
    private LinearLayout    cashBoxLayout;
    private SwitchCompat    cashBoxSwitch;
    /**
     * Null until setCheckedListener is called; each notifying path checks for null first.
     */
    private CheckedListener checkedListener;// 选中回调

    public SettingSwitchView(Context context) {
        this(context, null);
    }

    public SettingSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor nothing is inflated, so every child field stays null there.
        if (isInEditMode())
            return;

        TypedArray arr = context.obtainStyledAttributes(attrs, MenuR.ViewStyleables.SettingSwitch);
        // Attribute indexes: 0 is the name, 1 the remark and 2 the initial checked state (default
        // false).
        String name = arr.getString(0);
        String remark = arr.getString(1);
        boolean isChecked = arr.getBoolean(2, false);
        arr.recycle();

        initViews(context, name, remark, isChecked);
    }

    private void initViews(Context context, String name, String remark, boolean isChecked) {
        LayoutInflater.from(context).inflate(R.layout.setting_switch_item, this);

        nameView = (TextView) findViewById(R.id.tv_name);
        remarkView = (TextView) findViewById(R.id.tv_remark);

        // A missing name keeps the layout's own text; a remark also makes its view visible.
        if (name != null) nameView.setText(name);
        if (remark != null) {
            remarkView.setText(remark);
            remarkView.setVisibility(VISIBLE);
        }

        switchCheck = (SwitchCompat) findViewById(R.id.switch_check);
        switchCheck.setTrackDrawable(getResources().getDrawable(R.drawable.sel_switch_track));
        // Set before the listener below is attached, so the initial state raises no callback.
        switchCheck.setChecked(isChecked);
        cashBoxLayout = (LinearLayout) findViewById(R.id.cash_box);
        cashBoxSwitch = (SwitchCompat) findViewById(R.id.cash_box_check);
        cashBoxSwitch.setTrackDrawable(getResources().getDrawable(R.drawable.sel_switch_track));

        // 开关点击事件
        switchCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // User toggles go through setChecked, which reports to the listener.
                setChecked(isChecked);
            }
        });
        cashBoxSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning the cash-box switch on is reported; turning it off produces no
                // onCashBoxChanged call.
                if (isChecked) setCashBoxChecked(true);
            }
        });
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setName(int resId) {
        nameView.setText(resId);
    }

    public void setRemark(String remark) {
        remarkView.setVisibility(VISIBLE);
        remarkView.setText(remark);
    }

    public void setRemark(int resId) {
        remarkView.setVisibility(VISIBLE);
        remarkView.setText(resId);
    }

    public boolean isChecked() {
        return switchCheck.isChecked();
    }

    public void setChecked(boolean isChecked) {
        // Reports to the listener even when the switch already had this state.
        switchCheck.setChecked(isChecked);
        if (checkedListener != null) checkedListener.onSwitchChanged(this, isChecked);
    }

    public void setCheckedNotifyingOnChange(boolean isChecked) {
        // Changes only the switch; if the state actually changes, the switch's own listener then
        // goes through setChecked and notifies.
        switchCheck.setChecked(isChecked);
    }

    public void showCashBox() {
        cashBoxLayout.setVisibility(VISIBLE);
    }

    public void hideCashBox() {
        cashBoxLayout.setVisibility(GONE);
    }

    public boolean isCashBoxChecked() {
        return cashBoxSwitch.isChecked();
    }

    public void setCashBoxChecked(boolean isChecked) {
        // Notifies with the given value, including false, unlike a user turning the switch off.
        cashBoxSwitch.setChecked(isChecked);
        if (checkedListener != null) checkedListener.onCashBoxChanged(isChecked);
    }

    public void setCheckedListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    /**
     * 选中回调
     */
    public static abstract class CheckedListener {
        /**
         * Required callback for the main switch; onCashBoxChanged is optional and does nothing by
         * default.
         */
        public abstract void onSwitchChanged(SettingSwitchView switchView, boolean isChecked);

        public void onCashBoxChanged(boolean isChecked) {
        }
    }

}
