/*
 * Shows an overlay form for entering a delivery staff member's name and mobile number.
 * setStaffInfo can prefill the form and setTitle sets its title. inflate must run first because it
 * binds the title bar and both edit fields. The confirm button validates the input and, only when
 * it passes, hands name and phone to the StaffInfoListener and closes the overlay; the title bar's
 * close button dismisses without calling the listener.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.support.widget.DialogTitleBar;

public class AddDeliveryStaffDialog extends BaseOverlayView {
    private DialogTitleBar titleBar;
    private EditText nameEdit;
    private EditText phoneEdit;

    private StaffInfoListener listener;

    public AddDeliveryStaffDialog(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        // With a non-null container and no attach flag, LayoutInflater attaches the layout to the
        // container and returns the container, so bindViews searches for the ids inside the
        // container.
        final View view = inflater.inflate(R.layout.takeout_delivery_add_staff, container);
        bindViews(view);
    }

    /**
     * Requires inflate to have run so the edit fields exist.
     */
    public void setStaffInfo(final String name, final String mobile) {
        nameEdit.setText(name);
        phoneEdit.setText(mobile);
    }

    public void setTitle(int titleResId) {
        titleBar.setTitle(titleResId);
    }

    private void bindViews(final View view) {
        titleBar = (DialogTitleBar) view.findViewById(R.id.title_bar);
        // 设置关闭监听器
        titleBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        nameEdit = (EditText) view.findViewById(R.id.et_name);
        phoneEdit = (EditText) view.findViewById(R.id.et_phone_number);
        // 设置确认监听器
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = nameEdit.getText().toString();
                final String phone = phoneEdit.getText().toString();
                // Checks run in order and stop at the first failure, each showing one toast: empty
                // name, then empty phone, then a phone that FileUtils.isMobileNumber rejects; e.g.
                // a filled name with an empty phone reports only the missing phone.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast(R.string.toast_input_delivery_staff_name);
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast(R.string.toast_input_delivery_staff_phone_number);
                } else if (!FileUtils.isMobileNumber(phone)) {
                    ToastUtils.showShortToast(R.string.toast_invalid_mobile_phone_number);
                } else {
                    // setListener must have been called before a valid confirm, since the listener
                    // is called with no null check; dismiss runs only after the listener returns.
                    listener.onConfirm(name, phone);
                    dismiss();
                }
            }
        });
    }

    public void setListener(StaffInfoListener listener) {
        this.listener = listener;
    }

    public interface StaffInfoListener {
        void onConfirm(final String name, final String mobile);
    }
}
