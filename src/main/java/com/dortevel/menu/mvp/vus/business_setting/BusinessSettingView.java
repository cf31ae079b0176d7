/*
 * A dialog screen for business settings. It inflates the settings layout, binds its switches, text
 * rows and edit fields, and routes clicks through small listener classes back into package-private
 * handlers here. Choices that need a picker (serial port, baud rate, print note types) go to the
 * Presenter, which writes the result into the given TextView and, for print note types, an Integer
 * tag. setBusinessSetting fills the form from a bean. On save, readBusinessSetting validates the
 * form and builds a new bean for the presenter. refreshPrintSchemes builds one switch per print
 * scheme, and readPrintSchemeState reads one back by position.
 */
package com.dortevel.menu.mvp.vus.business_setting;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.setting.BusinessSettingBean;
import com.dortevel.menu.bean.setting.CustomerDisplaySettingBean;
import com.dortevel.menu.bean.setting.PrintNoteType;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.support.widget.SettingSwitchView;

import java.util.List;

import junit.framework.Assert;

/**
 * @brief 设置界面
 */
public class BusinessSettingView extends DialogView {
    /**
     * Switches read by readBusinessSetting() and filled by setBusinessSetting(); a new one must be
     * handled in both or its value is not kept.
     */
    private SettingSwitchView orderOptionSwitch;
    private SettingSwitchView checkOutOptionSwitch;
    private SettingSwitchView printOptionSwitch;
    private SettingSwitchView memberPriceOptionSwitch;
    private SettingSwitchView printTeaFeeSwitch;
    private SettingSwitchView waitDishProduceSwitch;
    private SettingSwitchView waitDishKitchenSwitch;
    private SettingSwitchView checkoutBillPrintReturnSwitch;

    /**
     * When checked, the serial port and baud rate rows are shown, and both texts must be non-empty
     * before the form can be saved.
     */
    private SettingSwitchView customerDisplaySwitch;

    /**
     * Rows that open the serial port and baud rate pickers; they are hidden (GONE) while customer
     * display is off, so they take no clicks then.
     */
    private View serialPortLayout;
    private View baudRateLayout;
    /**
     * Hold the chosen port and rate as plain text; readBusinessSetting saves the port text as is
     * and parses the rate text into an Integer.
     */
    private TextView serialPortText;
    private TextView baudRateText;

    /**
     * Shows the server IP row when checked, and makes a valid IP a condition for saving.
     */
    private SettingSwitchView productionServiceSwitch;
    private EditText productionServerIpEdit;
    private View productionServerIpLayout;

    /**
     * Holds only SettingSwitchView children, one per print scheme, in the order given to
     * refreshPrintSchemes; other code casts each child to SettingSwitchView and looks children up
     * by index.
     */
    private LinearLayout printerContainer;

    /**
     * Each of the four print note texts shows a type name and keeps its ordinal as an Integer tag;
     * a row whose tag was never set is saved as PRINT_DETAIL.
     */
    private TextView transferKitchenPrintText;

    private TextView transferProducePrintText;

    private TextView serveKitchenPrintText;

    private TextView serveProducePrintText;

    /**
     * Must be non-empty to save; its trimmed text is parsed as an int lock screen time.
     */
    private EditText lockScreenTimeEdit;

    /**
     * Set through setPresenter. Every click handler dereferences it, and so does
     * refreshPrintSchemes when isESCPrint is true, so it must be set before those run.
     */
    public Presenter presenter;

    public BusinessSettingView() {
        super();
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);
        disableTitleBar();
        setContentLayout(R.layout.setting_business_fragment);

        // The content layout has to be set first, because every lookup in bindViews searches the
        // view returned by getView().
        bindViews(getView());
    }

    /**
     * Looks up every widget once and adds visibility listeners to the customer display and
     * production service switches. It seeds the production service switch from SettingInfo, then
     * attaches one listener object per clickable row.
     */
    private void bindViews(View root) {
        orderOptionSwitch = (SettingSwitchView) root.findViewById(R.id.switch_order_option);
        checkOutOptionSwitch = (SettingSwitchView) root.findViewById(R.id.switch_check_out_option);
        printTeaFeeSwitch = (SettingSwitchView) root.findViewById(R.id.switch_print_tea_fee_when_open_table);
        waitDishProduceSwitch = (SettingSwitchView) root.findViewById(R.id.switch_wait_dish_produce_print);
        waitDishKitchenSwitch = (SettingSwitchView) root.findViewById(R.id.switch_wait_dish_kitchen_print);
        checkoutBillPrintReturnSwitch = (SettingSwitchView) root.findViewById(R.id.switch_checkout_bill_print_return);
        printOptionSwitch = (SettingSwitchView) root.findViewById(R.id.switch_print_option);
        memberPriceOptionSwitch = (SettingSwitchView) root.findViewById(R.id.switch_member_price_option);
        productionServiceSwitch = (SettingSwitchView) root.findViewById(R.id.switch_production_service);
        productionServerIpEdit = (EditText) root.findViewById(R.id.et_production_server_ip);
        productionServerIpLayout = root.findViewById(R.id.ll_production_server_ip);
        printerContainer = (LinearLayout) root.findViewById(R.id.printer_container);
        lockScreenTimeEdit = (EditText) root.findViewById(R.id.operate_time);
        transferKitchenPrintText = (TextView) root.findViewById(R.id.tv_table_change_kitchen_print);
        transferProducePrintText = (TextView) root.findViewById(R.id.tv_table_change_produce_print);
        serveKitchenPrintText = (TextView) root.findViewById(R.id.tv_serving_dish_kitchen_print);
        serveProducePrintText = (TextView) root.findViewById(R.id.tv_serving_dish_produce_print);

        customerDisplaySwitch = (SettingSwitchView) root.findViewById(R.id.switch_customer_display);
        serialPortLayout = root.findViewById(R.id.ll_serial_port);
        baudRateLayout = root.findViewById(R.id.ll_baud_rate);
        serialPortText = (TextView) root.findViewById(R.id.tv_serial_port);
        baudRateText = (TextView) root.findViewById(R.id.tv_baud_rate);
        // Keeps the serial port and baud rate rows visible only while customer display is on.
        customerDisplaySwitch.setCheckedListener(new SettingSwitchView.CheckedListener() {
            @Override
            public void onSwitchChanged(SettingSwitchView settingView, boolean checked) {
                if (checked) {
                    serialPortLayout.setVisibility(View.VISIBLE);
                    baudRateLayout.setVisibility(View.VISIBLE);
                } else {
                    serialPortLayout.setVisibility(View.GONE);
                    baudRateLayout.setVisibility(View.GONE);
                }
            }
        });

        // Same pattern for the production server IP row: visible only while production service is
        // on.
        productionServiceSwitch.setCheckedListener(new SettingSwitchView.CheckedListener() {
            @Override
            public void onSwitchChanged(SettingSwitchView settingView, boolean checked) {
                if (checked) {
                    productionServerIpLayout.setVisibility(View.VISIBLE);
                } else {
                    productionServerIpLayout.setVisibility(View.GONE);
                }
            }
        });
        // Starts the switch from the stored SettingInfo flag; a later setBusinessSetting call sets
        // it again from the bean.
        boolean enableProductionService = SettingInfo.isEnableProductionService();
        productionServiceSwitch.setChecked(enableProductionService);

        root.findViewById(R.id.btn_save).setOnClickListener(SaveClickListener.create(this));

        root.findViewById(R.id.ll_table_change_kitchen_print).setOnClickListener(TableChangeKitchenPrintClickListener.create(this));
        root.findViewById(R.id.ll_table_change_produce_print).setOnClickListener(TableChangeProducePrintClickListener.create(this));
        root.findViewById(R.id.ll_serving_dish_kitchen_print).setOnClickListener(ServingDishKitchenPrintClickListener.create(this));
        root.findViewById(R.id.ll_serving_dish_produce_print).setOnClickListener(ServingDishProducePrintClickListener.create(this));
        serialPortLayout.setOnClickListener(SerialPortClickListener.create(this));
        baudRateLayout.setOnClickListener(BaudRateClickListener.create(this));
        // The test button is observed as an RxJava click stream rather than through a plain
        // listener; each click runs onServerIpTested.
        ViewClicks.clicks(root.findViewById(R.id.btn_test_production_server_ip))
                .subscribe(TestProductionServerIpAction.create(this));
    }

    /**
     * Nothing is saved when validation fails; readBusinessSetting() has already shown the reason as
     * a toast.
     */
    final void onSaveClicked(View view) {
        // Fails fast if setPresenter was never called; only this handler checks it, the others
        // dereference presenter directly.
        Assert.assertNotNull(presenter);

        BusinessSettingBean businessSetting = readBusinessSetting();
        if (businessSetting != null)
            presenter.saveBusinessSetting(businessSetting);
    }

    /**
     * The presenter gets the target TextView. Whatever it puts in that view's tag must be an
     * Integer, because readBusinessSetting() casts the tag to Integer.
     */
    final void onTableChangeKitchenPrintClicked(View view) {
        presenter.selectPrintNoteType(R.string.setting_table_change_kitchen_print,
                transferKitchenPrintText);
    }

    /**
     * Like the kitchen variant, the presenter fills this row's text and Integer tag.
     */
    final void onTableChangeProducePrintClicked(View view) {
        presenter.selectPrintNoteType(R.string.setting_table_change_produce_print,
                transferProducePrintText);
    }

    final void onServingDishKitchenPrintClicked(View view) {
        presenter.selectPrintNoteType(R.string.setting_serving_dish_kitchen_print,
                serveKitchenPrintText);
    }

    final void onServingDishProducePrintClicked(View view) {
        presenter.selectPrintNoteType(R.string.setting_serving_dish_produce_print,
                serveProducePrintText);
    }

    /**
     * The presenter writes the chosen port into serialPortText, and readBusinessSetting later
     * saves that text unchanged.
     */
    void onSerialPortClicked(View ignored) {
        presenter.selectSerialPort(R.string.serial_port, serialPortText);
    }

    /**
     * The chosen rate is stored as an Integer only if the text parses as one; any other text is
     * saved as a null baud rate.
     */
    void onBaudRateClicked(View ignored) {
        presenter.selectBaudRate(R.string.baud_rate, baudRateText);
    }

    /**
     * Runs on each test-button click. The trimmed IP goes to the presenter only if it passes
     * validation; otherwise a toast is shown and nothing is sent.
     */
    void onServerIpTested(Void ignored) {
        String productionServerIp = productionServerIpEdit.getText().toString().trim();
        if (isValidProductionServerIp(productionServerIp))
            presenter.saveProductionServerIp(productionServerIp);
    }

    /**
     * Returns FileUtils.isValidIp's verdict and shows the invalid-IP toast on failure, so callers
     * never need to report the error themselves.
     */
    private boolean isValidProductionServerIp(String productionServerIp) {
        boolean isValid;
        if (FileUtils.isValidIp(productionServerIp))
            isValid = true;
        else {
            ToastUtils.showShortToast(R.string.toast_input_valid_ip_address);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Builds a bean from the form, or returns null after one toast. Checks run in order: serial
     * port, then baud rate (both only with customer display on), then server IP (only with
     * production service on), then lock time. The first failure stops the rest.
     */
    private BusinessSettingBean readBusinessSetting() {
        if (customerDisplaySwitch.isChecked()) {//如果选用客显
            if (serialPortText.getText().length() == 0) {
                ToastUtils.showShortToast(R.string.please_input_serial_port);
                return null;
            }
            if (baudRateText.getText().length() == 0) {
                ToastUtils.showShortToast(R.string.please_input_baud_rate);
                return null;
            }
        }
        String productionServerIp = productionServerIpEdit.getText().toString().trim();
        // An invalid IP is ignored while production service is off; it is still copied into the
        // bean below exactly as typed.
        if (productionServiceSwitch.isChecked() && !isValidProductionServerIp(productionServerIp))
            return null;
        String lockTime = lockScreenTimeEdit.getText().toString().trim();
        // An empty lock time shows its toast and falls through to the final return null.
        if (TextUtils.isEmpty(lockTime)) {
            ToastUtils.showShortToast(R.string.pls_input_lock_time);
        } else {
            BusinessSettingBean bean = new BusinessSettingBean();
            bean.is_print_after_order = orderOptionSwitch.isChecked();
            bean.is_print_after_checkout = checkOutOptionSwitch.isChecked();
            bean.is_print_tea_fee = printTeaFeeSwitch.isChecked();
            bean.is_wait_dish_kitchen = waitDishKitchenSwitch.isChecked();
            bean.is_wait_dish_produce = waitDishProduceSwitch.isChecked();
            bean.is_checkout_print_return_dish = checkoutBillPrintReturnSwitch.isChecked();
            bean.customer_display = new CustomerDisplaySettingBean();
            bean.customer_display.enabled = customerDisplaySwitch.isChecked();
            bean.customer_display.serial_port = serialPortText.getText().toString();
            // With customer display off the baud rate text may be empty, and parseInt then throws
            // NumberFormatException, which is stored as null. For example, text 9600 gives 9600,
            // and empty text gives null.
            try {
                bean.customer_display.baud_rate = Integer.parseInt(baudRateText.getText().toString());
            } catch (NumberFormatException e) {
                bean.customer_display.baud_rate = null;
            }
            bean.is_enable_production_service = productionServiceSwitch.isChecked();
            bean.production_server_ip = productionServerIp;
            // A row with no tag yet is saved as PRINT_DETAIL's ordinal; the same default is
            // applied to all four print note rows.
            bean.transfer_kitchen_print = (Integer) (transferKitchenPrintText.getTag() == null
                    ? Integer.valueOf(PrintNoteType.PRINT_DETAIL.ordinal())
                    : transferKitchenPrintText.getTag());
            bean.transfer_produce_print = (Integer) (transferProducePrintText.getTag() == null
                    ? Integer.valueOf(PrintNoteType.PRINT_DETAIL.ordinal())
                    : transferProducePrintText.getTag());
            bean.serve_kitchen_print = (Integer) (serveKitchenPrintText.getTag() == null
                    ? Integer.valueOf(PrintNoteType.PRINT_DETAIL.ordinal())
                    : serveKitchenPrintText.getTag());
            bean.serve_product_print = (Integer) (serveProducePrintText.getTag() == null
                    ? Integer.valueOf(PrintNoteType.PRINT_DETAIL.ordinal())
                    : serveProducePrintText.getTag());
            bean.is_enable_stand_by_print = printOptionSwitch.isChecked();
            bean.is_enable_member_price = memberPriceOptionSwitch.isChecked();
            // lockTime is known to be non-empty here and is parsed as a base-10 int.
            bean.lock_screen_time = Integer.parseInt(lockTime);
            return bean;
        }
        return null;
    }

    /**
     * Fills every widget from the bean. Each print field is used as an index into
     * PrintNoteType.values(), so it must be a valid ordinal, and bean.customer_display must be
     * non-null.
     */
    public void setBusinessSetting(BusinessSettingBean bean) {
        orderOptionSwitch.setChecked(bean.is_print_after_order);
        checkOutOptionSwitch.setChecked(bean.is_print_after_checkout);
        printTeaFeeSwitch.setChecked(bean.is_print_tea_fee);
        waitDishProduceSwitch.setChecked(bean.is_wait_dish_produce);
        waitDishKitchenSwitch.setChecked(bean.is_wait_dish_kitchen);
        checkoutBillPrintReturnSwitch.setChecked(bean.is_checkout_print_return_dish);
        transferKitchenPrintText.setText(PrintNoteType.values()[bean.transfer_kitchen_print].toSpinnerName());
        // The tag keeps the ordinal, so readBusinessSetting can save it back without parsing the
        // display name.
        transferKitchenPrintText.setTag(Integer.valueOf(bean.transfer_kitchen_print));
        transferProducePrintText.setText(PrintNoteType.values()[bean.transfer_produce_print].toSpinnerName());
        transferProducePrintText.setTag(Integer.valueOf(bean.transfer_produce_print));
        serveKitchenPrintText.setText(PrintNoteType.values()[bean.serve_kitchen_print].toSpinnerName());
        serveKitchenPrintText.setTag(Integer.valueOf(bean.serve_kitchen_print));
        serveProducePrintText.setText(PrintNoteType.values()[bean.serve_product_print].toSpinnerName());
        serveProducePrintText.setTag(Integer.valueOf(bean.serve_product_print));

        customerDisplaySwitch.setChecked(bean.customer_display.enabled);
        serialPortText.setText(bean.customer_display.serial_port);
        // A null baud rate leaves the current text unchanged instead of clearing it.
        if (bean.customer_display.baud_rate != null)
            baudRateText.setText(String.valueOf(bean.customer_display.baud_rate));
        productionServiceSwitch.setChecked(bean.is_enable_production_service);
        productionServerIpEdit.setText(bean.production_server_ip);

        printOptionSwitch.setChecked(bean.is_enable_stand_by_print);
        memberPriceOptionSwitch.setChecked(bean.is_enable_member_price);

        lockScreenTimeEdit.setText(String.valueOf(bean.lock_screen_time));
    }

    /**
     * Rebuilds the printer list from scratch, with one full-width switch per scheme, each 68dp
     * tall. With isESCPrint the first scheme is forced on, its bean is updated and the presenter
     * is told; the others take their stored isChecked. An empty list leaves the container empty.
     */
    public void refreshPrintSchemes(boolean isESCPrint, List<PrintSchemeBean> printerSettings) {
        printerContainer.removeAllViews();
        for (int i = 0; i < printerSettings.size(); i++) {
            PrintSchemeBean printerConfig = printerSettings.get(i);
            final SettingSwitchView switchView = new SettingSwitchView(getView().getContext());
            switchView.setName(printerConfig.name);
            // Example: with isESCPrint true and three schemes, only index 0 is forced on; indexes
            // 1 and 2 keep their own flags.
            if (i == 0 && isESCPrint) {
                switchView.setChecked(true);
                printerConfig.isChecked = true;
                presenter.onPrintSchemeChecked(printerConfig);
            } else {
                switchView.setChecked(printerConfig.isChecked);
            }
            switchView.setCashBoxChecked(printerConfig.isCashBoxChecked);
            // The cash box option is shown only while the scheme itself is checked.
            applySchemeChecked(switchView, printerConfig.isChecked);
            switchView.setCheckedListener(new SettingSwitchView.CheckedListener() {
                @Override
                public void onSwitchChanged(SettingSwitchView settingView, boolean checked) {
                    applySchemeChecked(switchView, checked);
                }

                @Override
                public void onCashBoxChanged(boolean cashBoxChecked) {
                    if (cashBoxChecked) {
                        for (int k = 0; k < printerContainer.getChildCount(); k++) {
                            SettingSwitchView childView = (SettingSwitchView) printerContainer.getChildAt(k);
                            if (childView != switchView)
                                childView.setCashBoxChecked(false);
                        }
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(getView().getContext(), 68.0F)
            );
            printerContainer.addView(switchView, layoutParams);
        }
    }

    /**
     * Shows the cash box control for a checked scheme and hides it otherwise; it is used both when
     * the list is built and on each toggle.
     */
    private void applySchemeChecked(SettingSwitchView switchView, boolean newChecked) {
        if (newChecked)
            switchView.showCashBox();
        else
            switchView.hideCashBox();
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * position must match the list order used by refreshPrintSchemes, since children are added in
     * that order. Copies the switch and cash box state into the given bean.
     */
    public void readPrintSchemeState(PrintSchemeBean printerConfig, int position) {
        SettingSwitchView switchView = (SettingSwitchView) printerContainer.getChildAt(position);
        printerConfig.isChecked = switchView.isChecked();
        printerConfig.isCashBoxChecked = switchView.isCashBoxChecked();
    }

    /**
     * The contract this view calls into. Each select method gets a title string resource and the
     * TextView that should show the choice.
     */
    public interface Presenter {
        void saveBusinessSetting(BusinessSettingBean businessSetting);

        void selectSerialPort(int titleId, TextView serialPortText);

        void selectBaudRate(int titleId, TextView baudRateText);

        void selectPrintNoteType(int titleId, TextView target);

        void saveProductionServerIp(String productionServerIp);

        void onPrintSchemeChecked(PrintSchemeBean printerConfig);
    }
}
