/*
 * Hosts the shift handover screen: it shows ShiftCashierFragment, switches between its data and
 * no-data layouts when the fragment asks, and handles the back, shift and print buttons. Shifting
 * sends ShiftCheckingSetRequest only when the fragment has reported data. On success,
 * ShiftResultListener prints the reconciliation if the auto-print setting is on, and otherwise
 * closes the screen. Printing needs the fragment to have loaded and at least one stored bill print
 * scheme, and it closes the screen once printing succeeds fully or partly.
 */
package com.dortevel.menu.ui.business.function.shift;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.config.FunctionalSetting;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.function.ShiftCheckingSetRequest;
import com.dortevel.menu.model.cloud.function.ShiftCheckingSetResponse;
import com.dortevel.menu.print.async.PrintTaskDispatcher;
import com.dortevel.menu.print.api.PrintFlows;
import com.dortevel.menu.support.widget.ZimeCheckBox;
import com.dortevel.menu.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 交接班界面
 */
public class ShiftCheckingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout dateLayout;
    private LinearLayout notDateLayout;
    private ShiftCashierFragment cashierFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shift_checking);
        // Views are bound before the fragment is added, since the fragment's response calls
        // setNotDateVisible, which uses dateLayout and notDateLayout.
        initViews();
        cashierFragment = new ShiftCashierFragment();
        replaceFragment(R.id.fragment_container, cashierFragment);
    }

    /**
     * Exactly one of the two layouts is visible: true shows the no-data layout, false shows the
     * data layout.
     */
    public void setNotDateVisible(boolean visible) {
        if (visible) {
            notDateLayout.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.GONE);
        } else {
            notDateLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        dateLayout = (LinearLayout) findViewById(R.id.date);
        notDateLayout = (LinearLayout) findViewById(R.id.not_date);

        ZimeCheckBox autoPrintNoteCheckBox = (ZimeCheckBox) findViewById(R.id.zcb_auto_print_note);
        boolean autoPrint = FunctionalSetting.getAutoPrintNote();
        // The checkbox starts from the saved setting, and the listener is attached only
        // afterwards, so this initial setChecked reaches no listener.
        autoPrintNoteCheckBox.setChecked(autoPrint);
        autoPrintNoteCheckBox.setOnCheckedChangeListener(AutoPrintNoteListener.getInstance());

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.shift).setOnClickListener(this);
        findViewById(R.id.print).setOnClickListener(this);
    }

    /**
     * Called by AutoPrintNoteListener; the button argument is unused and only the checked state is
     * saved.
     */
    static void setAutoPrintNote(CompoundButton button, boolean isChecked) {
        FunctionalSetting.setAutoPrintNote(isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shift:
                PostTask.OnPostListener shiftResultListener = new ShiftResultListener();
                // Without data from the fragment the shift button does nothing and shows no
                // message.
                if (ShiftCashierFragment.hasData) {
                    showMessage(getResources().getString(R.string.business_checking));
                    ShiftCheckingSetRequest.execute(this, shiftResultListener);
                }
                break;
            case R.id.print:
                printCheck();
                break;
            default:
                break;
        }
    }

    public void printCheck() {
        if (cashierFragment.loaded) {
            // An empty bill print scheme query means no bill printer is set up, so the user gets a
            // toast instead of a print.
            if (PrintSchemeDBUtils.queryBill(dbHelper).size() == 0) {
                showToastResource(R.string.no_set_bill_printer);
            } else {
                showMessageResource(R.string.connecting_printer);

                // Prints the fragment's current checkInfo together with the same paymentSums list
                // its adapter shows.
                PrintFlows.printShiftCheck(cashierFragment.checkInfo, cashierFragment.paymentSums, new PrintTaskDispatcher.PrintDispatchCallback() {
                    @Override
                    public void onComplete() {
                        showMessageStickyResource(R.string.print_success);
                        finish();
                    }

                    @Override
                    public void onSpareSuccess(String msg, ArrayList<com.dortevel.menu.print.task.PrintTask> failedTasks) {
                        showMessageSticky(msg);
                        finish();
                    }

                    @Override
                    public void onNoPrinter() {
                        // Having no printer counts as a completed print, so the success message
                        // shows and the screen closes.
                        onComplete();
                    }

                    @Override
                    public void onFailed(String msg, ArrayList<com.dortevel.menu.print.task.PrintTask> failedTasks) {
                        // On failure the screen stays open with the message, so printing can be
                        // tried again.
                        hideMessageWithText(msg);
                    }
                });
            }
        }
    }

    /**
     * 交接班结果返回处理
     */
    class ShiftResultListener implements PostTask.OnPostListener {
        @Override
        public void onFail(ResponseError error) {
            hideMessageWithText(error.getMessage());
        }

        @Override
        public void onSuccess(Response response) {
            dismissMessage();
            ShiftCheckingSetResponse setResponse = (ShiftCheckingSetResponse) response;
            if (setResponse.isSuccess()) {
                // The auto-print setting is read at this moment, so toggling the checkbox before
                // shifting takes effect. printCheck closes the screen only after a full or partial
                // print success.
                if (FunctionalSetting.getAutoPrintNote()) {
                    printCheck();
                } else {
                    finish();
                }
            } else {
                // A rejected shift keeps the screen open and shows the server's error message.
                hideMessageWithText(setResponse.errorMsg);
            }
        }

    }
}
