/*
 * Combines a country-code label, a phone-number field and an optional drop-down arrow into one
 * horizontal input. The chosen code is kept in countryCode and shown on the label with a leading
 * "+". setPhone fills both parts and makes the label open a country picker that reads its list
 * from AddressDBHelper and writes the choice back by row index. setStaffList shows the arrow,
 * which opens a popup list of active staff that is built on first use; picking a row copies that
 * person's code and phone into the input. Focus on the number field drives the layout's selected
 * state, and detaching dismisses any open popup.
 */
package com.dortevel.menu.support.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.bean.setting.CountryCodeBean;
import com.dortevel.menu.dao.AddressDBHelper;
import com.dortevel.menu.lib.utils.autolayout.AutoLinearLayout;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.vus.dialog.CountryCodeDialog;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerItem;
import com.dortevel.menu.support.view.text.SpinnerPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话编辑框布局
 */
public class EditPhoneLayout extends AutoLinearLayout {

    /**
     * Shows the code with a leading "+" (44 shows as "+44"), or nothing when no code is set; after
     * setPhone, a click here opens the country picker.
     */
    private TextView        phoneCodeView;
    // 电话号码
    private EditText        phoneNumberEdit;
    /**
     * Hidden by init until setStaffList makes it visible and wires its click to the staff popup.
     */
    private ImageView       dropDownIcon;

    /**
     * Null until setCountryCode or a picker or staff selection assigns it, which is why
     * getCountryCode is marked nullable.
     */
    private Integer         countryCode;

    /**
     * Created on the first arrow click and reused afterwards; dismissed when the view detaches.
     */
    private SpinnerPopupWindow dropDownPopup;
    /**
     * Built in initPopup just before the popup and handed to it as content.
     */
    private ListView           dropDownList;

    public EditPhoneLayout(Context context) {
        super(context);
        init(null);
    }

    public EditPhoneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditPhoneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditPhoneLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // A default selector background is applied only when attributes exist and none of them
        // sets android:background, so a layout created from code (attrs null) gets no background
        // here.
        boolean hasBackground = (attrs != null);
        if (hasBackground) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
            hasBackground = (array.getResourceId(0, -1) != -1);
            if (!hasBackground) {
                setBackgroundResource(R.drawable.common_et_bg_sel);
            }
            array.recycle();
        }

        // Inflates the children directly into this layout, so the findViewById calls below search
        // this view.
        LayoutInflater.from(getContext()).inflate(R.layout.common_phone_input, this);
        phoneCodeView = (TextView) findViewById(R.id.tv_phone_code);
        phoneNumberEdit = (EditText) findViewById(R.id.et_phone_number);
        dropDownIcon = (ImageView) findViewById(R.id.iv_drop_down);

        // Focus on the inner field marks the whole layout selected, so state-dependent drawables
        // on the layout follow the field's focus.
        phoneNumberEdit.setOnFocusChangeListener((v, hasFocus) -> updateSelected(v, hasFocus));
        dropDownIcon.setVisibility(GONE);
    }

    /**
     * 设置 phoneLayout 选中状态
     */
    void updateSelected(View v, boolean selected) {
        setSelected(selected);
    }

    /**
     * 设置手机号码
     *
     * @param overlayHost    当前的 overlay 管理者
     * @param editCountryCode 国家代码
     * @param editPhone      手机号码
     */
    public void setPhone(OverlayHost overlayHost, final Integer editCountryCode, final CharSequence editPhone) {
        // Passing null clears the code label.
        setCountryCode(editCountryCode);
        phoneNumberEdit.setText(editPhone);
        // Puts the cursor after the last character of the filled-in number.
        phoneNumberEdit.setSelection(phoneNumberEdit.length());

        // A click on the code label runs loadCountryCodes with the host captured here.
        ViewClicks.clicks(phoneCodeView).subscribe(aVoid -> loadCountryCodes(overlayHost, aVoid));
    }

    // 弹出国家代码选择对话框
    void loadCountryCodes(OverlayHost host, Void aVoid) {
        // A new dialog is built on every click, so the country list is read from the database each
        // time.
        CountryCodeDialog dialog = new CountryCodeDialog(host);
        dialog.create();

        List<CountryCodeBean> countryCodes = AddressDBHelper.getInstance(getContext())
                .getCountryCodeList();
        dialog.setCountries(countryCodes);

        // The dialog reports a row index, which indexes the same countryCodes list given to
        // setCountries.
        dialog.countryClicks().subscribe(which -> selectCountryCode(countryCodes, dialog, which));

        dialog.show();
    }

    void selectCountryCode(List countryCodes, CountryCodeDialog countryCodeDialog, Integer which) {
        // which is a position in countryCodes; for example, which 0 takes the first bean's
        // phone_code.
        countryCode = ((CountryCodeBean) countryCodes.get(which)).phone_code;
        phoneCodeView.setText("+" + countryCode);
        countryCodeDialog.dismiss();
    }

    /**
     * 设置用户组
     */
    public void setStaffList(final List<StaffBean> staffList) {
        // 获取数据适配器
        List<SpinnerItem> items = new ArrayList<>();
        // 与下拉列表位置一一对应的员工
        final List<StaffBean> availableStaffs = new ArrayList<>();
        // Only staff with status 1 become rows, and items and availableStaffs grow in the same
        // step, so a row position also indexes availableStaffs. With no such staff the list is
        // empty, but the arrow is still shown.
        for (StaffBean item : staffList) {
            if(item.status == 1) {
                // The row label is the name, eight spaces, then the phone number.
                items.add(new SpinnerAdapter.StringItem(item.name + "        " + item.phone));
                availableStaffs.add(item);
            }
        }
        final SpinnerAdapter adapter = new SpinnerAdapter(getContext(), items);
        dropDownIcon.setVisibility(VISIBLE);
        // 下拉图标
        dropDownIcon.setOnClickListener(v -> showStaffPopup(adapter, availableStaffs, v));
    }

    void showStaffPopup(SpinnerAdapter adapter, List staffList, View clickedView) {
        // The popup and its ListView are built only once, on the first click, using that click's
        // adapter and the layout's width at that moment.
        if (dropDownPopup == null) {
            initPopup(adapter);
            dropDownPopup = new SpinnerPopupWindow(getContext(), dropDownList, getWidth());
        }
        // 选中回调
        adapter.setOnItemClickListener((parent, itemView, position, id) ->
                onStaffSelected(staffList, parent, itemView, position, id));
        // 显示列表
        dropDownPopup.showAsDropDown(this);
    }

    final void onStaffSelected(List list, AdapterView<?> parent, View view, int position, long id) {
        // position indexes the staff list built alongside the rows in setStaffList.
        StaffBean item = (StaffBean) list.get(position);
        // Copies code and phone; unlike setPhone, this does not move the cursor.
        setCountryCode(item.country_code);
        phoneNumberEdit.setText(item.phone);
        dropDownPopup.dismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes an open popup so it does not stay on screen after this view leaves its window.
        if (dropDownPopup != null) {
            dropDownPopup.dismiss();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The label and field are switched together with the layout; a disabled label no longer
        // delivers the clicks that open the picker.
        super.setEnabled(enabled);
        phoneCodeView.setEnabled(enabled);
        phoneNumberEdit.setEnabled(enabled);
    }

    @Nullable
    public Integer getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(Integer countryCode) {
        this.countryCode = countryCode;
        if (countryCode != null) {
            phoneCodeView.setText("+" + countryCode);
        } else {
            phoneCodeView.setText("");
        }
    }

    // 获取电话号码
    public CharSequence getPhoneNumber() {
        // Returns the field's live Editable, so later edits change what the caller holds.
        return phoneNumberEdit.getText();
    }

    /**
     * 初始化下拉选中框
     * @param adapter adapter
     */
    private void initPopup(SpinnerAdapter<SpinnerItem> adapter) {
        // Sizes are converted from dp: a 1dp divider, 1dp side padding and 5dp top and bottom
        // padding.
        dropDownList = new ListView(getContext());
        dropDownList.setAdapter(adapter);
        dropDownList.setBackgroundResource(R.drawable.bg_pop_list_gray);
        dropDownList.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.light_gray)));
        dropDownList.setDividerHeight(DensityUtils.dp2px(getContext(), 1));
        dropDownList.setPadding(
                DensityUtils.dp2px(getContext(), 1),
                DensityUtils.dp2px(getContext(), 5),
                DensityUtils.dp2px(getContext(), 1),
                DensityUtils.dp2px(getContext(), 5));
    }

    /**
     * 下拉选中框的高度
     * @return 高度
     */
    private int getPopupHeight() {
        // ( 10 == (top -> 5 + bottom -> 5) 即 dropDownList 上下的 padding
        return ViewClicks.getListViewHeight(dropDownList) + DensityUtils.dp2px(getContext(), 10);
    }
}
