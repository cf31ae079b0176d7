/*
 * Edits one order line's cooking methods, remark and serving mode, and returns them on confirm
 * under the same extra keys that newIntent writes. onCreate lays out the views, sets up the
 * serving-mode spinner, then setupAll runs in order: dish info and preselected methods, the
 * category strip, the method grid (which loads the first category), and the selected grid. Chosen
 * methods live in both a list, for display order and the adapter, and a map keyed by id, for
 * duplicate checks, and every add or remove touches both. When the dish id is not in DishCache,
 * the screen acts as a remark-only editor.
 */
package com.dortevel.menu.ui.sendorder.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.model.cache.category.CookWayCache;
import com.dortevel.menu.model.cache.category.CookWayTypeCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.sendorder.adapter.CookWayAdapter;
import com.dortevel.menu.ui.sendorder.adapter.CookWayTypeAdapter;
import com.dortevel.menu.ui.sendorder.adapter.SelectedCookWayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 修改菜品的烹饪方式界面
 *
 */
public class EditDishInfoDialog extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * These keys are used both for the input intent and for the result intent.
     */
    public static final String EXTRA_DISH_ID = "dish_id";
    public static final String EXTRA_COOKWAYS = "cookways";
    public static final String EXTRA_REMARK = "remark";
    public static final String EXTRA_SERVICE_MODE = "service_mode";

    private TextView titleView;
    private TextView dishNameView;
    private SpinnerTextView serveModeView;
    private EditText remarkInput;
    private HorizontalListView categoryList;    // 烹饪方式类别列表控件
    private GridView cookWayGrid;   // 烹饪方式列表控件
    private GridView selectedCookWayGrid;   // 已选烹饪方式列表控件

    private List<CookWayTypeBean> cookWayTypes; // 烹饪方式类别列表
    private CookWayTypeAdapter cookWayTypeAdapter;  // 烹饪方式类别列表适配器
    private List<CookWayBean> cookWays; // 烹饪方式列表基础数据
    private CookWayAdapter cookWayAdapter;  // 烹饪方式列表适配器
    /**
     * Index of the chosen ids, used to reject duplicates; it must stay in step with
     * selectedCookWays.
     */
    private HashMap<String, CookWayBean> selectedCookWayMap; // 已选烹饪方式Map
    /**
     * Ordered chosen methods, shown by selectedCookWayAdapter and returned as the result.
     */
    private ArrayList<CookWayBean> selectedCookWays;    // 已选烹饪方式基础数据
    private SelectedCookWayAdapter selectedCookWayAdapter;  // 已选烹饪方式适配器

    private String dishId;
    private DishBean dish;
    /**
     * Stays -1 when no dish is found unless the spinner is used; the value is returned as is.
     */
    private int serveMode = -1;

    /**
     * 创建一个修改菜品属性的Intent对象, extra需要包含每个菜品的id和已选的烹饪方式
     */
    public static Intent newIntent(Context context, OrderItemBean orderItem) {
        Intent intent = new Intent(context, EditDishInfoDialog.class);
        intent.putExtra(EXTRA_DISH_ID, orderItem.dish_id);
        intent.putExtra(EXTRA_REMARK, orderItem.remark);
        intent.putExtra(EXTRA_COOKWAYS, orderItem.cookways);
        intent.putExtra(EXTRA_SERVICE_MODE, orderItem.service_mode);
        return intent;
    }

    public static Intent newIntent(Context context, OrderPkgDish orderItem) {
        Intent intent = new Intent(context, EditDishInfoDialog.class);
        intent.putExtra(EXTRA_DISH_ID, orderItem.dish_id);
        intent.putExtra(EXTRA_REMARK, orderItem.remark);
        intent.putExtra(EXTRA_COOKWAYS, orderItem.selectedCookways);
        intent.putExtra(EXTRA_SERVICE_MODE, orderItem.service_mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes the window to its content and centres it, so the activity shows as a dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.cart_order_edit_dish_dialog);

        // 点击窗口外部时不关闭
        setFinishOnTouchOutside(false);

        initViews();
        setupServeModeSpinner();
        // Must run after initViews because it writes into the views. Its own order matters too:
        // setupCookWayGrid triggers onItemClick, which needs the categories built by
        // setupCategories.
        setupAll();
    }

    /**
     * 初始化界面布局
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        dishNameView = (TextView) findViewById(R.id.tv_dish_name);
        serveModeView = (SpinnerTextView) findViewById(R.id.tv_serve_mode);
        remarkInput = (EditText) findViewById(R.id.et_handleRemark);
        categoryList = (HorizontalListView) findViewById(R.id.lv_category);
        cookWayGrid = (GridView) findViewById(R.id.gv_select_cookWay);
        selectedCookWayGrid = (GridView) findViewById(R.id.gv_selected_cookWay);
    }

    private void setupAll() {
        loadDishInfo();
        setupCategories();
        setupCookWayGrid();
        setupSelectedCookWayGrid();
    }

    /**
     * 获取菜品信息
     */
    private void loadDishInfo() {
        Intent intent = getIntent();
        dishId = intent.getStringExtra(EXTRA_DISH_ID);

        dish = DishCache.getDishById(dishId);
        if (dish != null) {
            dishNameView.setText(dish.name);
            // Defaults to 0 when the extra is absent.
            serveMode = intent.getIntExtra(EXTRA_SERVICE_MODE, 0);
            setServeModeText(serveModeView, serveMode);
        } else {
            // 只有备注, 没有菜品时, 将菜品信息和服务模式隐藏
            findViewById(R.id.name_and_mode_container).setVisibility(View.GONE);
            titleView.setText(R.string.cart_activity_remark);
        }

        // 处理已选烹饪方式
        selectedCookWays = new ArrayList<CookWayBean>();
        // A missing extra leaves no preselected methods.
        ArrayList<CookWayBean> cookWays = (ArrayList<CookWayBean>) intent.getSerializableExtra(EXTRA_COOKWAYS);
        if (cookWays != null) {
            selectedCookWays.addAll(cookWays);
        }
        selectedCookWayMap = new HashMap<String, CookWayBean>();
        // If the incoming list repeats an id, the map keeps the last entry while the list keeps
        // both.
        for (CookWayBean cookWayBean : selectedCookWays) {
            selectedCookWayMap.put(cookWayBean.id, cookWayBean);
        }

        // 处理备注
        String remark = intent.getStringExtra(EXTRA_REMARK);
        remarkInput.setText(remark == null ? "" : remark);
    }

    /**
     * Codes 0 and 1 match the spinner's item positions; any other value shows "/".
     */
    private void setServeModeText(TextView modeView, int mode) {
        switch (mode) {
            case 0:
                modeView.setText(R.string.serve_mode_now);
                break;

            case 1:
                modeView.setText(R.string.serve_mode_wait);
                break;

            default:
                modeView.setText("/");  // 未知mode
                break;
        }
    }

    /**
     * 设置上菜方式列表
     */
    private void setupServeModeSpinner() {
        List<SpinnerAdapter.StringItem> serveModes = new ArrayList<SpinnerAdapter.StringItem>();
        serveModes.add(new SpinnerAdapter.StringItem(getString(R.string.serve_mode_now)));
        serveModes.add(new SpinnerAdapter.StringItem(getString(R.string.serve_mode_wait)));

        // The spinner position is stored directly as the mode, so item order must stay "now" then
        // "wait" to match codes 0 and 1.
        serveModeView.setItems(serveModes, new SpinnerTextView.ItemSelectedListener() {
            @Override
            public void onItemSelected(SpinnerAdapter<?> parent, int position) {
                serveMode = position;
            }
        });
    }

    /**
     * 设置烹饪方式类别列表
     */
    private void setupCategories() {
        cookWayTypes = new ArrayList<CookWayTypeBean>();
        cookWayTypes.addAll(CookWayTypeCache.getCookWayTypes());    // 添加全部烹饪方式类别
        // With a dish present, an unnamed-id entry for the dish's private methods is inserted at
        // position 0, and onItemClick treats that position specially. Without a dish, position 0
        // is the first real type.
        if (dish != null) {
            CookWayTypeBean cookWayTypeBean = new CookWayTypeBean();
            cookWayTypeBean.name = getString(R.string.label_private_cookway);
            cookWayTypes.add(0, cookWayTypeBean);
        }
        cookWayTypeAdapter = new CookWayTypeAdapter(this, cookWayTypes);
        categoryList.setAdapter(cookWayTypeAdapter);
        categoryList.setOnItemClickListener(this);
    }

    /**
     * 设置可供选择的烹饪方式列表
     */
    private void setupCookWayGrid() {
        cookWays = new ArrayList<CookWayBean>();
        cookWayAdapter = new CookWayAdapter(this, cookWays);
        cookWayGrid.setAdapter(cookWayAdapter);

        cookWayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CookWayBean cookWay = cookWays.get(position);
                // Tapping a method already chosen does nothing, so each id appears at most once
                // after this point.
                if (!selectedCookWayMap.containsKey(cookWay.id)) {
                    selectedCookWayMap.put(cookWay.id, cookWay);
                    selectedCookWays.add(cookWay);
                    selectedCookWayAdapter.notifyDataSetChanged();
                }
            }
        });

        // 加载烹饪方式列表
        onItemClick(categoryList, null, 0, 0);
    }

    /**
     * 设置已选烹饪方式列表
     */
    private void setupSelectedCookWayGrid() {
        if (selectedCookWayMap == null) {
            selectedCookWayMap = new HashMap<String, CookWayBean>();
        }
        if (selectedCookWays == null) {
            selectedCookWays = new ArrayList<CookWayBean>();
        }
        selectedCookWayAdapter = new SelectedCookWayAdapter(this, selectedCookWays);
        selectedCookWayGrid.setAdapter(selectedCookWayAdapter);

        selectedCookWayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes by id from the map and by position from the list, which relies on
                // adapter positions matching list indexes.
                CookWayBean cookWay = selectedCookWayAdapter.getCookWay(position);
                selectedCookWayMap.remove(cookWay.id);
                selectedCookWays.remove(position);
                selectedCookWayAdapter.notifyDataSetChanged();
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Closes without setResult, so the caller receives the default cancelled result
                // and no changes.
                finish();
                break;

            case R.id.tv_confirm:
                // The remark is trimmed, and the selected list is returned even when it is empty.
                Intent data = new Intent();
                data.putExtra(EXTRA_DISH_ID, dishId);
                data.putExtra(EXTRA_COOKWAYS, selectedCookWays);
                data.putExtra(EXTRA_REMARK, remarkInput.getText().toString().trim());
                data.putExtra(EXTRA_SERVICE_MODE, this.serveMode);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == categoryList) {   // 加载烹饪方式
            cookWays.clear();
            // Position 0 holds private methods only when a dish exists. With a dish, position 2
            // reads cookWayTypes.get(2), which is the cache's second type because of the inserted
            // entry.
            if (dish != null && position == 0) {    // 加载对应菜品的私有烹饪方式
                cookWays.addAll(dish.cookways);
            } else {    // 加载对应分类的公共烹饪方式
                cookWays.addAll(CookWayCache.getCookWaysByTypeId(cookWayTypes.get(position).id));
            }
            // Highlights the chosen category. The method grid is refreshed after its backing list
            // has been refilled in place.
            cookWayTypeAdapter.setSelectedPosition(position);
            cookWayAdapter.notifyDataSetChanged();
        }
    }

}
