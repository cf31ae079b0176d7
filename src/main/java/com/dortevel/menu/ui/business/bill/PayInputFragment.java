/*
 * Shows the current bill's subtotals beside a cash keypad and works out the change as the typed
 * cash minus the unpaid amount. The bill figures come from BillInfoHolder when the view is built,
 * and again from each BillInfoBean posted on AppEventBus while the view exists: the fragment
 * registers in onCreateView and unregisters in onDestroyView. Key presses edit the cashInput
 * string through appendDigit and deleteLast, and every click ends in updateChange, which redraws
 * the cash text and the change. getCash exposes the typed value to its callers.
 */
package com.dortevel.menu.ui.business.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.model.OrderModel;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.ui.BaseFragment;

public class PayInputFragment extends BaseFragment implements View.OnClickListener {
    // 小计项的id
    private TextView totalView, feeView, discountView, presentView, receivableView, paidView, realPayView, erasedView,
            cashView, changeView;

    /**
     * Unpaid amount of the last bill shown; the change is computed against it, and it stays 0
     * until a bill is shown.
     */
    private float unpaid = 0;
    /**
     * The typed cash kept as text, so that digits and the point can be appended or removed one
     * character at a time.
     */
    private String cashInput = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bill_pay_input, container, false);
        bindViews(view);
        AppEventBus.getInstance().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppEventBus.getInstance().unregister(this);
    }

    private void bindViews(View view) {
        totalView = (TextView) view.findViewById(R.id.tv_pay_total);
        feeView = (TextView) view.findViewById(R.id.tv_pay_fee);
        discountView = (TextView) view.findViewById(R.id.tv_pay_discount);
        presentView = (TextView) view.findViewById(R.id.tv_pay_present);
        receivableView = (TextView) view.findViewById(R.id.tv_pay_receivable);
        paidView = (TextView) view.findViewById(R.id.tv_pay_paid);
        realPayView = (TextView) view.findViewById(R.id.tv_real_pay);
        erasedView = (TextView) view.findViewById(R.id.tv_bill_erased);
        cashView = (TextView) view.findViewById(R.id.et_pay_cash);
        changeView = (TextView) view.findViewById(R.id.tv_pay_change);

        view.findViewById(R.id.tv_one).setOnClickListener(this);
        view.findViewById(R.id.tv_two).setOnClickListener(this);
        view.findViewById(R.id.tv_three).setOnClickListener(this);
        view.findViewById(R.id.tv_four).setOnClickListener(this);
        view.findViewById(R.id.tv_five).setOnClickListener(this);
        view.findViewById(R.id.tv_six).setOnClickListener(this);
        view.findViewById(R.id.tv_seven).setOnClickListener(this);
        view.findViewById(R.id.tv_eight).setOnClickListener(this);
        view.findViewById(R.id.tv_nine).setOnClickListener(this);
        view.findViewById(R.id.tv_zero).setOnClickListener(this);
        view.findViewById(R.id.tv_point).setOnClickListener(this);
        view.findViewById(R.id.iv_del).setOnClickListener(this);
        // Draws the cached bill at once so the fields are filled before any event arrives; a null
        // cache only logs an error and leaves the fields as they are.
        showBillInfo(BillInfoHolder.getBillInfo());
    }

    /**
     * AppEventBus calls this on the main thread for each posted BillInfoBean, for example the one
     * PayDiscountDishDialog posts after a discount succeeds.
     */
    public void onEventMainThread(BillInfoBean bill) {
        showBillInfo(bill);
    }

    private void showBillInfo(BillInfoBean billing) {
        if (billing == null) {
            LogUtils.logError("billing info is null!");
        } else {
            unpaid = billing.unpaid;// 应付
            totalView.setText(String.valueOf(billing.total));// 总价
            feeView.setText(String.valueOf(billing.fee));
            discountView.setText(String.valueOf(billing.discount));// 折扣
            presentView.setText(String.valueOf(billing.present));// 赠送
            receivableView.setText(String.valueOf(billing.pay));// 应收
            paidView.setText(String.valueOf(billing.paid));// 已付
            realPayView.setText(String.valueOf(billing.unpaid));// 实付
            if (billing.rounding_off) {
                erasedView.setText(String.valueOf(billing.erased));// 抹零
            } else {
                erasedView.setText("");// 抹零
            }
            // Each bill shown clears the typed cash and the cash field.
            cashInput = "";
            cashView.setText(cashInput);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del: {
                deleteLast();
                break;
            }
            case R.id.tv_one: {
                appendDigit("1");
                break;
            }
            case R.id.tv_two: {
                appendDigit("2");
                break;
            }
            case R.id.tv_three: {
                appendDigit("3");
                break;
            }
            case R.id.tv_four: {
                appendDigit("4");
                break;
            }
            case R.id.tv_five: {
                appendDigit("5");
                break;
            }
            case R.id.tv_six: {
                appendDigit("6");
                break;
            }
            case R.id.tv_seven: {
                appendDigit("7");
                break;
            }
            case R.id.tv_eight: {
                appendDigit("8");
                break;
            }
            case R.id.tv_nine: {
                appendDigit("9");
                break;
            }

            case R.id.tv_point: {
                // 第一个不能输入小数点
                if (cashInput.length() > 0) {
                    // A second point is ignored.
                    if (!cashInput.contains(".")) {
                        appendDigit(".");
                    }
                }
                break;
            }
            case R.id.tv_zero: {

                appendDigit("0");
                break;
            }
            default:
                break;
        }
        // Runs after every click, even one that changed nothing, so the cash field always matches
        // cashInput and the change follows it.
        updateChange();
    }

    private void updateChange() {
        //收款金额
        cashView.setText(cashInput);
        float cash = 0f;
        try {
            // Empty or unparsable text throws NumberFormatException; the text is logged and the
            // cash counts as 0.
            cash = Float.valueOf(cashInput);
        } catch (NumberFormatException ex){
            LogUtils.logError("cash:" + cashInput);
        }

        //找零=当前现金-应付金额
        float change = cash - unpaid;
        // Cash short of the bill shows "0.00" rather than negative change: 80 cash on 100 unpaid
        // gives -20, shown as 0.00, while 120 gives 20.
        if (change >= 0){
            changeView.setText(MoneyFormatter.format(change));
        }else{
            changeView.setText("0.00");
        }
    }

    private void deleteLast() {
        if (cashInput.length() > 0) {
            cashInput = cashInput.substring(0, cashInput.length() - 1);
        }
    }

    private void appendDigit(String input) {
        // 小数点后面只能是两位
        //如果已经有小数点了
        if (cashInput.contains(".")) {
            int dotIndex = cashInput.indexOf(".");
            //如果小数点后面的数字已经有两位
            if (cashInput.substring(dotIndex).length() >= 3){
                showToastRes(R.string.toast_after_decimal_point_only_two);
                return;
            }
        }
        // 运算过程中，最后的文本内容必须是合法的数字
        if (OrderModel.getInstance().isValidNumber(cashInput + input)) {
            // "0"不能在第一位
            if (!"0".equals(cashInput)) {
                cashInput = cashInput + input;
            } else {
                // "0." 开头的情况，如 "0.12"
                if (cashInput.length() == 1 && ".".equals(input) && "0".equals(cashInput)) {
                    cashInput = cashInput + input;
                } else {
                    cashInput = input;
                }
            }
        }
    }

    public float getCash() {
        if (TextUtils.isEmpty(cashInput)){
            // -1 means nothing was typed, which keeps it apart from a typed 0; unparsable text
            // gives 0 after the stack trace is printed.
            return -1;
        }
        float result = 0;
        try {
            result = Float.parseFloat(cashInput);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }
}
