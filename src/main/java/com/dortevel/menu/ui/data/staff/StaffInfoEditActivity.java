/*
 * Shows a small dialog-style window where a staff member is added or edited, together with their
 * phone, work card, job, status and permission checkboxes. initData reads the intent extras
 * "isAdd" and "position" to build or pick the shared staff bean, and fillForm and applyPermissions
 * copy that bean into the views. save works the other way: it copies the form back into the same
 * bean, validates it, then sends an add or modify request. A successful reply is written to the
 * local table through saveStaffLocally, which sets saved so that closeWindows reports RESULT_OK.
 * onDestroy reloads StaffCache from the table so other screens see the change.
 */
package com.dortevel.menu.ui.data.staff;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.setting.AddressBean;
import com.dortevel.menu.dao.AddressDBHelper;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.staff.StaffCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.staff.AddStaffRequest;
import com.dortevel.menu.model.cloud.basic.staff.AddStaffResponse;
import com.dortevel.menu.model.cloud.basic.staff.ModifyStaffRequest;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerAdapter.StringItem;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.support.widget.EditPhoneLayout;
import com.dortevel.menu.ui.ZimeNFCActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加或编辑员工资料界面
 */
public class StaffInfoEditActivity extends ZimeNFCActivity {
    /** 对话框标题栏 */
    private DialogTitleBar titleBar;
    /** 姓名 */
    private EditText nameEdit;
    /** 手机号 */
    private EditPhoneLayout phoneLayout;
    /**
     * 卡号：读卡\已绑定名称\绑卡
     */
    private EditText cardEdit;
    /* 员工职位 */
    private SpinnerTextView jobSpinner;
    /* 在职、离职 */
    private RadioGroup statusGroup;
    /**
     * Enabled and disabled status choices; save maps only the disabled button to status 0, and
     * anything else to 1.
     */
    private RadioButton enableRadio;
    private RadioButton disableRadio;
    // 权限配置
    private CheckBox businessCheck; // 店务设置 一级节点
    /**
     * Holds the second-level permission boxes; it is visible only while businessCheck is checked.
     */
    private LinearLayout businessSecondLevelLayout; // 店务设置 二级节点所在category

    private CheckBox editMenuCheck;
    private CheckBox reportCheck;
    private CheckBox startOrderCheck;
    private CheckBox checkoutCheck;
    private CheckBox reverseCheckoutCheck;
    private CheckBox memberCheck;
    private CheckBox settingCheck;
    private CheckBox presentCheck;
    private CheckBox returnDishCheck;
    private CheckBox returnOrderCheck;
    private CheckBox discountCheck;
    private CheckBox staffCheck;

    /** 赠送配置 */
    private SpinnerTextView presentConfigSpinner;
    /* 赠送配置所在行 */
    private View presentationConfigLayout;
    /* 赠送配置底部divider */
    private View presentationConfigDivider;
    /* 赠送额度 */
    private EditText presentLimitEdit;
    /* 赠送额度所在行 */
    private View presentLimitLayout;
    /**
     * Hidden together with presentLimitLayout whenever the present type is 0 or the present
     * permission is off.
     */
    private View presentLimitDivider;
    /* 折扣额度 */
    private EditText discountMinEdit;
    /**
     * Row and divider for the discount minimum, toggled by updateDiscountLimitVisibility when
     * discountCheck changes.
     */
    private View discountLimitLayout;
    private View discountLimitDivider;

    /**
     * "Save and continue" button; setupAddMode shows it and setupEditMode hides it, so it is only
     * clickable in add mode.
     */
    private TextView continueNextView;

    /** 员工属性 */
    private StaffBean staff;
    /** 卡是否已被绑定 */
    private boolean wasBound = false;

    /**
     * Set from the "isAdd" intent extra; save uses it to choose between addStaff and modifyStaff
     * for the plain save button.
     */
    private boolean isAdding = false;

    /**
     * Built from R.array.staff_job; entry index is staff.job - 1, because onJobSelected stores
     * position + 1.
     */
    private List<StringItem> jobItems;
    /**
     * Built from R.array.staff_present_config; entry index equals staff.operator.presented_type.
     */
    private List<StringItem> presentConfigItems;

    /** 是否已保存员工 */
    private boolean saved = false;

    /**
     * Makes the window transparent, wrap-content and anchored to the bottom end, and stops it
     * closing on an outside touch. initViews must run before initData, because initData fills the
     * views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.END | Gravity.BOTTOM);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.basic_staff_info_edit_staff_activity);

        initViews();
        initData();
    }

    /**
     * Only marks the bean bound and keeps the number in memory, showing a hint string instead of
     * the number. The card is sent to the server only on the next save, and a result code 1029
     * reply discards it again.
     */
    @Override
    public void onCardRead(String number) {
        staff.setBind(true);
        staff.card = number;
        cardEdit.setText(R.string.staff_read_card_hint);
    }

    /**
     * 刷新员工缓存
     */
    @Override
    protected void onDestroy() {
        // Rebuilds the whole cache from every stored row, so rows written by saveStaffLocally
        // during this window reach the cache even when several staff were added with "continue".
        // It also runs when nothing was saved.
        ArrayList<StaffBean> staffs = StaffDBUtils
                .queryAllStaff(dbHelper);
        StaffCache.clear();
        for (StaffBean s: staffs) {
            StaffCache.add(s);
        }
        super.onDestroy();
    }

    private void initViews() {
        titleBar = (DialogTitleBar) findViewById(R.id.dlg_title_bar);
        nameEdit = (EditText) findViewById(R.id.et_staff_name);
        phoneLayout = (EditPhoneLayout) findViewById(R.id.el_phone_input);
        cardEdit = (EditText) findViewById(R.id.et_staff_card);
        presentLimitEdit = (EditText) findViewById(R.id.et_present_limit);
        discountLimitLayout = findViewById(R.id.ll_discount_limit_min);
        discountLimitDivider = findViewById(R.id.v_discount_limit_divider);
        discountMinEdit = (EditText) findViewById(R.id.et_discount_min);

        jobSpinner = (SpinnerTextView) findViewById(R.id.stv_staff_job);
        presentationConfigLayout = findViewById(R.id.ll_presentation_config);
        presentConfigSpinner = (SpinnerTextView) findViewById(R.id.stv_present_config);
        presentationConfigDivider = findViewById(R.id.v_presentation_config_divider);
        presentLimitDivider = findViewById(R.id.v_present_limit_divider);
        presentLimitLayout = findViewById(R.id.ll_present_limit);

        statusGroup = (RadioGroup) findViewById(R.id.rg_staff_status);
        enableRadio = (RadioButton) findViewById(R.id.rbtn_staff_enable);
        disableRadio = (RadioButton) findViewById(R.id.rbtn_staff_disable);
        businessSecondLevelLayout = (LinearLayout) findViewById(R.id.business_second_level_permission_ll);
        businessCheck = (CheckBox) findViewById(R.id.ll_business);
        editMenuCheck = (CheckBox) findViewById(R.id.cb_edit_menu);
        reportCheck = (CheckBox) findViewById(R.id.cb_report);
        startOrderCheck = (CheckBox) findViewById(R.id.cb_start_order);
        checkoutCheck = (CheckBox) findViewById(R.id.cb_checkout);
        reverseCheckoutCheck = (CheckBox) findViewById(R.id.cb_reverse_checkout);
        memberCheck = (CheckBox) findViewById(R.id.cb_member);
        settingCheck = (CheckBox) findViewById(R.id.cb_setting);
        presentCheck = (CheckBox) findViewById(R.id.cb_present);
        returnDishCheck = (CheckBox) findViewById(R.id.cb_return_dish);
        returnOrderCheck = (CheckBox) findViewById(R.id.cb_return_order);
        discountCheck = (CheckBox) findViewById(R.id.cb_discount);
        staffCheck = (CheckBox) findViewById(R.id.cb_staff);
        continueNextView = (TextView) findViewById(R.id.continue_next);
        final View saveView = findViewById(R.id.save);

        // 关闭对话框
        titleBar.setOnCloseListener(this::onCloseClick);
        // businesslayout逻辑处理
        businessCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the business parent hides its second-level block and clears six of
                // its child boxes. Those clears fire their own listeners, so the present config
                // rows and the discount limit row are hidden too. editMenu, report, member,
                // setting and staff are left as they are.
                if (isChecked) {
                    businessSecondLevelLayout.setVisibility(View.VISIBLE);
                } else {
                    businessSecondLevelLayout.setVisibility(View.GONE);
                    presentCheck.setChecked(false);
                    returnDishCheck.setChecked(false);
                    returnOrderCheck.setChecked(false);
                    discountCheck.setChecked(false);

                    checkoutCheck.setChecked(false);
                    reverseCheckoutCheck.setChecked(false);
                }
            }
        });
        // 折扣配置
        discountCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shows or hides the discount minimum row to match the box.
                updateDiscountLimitVisibility(isChecked);
            }
        });
        // Rejects the character span just typed when the text would have more than two decimals or
        // fall outside 0 to 100. Example: "12.345" has its point at 2 and length 6, and 6 - 2 = 4
        // > 3, so the inserted span [start, start + count) is cut out. setText calls this watcher
        // again on the shortened text, which then passes. "101" parses to 101 > 100 and is cut the
        // same way. Text such as "." cannot be parsed; the exception is caught and the text is
        // kept.
        discountMinEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, final int start, int before,
                int count) {
                if (s.length() > 0) {
                    try {
                        String str = s.toString();
                        int decimalIndex = str.indexOf(".");
                        if (decimalIndex >= 0
                            && str.length() - decimalIndex > 3) {
                            showToast(ResourceUtils.getFormattedString(
                                R.string.toast_after_decimal_point_format, 2));
                            str = str.substring(0, start)
                                + str.substring(start + count, str.length());
                            discountMinEdit.setText(str);
                            discountMinEdit
                                .setSelection(discountMinEdit.length());
                        } else {
                            float f = Float.parseFloat(str);
                            if (f < 0F || f > 100F) {
                                showToastResource(R.string.toast_please_input_percent_range);
                                str = str.substring(0, start)
                                    + str.substring(start + count, str.length());
                                discountMinEdit.setText(str);
                                discountMinEdit
                                    .setSelection(discountMinEdit.length());
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        presentCheck.setOnCheckedChangeListener(this::updatePresentConfigVisibility);
        // Same two-decimal rule as the discount field, plus a silent length cap. With a point the
        // text may be 9 characters, without one 6: typing a seventh digit into "123456" removes
        // that digit again without a toast. Empty text gives indexOf -1 and length 0, so nothing
        // is cut.
        presentLimitEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, final int start, int before,
                int count) {
                String str = s.toString();
                int decimalIndex = str.indexOf(".");
                if (decimalIndex >= 0 && str.length() - decimalIndex > 3) {
                    showToast(ResourceUtils.getFormattedString(
                        R.string.toast_after_decimal_point_format, 2));
                    str = str.substring(0, start)
                        + str.substring(start + count, str.length());
                    presentLimitEdit.setText(str);
                    presentLimitEdit.setSelection(presentLimitEdit.length());
                }
                else if ((decimalIndex >= 0 && str.length() > 9)
                    || (decimalIndex < 0 && str.length() > 6)) {
                    str = str.substring(0, start)
                        + str.substring(start + count, str.length());
                    presentLimitEdit.setText(str);
                    presentLimitEdit.setSelection(presentLimitEdit.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 保存按钮，判断是添加还是更新
        ViewClicks.clicks(saveView).subscribe(
            event -> onButtonClick(saveView, event));
        // 保存并继续添加按钮
        ViewClicks.clicks(continueNextView).subscribe(this::onContinueClick);
    }

    private void onCloseClick(View view) {
        closeWindows();
    }

    /**
     * 赠送权限勾选变化时，显示或隐藏赠送配置
     */
    void updatePresentConfigVisibility(CompoundButton check,
        boolean checked) {
        if (checked) {
            presentationConfigLayout.setVisibility(View.VISIBLE);
            presentationConfigDivider.setVisibility(View.VISIBLE);
            updatePresentType(staff.operator.presented_type);
        }
        else {
            presentLimitLayout.setVisibility(View.GONE);
            presentLimitDivider.setVisibility(View.GONE);

            presentationConfigLayout.setVisibility(View.GONE);
            presentationConfigDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the save view through so that save takes its R.id.save branch.
     */
    void onButtonClick(View view, Void event) {
        save(view);
    }

    /**
     * Passes continueNextView so save takes the R.id.continue_next branch, which always adds, even
     * outside add mode.
     */
    void onContinueClick(Void event) {
        save(continueNextView);

    }

    /**
     * The address is looked up by the shop's province and used only for the phone code below. The
     * spinner item lists are built before fillForm, which indexes into them.
     */
    private void initData() {
        AddressBean address = AddressDBHelper.getInstance(this)
                .getAddressInfo(ShopInfo.getProvinceID());
        jobItems = toSpinnerItems(getResources().getStringArray(
            R.array.staff_job));
        presentConfigItems = toSpinnerItems(getResources().getStringArray(
            R.array.staff_present_config));

        jobSpinner.setItems(jobItems, this::onJobSelected);
        presentConfigSpinner.setItems(presentConfigItems,
            this::onPresentConfigSelected);

        // 获取员工列表
        ArrayList<StaffBean> staffs = StaffDBUtils.queryAllStaff(dbHelper);
        // 初始化参数
        isAdding = getIntent().getBooleanExtra("isAdd", false);
        // A new bean starts enabled (status 1) and unbound; wasBound remembers the bound state for
        // later card resets.
        if (isAdding) {
            staff = new StaffBean();
            staff.status = 1;
            staff.setBind(false);
            wasBound = false;
            setupAddMode();
        }
        else {
            // "position" must index into the list exactly as queryAllStaff returns it, so the
            // caller has to use the same query order.
            staff = staffs.get(getIntent().getIntExtra("position", -1));
            wasBound = staff.isBind();
            setupEditMode();

            // 修改管理员权限需要禁用
            if (staff.isAdmin()) {
                businessCheck.setEnabled(false);
                editMenuCheck.setEnabled(false);
                reportCheck.setEnabled(false);
                startOrderCheck.setEnabled(false);
                checkoutCheck.setEnabled(false);
                reverseCheckoutCheck.setEnabled(false);
                memberCheck.setEnabled(false);
                settingCheck.setEnabled(false);
                presentCheck.setEnabled(false);
                returnDishCheck.setEnabled(false);
                returnOrderCheck.setEnabled(false);
                discountCheck.setEnabled(false);
                staffCheck.setEnabled(false);
                presentConfigSpinner.setEnabled(false);
                presentLimitEdit.setEnabled(false);
                discountMinEdit.setKeyListener(null);
                statusGroup.setEnabled(false);
                jobSpinner.setEnabled(false);
                enableRadio.setEnabled(false);
                disableRadio.setEnabled(false);
            }
        }
        // A country code of 0 counts as unset. The phone code is looked up by country and region
        // name, with "" when the address row is missing, and the bean keeps 0 if the lookup
        // returns null.
        if (staff.country_code == 0) {
            // 直接获取区号
            Integer code = null;
            if (address != null) {
                code = AddressDBHelper.getInstance(StaffInfoEditActivity.this)
                        .getPhoneCode(ShopInfo.getCountryID(),
                            address.region_name_cn);
            }
            else {
                code = AddressDBHelper.getInstance(StaffInfoEditActivity.this)
                        .getPhoneCode(ShopInfo.getCountryID(), "");
            }
            if (code != null) {
                staff.country_code = code;
            }
        }
        fillForm(staff);
    }

    /**
     * Position 3 (job value 4) checks every permission and shows present type 0, overriding the
     * type that presentCheck's listener showed a moment earlier. That override does not change
     * staff.operator.presented_type. Any other position resets the boxes from staff.permissions,
     * which is updated only by save, so unsaved box changes are dropped. The job is stored
     * 1-based.
     */
    final void onJobSelected(SpinnerAdapter parent, int position) {

        jobSpinner.setText(jobItems.get(position).toSpinnerName());
        if (position == 3) {
            // 权限默认配置
            businessCheck.setChecked(true);
            businessSecondLevelLayout.setVisibility(View.VISIBLE);
            editMenuCheck.setChecked(true);
            reportCheck.setChecked(true);
            startOrderCheck.setChecked(true);
            checkoutCheck.setChecked(true);
            reverseCheckoutCheck.setChecked(true);
            memberCheck.setChecked(true);
            settingCheck.setChecked(true);
            presentCheck.setChecked(true);
            returnDishCheck.setChecked(true);
            returnOrderCheck.setChecked(true);
            discountCheck.setChecked(true);
            staffCheck.setChecked(true);
            updatePresentType(0);
        }
        else {
            applyPermissions(staff);
        }
        staff.job = position + 1;
    }

    /** 赠送权限配置按键点击 */
    void onPresentConfigSelected(SpinnerAdapter parent, int position) {
        staff.operator.presented_type = position;
        updatePresentType(position);
    }

    /**
     * Wraps each resource string in a spinner item, keeping the array order that the index
     * mappings rely on.
     */
    private List<StringItem> toSpinnerItems(String[] items) {
        List<StringItem> adapterItems = new ArrayList<StringItem>();
        for (String string: items) {
            adapterItems.add(new StringItem(string));
        }
        return adapterItems;
    }

    /**
     * The phone is editable only when adding.
     */
    private void setupAddMode() {
        titleBar.setTitle(R.string.staff_add);
        continueNextView.setVisibility(View.VISIBLE);
        phoneLayout.setEnabled(true);
    }

    /**
     * The phone is locked while editing, so validateInput's duplicate check sees the same number
     * and passes.
     */
    private void setupEditMode() {
        titleBar.setTitle(R.string.staff_info_edit_title);
        continueNextView.setVisibility(View.GONE);
        phoneLayout.setEnabled(false);

        nameEdit.requestFocus();
    }

    /**
     * 根据赠送类型显示赠送配置名称和额度设置
     */
    private void updatePresentType(int type) {
        presentConfigSpinner.setText(presentConfigItems.get(type)
                .toSpinnerName());
        if (type == 0) {
            presentLimitDivider.setVisibility(View.GONE);
            presentLimitLayout.setVisibility(View.GONE);
        }
        else {
            presentLimitDivider.setVisibility(View.VISIBLE);
            presentLimitLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据是否选择折扣，显示折扣限制设置
     */
    private void updateDiscountLimitVisibility(boolean isChecked) {
        discountLimitLayout.setVisibility(isChecked ? View.VISIBLE
                : View.GONE);
        discountLimitDivider.setVisibility(View.GONE);
    }

    /**
     * 关闭窗口
     */
    private void closeWindows() {
        if (saved) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        else {
            finish();
        }
    }

    /** 判断保存类型 */
    void save(View view) {

        // 获取界面所有员工信息
        staff.name = nameEdit.getText().toString().trim();
        // The phone is kept apart from staff.phone until validation passes, because validateInput
        // compares the old number with the new one.
        String phone = phoneLayout.getPhoneNumber().toString()
                .trim();

        staff.country_code = phoneLayout.getCountryCode();
        staff.status = statusGroup.getCheckedRadioButtonId() == R.id.rbtn_staff_disable ? 0
                : 1;

        staff.permissions = collectPermissions();
        staff.operator.presented_amount = readPresentedAmount();
        staff.operator.discount_threshold = readDiscountThreshold();

        // 验证员工输入信息
        if (validateInput(staff, phone)) {
            staff.phone = phone;
            // 根据情况执行添加或者修改操作
            switch (view.getId()) {
                case R.id.save: {
                    if (isAdding) {
                        addStaff(staff, false);
                    }
                    else {
                        modifyStaff(staff);
                    }
                    break;
                }
                case R.id.continue_next: {
                    // 保存并添加，不关闭当前添加窗口
                    addStaff(staff, true);
                    break;
                }
            }
        }
    }

    /**
     * 保存新增员工信息
     * 
     * @param staff 员工信息
     * @param isContinueAdd 是否继续添加
     */
    private void addStaff(StaffBean staff, boolean isContinueAdd) {
        // The shared bean is sent as the request. On success the employee returned by the server
        // is stored locally, not the local bean.
        showMessageResource(R.string.toast_adding_staff_info);
        new AddStaffRequest(staff).execute(new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response result) {
                AddStaffResponse response = (AddStaffResponse) result;
                if (response.isSuccess()) {
                    // 添加成功，增加数据到本地
                    saveStaffLocally(response.employee);
                    dismissMessage();
                    // For "continue", a fresh bean replaces the field: status 1, job -1 so
                    // validation fails until a job is picked, the country code taken from the
                    // reply, and unbound. fillForm then clears the form for the next entry.
                    if (isContinueAdd) {
                        StaffInfoEditActivity.this.staff = new StaffBean();
                        StaffInfoEditActivity.this.staff.status = 1;
                        StaffInfoEditActivity.this.staff.job = -1;
                        StaffInfoEditActivity.this.staff.country_code = response.employee.country_code;
                        StaffInfoEditActivity.this.staff.setBind(false);
                        wasBound = false;
                        fillForm(StaffInfoEditActivity.this.staff);
                    }
                    else {
                        closeWindows();
                    }
                }
                else if (response.resultCode == 1029) {
                    // 重置卡状态
                    StaffInfoEditActivity.this.staff.setBind(wasBound);
                    StaffInfoEditActivity.this.staff.card = "";
                    if (wasBound) {
                        cardEdit.setText(R.string.staff_bind_card_hint);
                    }
                    else {
                        cardEdit.setText(R.string.read_card);
                    }
                    hideMessageWithText(ResourceUtils
                            .getString(R.string.toast_add_staff_info_fail)
                            + response.getMessage());
                }
                else {
                    hideMessageWithText(ResourceUtils
                            .getString(R.string.toast_add_staff_info_fail)
                            + response.getMessage());
                }
            }

            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(ResourceUtils.getString(R.string.toast_add_staff_info_fail)
                        + error.getMessage());
            }
        });
    }

    /**
     * 保存编辑后的员工信息
     * 
     * @param staff 员工信息
     */
    private void modifyStaff(final StaffBean staff) {
        // Success stores the activity's own bean, which is the object passed in, because this path
        // receives no employee from the reply.
        showMessageResource(R.string.toast_modifying_staff_info);
        new ModifyStaffRequest(staff).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response result) {
                if (result.isSuccess()) {
                    // 修改成功
                    saveStaffLocally(StaffInfoEditActivity.this.staff);
                    // 若修改了当前用户权限
                    if (UserInfo.getPhone().equals(
                        StaffInfoEditActivity.this.staff.phone)) {
                        int[] power = new int
                                [StaffInfoEditActivity.this.staff.permissions
                                        .size()];
                        for (int i = 0; i < StaffInfoEditActivity.this.staff.permissions
                                .size(); i++) {
                            power[i] = StaffInfoEditActivity.this.staff.permissions
                                    .get(i).id;
                        }
                        UserInfo.setPermission(power);
                        UserInfo.setUserName(StaffInfoEditActivity.this.staff.name);
                    }
                    dismissMessage();
                    closeWindows();
                }
                else if (result.resultCode == 1029) {
                    // 重置卡状态
                    StaffInfoEditActivity.this.staff.setBind(wasBound);
                    StaffInfoEditActivity.this.staff.card = "";
                    if (wasBound) {
                        cardEdit.setText(R.string.staff_bind_card_hint);
                    }
                    else {
                        cardEdit.setText(R.string.read_card);
                    }
                    hideMessageWithText(ResourceUtils
                            .getString(R.string.toast_modify_staff_info_fail)
                            + result.getMessage());
                }
                else {
                    hideMessageWithText(ResourceUtils
                            .getString(R.string.toast_modify_staff_info_fail)
                            + result.getMessage());
                }
            }

            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(ResourceUtils
                        .getString(R.string.toast_modify_staff_info_fail)
                        + error.getMessage());
            }
        });
    }

    /**
     * Returns null for empty or unparsable text, for example "" or "."; "12.5" gives 12.5. It
     * reads the field even when its row is hidden.
     */
    private Float readPresentedAmount() {
        Float presentedAmount = null;
        String presentedAmountString = presentLimitEdit.getText().toString()
                .trim();
        try {
            presentedAmount = Float.parseFloat(presentedAmountString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return presentedAmount;
    }

    /**
     * Same parse as readPresentedAmount: null when the discount field is empty or not a number.
     */
    private Float readDiscountThreshold() {
        Float discountThreshold = null;
        String disountThresholdString = discountMinEdit.getText().toString()
                .trim();
        try {
            discountThreshold = Float.parseFloat(disountThresholdString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return discountThreshold;
    }

    /**
     * 验证员工信息的合法性
     * 
     * @param staff 员工信息
     * @param phone 手机号码
     * @return 是否合法
     */
    private boolean validateInput(StaffBean staff, String phone) {
        if (TextUtils.isEmpty(phone)) {
            // 手机号码不能为空
            showToast(getString(R.string.edit_staff_error_hint_one));
            return false;
        }
        else {
            // 验证手机号码正确性
            if (!FileUtils.isMobileNumber(phone)) {
                showToast(getString(R.string.edit_staff_error_hint_two));
                return false;
            }
            else {
                // 验证手机号码是否已经存在
                if (!staff.phone.equals(phone) && isPhoneExists(phone)) {
                    showToast(getString(R.string.edit_staff_error_hint_three));
                    return false;
                }
            }
        }

        // 验证姓名
        if (TextUtils.isEmpty(staff.name)) {
            showToast(getString(R.string.edit_staff_error_hint_four));
            return false;
        }

        // 验证权限
        if (staff.job >= 0) {
            for (PermissionBean p: staff.permissions) {
                switch (p.id) {
                    // For permission id 1 with presented_type 1, an amount is required; the text
                    // field returns null when it is blank.
                    case 1:
                        // 赠送类型为1时：验证赠送额度
                        if (staff.operator.presented_type == 1
                            && staff.operator.presented_amount == null) {
                            showToastResource(R.string.toast_please_input_presentation_limit);
                            return false;
                        }
                        break;
                    case PermissionBean.DISCOUNT_PERMISSION_ID:
                        // 验证折扣最小值
                        if (staff.operator.discount_threshold == null) {
                            showToastResource(R.string.hint_input_staff_discount_limit);
                            return false;
                        }
                        break;
                }
            }
        } else {
        	showToast(getString(R.string.edit_staff_error_hint_five));
        	return false;
        }
        return true;
    }

    /**
     * 查询员工表里面是否已存在维护的手机号码
     */
    private boolean isPhoneExists(String phone) {
        return StaffDBUtils.isExistStaffByStaffPhone(
            dbHelper, phone);
    }

    /**
     * 填充表格
     */
    private void fillForm(StaffBean staff) {
        phoneLayout.setPhone(this, this.staff.country_code,
            this.staff.phone);
        nameEdit.setText(staff.name);
        nameEdit.setSelection(nameEdit.length());
        // 职位
        if (staff.job > 0) {
            jobSpinner.setText(jobItems.get(staff.job - 1)
                    .toSpinnerName());
        }
        else {
            jobSpinner.setText("");
        }

        applyPermissions(staff);

        // 启用/禁用
        if (staff.status == 1) {
            statusGroup.check(R.id.rbtn_staff_enable);
        }
        else {
            statusGroup.check(R.id.rbtn_staff_disable);
        }
        // 卡
        if (staff.isBind()) {
            cardEdit.setText(R.string.staff_bind_card_hint);
        }
        else {
            cardEdit.setText(R.string.read_card);
        }

    }

    /**
     * 权限展示
     */
    public void applyPermissions(StaffBean staff) {
        ArrayList<PermissionBean> permissions = staff.permissions;
        int length = (permissions == null) ? 0 : permissions.size();
        // 初始化权限
        businessCheck.setChecked(false); // 店务设置
        businessSecondLevelLayout.setVisibility(View.GONE);
        editMenuCheck.setChecked(false);
        reportCheck.setChecked(false);
        startOrderCheck.setChecked(false);
        checkoutCheck.setChecked(false);
        reverseCheckoutCheck.setChecked(false);
        memberCheck.setChecked(false);
        settingCheck.setChecked(false);
        presentCheck.setChecked(false);
        returnDishCheck.setChecked(false);
        returnOrderCheck.setChecked(false);
        discountCheck.setChecked(false);
        staffCheck.setChecked(false);
        // 根据权限勾选
        for (int i = 0; i < length; i++) {
            int id = permissions.get(i).id;
            switch (id) {
                case PermissionBean.BUSINESS_PERMISSION_ID:
                    businessCheck.setChecked(true);
                    businessSecondLevelLayout.setVisibility(View.VISIBLE);
                    break;
                case PermissionBean.START_ORDER_PERMISSION_ID:
                    startOrderCheck.setChecked(true);
                    break;
                case PermissionBean.EDIT_MENU_PERMISSION_ID:
                    editMenuCheck.setChecked(true);
                    break;
                case PermissionBean.REPORT_PERMISSION_ID:
                    reportCheck.setChecked(true);
                    break;
                case PermissionBean.CHECKOUT_PERMISSION_ID:
                    checkoutCheck.setChecked(true);
                    break;
                case PermissionBean.SETTING_PERMISSION_ID:
                    settingCheck.setChecked(true);
                    break;
                case PermissionBean.PRESENT_PERMISSION_ID:
                    presentCheck.setChecked(true);
                    // Applies the bean's present type even when the box was already checked and
                    // its listener did not fire.
                    updatePresentType(staff.operator.presented_type);
                    break;
                case PermissionBean.RETURN_DISH_PERMISSION_ID:
                    returnDishCheck.setChecked(true);
                    break;
                case PermissionBean.DISCOUNT_PERMISSION_ID:
                    discountCheck.setChecked(true);
                    break;
                case PermissionBean.MEMBER_PERMISSION_ID:
                    memberCheck.setChecked(true);
                    break;
                case PermissionBean.REVERSE_CHECKOUT_PERMISSION_ID:
                    reverseCheckoutCheck.setChecked(true);
                    break;
                case PermissionBean.RETURN_ORDER_PERMISSION_ID:
                    returnOrderCheck.setChecked(true);
                    break;
                case PermissionBean.STAFF_DATA_PERMISSION_ID:
                    staffCheck.setChecked(true);
                    break;
            }
        }
        if (staff.operator.presented_amount == null) {
            presentLimitEdit.setText("");
        }
        else {
            presentLimitEdit.setText(MoneyFormatter
                    .formatFloat(staff.operator.presented_amount));
        }
        if (staff.operator.discount_threshold == null) {
            discountMinEdit.setText("");
        }
        else {
            discountMinEdit.setText(MoneyFormatter
                    .formatFloat(staff.operator.discount_threshold));
        }
    }

    /**
     * Builds the list in a fixed order from the current box states alone. Children of business are
     * included only while checked, and unchecking business clears six of them.
     */
    private ArrayList<PermissionBean> collectPermissions() {
        ArrayList<PermissionBean> result = new ArrayList<PermissionBean>();
        if (businessCheck.isChecked()) { // 店务设置
            result.add(new PermissionBean(PermissionBean.BUSINESS_PERMISSION_ID));
        }
        if (startOrderCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.START_ORDER_PERMISSION_ID));
        }
        if (editMenuCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.EDIT_MENU_PERMISSION_ID));
        }
        if (reportCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.REPORT_PERMISSION_ID));
        }
        if (checkoutCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.CHECKOUT_PERMISSION_ID));
        }
        if (reverseCheckoutCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.REVERSE_CHECKOUT_PERMISSION_ID));
        }
        if (memberCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.MEMBER_PERMISSION_ID));
        }
        if (settingCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.SETTING_PERMISSION_ID));
        }
        if (presentCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.PRESENT_PERMISSION_ID));
        }
        if (returnDishCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.RETURN_DISH_PERMISSION_ID));
        }
        if (returnOrderCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.RETURN_ORDER_PERMISSION_ID));
        }
        if (discountCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.DISCOUNT_PERMISSION_ID));
        }
        if (staffCheck.isChecked()) {
            result.add(new PermissionBean(PermissionBean.STAFF_DATA_PERMISSION_ID));
        }
        return result;
    }

    /**
     * Writes or replaces the row, then sets saved so closeWindows reports RESULT_OK. It runs only
     * after a successful server reply.
     */
    private void saveStaffLocally(StaffBean staff) {
        StaffDBUtils.insertOrUpdateStaff(dbHelper,
            staff);
        // 标志已经保存员工
        saved = true;
    }
}
