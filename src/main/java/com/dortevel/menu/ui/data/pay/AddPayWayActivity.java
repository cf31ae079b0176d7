/*
 * Dialog-style form that either creates a payment method or edits one loaded from the local
 * database, chosen by the boolean extra that createIntent sets. The name field, the type popup
 * list and the enable radio group all write into the single payWay bean held by the activity.
 * savePayWay validates that bean and sends an add or modify request. Only after the server reports
 * success is the bean stored locally with insertOrUpdatePayWayBean, RESULT_OK set and the dialog
 * finished; on any failure the form stays open with the error text shown.
 */
package com.dortevel.menu.ui.data.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.dao.utils.PayWayDBUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.pay.AddPayWayRequest;
import com.dortevel.menu.model.cloud.basic.pay.AddPayWayResponse;
import com.dortevel.menu.model.cloud.basic.pay.ModifyPayWayRequest;
import com.dortevel.menu.model.cloud.basic.pay.ModifyPayWayResponse;
import com.dortevel.menu.ui.RightBottomDialog;

/**
 * [修改]支付方式/添加支付方式
 *
 * @ClassName: AddPayWayActivity
 */
public class AddPayWayActivity extends RightBottomDialog implements RadioGroup.OnCheckedChangeListener {
    /**
     * Intent extra keys read back in initData.
     */
    private final static String KEY_IS_ADD = "IS_ADD";
    private final static String KEY_PAY_WAY_ID = "PAY_WAY_ID";

    private TextView titleView;
    private EditText nameEdit;
    private TextView typeView;
    private RadioGroup enableGroup;

    private boolean isAdd = false;
    /**
     * Shared by every handler below: a fresh bean in add mode or the database row in edit mode,
     * mutated in place by the form listeners and then sent as-is.
     */
    private PayWayBean payWay;

    private PopupWindow typePopup;
    private ListView typeList;
    private PayWayTypeAdapter typeAdapter;

    /**
     * 启动新建Activity
     */
    public static Intent createIntent(boolean isAdd) {
        Intent intent = new Intent(ZimeApp.getInstance(), AddPayWayActivity.class);
        intent.putExtra(KEY_IS_ADD, isAdd);
        return intent;
    }

    /**
     * 启动进行修改Activity
     */
    public static Intent createIntent(boolean isAdd, int payWayId) {
        // Edit mode needs the id; without it initData looks up id -1.
        Intent intent = new Intent(ZimeApp.getInstance(), AddPayWayActivity.class);
        intent.putExtra(KEY_IS_ADD, isAdd);
        intent.putExtra(KEY_PAY_WAY_ID, payWayId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_pay_way_add_layout);
        setFinishOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.title);
        nameEdit = (EditText) findViewById(R.id.et_pay_way);
        typeView = (TextView) findViewById(R.id.tv_type);
        enableGroup = (RadioGroup) findViewById(R.id.rg_whether_enable);
        // Registered before initData, so the check() calls in fillForm fire onCheckedChanged,
        // which writes the same enable value back; payWay is already assigned by then, so it is
        // non-null.
        enableGroup.setOnCheckedChangeListener(this);
        // initData runs before initTypePopup, but typePopup must exist before any touch or
        // selectType call, since both dereference it without a null check.
        initData();
        initTypePopup();
    }

    private void initData() {
        // Row order matters: the item click stores position + 1, so the first row saves type 1 and
        // the second saves type 2.
        String[] types = new String[]{
                getString(R.string.vouchers),
                getString(R.string.others)};
        typeAdapter = new PayWayTypeAdapter(getContext(), types);
        // A missing extra means add mode.
        isAdd = getIntent().getBooleanExtra(KEY_IS_ADD, true);
        if (isAdd) {
            payWay = new PayWayBean();
            payWay.enable = PayWayBean.ENABLE;//设置默认值
            setAddTitle();
        } else {
            int payWayId = getIntent().getIntExtra(KEY_PAY_WAY_ID, -1);
            // Falls back to id -1 when the extra is absent, and the result goes straight into
            // fillForm.
            payWay = PayWayDBUtils.queryPayWayBeanById(dbHelper, payWayId);
            setEditTitle();
            fillForm(payWay);
        }
    }

    private void fillForm(PayWayBean payWay) {
        fillText(nameEdit, payWay.name);
        setTypeText(payWay.type);
        // An enable value that is neither constant leaves no radio checked; clearCheck reports id
        // -1, which onCheckedChanged ignores, so payWay.enable keeps its original value.
        switch (payWay.enable) {
            case PayWayBean.DISABLE:
                enableGroup.check(R.id.rb_disenable);
                break;
            case PayWayBean.ENABLE:
                enableGroup.check(R.id.rb_enable);
                break;
            default:
                enableGroup.clearCheck();
                break;
        }
    }

    private void setAddTitle() {
        titleView.setText(R.string.add_pay_way_title);
    }

    private void setEditTitle() {
        titleView.setText(R.string.edit_pay_way_title);
        //默认将焦点置于名称输入框内,方便修改
        nameEdit.requestFocus();
    }

    /**
     * 显示选择支付方式的PopupWindow
     */
    private void showTypePopup(View view, AdapterView.OnItemClickListener itemClickListener, PayWayTypeAdapter adapter) {
        // The listener goes to the adapter, not the ListView, because the adapter attaches click
        // handlers to each row view itself.
        adapter.setItemClickListener(itemClickListener);
        typeList.setAdapter(adapter);
        // Drops below the anchor, shifted 1dp down.
        typePopup.showAsDropDown(view, 0, DensityUtils
                .dip2px(getContext(), 1.0F));
    }

    /**
     * 初始化支付方式选择的PopupWindow
     */
    private void initTypePopup() {
        // Built once; later calls reuse the same popup and list.
        if (typePopup == null) {
            typeList = new ListView(getContext());
            typeList.setBackgroundResource(R.drawable.green_stroke_white_solid_bg);
            typeList.setDivider(new ColorDrawable(getResources().getColor(R.color.strong_green)));
            typeList.setDividerHeight(DensityUtils.dip2px(getContext(), 1.0F));
            typeList.setPadding(DensityUtils.dip2px(getContext(), 1.0F), DensityUtils
                            .dip2px(getContext(), 5.0F),
                    DensityUtils.dip2px(getContext(), 1.0F), DensityUtils
                            .dip2px(getContext(), 5.0F));

            // Fixed 262dp width; height follows the rows.
            typePopup = new PopupWindow(typeList
                    , DensityUtils.dip2px(getContext(), 262.0F)
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fully transparent background, so only the list's own stroke drawable is visible.
            typePopup.setBackgroundDrawable(new ColorDrawable(0));
            typePopup.update();
        }
    }

    /**
     * 设置文字内容,并将光标置于末尾
     */
    private void fillText(EditText edit, String text) {
        edit.setText(text);
        // Puts the cursor at the trimmed length: for "Cash " (5 chars) the selection is 4, just
        // before the trailing space.
        edit.setSelection(edit.getText().toString().trim().length());
    }

    /**
     * [关闭]关闭当前窗口
     */
    public void closeWindows(View view) {
        // Finishes without setResult, so the caller gets the default cancelled result.
        finish();
    }

    /**
     * [保存]保存支付方式数据
     */
    public void savePayWay(View view) {
        // Only the name is copied here, trimmed so that a whitespace-only name fails validation;
        // type and enable are already in the bean from their listeners.
        payWay.name = nameEdit.getText().toString().trim();
        if (validatePayWay(payWay)) {
            if (isAdd) {
                saveNewPayWay(payWay);
            } else {
                updatePayWay(payWay);
            }
        }
    }

    /**
     * The server assigns the id. The bean is written to the database only after success, with that
     * id, so a failed save leaves no local row and the dialog stays open for another try.
     */
    public void saveNewPayWay(final PayWayBean payWay) {
        //保存新支付方式
        showMessageResource(R.string.saving_pay_way);
        new AddPayWayRequest(payWay).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                AddPayWayResponse addResponse = (AddPayWayResponse) response;
                if (addResponse.isSuccess()) {
                    //添加到数据库
                    payWay.id = addResponse.id;
                    PayWayDBUtils.insertOrUpdatePayWayBean(dbHelper, payWay);
                    dismissMessage();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // The server's error text is appended to the failure message.
                    hideMessageWithText(getString(R.string.save_pay_way_failed) + addResponse.errorMsg);
                }
            }

            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(getString(R.string.save_pay_way_failed) + error.getMessage());
            }
        });
    }

    /**
     * The bean keeps the id it was loaded with, so insertOrUpdatePayWayBean overwrites the
     * existing row.
     */
    public void updatePayWay(final PayWayBean payWay) {
        //修改支付方式
        showMessageResource(R.string.saving_pay_way);
        ModifyPayWayRequest.execute(payWay, new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                ModifyPayWayResponse updateResponse = (ModifyPayWayResponse) response;
                if (updateResponse.isSuccess()) {
                    PayWayDBUtils.insertOrUpdatePayWayBean(dbHelper, payWay);
                    dismissMessage();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    hideMessageWithText(getString(R.string.save_pay_way_failed) + updateResponse.errorMsg);
                }
            }

            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(getString(R.string.save_pay_way_failed) + error.getMessage());
            }
        });
    }

    /**
     * 验证数据的有效性
     */
    public boolean validatePayWay(PayWayBean payWay) {
        // Name is checked before type, so at most one toast appears per save attempt.
        boolean result = false;
        if (TextUtils.isEmpty(payWay.name)) {
            showToastResource(R.string.input_pay_way_name);
        } else if (payWay.type == -1) {
            showToastResource(R.string.hint_select_type);
        } else {
            result = true;
        }
        return result;
    }

    public void selectType(View v) {
        // Tapping the type field toggles the popup.
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            showTypePopup(typeView, typeItemClickListener, typeAdapter);
        }
    }

    AdapterView.OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Maps the row index to a type number: position 1 (the second row) stores 2.
            payWay.type = position + 1;

            setTypeText(payWay.type);
            typePopup.dismiss();
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, such as the -1 that clearCheck reports, leaves the bean unchanged.
        if (checkedId == R.id.rb_enable) {
            payWay.enable = PayWayBean.ENABLE;
        } else if (checkedId == R.id.rb_disenable) {
            payWay.enable = PayWayBean.DISABLE;
        }
    }

    /**
     * 设置标签显示内容
     */
    public void setTypeText(int type) {
        // TYPE_SYSTEM can be shown for an existing record, but the popup never offers it.
        switch (type) {
            case PayWayBean.TYPE_SYSTEM:
                typeView.setText(R.string.system_default);
                break;
            case PayWayBean.TYPE_VOUCHERS:
                typeView.setText(R.string.vouchers);
                break;
            case PayWayBean.TYPE_OTHERS:
                typeView.setText(R.string.others);
                break;
            default:
                // Covers -1 and any unknown value, which shows an empty label.
                typeView.setText("");
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes an open popup and is still passed on to super.
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 支付方式类型列表适配器
     */
    class PayWayTypeAdapter extends BaseAdapter {
        /**
         * Labels shown in row order; the index of each label becomes the saved type through
         * position + 1.
         */
        private String[] types;
        private LayoutInflater inflater;
        private AdapterView.OnItemClickListener itemClickListener;

        public PayWayTypeAdapter(Context context, String[] list) {
            inflater = LayoutInflater.from(context);
            types = list;
        }

        public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getCount() {
            return types.length;
        }

        @Override
        public Object getItem(int position) {
            return types[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TypeViewHolder holder;
            // Standard view-holder reuse: inflate and tag only when there is no recycled row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_setting_down_select_list_item, parent, false);
                holder = new TypeViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }

            holder.nameView.setText(types[position]);

            if (itemClickListener != null) {
                // A new listener is made on each bind so that it captures this row's position
                // rather than a recycled row's.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes a null parent and uses the position as the id;
                        // typeItemClickListener reads only the position, so the null parent is
                        // never touched.
                        itemClickListener.onItemClick(null, v, position, position);
                    }
                });
            }

            return convertView;
        }

        class TypeViewHolder {
            public TextView nameView;

        }
    }
}
