/*
 * Popup that adds a new cookway or edits an existing one: its type, name, extra price and
 * add-for-num flag. initData picks the mode from the intent extras. The type row opens
 * SelectTypeActivity and takes its reply in onActivityResult, and the save button routes to
 * addCookway or updateCookway. Each sends a request to the server and, on success, writes the
 * result into CookWayCache and the local database and notifies CookwayFragment through
 * AppEventHandler. In add mode a second button keeps the dialog open for the next entry.
 */
package com.dortevel.menu.ui.data.dish.cookway;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.dao.utils.CookWayDBUtils;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.model.cache.category.CookWayCache;
import com.dortevel.menu.model.cache.category.CookWayTypeCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.cookway.AddCookWayRequest;
import com.dortevel.menu.model.cloud.basic.cookway.AddCookWayResponse;
import com.dortevel.menu.model.cloud.basic.cookway.ModCookwayRequest;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 做法编辑对话框
 */
public class CookwayEditDialog extends PopupActivity {

    /**
     * 构造intent
     */
    public static Intent createTypeIntent(CookWayTypeBean type) {
        // Opens the dialog with this type preselected; with no cookway extra the dialog stays in
        // add mode.
        Intent intent = new Intent(ZimeApp.getInstance(), CookwayEditDialog.class);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * 构造intent
     */
    public static Intent createCookwayIntent(CookWayBean cookway) {
        // Passing a cookway puts the dialog into edit mode with its fields filled in.
        Intent intent = new Intent(ZimeApp.getInstance(), CookwayEditDialog.class);
        intent.putExtra("cookway", cookway);
        return intent;
    }

    /**
     * Request code that onActivityResult matches to recognize the type picker's reply.
     */
    private static final int REQUEST_SELECT_TYPE = 8193;

    /**
     * -1 means no type is chosen; addCookway refuses to send while it stays -1.
     */
    private int typeId = -1;
    private TextView typeView;
    private EditText nameEdit;
    private EditText priceEdit;
    private CheckBox numCheckBox;
    private Button addButton;// 连续添加按钮

    /**
     * Set by initData; SaveClickListener uses it to choose between addCookway and updateCookway.
     */
    private boolean isAdding;// 表示对话框是否用于添加
    /**
     * Only set in edit mode; it identifies the cookway in the update request and in CookWayCache.
     */
    private int cookwayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSoftInput();
        applyPosition(new Position(PosGravity.RightBottom));
        setContentView(R.layout.basic_data_edit_cookway);
        // initViews must come first, because initData writes into the views it looks up.
        initViews();
        initData();
    }

    private void initViews() {
        typeView = (TextView) findViewById(R.id.cookway_edit_type_tv);
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(SelectTypeActivity.createIntent(), REQUEST_SELECT_TYPE);
            }
        });
        nameEdit = (EditText) findViewById(R.id.cookway_edit_name_et);
        priceEdit = (EditText) findViewById(R.id.cookway_edit_price_et);
        numCheckBox = (CheckBox) findViewById(R.id.cookway_edit_isnum_cb);

        addButton = (Button) findViewById(R.id.cookway_edit_add_btn);
        addButton.setOnClickListener(new AddClickListener());
        findViewById(R.id.cookway_edit_save_btn).setOnClickListener(new SaveClickListener());

    }

    private void initData() {
        // The bean's id and type_id are strings parsed with Integer.valueOf, so a non-numeric
        // value throws NumberFormatException here.
        CookWayBean cookwayBean = (CookWayBean) getIntent().getSerializableExtra("cookway");
        if (cookwayBean != null) {
            isAdding = false;
            setTitle(R.string.title_cookway_type_edit);
            this.typeId = Integer.valueOf(cookwayBean.type_id);
            // The type must be present in CookWayTypeCache, since its name is read from the lookup
            // result.
            String typeName = CookWayTypeCache.getCookWayTypeById(cookwayBean.type_id).name;
            typeView.setText(typeName);
            nameEdit.setText(cookwayBean.name);
            priceEdit.setText(String.valueOf(cookwayBean.add_price));
            numCheckBox.setChecked(cookwayBean.getAddForNum());
            cookwayId = Integer.valueOf(cookwayBean.id);
            addButton.setVisibility(View.INVISIBLE);// 修改时不需要连续添加按钮
        } else {
            isAdding = true;
            setTitle(R.string.title_cookway_add);
            addButton.setVisibility(View.VISIBLE);// 添加时显示连续添加按钮
        }

        // This is read after the cookway branch, so if both extras are present the type extra
        // wins. For example, a cookway of type 3 opened with type 5 shows and saves type 5.
        CookWayTypeBean cookwayTypeBean = (CookWayTypeBean) getIntent().getSerializableExtra("type");
        if (cookwayTypeBean != null) {
            typeId = Integer.valueOf(cookwayTypeBean.id);
            typeView.setText(cookwayTypeBean.name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 65537: 类型选择成功的结果码
        if (requestCode == REQUEST_SELECT_TYPE && resultCode == SelectTypeActivity.RESULT_SELECTED) {
            // Only reached for the picker's request code and its success result. A missing 'id'
            // extra sets typeId back to -1, so addCookway asks for a type again.
            typeId = data.getIntExtra("id", -1);
            String typeName = data.getStringExtra("name");
            typeView.setText(typeName);
            int position = data.getIntExtra("position", -1);
            // A position of -1 means the picker sent none, and no message goes out; otherwise the
            // position is sent as arg1 with -1 as arg2.
            if (-1 != position) {
                // 通知做法类型已修改
                AppEventHandler.getInstance().sendMessage(CookwayFragment.MSG_SELECT_TYPE_AT, position, -1);
            }
        }
    }

    /**
     * Continuous add: it follows the same path as saving a new cookway, but the dialog stays open.
     */
    private class AddClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            addCookway(true);
        }
    }

    private class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // isAdding, fixed in initData, decides whether saving creates or updates.
            if (isAdding) {
                addCookway(false);
            } else {
                updateCookway();
            }
        }
    }

    /**
     * 添加做法并保存到服务端，成功后发送事件通知更新列表
     */
    private void addCookway(final boolean isContinue) {
        // The checks run in the order type, name, price; the first failure shows a toast and
        // returns before any request is sent.
        if (typeId == -1) {
            showToastResource(R.string.toast_choice_cookway_type);
            return;
        }
        final String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToastResource(R.string.toast_cookway_input_name);
            return;
        }

        String priceStr = priceEdit.getText().toString();
        // An empty price field means 0; otherwise a null from NumberUtils.parseFloat stops with a
        // toast.
        float price = 0;
        if (!priceStr.isEmpty()) {
            Float typedPrice = NumberUtils.parseFloat(priceStr);
            if (typedPrice == null) {
                showToastResource(R.string.pls_input_reasonable_price);
                return;
            }
            price = typedPrice;
        }
        // A final copy is needed because price is reassigned above, and the anonymous listener
        // below can only capture final locals.
        final float finalPrice = price;

        final boolean isAddForNum = numCheckBox.isChecked();

        // This progress message is closed on every path of the listener, by hideMessageWithText on
        // failure or by dismissMessage on success.
        showMessageResource(R.string.net_in_add);
        new AddCookWayRequest().setTypeId(typeId).setName(name)
                .setAddPrice(finalPrice).setIsAddForPrice(isAddForNum)
                .execute(new PostTask.OnPostListener() {
                    @Override
                    public void onFail(ResponseError error) {
                        hideMessageWithText(error.getMessage());
                    }

                    @Override
                    public void onSuccess(Response response) {
                        AddCookWayResponse addresponse = (AddCookWayResponse) response;
                        // A delivered response can still report failure; its message is shown and
                        // nothing is stored.
                        if (!addresponse.isSuccess()) {
                            hideMessageWithText(response.getMessage());
                            return;
                        }
                        dismissMessage();

                        // The new bean takes its id from the server response and its other fields
                        // from the inputs.
                        CookWayBean cookway = new CookWayBean();
                        cookway.id = String.valueOf(addresponse.id);
                        cookway.name = name;
                        cookway.type_id = String.valueOf(typeId);
                        cookway.add_price = finalPrice;
                        cookway.setIsAddForNum(isAddForNum);
                        CookWayCache.addCookWay(cookway);
                        // Both the cache and the database get the bean, keeping the in-memory list
                        // and local storage in step.
                        CookWayDBUtils.insert(dbHelper, cookway);

                        // 通知做法已添加
                        AppEventHandler.getInstance().sendEmptyMessage(CookwayFragment.MSG_SELECT_TYPE);

                        // When continuing, only the name, the price and the check box are cleared;
                        // typeId stays, so the next cookway goes into the same type.
                        if (isContinue) {
                            clearInputs();
                        } else {
                            finish();
                        }
                    }
                });
    }

    /**
     * 清空输入框
     */
    private void clearInputs() {
        nameEdit.setText("");
        priceEdit.setText("");
        numCheckBox.setChecked(false);
    }

    /**
     * 更新做法并在服务端更新，成功后发送事件通知更新列表
     */
    private void updateCookway() {
        final String name = nameEdit.getText().toString();
        // Name and price are validated the same way as in addCookway, with a separate empty-name
        // toast.
        if (TextUtils.isEmpty(name)) {
            showToastResource(R.string.toast_cookway_name_not_empty);
            return;
        }

        String priceStr = priceEdit.getText().toString();
        float price = 0;
        if (!priceStr.isEmpty()) {
            Float typedPrice = NumberUtils.parseFloat(priceStr);
            if (typedPrice == null) {
                showToastResource(R.string.pls_input_reasonable_price);
                return;
            }
            price = typedPrice;
        }
        // The same final copy as in addCookway, so the listener can capture it.
        final float finalPrice = price;

        final boolean isAddForNum = numCheckBox.isChecked();

        showMessageResource(R.string.net_in_mod);
        new ModCookwayRequest(this).setId(cookwayId).setTypeId(typeId)
                .setName(name).setAddPrice(finalPrice).setIsAddForPrice(isAddForNum)
                .execute(new PostTask.OnPostListener() {
                    @Override
                    public void onFail(ResponseError error) {
                        hideMessageWithText(error.getMessage());
                    }

                    @Override
                    public void onSuccess(Response response) {
                        // A server-side failure shows its message and leaves the cache, the
                        // database and the dishes untouched.
                        if (!response.isSuccess()) {
                            hideMessageWithText(response.getMessage());
                            return;
                        }

                        dismissMessage();
                        // A copy of the cached bean is changed, saved to the database, put in
                        // CookWayCache in place of the old one and pushed to the dishes that use
                        // it, so the cookway must still be in CookWayCache.
                        CookWayBean cookwayBean = CookWayCache.getCookWayById(String.valueOf(cookwayId)).clone();
                        cookwayBean.type_id = String.valueOf(typeId);
                        cookwayBean.name = name;
                        cookwayBean.add_price = finalPrice;
                        cookwayBean.setIsAddForNum(isAddForNum);

                        CookWayDBUtils.update(dbHelper, cookwayBean);
                        CookWayCache.updateCookWay(cookwayBean);

                        // 更新dish列表中修改后的做法
                        DishCache.updateCookWayInDishes(dbHelper, cookwayBean);

                        // 通知做法已修改
                        AppEventHandler.getInstance().sendEmptyMessage(CookwayFragment.MSG_SELECT_TYPE_NO_REFRESH);

                        // Editing has no continuous mode, so the dialog always closes after a
                        // successful update.
                        finish();

                    }
                });
    }
}
