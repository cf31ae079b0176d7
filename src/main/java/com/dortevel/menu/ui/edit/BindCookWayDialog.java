/*
 * Dialog-style activity for adding or editing one cook way, made of a name and an extra price. A
 * CookWayBean passed under the CookWay extra puts it in edit mode. A popup list of cached cook
 * ways lets the user pick an entry, which fills both fields and becomes the bean that confirm
 * writes to. Confirm validates the fields, sets id and operate_type, and returns the bean under
 * the same CookWay key.
 */
package com.dortevel.menu.ui.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.CookWayCache;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.adapter.CookWayAdapter;

import java.util.ArrayList;

public class BindCookWayDialog extends BaseActivity implements View.OnClickListener {

    /**
     * The activity itself, used for the adapter, the popup and dp conversions.
     */
    private Context    context;

    private ArrayList<CookWayBean> cookWays;
    /**
     * Bean being edited. It is null until one is passed in or picked from the popup, and that
     * decides between INSERT and UPDATE on confirm.
     */
    private CookWayBean        cookWay;

    private EditText nameEdit;
    private EditText priceEdit;

    private CookWayAdapter adapter;
    private PopupWindow    popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_cookway);
        setFinishOnTouchOutside(false);

        context = BindCookWayDialog.this;

        cookWay = (CookWayBean) getIntent().getSerializableExtra("CookWay");

        // The adapter and the popup click handler both index this list, so popup positions map
        // straight to its entries.
        cookWays = CookWayCache.getCookWays();
        adapter = new CookWayAdapter(context, cookWays);

        initViews();
        // Runs after the adapter exists, since the popup list is bound to it.
        initPopup();
    }

    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.title);
        TextView tv_spinner_cookway = (TextView) findViewById(R.id.first_name_spinner);
        tv_spinner_cookway.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.edit_cookway);
        priceEdit = (EditText) findViewById(R.id.edit_addprice);

        // In edit mode the title switches and both fields are pre-filled; the price shows in
        // Java's float form, for example 3.0.
        if (cookWay != null) {
            tv_title.setText(getString(R.string.edit_cookway)); // 编辑标题
            nameEdit.setText(cookWay.name);
            priceEdit.setText(String.valueOf(cookWay.add_price));
        }

        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    boolean hasName = hasCookWayName(name);
                    if (hasName) {
                        nameEdit.setEnabled(true);
                    } else {
                        nameEdit.setEnabled(true);

                    }
                } else {
                    nameEdit.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The name is taken untrimmed, and only the empty string is rejected.
                String cookWayName = getCookWayName();
                String price = priceEdit.getText().toString();
                if (TextUtils.isEmpty(cookWayName)) {
                    ToastUtils.showShortToast(getString(R.string.pls_input_cookway));
                    return;
                }

                // An empty price is allowed and later stored as 0. A non-empty one must pass
                // FileUtils.isReasonablePrice before it is parsed.
                if (!TextUtils.isEmpty(price) && !FileUtils.isReasonablePrice(price)) {
                    ToastUtils.showShortToast(getString(R.string.pls_input_reasonable_price));
                    return;
                }


                    // A new bean gets a fresh Config id and INSERT. An existing bean already
                    // marked INSERT keeps that mark, and any other becomes UPDATE.
                    if (cookWay == null) {// 新增做法
                        cookWay = new CookWayBean();
                        cookWay.id = Config.buildId();
                        cookWay.operate_type = BasicDataBean.INSERT;
                    } else {
						if (cookWay.operate_type != BasicDataBean.INSERT) {
							cookWay.operate_type = BasicDataBean.UPDATE;
						}
                    }

                if (!TextUtils.isEmpty(price) && !FileUtils.isReasonablePrice(price)) {
                    ToastUtils.showShortToast(getString(R.string.pls_input_reasonable_price));
                    return;
                }

                cookWay.name = cookWayName ;
                // An empty price means no surcharge and is stored as 0; for example, "2.5" becomes
                // 2.5f.
                if (TextUtils.isEmpty(price)) {
                    cookWay.add_price = 0;
                } else {
                    cookWay.add_price = Float.parseFloat(price);
                }

                Intent intent = new Intent();
                // Returned under the same key the caller used to pass it in.
                intent.putExtra("CookWay", cookWay);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.first_name_spinner:
                // The spinner toggles the popup. Before showing it, the current name goes to the
                // adapter and the list is redrawn, then the popup opens 1dp below the name field.
                if (popup.isShowing()) {
                    popup.dismiss();
                } else {
                    String name = nameEdit.getText().toString().trim();
                    adapter.setSelectedName(name);
                    adapter.notifyDataSetInvalidated();
                    popup.showAsDropDown(nameEdit, 0, DensityUtils.dpToPx(context, 1));
                }
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    /**
     * Returns the raw field text, or an empty string when the field is empty.
     */
    private String getCookWayName() {
        String name = nameEdit.getText().toString();

        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        return "";
    }

    private void initPopup() {
        // Built once; later calls keep the existing popup.
        if (popup == null) {
            ListView list = new ListView(context);
            list.setAdapter(adapter);

            list.setBackgroundResource(R.drawable.bg_pop_list_gray);
            list.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
            list.setDividerHeight(DensityUtils.dpToPx(context, 1));
            list.setPadding(DensityUtils.dpToPx(context, 1), DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(context, 1), DensityUtils.dpToPx(context, 5));
            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked list entry itself becomes the bean, so confirm writes the edited
                    // name and price into that entry. Unless the entry is marked INSERT, confirm
                    // also marks it UPDATE.
                    cookWay = cookWays.get(position);
                    nameEdit.setText(cookWay.name);
                    // Puts the cursor after the name.
                    nameEdit.setSelection(nameEdit.getText().toString().trim().length());

                    if (!TextUtils.isEmpty(cookWay.name)) {
                        nameEdit.setText(cookWay.name);

                    }
                    priceEdit.setText(String.valueOf(cookWay.add_price));

                    popup.dismiss();
                }
            });

            // 225dp wide and as tall as its content; the transparent window background leaves the
            // list's own gray background visible.
            popup = new PopupWindow(list, DensityUtils.dpToPx(context, 225), LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popup.update();
        }
    }


    /**
     * 通过做法名称获取做法信息
     *
     * @param name 名称
     */
    public  CookWayBean findCookWayByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < cookWays.size(); i++) {
                if (name.equals(cookWays.get(i).name)) {
                    return cookWays.get(i);
                }

            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * 判断是否已存在此做法
     */
    public  boolean hasCookWayName(String name) {
        boolean isRepeat = false;
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < cookWays.size(); i++) {
                if (name.equals(cookWays.get(i).name)) {
                    isRepeat = true;
                    return isRepeat;
                }
            }
        } else {
            return isRepeat;
        }
        return isRepeat;
    }


}
