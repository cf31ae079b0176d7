/*
 * Shows a popup form for adding a new dish or editing an existing one, then saves it to the server
 * and, on success, to the local cache and database. The add or edit mode is chosen once in
 * initData by whether a "dish" extra is present, and that choice later selects addDishToServer or
 * modifyDishOnServer. The dish, its property set and the unit rows are shared fields that the
 * property grid adapter, the unit row listeners and onActivityResult all update. The category,
 * unit and department pickers are separate activities whose results come back through
 * onActivityResult. saveDish gathers the form back into the same dish object before sending it.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.DishProperty;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.PinyinUtils;
import com.dortevel.menu.lib.utils.RxTransformers;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.dish.AddDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.AddDishResponse;
import com.dortevel.menu.model.cloud.basic.dish.ModifyDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.ModifyDishResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.support.widget.AddUnitView;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.data.dish.SelectCategoryDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加/修改菜品对话框
 */
public class EditDishDialog extends PopupActivity {

    /**
     * 选择品类的请求码
     */
    private static final int REQUEST_CATEGORY = 100;

    /**
     * 选择菜品单位的请求码
     */
    private static final int REQUEST_UNIT = 101;

    /**
     * 选择打印部门请求码
     */
    private static final int REQUEST_DEPARTMENT = 102;

    /**
     * 当前操作类别
     */
    private CategoryBean category;

    /**
     * Set in initData and never changed afterwards; it decides whether a category change reloads
     * the property set and whether saving adds or modifies.
     */
    private boolean isAdding = false;

    /**
     * The object being edited; saveDish writes the form into it and the success callbacks stamp
     * the server id and updated_at onto it.
     */
    private DishBean dish;
    /**
     * Backs the property grid. In add mode it is swapped for the chosen category's entry from
     * propertyMap, so the adapter must be refreshed after each swap.
     */
    private DishProperty property;
    private HashMap<String,DishProperty> propertyMap;

    private DishPropertyAdapter adapter;

    private TextView categoryView;
    private EditText nameView;
    private EditText nameEnView;
    private EditText snView;
    private TextView spellView;
    private EditText detailView;
    private TextView departmentView;

    /**
     * Always holds the first unit, which has no delete button; up to two extra unit rows live in
     * unitContainer.
     */
    private AddUnitView defaultUnitView;
    private LinearLayout unitContainer;
    private ImageView addUnitButton;
    /**
     * Remembers which unit row opened the unit picker, so the picked unit can be put into that row
     * when the result arrives.
     */
    private AddUnitView pendingUnitView;
    /**
     * Starts as the dish's own department and is replaced by the department picker result; it is
     * written back into the dish only when saving.
     */
    private DepartmentBean department;

    /**
     * 创建添加Activity的incent对象
     * @param propertyMap 品类的菜品属性哈希表
     * @return incent对象
     */
    public static Intent newIntentForAdd(CategoryBean category, HashMap<String, DishProperty> propertyMap) {
        // Add mode: the dish extra is left unset, which is how initData recognises this mode. The
        // map is needed to look up the property set for the category.
        Intent i = new Intent(ZimeApp.getInstance(), EditDishDialog.class);
        i.putExtra("category", category);
        i.putExtra("value", propertyMap);
        return i;
    }

    /**
     * 创建修改菜品Activity的intent对象
     * @return intent对象
     */
    public static Intent newIntentForEdit(DishBean dish) {
        // Edit mode needs only the dish; its category is looked up from CategoryCache.
        Intent i = new Intent(ZimeApp.getInstance(), EditDishDialog.class);
        i.putExtra("dish", dish);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Positioning must come before setContentView, and both must come before initViews, which
        // looks up views in that layout.
        applyPosition(new Position(PosGravity.RightBottom));
        setContentView(R.layout.basic_data_edit_dish);
        initViews();
        initData();
    }

    /**
     * 初始化各种View
     */
    private void initViews() {
        categoryView = (TextView) findViewById(R.id.tv_category);

        nameView = (EditText) findViewById(R.id.tv_name);
        nameEnView = (EditText) findViewById(R.id.tv_name_en);
        snView = (EditText) findViewById(R.id.tv_dish_sn);
        spellView = (TextView) findViewById(R.id.tv_pinyin);
        detailView = (EditText) findViewById(R.id.et_detail);
        departmentView = (TextView) findViewById(R.id.tv_dish_department);

        defaultUnitView = (AddUnitView) findViewById(R.id.default_unit_price);
        defaultUnitView.hideDeleteButton();
        // The default row gets the same picker and delete listener as the extra rows, but its
        // delete button is hidden, so only its unit click is reachable.
        bindUnitListener(defaultUnitView);

        unitContainer = (LinearLayout) findViewById(R.id.ll_unit_container);
        addUnitButton = (ImageView) findViewById(R.id.ibtn_add_unit);

        //拼音首字母随菜品名称一起变化
        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change recomputes the initials from the whole name and upper-cases
                // them, so the read-only spell field always follows the current name.
                String spell = PinyinUtils.toPinyinInitials(s.toString()).toUpperCase();
                spellView.setText(spell);
            }
        });

        final Button bottomRightBtn = (Button) findViewById(R.id.btn_bottom_right);
        bottomRightBtn.setText(R.string.save);
        bottomRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDish();
            }
        });
    }

    /**
     * 初始化数据，并显示在界面上
     */
    private void initData() {

        // A missing "dish" extra means add mode. Everything else in the edit branch reads from
        // this dish.
        dish = (DishBean) getIntent().getSerializableExtra("dish");
        if (dish == null) {
            dish = new DishBean();
            isAdding = true;
            setTitle(R.string.title_add_dish);

            category = (CategoryBean) getIntent().getSerializableExtra("category");
            propertyMap = (HashMap<String, DishProperty>) getIntent().getSerializableExtra("value");

            if (category != null) {
                dish.type_id = category.id;
                categoryView.setText(category.first_name);
                // In add mode with a category, the property set comes from the map passed by the
                // caller; without a category a default DishProperty(false) is used until one is
                // picked.
                property = propertyMap.get(category.id);
            } else {
                property = new DishProperty(false);
            }

        } else {
            isAdding = false;
            setTitle(R.string.title_edit_dish);

            //品类信息
            if (!TextUtils.isEmpty(dish.type_id)) {
                category = CategoryCache.getCategoryById(dish.type_id);
                if (category != null) categoryView.setText(category.first_name);
            }

            //菜品信息
            nameView.setText(dish.name);
            // Puts the cursor at the end of the loaded name rather than at the start.
            nameView.setSelection(nameView.length());
            snView.setText(dish.sn);
            nameEnView.setText(dish.name_en);
            spellView.setText(dish.spell);

            //属性
            property = new DishProperty(dish);

            //单位
            UnitPriceBean unitPrice = dish.getDefaultUnit();
            if (unitPrice != null) {
                defaultUnitView.setUnitPrice(unitPrice);
            }

            // Three units means the default plus two extra rows, which is the most onAddUnitClick
            // allows, so the add button is hidden.
            if (dish.units.size() >= 3) {
                addUnitButton.setVisibility(View.INVISIBLE);
            }

            if (dish.units.size() > 1) {
                // Unit 0 is shown in the default row. Rows are built from clones, so editing a row
                // doesn't change dish.units until saveDish replaces that list.
                for (int i = 1; i < dish.units.size(); i++) {
                    addUnitView(dish.units.get(i).clone());
                }
            }

            //部门
            departmentView.setText(dish.department.name);
            detailView.setText(dish.detail);
        }

        // In add mode this is the department of the fresh DishBean, so saving without picking one
        // writes that same value back.
        department = dish.department;

        final GridView gridView = (GridView) findViewById(R.id.gv_property_container);
        adapter = new DishPropertyAdapter(this);
        gridView.setAdapter(adapter);
        // Must run after the unit rows are built, because it also sets the member-price visibility
        // of the extra rows.
        updateMemberPriceVisibility();
    }

    /**
     * 更新会员价显示状态，属性0或属性4选中时不显示会员价
     */
    private void updateMemberPriceVisibility() {
        int visibility;
        // Member price is hidden when either the variable-price flag or the temporary flag is on,
        // and shown only when both are off.
        if (property.get(DishProperty.POS_PRICE_VARIABLE).isStatus() || property.get(DishProperty.POS_TEMPORARY).isStatus()) {
            visibility = View.INVISIBLE;
        } else {
            visibility = View.VISIBLE;
        }

        defaultUnitView.setMemberPriceVisibility(visibility);
        // Rows added later by addEmptyUnitView don't pass through here, so they keep their default
        // visibility until the next property toggle.
        for (int i = 0; i < unitContainer.getChildCount(); i++) {
            ((AddUnitView)unitContainer.getChildAt(i)).setMemberPriceVisibility(visibility);
        }
    }

    /**
     * 添加单位
     */
    private void addUnitView(UnitPriceBean price) {
        // Builds a row filled with an existing unit price; rows are 50 units high after
        // AutoLayoutUtils scaling, the same as empty rows.
        AddUnitView view = new AddUnitView(this);
        view.setUnitPrice(price);
        bindUnitListener(view);
        unitContainer.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AutoLayoutUtils.scaleSize(50)));
    }

    /**
     * 添加空单位
     */
    private void addEmptyUnitView() {
        // Creates a blank row; until a unit is picked and its input is valid, saveDish skips it.
        AddUnitView view = new AddUnitView(this);
        bindUnitListener(view);
        unitContainer.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AutoLayoutUtils.scaleSize(50)));
    }

    /**
     * 绑定单位选择和删除事件
     */
    private void bindUnitListener(AddUnitView unit) {
        unit.setListener(new AddUnitView.UnitSelectListener() {
            @Override
            public void onUnitClick(AddUnitView unit) {
                // Must be set before starting the picker, since the REQUEST_UNIT result is applied
                // to whichever row this holds.
                pendingUnitView = unit;
                startActivityForResult(SelectUnitDialog.newIntent(50, 0), REQUEST_UNIT);
            }

            @Override
            public void onDelete(AddUnitView unit) {
                unitContainer.removeView(unit);
                // After a removal the add button comes back while fewer than three rows remain.
                if (unitContainer.getChildCount() < 3) {
                    addUnitButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 点击类别按钮事件响应函数
     */
    public void onCategoryClick(View v) {
        // The two numbers are passed through to the picker's intent factory and aren't read here.
        startActivityForResult(SelectCategoryDialog.createIntent(166,0), REQUEST_CATEGORY);
    }

    /**
     * 按下添加单位按钮响应函数
     */
    public void onAddUnitClick(View v) {
        // At most two extra rows. For example, with one row a click adds a second one, the count
        // reaches 2, and the button is hidden.
        if (unitContainer.getChildCount() < 2) {
            addEmptyUnitView();
            if (unitContainer.getChildCount() >= 2) {
                addUnitButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 点击打印部门按钮事件响应函数
     */
    public void onSelectDepartmentClick(View v) {
        startActivityForResult(SelectDepartmentDialog.newIntent(166,0), REQUEST_DEPARTMENT);
    }

    /**
     * Checks run in order and only the first failure is shown as a toast: category text, name, a
     * unit chosen for the default row, then valid default row input. Only when all pass is the
     * form copied into dish.
     */
    private void saveDish() {
        final String typeName = categoryView.getText().toString().trim();
        final String name = nameView.getText().toString().trim();
        final String nameEn = nameEnView.getText().toString().trim();
        final String sn = snView.getText().toString().trim();
        final String spell = spellView.getText().toString().trim();
        final String detail = detailView.getText().toString().trim();

        if (TextUtils.isEmpty(typeName)) {
            showToastResource(R.string.toast_please_input_dish_category_name);
        } else if (TextUtils.isEmpty(name)) {
            showToastResource(R.string.toast_please_input_dish_name);
        } else if (defaultUnitView.getUnitPriceItem() == null) {
            // 还没有选择单位时需要提醒
            showToastResource(R.string.toast_please_select_dish_unit);
        } else if (!defaultUnitView.isInputValid()) {
            showToastResource(R.string.toast_please_input_unit);
        } else {
            // Fields are written to dish before the multi-unit check below, so a rejected save
            // still leaves them changed on the in-memory object.
            dish.type_id = category.id;
            dish.name = name;
            dish.name_en = nameEn;
            dish.sn = sn;
            dish.spell = spell;
            dish.detail = detail;
            dish.department = department;

            // Copies the checked properties onto the dish; this happens before isSingle() is read
            // below.
            property.mapToDish(dish);

            ArrayList<UnitPriceBean> unitList = new ArrayList<>();
            // The default unit is always first. Extra rows follow in screen order, and invalid
            // ones are dropped without a warning.
            unitList.add(0, defaultUnitView.getUnitPriceItem());
            for (int i = 0; i < unitContainer.getChildCount(); i++) {
                AddUnitView view = (AddUnitView) unitContainer.getChildAt(i);
                if (view.isInputValid()) {
                    unitList.add(view.getUnitPriceItem());
                }
            }
            // A dish whose isSingle() is false is refused when it has more than one unit, for
            // example the default plus one extra row.
            dish.units = unitList;

            //不能添加多规格的特殊菜品
            if (!dish.isSingle() && dish.units.size() > 1) {
                showToastResource(R.string.toast_mealset_cannot_have_multi_unit);
            } else if (isAdding) {
                addDishToServer();
            } else {
                modifyDishOnServer();
            }
        }
    }

    private void addDishToServer() {
        showMessageResource(R.string.net_in_add);
        AddDishRequest request = new AddDishRequest();
        // Add mode uses the callback-style PostTask request. On a failure or a non-success reply,
        // the progress message is replaced by the error text and the dialog stays open.
        request.setDish(dish).execute(new PostTask.OnPostListener() {

            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(error.getMessage());
            }

            @Override
            public void onSuccess(Response res) {
                AddDishResponse response = (AddDishResponse) res;
                if (response.isSuccess()) {
                    dismissMessage();
                    // The server assigns the id, so the dish is cached and inserted only after it
                    // is copied in. Adding returns the whole dish, and only id and updated_at are
                    // taken from it.
                    dish.id = response.dish.id;
                    dish.updated_at = response.dish.updated_at;
                    DishCache.addDish(dish);
                    DishDBUtils.insert(dbHelper, dish);
                    // Listeners are told about the new dish through MSG_DISH_CHANGED, whereas the
                    // edit path sends MSG_DISH_LOADED.
                    AppEventHandler.getInstance().sendMessage(DatumFragment.MSG_DISH_CHANGED, dish);
                    finish();
                } else {
                    hideMessageWithText(response.errorMsg);
                }
            }

        });
    }

    private void modifyDishOnServer() {
        showMessageResource(R.string.net_in_mod);
        ModifyDishRequest request = new ModifyDishRequest(dish);
        // Edit mode goes through the Rx server interface; bindToLifecycle ties the subscription to
        // this activity's lifecycle.
        ZimeServer.getSetting().modifyDish(request)
                .compose(RxTransformers.io())
                .compose(bindToLifecycle())
                .subscribe(new NetworkSubscriber() {
                    @Override
                    public void onResponse(Object response) {
                        onModifySuccess((ModifyDishResponse) response);
                    }

                    public void onModifySuccess(ModifyDishResponse response) {
                        // Only updated_at is taken from the reply before the cache and the
                        // database row are updated with the edited dish.
                        dismissMessage();

                        // 修改updated_at值，更新缓存
                        dish.updated_at = response.dish.updated_at;
                        DishCache.updateDish(dish);
                        DishDBUtils.update(dbHelper, dish);
                        AppEventHandler.getInstance().sendMessage(DatumFragment.MSG_DISH_LOADED, dish);
                        finish();
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        hideMessageWithText(error.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the earlier selection stays.
        if (Activity.RESULT_OK == resultCode) {

            switch (requestCode) {
                case REQUEST_CATEGORY:
                    // The category result is read under the key "Category", with a capital C.
                    category = (CategoryBean) data.getSerializableExtra("Category");
                    categoryView.setText(category.first_name);
                    if (isAdding) {
                        // Only add mode replaces the property set. In edit mode the properties
                        // stay those taken from the dish even if the category changes.
                        property = propertyMap.get(category.id);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case REQUEST_UNIT:
                    UnitBean unit = (UnitBean) data.getSerializableExtra("unit");
                    // Checks the picked unit id against every row, the default row included, so no
                    // unit appears twice. A duplicate leaves the pending row as it was.
                    if (!isUnitIdExist(unit.id)) {
                        pendingUnitView.setUnitPrice(unit);
                    } else {
                        showToastResource(R.string.toast_unit_exist);
                    }
                    break;
                case REQUEST_DEPARTMENT:
                    department = (DepartmentBean) data.getSerializableExtra("department");
                    departmentView.setText(department.name);
                    break;
            }
        }
    }

    /**
     * 判断单位是否已存在
     */
    private boolean isUnitIdExist(int id) {
        // The default row is checked first, then each extra row in turn; the first match returns
        // true.
        if (defaultUnitView.isUnitId(id)) return true;

        int i, count;
        for (i = 0, count = unitContainer.getChildCount(); i < count; i++) {
            AddUnitView view = (AddUnitView) unitContainer.getChildAt(i);
            if (view.isUnitId(id)) return true;
        }

        return false;
    }

    /**
     * 菜品属性GridView的Adapter
     *
     */
    private class DishPropertyAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public DishPropertyAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the current property field on every call, which is why a swap of property
            // followed by notifyDataSetChanged redraws the grid.
            return property.size();
        }

        @Override
        public Object getItem(int position) {
            return getPropertyValue(position);
        }

        public DishProperty.Value getPropertyValue(int position) {
            return property.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // Standard view recycling: a new item is inflated, scaled and tagged with its holder
            // only once; recycled views reuse the holder.
            if (null == view) {
                view = inflater.inflate(R.layout.basic_data_edit_dish_property_item, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) view.findViewById(R.id.tv_item);
                view.setTag(holder);
                AutoLayoutUtils.autoSize(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final DishProperty.Value value = getPropertyValue(position);

            //设置属性名称和选中状态
            holder.textView.setText(value.getName());
            setCheckedDrawable(holder.textView, value.isStatus());

            // The click listener is set again on every bind, so a recycled view always toggles the
            // position it currently shows.
            final ViewHolder currentHolder = holder;
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setStatus may refuse a change, for example when it conflicts with other
                    // properties, and then the checkbox stays as it was and the error it reports
                    // is shown. Positions 0 and 4 re-run the member-price check either way.
                    boolean oldStatus = value.isStatus();
                    if (property.setStatus(dish, position, !oldStatus)) {
                        setCheckedDrawable(currentHolder.textView, !oldStatus);
                    } else {
                        showToastResource(property.getErrorMsgID());
                    }
					/*
					 * 修改属性0或属性4时，需要更新会员价的可见性
					 */
                    if (position == 0 || position == 4) {
                        updateMemberPriceVisibility();
                    }
                }
            });

            return view;
        }

        /**
         *
         * 更新属性是否选中状态
         *
         */
        private void setCheckedDrawable(TextView textView, boolean isSelected) {
            if (isSelected) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cb_green_select, 0, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cb_green_unselect, 0, 0, 0);
            }
        }

        private class ViewHolder {
            TextView textView;
        }

    }

}
