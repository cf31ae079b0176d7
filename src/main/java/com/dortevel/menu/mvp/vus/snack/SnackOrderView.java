/*
 * Drives the snack ordering panel: a ListView of order items backed by a SnackOrderItemAdapter, a
 * remark field, quantity and amount totals, action buttons and an optional checkout flag. onClick
 * dispatches taps on the buttons and the remark field to a SnackOrderListener, which must be set
 * before any interaction. Selection and expansion state live in the adapter, and updateButtons
 * reads both to choose between the cookway and change-dish buttons. Whenever the totals change
 * they are sent to the serial customer display writer and, if setPresentation supplied one, to a
 * secondary-screen presentation.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.app.Presentation;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.serialport.CustomerDisplayType;
import com.dortevel.menu.mvp.adapter.snack.SnackOrderItemAdapter;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.support.secondary.DualScreenManager;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.ui.business.snack.CustomerDisplayWriter;
import com.dortevel.menu.ui.secondary.OrderDisplayPresentation;

import java.util.List;

/**
 * 快餐点菜订单视图,负责展示所有订单项
 */

public class SnackOrderView implements View.OnClickListener, InflatableView {

    private View rootView;
    private ListView orderList;    // 订单集合
    private ImageView emptyImage;  // 订单集合空数据布局
    private ImageView checkoutFlag; // 结账标识
    private EditText remarkEdit;   // 订单备注
    private TextView qtyText;      // 数量
    private TextView amountText;   // 金额
    private Button cookwayButton;  // 做法按钮
    private Button changeDishButton; // 换菜按钮
    private Button settleButton;     // 结账按钮
    private SpinnerTextView<SnackMoreAction> moreSpinner;
    private SnackOrderListener listener;
    private SnackOrderItemAdapter adapter;
    /**
     * Stays null until setPresentation receives a non-null presentation, and every use checks for
     * null first.
     */
    private OrderDisplayPresentation customerDisplay;

    /** 初始化 */
    public SnackOrderView() {
        // The adapter exists before inflate; bindViews later attaches it to the list.
        adapter = new SnackOrderItemAdapter();
    }

    /** 设置顾客显示屏 */
    public void setPresentation(Presentation presentation) {
        // A null presentation is ignored and keeps any earlier display. A non-null one must be an
        // OrderDisplayPresentation, or the cast throws ClassCastException.
        if (presentation != null) {
            customerDisplay = (OrderDisplayPresentation) presentation;
            customerDisplay.setDisplayType(OrderDisplayPresentation.TYPE_ORDER);
            DualScreenManager.showPresentation(customerDisplay);
        }
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        rootView = inflater.inflate(R.layout.snack_order, root, false);
        bindViews(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /** 绑定布局控件 */
    private void bindViews(View root) {
        // 订单集合
        adapter.setListener(this);
        // The adapter from the constructor has just been given this view as its listener; now it
        // is attached to the list, and row clicks are routed to onItemClick.
        orderList = (ListView) root.findViewById(R.id.lv_order_container);
        orderList.setAdapter(adapter);
        orderList.setOnItemClickListener(OrderItemClickListener.of(this));

        // 空数据布局
        emptyImage = (ImageView) root.findViewById(R.id.iv_empty);

        // 结账标识
        checkoutFlag = (ImageView) root.findViewById(R.id.iv_checkout_flag);
        // Touches on the checkout flag go to onCheckoutTouch, which consumes them and hides the
        // flag.
        checkoutFlag.setOnTouchListener(CheckoutTouchListener.of(this));

        // 订单备注
        remarkEdit = (EditText) root.findViewById(R.id.et_order_remark);
        remarkEdit.setOnClickListener(this);
        qtyText = (TextView) root.findViewById(R.id.tv_qty);
        amountText = (TextView) root.findViewById(R.id.tv_amount);

        // 订单操作按钮
        root.findViewById(R.id.btn_cancel_order).setOnClickListener(this); // 取消订单
        root.findViewById(R.id.btn_modify_qty).setOnClickListener(this);    // 修改数量
        root.findViewById(R.id.btn_sub).setOnClickListener(this);
        root.findViewById(R.id.btn_add).setOnClickListener(this);           // 点菜
        root.findViewById(R.id.btn_package).setOnClickListener(this);       // 打包
        settleButton = (Button) root.findViewById(R.id.btn_settle_account); // 结账
        settleButton.setOnClickListener(this);
        cookwayButton = (Button) root.findViewById(R.id.btn_cookway);       // 做法
        cookwayButton.setOnClickListener(this);
        changeDishButton = (Button) root.findViewById(R.id.btn_change_dish);  // 换菜
        changeDishButton.setOnClickListener(this);
        // This is an unchecked generic cast, so the tv_more view in the layout must be a
        // SpinnerTextView.
        moreSpinner = (SpinnerTextView<SnackMoreAction>) root.findViewById(R.id.tv_more); // 更多
        moreSpinner.setPopup(true);
        moreSpinner.setUpdateText(false);
        moreSpinner.setOnClickListener(this);
        moreSpinner.setDividerColor(R.color.soft_blue_2);
        moreSpinner.setPressBackground(R.drawable.sel_btn_blue);
        moreSpinner.setPopupBackground(R.drawable.shape_round_corner_blue);
    }

    // 订单项点击
    final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The selection is stored and redrawn before updateButtons looks up the item at that
        // position.
        adapter.setSelectedPos(position);
        adapter.notifyDataSetChanged();
        updateButtons(position);
    }

    // 结账标识触摸
    boolean onCheckoutTouch(View view, MotionEvent event) {
        // Needs a listener to be set. The listener is notified before the flag is hidden, and
        // returning true consumes the touch.
        listener.onCheckoutTouch();
        checkoutFlag.setVisibility(View.GONE);
        return true;
    }

    /** 设置更多菜单 */
    public void setMoreActions(List<SnackMoreAction> moreActions, SpinnerTextView.ItemSelectedListener listener) {
        moreSpinner.bindItems(moreActions, listener);
    }

    /** 关闭更多弹窗 */
    public void closeMore() {
        moreSpinner.showPopup();
    }

    /** 显示点菜的订单数据 */
    public void showOrder(SnackOrderDetailBean orderDetail, boolean showCheckout) {
        setCheckoutVisible(showCheckout);
        // orderDetail.items must be non-null. An empty list hides the order list and shows the
        // empty image instead.
        if (orderDetail.items.size() > 0) {
            orderList.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            adapter.setItems(orderDetail.items, showCheckout, false);
            // The remove listener is built from this view, orderDetail and showCheckout, the same
            // arguments that onItemUpdated takes.
            adapter.setRemoveListener(SnackOrderItemRemoveListener.of(this, orderDetail, showCheckout));
        } else {
            orderList.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }

        // Totals are refreshed for empty orders as well as non-empty ones.
        updateTotals(orderDetail, showCheckout);
    }

    // 订单项修改与删除
    final void onItemUpdated(SnackOrderDetailBean orderDetail, boolean showCheckout, SnackOrderItemBean item) {
        // Totals are refreshed before the listener hears about the item; the item is then removed
        // from the secondary screen if one is attached.
        updateTotals(orderDetail, showCheckout);
        listener.onItemSelected(item);
        if (customerDisplay != null) {
            customerDisplay.removeOrderItem(item);
        }
    }

    /** 显示点菜的订单数据 */
    public void showOrder(SnackOrderDetailBean orderDetailBean) {
        // Defaults to no checkout flag, which also lets updateTotals write to the serial customer
        // display.
        showOrder(orderDetailBean, false);
    }

    /** 设置结账标识显示状态 */
    private void setCheckoutVisible(boolean checkoutVisible) {
        if (checkoutVisible) {
            checkoutFlag.setVisibility(View.VISIBLE);
        } else {
            checkoutFlag.setVisibility(View.GONE);
        }
    }

    public int getSelectedPosition() {
        return adapter.getSelectedPos();
    }

    public void selectItem(int pos) {
        adapter.setSelectedPos(pos);
        updateButtons(pos);
    }

    public int getExpandedPosition() {
        return adapter.getEditPos();
    }

    /** 更新底部按钮 */
    public void updateButtons(int position) {
        // -1 means nothing is selected. Example: a selected combo with edit position -1 shows
        // change-dish and hides cookway; a single dish, or a combo with an expanded sub-dish,
        // shows cookway again.
        if (position == -1) {    // 未选中订单项
            cookwayButton.setVisibility(View.VISIBLE);
            changeDishButton.setVisibility(View.GONE);
        } else {
            SnackOrderItemBean item = adapter.getOrderItem(position);
            // 已选中套菜且套菜未展开时 ->显示换菜按钮
            if (item.isSingle() || adapter.getEditPos() != -1) {
                cookwayButton.setVisibility(View.VISIBLE);
                changeDishButton.setVisibility(View.GONE);
            } else {
                cookwayButton.setVisibility(View.GONE);
                changeDishButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 更新底部显示:数量与总金额 */
    private void updateTotals(SnackOrderDetailBean orderDetailBean, boolean show) {
        // When show is false, the serial display gets the total if it is above zero and is cleared
        // otherwise, for example at 0 or when returns make the total negative. While the checkout
        // flag is shown, the serial display is left as it is, but the secondary screen always gets
        // the full order.
        qtyText.setText(MoneyFormatter.format(orderDetailBean.getSumQty(), 1));
        float price = orderDetailBean.getTotalPrice();
        String priceString = MoneyFormatter.format(orderDetailBean.getTotalPrice());
        amountText.setText(priceString);
        if (!show) {
            if (price > 0) {
                CustomerDisplayWriter.show(CustomerDisplayType.Total, priceString);
            } else {
                CustomerDisplayWriter.show(CustomerDisplayType.Clear, null);

            }
        }
        if (customerDisplay != null) {
            customerDisplay.showOrderDetail(orderDetailBean);
        }
    }

    /** 订单备注 */
    public void setRemark(String remark) {
        remarkEdit.setText(remark);
        if (customerDisplay != null) {
            customerDisplay.setRemark(remark);
        }
    }

    public void setListener(SnackOrderListener listener) {
        this.listener = listener;
    }

    public void setSettleEnabled(boolean enabled) {
        // Only clickability changes here; the button's enabled state and look stay the same.
        settleButton.setClickable(enabled);
    }

    /** 点击事件 */
    @Override public void onClick(View view) {
        // Ids that are not listed fall through with no effect. Cancelling also clears the serial
        // customer display after the listener has run.
        switch (view.getId()) {
            case R.id.et_order_remark:  // 订单备注
                listener.onRemarkClick();
                break;
            case R.id.btn_cancel_order: // 取消点菜
                listener.onCancelOrder();
                CustomerDisplayWriter.show(CustomerDisplayType.Clear, null);
                break;
            case R.id.btn_modify_qty:   // 修改数量
                listener.onModifyQty();
                break;
            case R.id.btn_sub:
                listener.onSub();
                break;
            case R.id.btn_add:          // 继续点菜
                listener.onAdd();
                break;
            case R.id.btn_cookway:      // 做法
                listener.onCookway();
                break;
            case R.id.btn_change_dish:  // 换菜
                listener.onChangeDish();
                break;
            case R.id.btn_package:      // 菜品打包
                listener.onPackage();
                break;
            case R.id.tv_more:          // 更多
                listener.onMore();
                break;
            case R.id.btn_settle_account:   // 结账
                listener.onSettle();
                break;
        }
    }

    /** 点菜界面事件接口 */
    public interface SnackOrderListener {
        void onAdd();

        void onCancelOrder();

        void onChangeDish();

        /**
         * Called for each touch on the visible checkout flag, just before the flag is hidden.
         */
        void onCheckoutTouch();

        void onCookway();

        /**
         * Called from onItemUpdated with the changed or removed item, after the totals have been
         * recomputed.
         */
        void onItemSelected(SnackOrderItemBean orderItem);

        void onMore();

        void onModifyQty();

        void onPackage();

        void onRemarkClick();

        void onSettle();

        void onSub();
    }
}
