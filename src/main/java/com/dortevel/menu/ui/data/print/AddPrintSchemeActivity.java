/*
 * Shows a dialog-styled screen that creates a new print scheme or edits an existing one, then
 * sends the change to the cloud and mirrors it into the local database. onCreate loads every
 * stored scheme as a spare candidate, turns resource arrays into option names, binds the views,
 * builds one shared popup list and renders the scheme. Taps on dropdown fields go through onClick
 * to showOptionsFor, which fills the shared popup with an OptionAdapter and a listener; the
 * listener writes the chosen index into printScheme and updates the label. Save, continue and
 * delete send a request, and only a successful response changes the local database.
 */
package com.dortevel.menu.ui.data.print;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.utils.DishPrintDBUtils;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.serialport.SerialPortInfoBean;
import com.dortevel.menu.lib.utils.serialport.SerialPortUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.print.AddPrintSchemeRequest;
import com.dortevel.menu.model.cloud.basic.print.AddPrintSchemeResponse;
import com.dortevel.menu.model.cloud.basic.print.DeletePrintSchemeRequest;
import com.dortevel.menu.model.cloud.basic.print.DeletePrintSchemeResponse;
import com.dortevel.menu.model.cloud.basic.print.ModifyPrintSchemeRequest;
import com.dortevel.menu.print.api.PrintDispatcher;
import com.dortevel.menu.print.async.PrintTestListeners;
import com.dortevel.menu.print.printer.UsbPrinterInfo;
import com.dortevel.menu.print.printer.UsbUtils;
import com.dortevel.menu.print.status.PrintResult;
import com.dortevel.menu.support.util.DialogLauncher;
import com.dortevel.menu.ui.RightBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加打印方案
 */
public class AddPrintSchemeActivity extends RightBottomDialog {

    /**
     * Intent extra key; a non-empty value under it switches onCreate into edit mode and names the
     * scheme to load.
     */
    private static final String SCHEME_ID = "scheme_id";
    /**
     * The one scheme every listener and request works on; a continue-next add replaces it with a
     * fresh bean.
     */
    private PrintSchemeBean printScheme;
    /**
     * Set only after a continue-next add, where the screen stays open, so closeWindows can still
     * return RESULT_OK and the caller refreshes.
     */
    private boolean resultChanged = false;
    /**
     * Decided once in onCreate; it picks the title and buttons in bindViews and addScheme versus
     * modifyScheme on save.
     */
    private boolean isNewScheme = false;
    private LinearLayout printerLayout, baudRateLayout, kitchenTypeLayout, printerTypeLayout, paperTypeLayout, labelTypeLayout, printerIpLayout;
    private TextView typeView, kitchenTypeView, pageView, titleView, printerView, baudRateView;
    private TextView interfaceTypeView, spareSchemeView, printerTypeView, paperTypeView, labelTypeView;
    private TextView continueNextButton, deleteButton;
    private EditText nameEdit, ipEdit;
    /**
     * Single list reused by every dropdown; showPopup swaps in a new adapter each time it opens.
     */
    private ListView popupListView;
    private PopupWindow popupWindow;
    private String[] pageNumNames;
    private String[] kitchenTypeNames;
    private String[] baudRateNames;
    private String[] spareSchemeNames;
    private String[] printerTypeNames;
    private String[] paperTypeNames;
    private String[] labelTypeNames;
    /**
     * Index-aligned with usbDevices and rebuilt each time the printer dropdown opens in USB mode.
     */
    private String[] usbPrinterNames; //USB打印机
    /**
     * Read once in bindViews; printerListener maps a tapped position back into this same array.
     */
    private String[] serialPortNames; //串口打印机
    private String[] typeNames;
    private String[] interfaceTypeNames;
    /**
     * Spare scheme candidates, index-aligned with spareSchemeNames. In edit mode the scheme itself
     * is removed and index 0 holds null for "none"; in add mode there is no null entry.
     */
    private List<PrintSchemeBean> schemes; // 备用方案
    /**
     * Devices found on the last USB listing, kept so a tapped position can be turned back into a
     * device.
     */
    private ArrayList<UsbDevice> usbDevices;

    /**
     * 添加打印机方案Intent
     * 
     * @param context
     * @return
     */
    public static Intent createIntent(Activity context) {
        // No SCHEME_ID extra, so onCreate treats the screen as adding a new scheme.
        return new Intent(context, AddPrintSchemeActivity.class);
    }

    /**
     * 编辑打印机方案Intent
     * 
     * @param context
     * @param schemeId
     * @return
     */
    public static Intent createEditIntent(Activity context, String schemeId) {
        Intent intent = new Intent(context, AddPrintSchemeActivity.class);
        // The id is read back in onCreate and looked up with PrintSchemeDBUtils.queryById.
        intent.putExtra(SCHEME_ID, schemeId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_print_scheme_add_scheme_layout);
        // A tap outside does not finish the screen, so closing goes through closeWindows, which
        // reports the result.
        setFinishOnTouchOutside(false);

        // Queried before loadResources because loadResources sizes spareSchemeNames from this
        // list.
        schemes = PrintSchemeDBUtils.queryAll();
        String schemeId = getIntent().getStringExtra(SCHEME_ID);
        if (TextUtils.isEmpty(schemeId)) {
            // 新增
            printScheme = new PrintSchemeBean();
            isNewScheme = true;
        } else {
            // 编辑
            printScheme = PrintSchemeDBUtils.queryById(schemeId);
            isNewScheme = false;
            // 剔除自身
            for (int i = 0; i < schemes.size(); i++) {
                PrintSchemeBean scheme = schemes.get(i);
                if (printScheme.id.equals(scheme.id)) {
                    // 找到自身
                    schemes.remove(i);
                }
            }

            // 添加一个空选项“无”
            schemes.add(0, null);
        }

        // The order matters: showScheme indexes the arrays from loadResources, writes into the
        // views from bindViews, and later dropdowns need the popup from initPopup.
        loadResources();
        bindViews();
        initPopup();
        showScheme(printScheme);
    }

    /**
     * 从资源文件读取名称数据
     */
    private void loadResources() {
        Resources res = getResources();
        kitchenTypeNames = res.getStringArray(R.array.kitchen_type);
        pageNumNames = res.getStringArray(R.array.print_page_num);
        typeNames = res.getStringArray(R.array.type);
        interfaceTypeNames = res.getStringArray(R.array.printer_interface_type);
        baudRateNames = res.getStringArray(R.array.array_baud_rate);
        paperTypeNames = res.getStringArray(R.array.paper_type);
        labelTypeNames = res.getStringArray(R.array.label_type);
        printerTypeNames = res.getStringArray(R.array.printer_type);

        // For schemes [null, A, B] this yields names ["nothing" string, A.name, B.name], keeping
        // positions aligned with schemes.
        spareSchemeNames = new String[schemes.size()];
        for (int i = 0; i < schemes.size(); i++) {
            PrintSchemeBean scheme = schemes.get(i);
            if (scheme == null) {
                // 空选项“无”
                spareSchemeNames[i] = ResourceUtils.getString(R.string.nothing);
            } else {
                spareSchemeNames[i] = scheme.name;
            }
        }
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);

        // 名称
        nameEdit = (EditText) findViewById(R.id.print_scheme_name);
        // 打印机IP地址
        ipEdit = (EditText) findViewById(R.id.print_scheme_ip);
        // 方案类型
        typeView = (TextView) findViewById(R.id.print_scheme_type);
        interfaceTypeView = (TextView) findViewById(R.id.tv_printer_interface_type);
        // 连接打印机
        printerView = (TextView) findViewById(R.id.tv_select_printer);
        // Read here once, not each time the dropdown opens, so the list reflects the ports present
        // at screen start.
        serialPortNames = SerialPortUtils.getSerialPortList();
        // 波特率
        baudRateView = (TextView) findViewById(R.id.tv_select_baud_rate);

        printerLayout = (LinearLayout) findViewById(R.id.ll_select_printer);
        baudRateLayout = (LinearLayout) findViewById(R.id.ll_select_baud_rate);

        kitchenTypeLayout = (LinearLayout) findViewById(R.id.kitchen_type_layout);
        kitchenTypeView = (TextView) findViewById(R.id.print_scheme_kitchen_type);
        pageView = (TextView) findViewById(R.id.print_scheme_page);

        paperTypeLayout = (LinearLayout) findViewById(R.id.paper_type_layout);
        paperTypeView = (TextView) findViewById(R.id.print_scheme_paper_type);
        labelTypeLayout = (LinearLayout) findViewById(R.id.label_type_layout);
        labelTypeView = (TextView) findViewById(R.id.print_scheme_label_type);
        printerIpLayout = (LinearLayout) findViewById(R.id.printer_ip_layout);

        printerTypeLayout = (LinearLayout) findViewById(R.id.printer_type_layout);
        printerTypeView = (TextView) findViewById(R.id.print_scheme_printer_type);

        // 备用打印方案
        spareSchemeView = (TextView) findViewById(R.id.print_scheme_spare_scheme);

        continueNextButton = (TextView) findViewById(R.id.continue_next);
        deleteButton = (TextView) findViewById(R.id.delete);

        // Add mode shows continue-next and hides delete; edit mode does the reverse.
        if (isNewScheme) {
            showAddMode();
        } else {
            showEditMode();
        }
    }

    /**
     * 切换到添加模式
     */
    private void showAddMode() {
        titleView.setText(R.string.print_scheme_add_title);
        deleteButton.setVisibility(View.GONE);
        continueNextButton.setVisibility(View.VISIBLE);
    }

    /**
     * 切换到编辑模式
     */
    private void showEditMode() {
        titleView.setText(R.string.print_scheme_edit_title);
        deleteButton.setVisibility(View.VISIBLE);
        continueNextButton.setVisibility(View.GONE);
    }

    /**
     * 填充编辑框
     * 
     * @param et
     * @param value
     */
    private void fillEditText(EditText et, String value) {
        et.setText(value);
        // Puts the cursor at the trimmed length: for "ab  " (length 4, trimmed 2) the cursor lands
        // at 2, before the trailing spaces.
        et.setSelection(et.getText().toString().trim().length());
    }

    /**
     * 关闭按钮
     * 
     * @param v
     */
    public void closeWindows(View v) {
        // RESULT_OK is reported only if a continue-next add happened; otherwise the screen closes
        // without a result.
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * 测试打印
     */
    private void testPrint() {
        // Shows progress, then lets the dispatcher report back: onResult picks the success or
        // failure message from the print result, and onComplete shows the network-unavailable
        // error.
        showProgress(R.string.connecting_printer);
        PrintDispatcher.printTest(printScheme, new PrintTestListeners.PrintTestCallback() {

            @Override
            public void onComplete() {
                showError(R.string.network_unavailable);
            }

            @Override
            public void onResult(PrintResult printResult) {
                if (printResult.isPrintSuccess()) {
                    showSuccess(ResourceUtils.getString(R.string.print_test_success));
                } else {
                    showFailure(ResourceUtils.getString(R.string.print_test_fail));
                }
            }
        });
    }

    /**
     * 添加打印方案
     * 
     * @param continueNext
     */
    private void addScheme(final boolean continueNext) {
        // The server is called first; the local row is written only after the response reports
        // success, using the id the server returned.
        showProgress(R.string.sending_request);
        AddPrintSchemeRequest.execute(printScheme, new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                AddPrintSchemeResponse res = (AddPrintSchemeResponse) response;
                if (res.isSuccess()) {
                    // The numeric server id is turned into a string by concatenation before the
                    // local insert.
                    printScheme.id = "" + res.id;
                    PrintSchemeDBUtils.insert(dbHelper, printScheme);
                    // Continue-next clears the form with a fresh bean for the next entry and flags
                    // resultChanged; plain save returns RESULT_OK and closes.
                    if (continueNext) {
                        printScheme = new PrintSchemeBean();
                        showScheme(printScheme);
                        resultChanged = true;
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    dismissProgress();
                } else {
                    // Result code 1022 gets its own exists-already message; any other failure
                    // appends the server's errorMsg to the generic message.
                    if (1022 == res.resultCode) {
                        showFailure(ResourceUtils.getString(R.string.add_print_scheme_fail_exist_already));
                    } else {
                        showFailure(ResourceUtils.getString(R.string.add_print_scheme_fail) + res.errorMsg);
                    }
                }
            }

            @Override
            public void onFail(ResponseError error) {
                showFailure(ResourceUtils.getString(R.string.add_print_scheme_fail) + error.getMessage());
            }
        });
    }

    /**
     * 修改打印方案
     */
    private void modifyScheme() {
        // Same pattern as addScheme: the local row is updated only after the server accepts the
        // change, then the screen closes with RESULT_OK.
        showProgress(R.string.sending_request);
        ModifyPrintSchemeRequest.execute(printScheme, new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                if (response.isSuccess()) {
                    PrintSchemeDBUtils.update(dbHelper, printScheme);
                    dismissProgress();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // 1022 is mapped to the modify exists-already message; other codes show the
                    // server errorMsg.
                    if (1022 == response.resultCode) {
                        showFailure(ResourceUtils.getString(R.string.modify_print_scheme_fail_exist_already));
                    } else {
                        showFailure(ResourceUtils.getString(R.string.modify_print_scheme_fail) + response.errorMsg);
                    }
                }
            }

            @Override
            public void onFail(ResponseError error) {
                showFailure(ResourceUtils.getString(R.string.modify_print_scheme_fail) + error.getMessage());
            }
        });
    }

    /**
     * Every click first copies the name and IP text into printScheme, so validation, test print
     * and requests all see what is currently typed.
     */
    public void onClick(View v) {
        // 先把输入框的值写入打印方案
        printScheme.name = nameEdit.getText().toString().trim();
        printScheme.ip = ipEdit.getText().toString().trim();
        switch (v.getId()) {
        case R.id.delete:
            // Delete is refused with a toast when isUsedAsSpare or isUsedAsKitench reports the
            // scheme as in use; only otherwise is the delete request sent.
            if (PrintSchemeDBUtils.isUsedAsSpare(dbHelper, printScheme.id)) {
                ToastUtils.showShortToast(R.string.can_not_delete_because_used_as_spare);
            } else if (DishPrintDBUtils.isUsedAsKitench(dbHelper, printScheme.id)) {
                ToastUtils.showShortToast(R.string.can_not_delete_because_used_as_kitench);
            } else {
                deleteScheme(printScheme);
            }
            break;
        // Save validates, then adds or modifies depending on the mode chosen in onCreate.
        case R.id.save:
            if (validateScheme(printScheme)) {
                if (isNewScheme) {
                    addScheme(false);
                } else {
                    modifyScheme();
                }
            }
            break;
        // This button is shown only in add mode, so it always adds and keeps the screen open.
        case R.id.continue_next:
            if (validateScheme(printScheme)) {
                addScheme(true);
            }
            break;
        // All dropdown fields share one handler keyed by view id.
        case R.id.tv_printer_interface_type:
        case R.id.tv_select_printer:
        case R.id.tv_select_baud_rate:
        case R.id.print_scheme_type:
        case R.id.print_scheme_kitchen_type:
        case R.id.print_scheme_page:
        case R.id.print_scheme_printer_type:
        case R.id.print_scheme_paper_type:
        case R.id.print_scheme_label_type:
        case R.id.print_scheme_spare_scheme:
            showOptionsFor(v.getId());
            break;
        case R.id.print_test_page:
            // These checks follow validateScheme, except that the name is not required and
            // problems appear as alert dialogs, not toasts.
            if (printScheme.isNetPrinter() && !FileUtils.isValidIp(printScheme.ip)) {
                DialogLauncher.showAlertDialog(this, R.string.toast_input_valid_ip_address);
            } else if (printScheme.isUsbPrinter() && printScheme.printer.usbPrinterInfo == null) {
                DialogLauncher.showAlertDialog(this, R.string.please_select_a_port);
            } else if (printScheme.isSerialPortPrinter() && (printScheme.printer.serialPort == null || printScheme.printer.serialPort.name == null)) {
                DialogLauncher.showAlertDialog(this, R.string.please_select_a_port);
            } else {
                // A page count of 0 becomes 1 before the test, and the change stays in
                // printScheme, so a later save also sends 1.
                if (printScheme.page == 0) {
                    printScheme.page = 1;
                }
                testPrint();
            }
            break;
        }
    }

    private void showOptionsFor(int id) {
        // Acts as a toggle: while the popup is open any dropdown tap only dismisses it, so opening
        // another list takes a second tap.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            switch (id) {
            // 连接方式-若改变，则更新打印机IP，波特率
            case R.id.tv_printer_interface_type:
                showPopup(interfaceTypeView, interfaceTypeListener, new OptionAdapter(getContext(), interfaceTypeNames));
                break;
            // 连接打印机
            case R.id.tv_select_printer:
                //USB打印机加载字段
                if (printScheme.isUsbPrinter()) {
                    // USB printers are listed again on every opening so newly attached devices
                    // appear; names and devices stay index-aligned for printerListener.
                    usbDevices = UsbUtils.listPrinters(this);
                    usbPrinterNames = new String[usbDevices.size()];
                    for (int i = 0; i < usbDevices.size(); i++) {
                        UsbDevice device = usbDevices.get(i);
                        UsbPrinterInfo usbPrintInfo = new UsbPrinterInfo(device);
                        usbPrinterNames[i] = usbPrintInfo.toString();
                    }
                    showPopup(printerView, printerListener, new OptionAdapter(getContext(), usbPrinterNames));
                } else {
                    // Any interface other than USB shows the serial port names.
                    showPopup(printerView, printerListener, new OptionAdapter(getContext(), serialPortNames));
                }
                break;
            // 波特率
            case R.id.tv_select_baud_rate:
                showPopup(baudRateView, baudRateListener, new OptionAdapter(getContext(), baudRateNames));
                break;
            // 方案
            case R.id.print_scheme_type:
                showPopup(typeView, typeListener, new OptionAdapter(getContext(), typeNames));
                break;
            // 单据
            case R.id.print_scheme_kitchen_type:
                showPopup(kitchenTypeView, kitchenTypeListener, new OptionAdapter(getContext(), kitchenTypeNames));
                break;
            // 份数
            case R.id.print_scheme_page:
                showPopup(pageView, pageListener, new OptionAdapter(getContext(), pageNumNames));
                break;
            // 打印机类型
            case R.id.print_scheme_printer_type:
                showPopup(printerTypeView, printerTypeListener, new OptionAdapter(getContext(), printerTypeNames));
                break;
            // 纸张类型
            case R.id.print_scheme_paper_type:
                showPopup(paperTypeView, paperTypeListener, new OptionAdapter(getContext(), paperTypeNames));
                break;
            // 标签类型
            case R.id.print_scheme_label_type:
                showPopup(labelTypeView, labelTypeListener, new OptionAdapter(getContext(), labelTypeNames));
                break;
            // 备用打印方案
            case R.id.print_scheme_spare_scheme:
                showPopup(spareSchemeView, spareSchemeListener, new OptionAdapter(getContext(), spareSchemeNames));
                break;
            default:
                break;
            }
        }
    }

    /**
     * 厨打单据类型改变监听器
     */
    AdapterView.OnItemClickListener kitchenTypeListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // Stores the position as the kitchen type; showScheme reads it back as an index into
            // kitchenTypeNames, with -1 leaving the label unset.
            printScheme.kitchenType = position;
            kitchenTypeView.setText(kitchenTypeNames[position]);
            popupWindow.dismiss();
        }
    };

    /**
     * 方案类型 ：收银小票打印，生产单打印，附加厨打，标签
     */
    AdapterView.OnItemClickListener typeListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // Stores the list position as the type; applySchemeType compares it with the
            // PrintSchemeBean type constants, so the order of the type array has to match them.
            printScheme.type = position;
            applySchemeType(position);
            popupWindow.dismiss();
        }
    };
    /**
     * 连接方式
     */
    AdapterView.OnItemClickListener interfaceTypeListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // Stores the position as interface_type; updateInterfaceType uses it both as an index
            // into interfaceTypeNames and against the InterfaceType constants.
            printScheme.interface_type = position;
            updateInterfaceType(position);
            popupWindow.dismiss();
        }
    };
    /**
     * 连接打印机
     */
    AdapterView.OnItemClickListener printerListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // The branch follows the interface type current at tap time, which also decided which
            // list showOptionsFor opened.
            if (printScheme.isUsbPrinter()) {
                UsbDevice selectedDevice = usbDevices.get(position);
               printScheme.printer.usbPrinterInfo = new UsbPrinterInfo(selectedDevice);
                printerView.setText(usbPrinterNames[position]);
            } else {
                // The serial port info is created lazily, so a new scheme can have its port picked
                // before its baud rate or the other way round.
                if (printScheme.printer.serialPort == null) {
                    printScheme.printer.serialPort = new SerialPortInfoBean();
                }
                printScheme.printer.serialPort.name = serialPortNames[position];
                printerView.setText(serialPortNames[position]);
            }
            popupWindow.dismiss();
        }
    };
    /**
     * 波特率
     */
    AdapterView.OnItemClickListener baudRateListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
            if (printScheme.printer.serialPort == null) {
                printScheme.printer.serialPort = new SerialPortInfoBean();
            }
            // The baud rate is parsed from the display string, so every entry in the baud rate
            // array must be a plain integer or parseInt throws.
            printScheme.printer.serialPort.baudRate = Integer.parseInt(baudRateNames[position]);
            baudRateView.setText(baudRateNames[position]);

            popupWindow.dismiss();
        }
    };
    /**
     * 单据份数监听器
     */
    AdapterView.OnItemClickListener pageListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // One-based count: position 0 stores 1 copy, position 2 stores 3. The label shows this
            // number, not the pageNumNames entry.
            printScheme.page = position + 1;
            pageView.setText("" + (position + 1));
            popupWindow.dismiss();
        }
    };

    /**
     * 纸张类型
     */
    AdapterView.OnItemClickListener paperTypeListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // Stored as the position, which showScheme later uses as an index into paperTypeNames.
            printScheme.printer.paperType = position;
            paperTypeView.setText(paperTypeNames[position]);
            popupWindow.dismiss();
        }
    };

    /**
     * 标签类型
     */
    AdapterView.OnItemClickListener labelTypeListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // Stored as the position, which showScheme later uses as an index into labelTypeNames.
            printScheme.printer.labelType = position;
            labelTypeView.setText(labelTypeNames[position]);
            popupWindow.dismiss();
        }
    };

    /**
     * 打印机类型
     */
    AdapterView.OnItemClickListener printerTypeListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // Stored as the position, which showScheme later uses as an index into
            // printerTypeNames.
            printScheme.printer.printerType = position;
            printerTypeView.setText(printerTypeNames[position]);
            popupWindow.dismiss();
        }
    };

    /**
     * 备用打印方案
     */
    AdapterView.OnItemClickListener spareSchemeListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
            // Works because spareSchemeNames was built in the same order as schemes, so the tapped
            // position picks the matching bean.
            PrintSchemeBean scheme = schemes.get(position);
            if (scheme == null) {
                // 选择了“无”
                printScheme.spareId = "";
                spareSchemeView.setText("");
            } else {
                printScheme.spareId = scheme.id;
                spareSchemeView.setText(scheme.name);
            }
            popupWindow.dismiss();
        }
    };

    /**
     * 根据方案类型切换界面
     * 
     * @param type
     */
    public void applySchemeType(int type) {
        // Sets the type label and which option rows show: bill hides kitchen type and label,
        // production and kitchen show kitchen type, label shows only the label type row, and any
        // other value shows the bill-like rows with a blank label.
        switch (type) {
        case PrintSchemeBean.PrintType_BILL:
            // 收银小票打印
            typeView.setText(R.string.print_scheme_bill);
            kitchenTypeLayout.setVisibility(View.GONE);
            printerTypeLayout.setVisibility(View.VISIBLE);
            paperTypeLayout.setVisibility(View.VISIBLE);
            labelTypeLayout.setVisibility(View.GONE);
            break;

        case PrintSchemeBean.PrintType_PRODUCTION:
            // 生产单打印
            typeView.setText(R.string.production);
            kitchenTypeLayout.setVisibility(View.VISIBLE);
            printerTypeLayout.setVisibility(View.VISIBLE);
            paperTypeLayout.setVisibility(View.VISIBLE);
            labelTypeLayout.setVisibility(View.GONE);
            break;
        case PrintSchemeBean.PrintType_KITCHEN:
            // 附加厨打
            typeView.setText(R.string.dish_print_kitchen);
            kitchenTypeLayout.setVisibility(View.VISIBLE);
            printerTypeLayout.setVisibility(View.VISIBLE);
            paperTypeLayout.setVisibility(View.VISIBLE);
            labelTypeLayout.setVisibility(View.GONE);
            break;
        case PrintSchemeBean.PrintType_LABEL:
            // 标签
            typeView.setText(R.string.label);
            kitchenTypeLayout.setVisibility(View.GONE);
            printerTypeLayout.setVisibility(View.GONE);
            paperTypeLayout.setVisibility(View.GONE);
            labelTypeLayout.setVisibility(View.VISIBLE);
            break;
        default:
            typeView.setText("");
            kitchenTypeLayout.setVisibility(View.VISIBLE);
            printerTypeLayout.setVisibility(View.VISIBLE);
            paperTypeLayout.setVisibility(View.VISIBLE);
            labelTypeLayout.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * 更新连接方式（网口，USB，串口）
     * 
     * @param interface_type
     */
    public void updateInterfaceType(int interface_type) {
        // 0表示网口，1表示USB，2表示串口
        interfaceTypeView.setText(interfaceTypeNames[interface_type]);
        // The label lookup runs before the switch, so an out-of-range value throws there; a value
        // matching no constant leaves the row visibility unchanged.
        switch (interface_type) {
        case PrintSchemeBean.InterfaceType_NET:
            // Network printing needs only the IP row; USB shows the printer picker, and serial
            // port adds the baud rate row.
            printerLayout.setVisibility(View.GONE);
            baudRateLayout.setVisibility(View.GONE);
            printerIpLayout.setVisibility(View.VISIBLE);
            break;
        case PrintSchemeBean.InterfaceType_USB:
            printerLayout.setVisibility(View.VISIBLE);
            baudRateLayout.setVisibility(View.GONE);
            printerIpLayout.setVisibility(View.GONE);
            break;
        case PrintSchemeBean.InterfaceType_SERIAL_PORT:
            printerLayout.setVisibility(View.VISIBLE);
            baudRateLayout.setVisibility(View.VISIBLE);
            printerIpLayout.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * 弹出PopupWindow
     * 
     * @param intem_view
     * @param listener
     * @param adapter
     */
    private void showPopup(View intem_view, AdapterView.OnItemClickListener listener, OptionAdapter adapter) {
        // The listener goes to the adapter rather than the ListView, because OptionAdapter puts
        // its own click handler on each row.
        adapter.setItemClickListener(listener);
        popupListView.setAdapter(adapter);
        // Drops the popup 1dp below the tapped field, left-aligned with it.
        popupWindow.showAsDropDown(intem_view, 0, DensityUtils.dipToPx(getContext(), 1));
    }

    /**
     * 创建选项弹窗
     */
    private void initPopup() {
        // The guard means the popup and its list are built only once, however often initPopup
        // runs.
        if (popupWindow == null) {
            popupListView = new ListView(this);
            popupListView.setBackgroundResource(R.drawable.bg_pop_list_gray);
            popupListView.setDivider(new ColorDrawable(ResourceUtils.getColor(R.color.gray_350)));
            popupListView.setDividerHeight(DensityUtils.dipToPx(this, 1));
            popupListView.setPadding(DensityUtils.dipToPx(this, 1), DensityUtils.dipToPx(this, 5), DensityUtils.dipToPx(this, 1), DensityUtils.dipToPx(this, 5));
            // Fixed 262dp width, with the height wrapping the list's content.
            popupWindow = new PopupWindow(popupListView, DensityUtils.dipToPx(this, 262), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fully transparent background drawable, so the list's own gray background is what
            // shows.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.update();
        }
    }

    /**
     * 验证方案是否合法
     * 
     * @param printScheme
     * @return
     */
    private boolean validateScheme(PrintSchemeBean printScheme) {
        // Checks run in order and only the first failure is toasted; true is returned only when
        // the name, IP for network printers and port for USB or serial are all set.
        boolean valid = false;
        if (TextUtils.isEmpty(printScheme.name)) {
            ToastUtils.showShortToast(getString(R.string.toast_pls_input_plan_name));
        } else if (printScheme.isNetPrinter() && (TextUtils.isEmpty(printScheme.ip) || !FileUtils.isValidIp(printScheme.ip))) {
            ToastUtils.showShortToast(getString(R.string.add_print_scheme_error_hint_five));
        } else if (this.printScheme.isUsbPrinter()&&this.printScheme.printer.usbPrinterInfo == null) {
            ToastUtils.showShortToast(R.string.please_select_a_port);
        } else if (this.printScheme.isSerialPortPrinter()&&(this.printScheme.printer.serialPort == null||this.printScheme.printer.serialPort.name == null)) {
            ToastUtils.showShortToast(R.string.please_select_a_port);
        }else {
            valid = true;
        }
        return valid;
    }

    /**
     * 显示打印方案
     * 
     * @param printScheme
     */
    private void showScheme(PrintSchemeBean printScheme) {
        // Used at startup and again after a continue-next add to reset the form to the new bean's
        // values.
        fillEditText(ipEdit, printScheme.ip);
        fillEditText(nameEdit, printScheme.name);

        pageView.setText(String.valueOf(printScheme.page));

        // -1 means no kitchen type is set, so the label keeps its layout text instead of indexing
        // the array.
        if (printScheme.kitchenType != -1) {
            kitchenTypeView.setText(kitchenTypeNames[printScheme.kitchenType]);
        }
        // Stored indexes are used directly on the name arrays, so they must stay within each
        // array's bounds.
        interfaceTypeView.setText(interfaceTypeNames[printScheme.interface_type]);

        if (printScheme.isUsbPrinter()) {
            
            // For USB the label comes from the stored UsbPrinterInfo's toString, the same text
            // used for the dropdown entries.
            printerView.setText(printScheme.printer.usbPrinterInfo.toString());
        } else if (printScheme.isSerialPortPrinter()) {
         
            // For a serial port the port name and baud rate are read from the stored serial port
            // info.
            printerView.setText(printScheme.printer.serialPort.name);           
              baudRateView.setText(String.valueOf(printScheme.printer.serialPort.baudRate));
        }
        paperTypeView.setText(paperTypeNames[printScheme.printer.paperType]);
        labelTypeView.setText(labelTypeNames[printScheme.printer.labelType]);
        printerTypeView.setText(printerTypeNames[printScheme.printer.printerType]);

        if (TextUtils.isEmpty(printScheme.spareId)) {
            spareSchemeView.setText("");
        } else {
            // The spare's name is looked up by id in the database; an id with no matching row
            // shows as blank.
            PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(printScheme.spareId);
            if (scheme != null) {
                spareSchemeView.setText(scheme.name);
            } else {
                spareSchemeView.setText("");
            }
        }

        // Called last so that row visibility reflects the loaded type and interface after all
        // labels are filled.
        applySchemeType(printScheme.type);
        updateInterfaceType(printScheme.interface_type);
    }

    /**
     * 删除打印方案
     * 
     * @param pscheme
     */
    private void deleteScheme(final PrintSchemeBean pscheme) {
        // The server delete comes first; the local scheme row and the dish print records are
        // changed only after a successful response.
        showProgress(R.string.sending_request);
        DeletePrintSchemeRequest.execute(pscheme, new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                DeletePrintSchemeResponse res = (DeletePrintSchemeResponse) response;
                if (res.isSuccess()) {
                    // 删除方案
                    PrintSchemeDBUtils.delete(dbHelper, pscheme);
                    // 同时要删除菜品有关的方案
                    DishPrintDBUtils.updateAfterDeletePrintScheme(dbHelper, printScheme);
                    dismissProgress();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // Any unsuccessful response shows the delete failure message with the server's
                    // errorMsg appended.
                    showFailure(ResourceUtils.getString(R.string.delete_print_scheme_fail) + res.errorMsg);
                }
            }

            @Override
            public void onFail(ResponseError error) {
                showFailure(ResourceUtils.getString(R.string.delete_print_scheme_fail) + error.getMessage());
            }
        });
    }

    /**
     * 方案选择项适配器
     */
    class OptionAdapter extends BaseAdapter {

        /**
         * Display strings shown one per row; the position of each entry is what the listeners
         * receive.
         */
        private String[] items;

        private LayoutInflater inflater;

        /**
         * May be null; rows then get no click handler.
         */
        private AdapterView.OnItemClickListener listener;

        /**
         * 
         * @param context
         * @param items
         */
        public OptionAdapter(Context context, String[] items) {
            super();
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        /**
         * 设置点击监听器
         * 
         * @param listener 点击监听器
         */
        public void setItemClickListener(AdapterView.OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // One row per string; the arrays come straight from the activity fields.
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, matching what performItemClick passes on.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates a row only when no recycled view is available, and keeps its TextView in a
            // holder tag so reuse skips findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_setting_down_select_list_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(items[position]);
            if (listener != null) {
                // The handler is reattached on every bind, so a recycled row reports its current
                // position rather than the one it was first built for.
                convertView.setOnClickListener(v -> performItemClick(position, v));
            }

            return convertView;
        }

        final void performItemClick(int position, View v) {
            // Passes a null parent and the position as the id; the listeners in this screen use
            // only the position.
            listener.onItemClick(null, v, position, position);
        }

        /**
         * Holds the row's name view so recycled rows can be rebound without a fresh lookup.
         */
        class ViewHolder {
            TextView nameView;

        }
    }
}
