/*
 * Collects a member card number and password for a card-payment login, both entered through an
 * on-screen keypad in NUMBER_TEXT mode. inflate binds the views; setMemberCard, bindConfirm and
 * bindClose all need it to have run. The touch handlers move the keypad to whichever field is
 * touched. submitLogin rejects an empty card number and otherwise passes card and password to a
 * MemberCardLoginListener. Closing is not handled here: the title bar's close control is handed to
 * the caller's callback.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.NumberLayout;
import com.dortevel.menu.support.widget.DialogTitleBar;

public class SnackPaymentController extends BaseOverlayView {


    private DialogTitleBar titleBar;
    private EditText memberCardInput;
    private EditText passwordInput;
    private NumberLayout keypad;
    private Button confirmButton;

    public SnackPaymentController(OverlayHost host) {
        super(host);
    }


    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.snack_bill_pay_member_card_login, root);
        bindViews(view);
    }

    private void bindViews(View view) {
        titleBar = (DialogTitleBar) view.findViewById(R.id.dialog_title_bar);
        memberCardInput = (EditText) view.findViewById(R.id.et_member_card);
        passwordInput = (EditText) view.findViewById(R.id.et_password);
        keypad = (NumberLayout) view.findViewById(R.id.number_layout);
        // The mode is set once here and stays the same for both fields, unlike VoucherPayView,
        // which switches modes per field.
        keypad.setMode(NumberLayout.Mode.NUMBER_TEXT);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        memberCardInput.setOnTouchListener(SnackMemberCardTouchListener.create(this));
        passwordInput.setOnTouchListener(SnackPasswordTouchListener.create(this));
        // Focus starts on the card field, and the keypad is attached to that field to match.
        memberCardInput.requestFocus();
        keypad.disableSoftInput(memberCardInput);
    }

    /**
     * Re-attaches the keypad to the card field on every touch. Returning false leaves the event
     * unconsumed, so the EditText still handles the touch itself.
     */
    boolean onMemberCardTouch(View view, MotionEvent event) {
        keypad.disableSoftInput(memberCardInput);
        return false;
    }

    /**
     * Same as onMemberCardTouch, but for the password field.
     */
    boolean handleTouch(View view, MotionEvent event) {
        keypad.disableSoftInput(passwordInput);
        return false;
    }

    /**
     * Fills in the card number, clears any earlier password and moves the keypad to the password
     * field. For example, card 12345 leaves an empty password field ready for input.
     */
    public void setMemberCard(String memberCardCode) {
        memberCardInput.setText(memberCardCode);
        passwordInput.setText("");
        keypad.disableSoftInput(passwordInput);

    }

    public void bindConfirm(MemberCardLoginListener callback) {
        confirmButton.setOnClickListener(SnackPaymentLoginClickListener.create(this, callback));
    }

    /**
     * Only the card number is checked. An empty card shows a toast and skips the callback, while
     * an empty password is passed on as an empty string.
     */
    void submitLogin(MemberCardLoginListener callback, View view) {
        String memberCardCode = memberCardInput.getText().toString();
        if (TextUtils.isEmpty(memberCardCode)) {
            ToastUtils.showShortToast(R.string.toast_member_card_cant_empty);
        } else {
            String password = passwordInput.getText().toString();
            callback.onLogin(memberCardCode, password);
        }
    }

    /**
     * Must be called after inflate, since titleBar is bound there; notifyClose does not dismiss,
     * so closing depends on the callback.
     */
    public void bindClose(ValueCallback<View> callback){
        titleBar.setOnCloseListener(SnackCloseClickListener.create(callback));
    }

    static void notifyClose(ValueCallback callback, View view) {
        callback.accept(view);
    }

    /**
     * Receives a non-empty card number and a password that may be empty, both from submitLogin.
     */
    public interface MemberCardLoginListener {

        void onLogin(String memberCardCode, String password);
    }

}
