/*
 * Sets one property set on all dishes of a chosen category at once. The caller passes the current
 * category and a map from category id to DishProperty. The list shows the property of the selected
 * category, and each checkbox toggles a value through DishProperty.setStatus. Saving needs a
 * category and a confirmation from InquiryDialog; the confirmed result sends BatchModProRequest.
 * On success the cached dishes are updated, written to the database and announced with
 * MSG_UPDATE_PROPERTY. Choosing another category swaps property for that category's entry in the
 * map.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.DishProperty;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.dish.BatchModProRequest;
import com.dortevel.menu.support.util.DialogLauncher;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.data.dish.SelectCategoryDialog;
import com.dortevel.menu.ui.dialog.InquiryDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置商品属性
 */
public class SetDishPropertyDialog extends PopupActivity implements View.OnClickListener {
    /**
     * Request codes that tell the category picker's result apart from the confirmation's result in
     * onActivityResult.
     */
    private static final int REQUEST_CATEGORY = 101; //商品大类
    private static final int REQUEST_CONFIRM = 102; //确认修改商品属性

    private TextView categoryView; //商品大类
    private CategoryBean category;
    /**
     * The DishProperty being edited. PropertyAdapter reads its size and values from here, so it
     * must be set before the adapter is created and again on every category change.
     */
    private DishProperty property;
    /**
     * Maps category id to DishProperty and is taken from the launch intent; each category choice
     * looks up its entry here.
     */
    private HashMap<String, DishProperty> propertyMap;
    private PropertyAdapter adapter;

    /**
     * The map travels as a Serializable extra, so it must be a HashMap; category may be null to
     * open with no category chosen.
     */
    public static Intent newIntent(Context context, CategoryBean category, HashMap<String, DishProperty> propertyMap) {
        Intent intent = new Intent(context, SetDishPropertyDialog.class);
        intent.putExtra("category", category);
        intent.putExtra("value", propertyMap);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyPosition(new Position(PosGravity.RightBottom));
        setContentView(R.layout.basic_data_set_dish_property);
        setTitle(R.string.title_set_dish_property_bat);

        initViews();
    }

    private void initViews() {
        // 商品大类
        categoryView = (TextView) findViewById(R.id.select_category);
        categoryView.setOnClickListener(this);
        category = (CategoryBean) getIntent().getSerializableExtra("category");
        propertyMap = (HashMap<String, DishProperty>) getIntent().getSerializableExtra("value");
        // Without a category a fresh DishProperty(false) fills the list, and save is refused with
        // an alert until a category is chosen.
        if (category != null) {
            categoryView.setText(category.first_name);
            property = propertyMap.get(category.id);
        } else {
            property = new DishProperty(false);
        }

        // 保存
        Button button = (Button) findViewById(R.id.btn_bottom_right);
        button.setText(R.string.save);
        button.setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.gv_property_container);
        adapter = new PropertyAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Save does not send at once: it opens InquiryDialog with REQUEST_CONFIRM, and only that
        // dialog's OK result reaches batchModify.
        switch (v.getId()) {
            case R.id.select_category:
                startActivityForResult(SelectCategoryDialog.createIntent(50, 50),
                        REQUEST_CATEGORY);
                break;
            case R.id.btn_bottom_right: // 提交
                if (category == null) {
                    DialogLauncher.showAlertDialog(this, getString(R.string.toast_select_dish_category));
                } else { // 批量设置提示
                    startActivityForResult(InquiryDialog.createIntent(getString(R.string.title_reminder),
                            getString(R.string.dishset_cant_bat_mod_property), 50),
                            REQUEST_CONFIRM);
                }
                break;
        }
    }

    /**
     * Sends the category id, parsed from its string form with Integer.valueOf, together with the
     * edited property; a non-numeric id throws NumberFormatException. On success every cached dish
     * of the category gets the server timestamp and the property values via mapToDish, except
     * dishes of type DishBean.DISHSET. The whole list, skipped dishes included, is then written
     * with DishDBUtils.update. Any failure only shows the message and leaves the dialog open.
     */
    private void batchModify() {
        showMessageResource(R.string.toast_setting_dish_property_bat);
        new BatchModProRequest().setTypeId(Integer.valueOf(category.id))
                                .setProperty(property)
                                .execute(new PostTask.OnPostListener() {
                                    @Override
                                    public void onFail(ResponseError error) {
                                        hideMessageWithText(error.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(Response response) {
                                        if (response.isSuccess()) {
                                            dismissMessage();
                                            ArrayList<DishBean> changedDishes = DishCache.getDishesByTypeId(category.id);
                                            for (DishBean bean : changedDishes) {
                                                // 类型为1的商品不设置属性
                                                if (bean.type != DishBean.DISHSET) {
                                                    bean.updated_at = response.timestamp;
                                                    property.mapToDish(bean);
                                                }
                                            }

                                            DishDBUtils.update(dbHelper, changedDishes);

                                            int typeId = Integer.valueOf(category.id);
                                            // Sent only after the database write, carrying the
                                            // numeric category id and the property object.
                                            AppEventHandler.getInstance().sendMessage(DatumFragment.MSG_UPDATE_PROPERTY, typeId, 0, property);
                                            finish();
                                        } else {
                                            hideMessageWithText(response.errorMsg);
                                        }
                                    }
                                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and dialogs end here without any change.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case REQUEST_CATEGORY: //选择商品种类
                    // The picker returns its choice under the key "Category"; the list then
                    // redraws with the property stored for that category.
                    category = (CategoryBean) data.getSerializableExtra("Category");
                    categoryView.setText(category.first_name);
                    property = propertyMap.get(category.id);
                    adapter.notifyDataSetChanged();
                    break;
                case REQUEST_CONFIRM:
                    batchModify();
                    break;
            }
    }

    /**
     * Lists the values of the current property. Rows are read straight from the outer property
     * field, so after property is replaced, notifyDataSetChanged is enough to show the new set.
     */
    class PropertyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PropertyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return property.size();
        }

        @Override
        public Object getItem(int position) {
            return getValueAt(position);
        }

        public DishProperty.Value getValueAt(int position) {
            return property.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * There are two row kinds: position 5 is drawn as an empty list_null_item row, and every
         * other position as a name with a checkbox.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 5)
                return 1;
            else
                return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                final PropertyHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.basic_data_set_dish_property_item, parent, false);
                    holder = new PropertyHolder();
                    holder.container = convertView.findViewById(R.id.ll_property);
                    holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
                    holder.checkView = (ImageView) convertView.findViewById(R.id.check_iv);
                    convertView.setTag(holder);
                } else {
                    holder = (PropertyHolder) convertView.getTag();
                }
                // The value and position are captured on each bind and the click listener is
                // replaced, so a recycled row always toggles the value at its current position.
                final DishProperty.Value value = getValueAt(position);
                holder.nameView.setText(value.getName());
                setCheckIcon(holder.checkView, value.isStatus());

                // 切换属性状态
                holder.checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean oldStatus = value.isStatus();
                        // setStatus decides whether the change is allowed. On true the icon flips
                        // to the opposite of the status read before the call. On false the
                        // property's error message is shown as a toast and the icon stays.
                        if (property.setStatus(null, position, !value.isStatus())) {
                            setCheckIcon(holder.checkView, !oldStatus);
                        } else {
                            showToastResource(property.getErrorMsgID());
                        }
                    }
                });
            } else {
                // Position 5 needs only an empty row, so a recycled view of that kind is returned
                // as is.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_null_item, parent, false);
                }
            }

            return convertView;
        }

        class PropertyHolder {
            View container;
            TextView nameView;
            ImageView checkView;
        }


        private void setCheckIcon(ImageView checkView, boolean checked) {
            if (checked)
                checkView.setImageResource(R.drawable.ic_cb_green_select);
            else
                checkView.setImageResource(R.drawable.ic_cb_green_unselect);
        }
    }
}
