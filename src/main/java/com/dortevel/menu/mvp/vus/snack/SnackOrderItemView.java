/*
 * Renders one dish row of the snack order list and turns taps inside it into selection changes.
 * bind first resets every optional part. It then shows the flags, name, quantity, subtotal and
 * delete state, and fills the nested list with either the combo's sub-dishes or the dish's priced
 * cookways. The row shares the SnackOrderItemAdapter with the order view: a cookway tap sets the
 * adapter's selected position to this row, a combo tap sets its edit position to a sub-dish, and
 * both then redraw. setAdapter, setOrderView, setCallback and setPosition must all be called
 * before the row is bound or tapped.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.adapter.snack.CookWayAdapter;
import com.dortevel.menu.mvp.adapter.snack.SnackOrderItemAdapter;
import com.dortevel.menu.mvp.adapter.snack.SnackPkgDishAdapter;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;

import java.util.List;

/**
 * 快餐order item视图类
 */

public class SnackOrderItemView implements InflatableView {

    private View rootView;
    private ImageView  markingImage;     // 特价标识
    private TextView nameText;           // 菜名
    private TextView setMealText;        // 套餐
    private TextView presentText;        // 赠送标识
    private TextView returnText;         // 退菜标识
    private TextView qtyText;            // 菜品数量
    private TextView subtotalText;       // 总计
    private ImageButton deleteButton;    // 删除菜品
    private TextView noPriceCookwaysText; // 免费做法
    private ListView combosList;          // 做法或套菜
    private TextView packageText;        // 打包菜标识
    private SnackOrderView orderView;   // 父视图
    /**
     * Index of this row in the order list. Cookway taps select this index, so it has to be
     * refreshed whenever the row is rebound to another item.
     */
    private int position;               // 菜品索引
    /**
     * When true, the combo adapter marks the sub-dish at the shared adapter's edit position.
     */
    private boolean showSelection;      // 是否在套菜中显示子菜选中效果
    private SnackOrderItemAdapter adapter; // 菜品数据适配器
    private SnackOrderItemCallback callback;   // 套菜子菜点击回调

    public void setOrderView(SnackOrderView orderView) {
        this.orderView = orderView;
    }

    public void setShowSelection(boolean show) {
        showSelection = show;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        rootView = inflater.inflate(R.layout.snack_order_item, root, false);
        bindViews(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }


    private void bindViews(View root) {
        markingImage = (ImageView) root.findViewById(R.id.iv_marking_activity);
        nameText = (TextView) root.findViewById(R.id.tv_name);
        setMealText = (TextView) root.findViewById(R.id.tv_set_meal);
        presentText = (TextView) root.findViewById(R.id.tv_present);
        returnText = (TextView) root.findViewById(R.id.tv_return);
        qtyText = (TextView) root.findViewById(R.id.tv_qty);
        subtotalText = (TextView) root.findViewById(R.id.tv_subtotal);
        deleteButton = (ImageButton) root.findViewById(R.id.ib_delete);
        combosList = (ListView) root.findViewById(R.id.lv_combos);
        noPriceCookwaysText = (TextView) root.findViewById(R.id.tv_cookways_no_price);
        packageText = (TextView) root.findViewById(R.id.tv_package);
    }

    /** 绑定数据
     * @param item 菜品数据
     * @param deleteHidden 是否隐藏删除按钮(保留占位)
     * @param orderClosed 是否完全移除删除按钮
     */
    public void bind(SnackOrderItemBean item, boolean deleteHidden, boolean orderClosed) {
        // Rows are reused, and bindFlags, the package branch and the nested-list binders only ever
        // make views visible, so everything is hidden first to clear the previous item's state.
        resetViews();

        bindFlags(item);

        // 打折标志 - 特价标识
        if (item.enabledSpecialOffer()) {
            markingImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so names line up whether or not
            // a dish has a special offer.
            markingImage.setVisibility(View.INVISIBLE);
        }

        nameText.setText(item.name);    // 菜品名称

        // 数量
        String qty = MoneyFormatter.format(item.qty, 1) + item.unit.name;
        qtyText.setText(qty);

        // 小计
        subtotalText.setText(MoneyFormatter.format(item.getSubTotalWithoutOptional()));

        // orderClosed takes precedence over deleteHidden. A closed order removes the button along
        // with its space, deleteHidden keeps the space so the columns stay aligned, and when both
        // are false the button is shown.
        if (orderClosed) {
            deleteButton.setVisibility(View.GONE);
        } else if (deleteHidden) { // 隐藏删除按钮
            deleteButton.setVisibility(View.INVISIBLE);
        } else { // 显示删除按钮
            deleteButton.setVisibility(View.VISIBLE);
        }

        // A non-empty groups list marks a combo. A null or empty list falls back to cookways, so a
        // row shows either sub-dishes or cookways and never both.
        if (item.groups != null && item.groups.size() > 0) {    // 绑定套菜
            bindCombos(item);
        } else {    // 绑定做法
            bindCookways(item);
        }

        if (item.is_packaged) { // 绑定打包
            packageText.setVisibility(View.VISIBLE);
        }
    }

    /** 绑定套菜 */
    private void bindCombos(SnackOrderItemBean item) {
        SnackPkgDishAdapter pkgAdapter = new SnackPkgDishAdapter(item, item.qty, item.getSelectedDishes());
        if (showSelection) {
            // Needs the adapter to be set already; the shared edit position becomes the sub-dish
            // to mark.
            pkgAdapter.setSelectedPos(adapter.getEditPos());
        }
        pkgAdapter.setCallback(callback);
        pkgAdapter.setParent(adapter);
        pkgAdapter.setListener(orderView);
        combosList.setVisibility(View.VISIBLE);
        combosList.setAdapter(pkgAdapter);
        combosList.setOnItemClickListener(ComboItemClickListener.of(this));
    }

    // 套菜子菜点击:展开编辑该子菜
    final void onComboItemClick(AdapterView parent, View view, int position, long id) {
        // callback must be non-null. setEditPos has to run before updateButtons, because
        // updateButtons reads the edit position: once it is set, a selected combo shows the
        // cookway button instead of change-dish.
        callback.onSubItemClick();
        adapter.setEditPos(position);
        orderView.updateButtons(adapter.getSelectedPos());
        adapter.notifyDataSetChanged();
    }

    /** 绑定做法 */
    private void bindCookways(SnackOrderItemBean item) {
        // 绑定做法
        List<CookWayBean> cookwaysCharge = item.getCookwaysCharge();
        if (cookwaysCharge.size() > 0) {
            combosList.setVisibility(View.VISIBLE);
            // A transparent selector stops the cookway rows from drawing their own press
            // highlight.
            combosList.setSelector(android.R.color.transparent);
            combosList.setAdapter(new CookWayAdapter(item, item.qty, cookwaysCharge));
            combosList.setOnItemClickListener(CookwayItemClickListener.of(this));
        }

        // 绑定无价做法
        String noPriceCookways = item.getCookwaysFree();
        // Free cookways arrive as a single string; when it is null or empty the text stays hidden
        // from resetViews.
        if (!TextUtils.isEmpty(noPriceCookways)) {
            noPriceCookwaysText.setVisibility(View.VISIBLE);
            noPriceCookwaysText.setText(noPriceCookways);
        }
    }

    // 做法点击:选中当前菜品
    final void onCookwayItemClick(AdapterView parent, View view, int position, long id) {
        adapter.setSelectedPos(this.position);
        adapter.notifyDataSetChanged();
    }

    /** 绑定菜品标识:套菜/赠送/退 */
    private void bindFlags(SnackOrderItemBean item) {
        // Any item that is not single gets the set-meal badge. The presented and returned badges
        // are checked independently and can appear together.
        if (!item.isSingle()) {
            setMealText.setVisibility(View.VISIBLE);
        }

        if (item.is_presented) {
            presentText.setVisibility(View.VISIBLE);
        }

        if (item.is_returned) {
            returnText.setVisibility(View.VISIBLE);
        }
    }

    /** 清空布局 */
    private void resetViews() {
        setMealText.setVisibility(View.GONE);
        presentText.setVisibility(View.GONE);
        returnText.setVisibility(View.GONE);
        // Clearing the adapter and click listener keeps a reused row from holding the previous
        // item's sub-dish or cookway handlers.
        combosList.setAdapter(null);
        combosList.setOnItemClickListener(null);
        combosList.setVisibility(View.GONE);
        noPriceCookwaysText.setVisibility(View.GONE);
        packageText.setVisibility(View.GONE);
    }

    /** 设置删除点击事件 */
    public void setDeleteListener(ValueCallback<Void> listener) {
        // Each click emitted for the delete button is passed to the listener through
        // VoidCallbackAction.
        ViewClicks.clicks(deleteButton).subscribe(VoidCallbackAction.of(listener));
    }

    /** 高亮显示 */
    public void highlight(boolean highlight) {
        // The row is highlighted only while no sub-dish is expanded (edit position -1); when a
        // sub-dish is expanded the row stays white even if it is selected.
        if (highlight && adapter.getEditPos() == -1) {
            rootView.setBackgroundColor(ContextCompat.getColor(getView().getContext(), R.color.light_green));
        } else {
            rootView.setBackgroundColor(Color.WHITE);
        }
    }

    public void setAdapter(SnackOrderItemAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCallback(SnackOrderItemCallback callback) {
        this.callback = callback;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Both combo taps and sub-dish cookway taps call this first, before the edit position changes.
     */
    public interface SnackOrderItemCallback {
        void onSubItemClick();
    }
}
