/*
 * Shows the ordering cart for one table and sends it. It shows two lists: items already on the
 * table's order (pending items from OrderItemCart that still have unreturned quantity) and the
 * unsent cart (a copy of OrderItemCart's items). Both lists go to OrderAdapter. Buttons and list
 * clicks open dialog activities under request codes, and onActivityResult writes their results
 * into the table, the shared OrderItemCart state or the items themselves, then refreshes the
 * totals and the adapter. When a table with an order is opened outside demo mode, its order
 * details are fetched first. Sending posts the cart and then moves the returned items into the
 * sent list. Changing the diner count can add or return tea-fee lines once a warning dialog is
 * confirmed.
 */
package com.dortevel.menu.ui.sendorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.di.component.CartComponentBuilder;
import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.di.OrderModule;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.dao.utils.TeaDBUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.OrderModel;
import com.dortevel.menu.model.cache.OrderItemCart;
import com.dortevel.menu.model.cache.menu.DemoModeChecker;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.dinner.ReturnTeaResponse;
import com.dortevel.menu.model.cloud.dinner.order.GetOrderDetailsRequest;
import com.dortevel.menu.model.cloud.dinner.order.GetOrderDetailsResponse;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoRequest;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.support.util.DialogLauncher;
import com.dortevel.menu.ui.ProgressFragment;
import com.dortevel.menu.ui.account.UserAuthDialog;
import com.dortevel.menu.ui.business.bill.WarningDialog;
import com.dortevel.menu.ui.sendorder.adapter.OrderAdapter;
import com.dortevel.menu.ui.sendorder.dialog.ChangeTableDialog;
import com.dortevel.menu.ui.sendorder.dialog.EditDishInfoDialog;
import com.dortevel.menu.ui.sendorder.dialog.EditDishSetDialog;
import com.dortevel.menu.ui.sendorder.dialog.InputCountDialog;
import com.dortevel.menu.ui.sendorder.dialog.OrderFailureDialog;
import com.dortevel.menu.ui.sendorder.dialog.OrderSuccessDialog;
import com.dortevel.menu.ui.sendorder.dialog.ServeModeDialog;
import com.dortevel.menu.ui.sendorder.dialog.TempDishDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * Order cart fragment.
 */
public class CartFragment extends ProgressFragment implements View.OnClickListener {

    /**
     * Request codes tell onActivityResult which dialog has returned, so each value must stay
     * distinct from every other code in this class.
     */
    private static final int REQUEST_SERVE_MODE = 100;
    private static final int REQUEST_CHANGE_TABLE = 101;
    private static final int REQUEST_DINNER_COUNT = 102;
    private static final int REQUEST_ORDER_REMARK = 103;
    private static final int REQUEST_EDIT_DISH = 104;
    private static final int REQUEST_TEMP_DISH = 105;
    private static final int REQUEST_ORDER_SUCCESS = 107;
    private static final int REQUEST_USER_AUTH = 108;
    private static final int REQUEST_ADD_TEA_WARNING = 109;
    private static final int REQUEST_SUB_TEA_WARNING = 110;
    private static final int REQUEST_EDIT_PACKAGE_DISH = 112;
    private static final int REQUEST_EDIT_DISH_SET = 113;
    private static final int REQUEST_PACKAGE_SERVE_MODE = 114;

    // 修改临时菜
    private static final int REQUEST_EDIT_TEMP_DISH = 201;
    /**
     * Tolerance for float quantities: a line counts as still open only when qty minus returned_qty
     * exceeds it. For example, qty 2 with returned 1.9995 leaves 0.0005, so the line is hidden.
     */
    private static final float QTY_EPSILON = 0.001f;

    /**
     * Inflated in onCreateView but only installed in onActivityCreated through setContentView,
     * because onCreateView returns the progress wrapper view from the superclass.
     */
    private View rootView;

    private ListView listView;
    private Button changeTableButton;
    private Button dinnerCountButton;
    private TextView remarkView;
    private TextView quantityView;
    private TextView totalView;

    /**
     * Gets displayItems and cartItems together and calls back into this fragment through the
     * wrapped listeners set in initAdapter.
     */
    private OrderAdapter adapter;
    /**
     * Unsent lines. This is a separate list holding the same item objects as
     * OrderItemCart.getItems(). Edits to fields show in both places, but adding or removing items
     * in the cart needs a re-copy, as REQUEST_TEMP_DISH does.
     */
    private List<OrderItemBean> cartItems;
    /**
     * Already-sent lines with remaining quantity. This list is rebuilt from OrderItemCart's
     * pending items after a table change and after tea is returned, and new send responses are
     * prepended to it.
     */
    private List<OrderItemBean> displayItems;

    /**
     * Read from the fragment arguments in initData and replaced by the ChangeTableDialog result.
     * Most actions read its id, order_info and customer_count.
     */
    private TableBean table;
    private int previousCustomerCount;//用作记录改变就餐人数之前的就餐人数

    /**
     * 正在设置上菜方式的套餐位置
     *
     * @see #onActivityResult
     */
    private int editingPosition = -1;
    /**
     * Package sub-dish whose remark, cook ways and serve mode are being edited. It is set in
     * startEditPackageDish, written and cleared on REQUEST_EDIT_PACKAGE_DISH, and cleared when a
     * plain dish is edited.
     */
    private OrderPkgDish editingPackageDish;

    // 该长整型用于加菜事务中的生成对应关系
    private long requestNonce = System.currentTimeMillis();

    /**
     * Built in initData by the DI component. In this class only returnTea uses it.
     */
    private OrderApi orderService;

    /**
     * The table is stored under "table_bean", the same key initData reads back.
     */
    public static CartFragment newInstance(@Nullable TableBean table) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putSerializable("table_bean", table);
        fragment.setArguments(args);
        return fragment;
    }

    public TableBean getTable() {
        return this.table;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must come after bindViews, because refreshTableButtons and initAdapter write
        // into the bound views.
        rootView = inflater.inflate(R.layout.cart_fragment_layout, container, false);
        bindViews(rootView);
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here: the content view must be set before setContentShown switches between
        // the progress state and the content.
        super.onActivityCreated(savedInstanceState);
        setContentView(rootView);
        // Order details are fetched only outside demo mode and only when the table already has an
        // order id other than -1. Otherwise the fragment makes the same setContentShown(true)
        // call the request callbacks make when they finish.
        if (!DemoModeChecker.isCoverCookbook() && (table.order_info != null && table.order_info.id != -1)) {
            setContentShown(false);
            orderDetailsTask = requestOrderDetails();
        } else {
            setContentShown(true);
        }
    }

    /**
     * Holds the order-details request so that onDestroyView can call setListenerNULL on it, since
     * its callbacks write into this fragment's views.
     */
    private com.dortevel.menu.model.cloud.PostTask orderDetailsTask;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (orderDetailsTask != null) {
            orderDetailsTask.setListenerNULL();
        }
    }

    /**
     * Loads the table's order by table id. On success it stores order_info, the order type and the
     * remark, and appends every returned item to the pending items. Only items with qty above
     * returned_qty show; for example, a line with qty 3 and returned 3 is kept but hidden. Result
     * code 1031 is handled without an error: order_info is cleared and the list emptied. Every
     * other result shows the error and the empty view. All three paths end by showing the content.
     */
    private com.dortevel.menu.model.cloud.PostTask requestOrderDetails() {
        return new GetOrderDetailsRequest(table.id).execute(new com.dortevel.menu.model.cloud.PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                showError(error.getMessage());
                setEmptyShown(true);
                setContentShown(true);
            }

            @Override
            public void onSuccess(Response response) {
                final GetOrderDetailsResponse res = (GetOrderDetailsResponse) response;
                if (res.isSuccess()) {
                    table.order_info = res.order_info;
                    OrderItemCart.orderType = res.type;
                    // 设置订单备注
                    OrderItemCart.setRemark(res.remark);
                    remarkView.setText(res.remark);

                    // The list is cleared first so that a response replaces, rather than
                    // duplicates, what is shown. The pending items are only appended to.
                    displayItems.clear();
                    if (res.items != null) {
                        OrderItemCart.getPendingItems().addAll(res.items);
                        for (OrderItemBean item : res.items) {
                            if (item.qty - item.returned_qty > 0) {
                                displayItems.add(item);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refreshTotals();
                    setContentShown(true);
                } else if (res.resultCode == 1031) {
                    table.order_info = null;
                    OrderItemCart.orderType = res.type;

                    displayItems.clear();
                    adapter.notifyDataSetChanged();
                    refreshTotals();

                    setContentShown(true);
                } else {
                    showError(response.getMessage());
                    setEmptyShown(true);
                    setContentShown(true);
                }
            }
        });
    }

    /**
     * All six buttons route to onClick. The four without later text updates stay local variables;
     * the table and diner-count buttons are fields because refreshTableButtons rewrites their
     * labels.
     */
    private void bindViews(View layout) {
        listView = (ListView) layout.findViewById(R.id.lv_sending_order);
        remarkView = (TextView) layout.findViewById(R.id.tv_order_remark);
        quantityView = (TextView) layout.findViewById(R.id.tv_sending_order_qty);
        totalView = (TextView) layout.findViewById(R.id.tv_total);
        changeTableButton = (Button) layout.findViewById(R.id.btn_change_table);
        dinnerCountButton = (Button) layout.findViewById(R.id.btn_dinner_count);
        Button addTempDishButton = (Button) layout.findViewById(R.id.btn_add_temp_dish);
        Button addOrderRemarkButton = (Button) layout.findViewById(R.id.btn_add_order_remark);
        Button servePrintButton = (Button) layout.findViewById(R.id.btn_serve_order);
        Button sendOrderButton = (Button) layout.findViewById(R.id.btn_send_order);

        changeTableButton.setOnClickListener(this);
        dinnerCountButton.setOnClickListener(this);
        addTempDishButton.setOnClickListener(this);
        addOrderRemarkButton.setOnClickListener(this);
        servePrintButton.setOnClickListener(this);
        sendOrderButton.setOnClickListener(this);
    }

    /**
     * The order API is built first, then the table is read from the arguments. That read must come
     * before refreshTableButtons, which dereferences table outside demo mode.
     */
    private void initData() {
        orderService = CartComponentBuilder.builder()
                .repository(getRepository())
                .activityModule(new ActivityModule(getActivity()))
                .apiModule(new OrderModule())
                .build().orderApi();
        table = (TableBean) getArguments().getSerializable("table_bean");

        refreshTableButtons();
        initAdapter();
    }

    /**
     * The last raw remark text and cook ways returned by the order-remark dialog. They are handed
     * back to the dialog the next time it opens so it starts from them.
     */
    private ArrayList<CookWayBean> cookWays;
    private String orderRemark;

    @Override
    public void onClick(View view) {
        // Repeated fast taps are dropped. In demo mode every branch shows the same alert instead
        // of acting.
        if (!ViewClicks.isFastClick()) {
            switch (view.getId()) {
                case R.id.btn_change_table:
                    if (DemoModeChecker.isCoverCookbook()) {
                        DialogLauncher.showAlertDialog(getActivity(), R.string.demo_menu_non_use_hint);
                    } else {
                        startActivityForResult(ChangeTableDialog.newIntent(table), REQUEST_CHANGE_TABLE);
                    }
                    break;
                case R.id.btn_dinner_count:
                    if (DemoModeChecker.isCoverCookbook()) {
                        DialogLauncher.showAlertDialog(getActivity(), R.string.demo_menu_non_use_hint);
                    } else {
                        // The count from before the change is saved here so that the
                        // REQUEST_DINNER_COUNT result, addTea and returnTea can work out how many
                        // diners were added or removed.
                        previousCustomerCount = table.customer_count;
                        startActivityForResult(InputCountDialog.createIntent(table), REQUEST_DINNER_COUNT);
                    }
                    break;
                case R.id.btn_add_temp_dish:
                    if (DemoModeChecker.isCoverCookbook()) {
                        DialogLauncher.showAlertDialog(getActivity(), R.string.demo_menu_non_use_hint);
                    } else {
                        startActivityForResult(new Intent(getActivity(), TempDishDialog.class).putExtra("isAdd", true), REQUEST_TEMP_DISH);
                    }
                    break;
                case R.id.btn_add_order_remark:
                    if (DemoModeChecker.isCoverCookbook()) {
                        DialogLauncher.showAlertDialog(getActivity(), R.string.demo_menu_non_use_hint);
                    } else {
                        Intent i = new Intent(getActivity(), EditDishInfoDialog.class);
                        if (!TextUtils.isEmpty(orderRemark)) {
                            i.putExtra("remark", orderRemark);
                        }
                        if (cookWays != null && cookWays.size() > 0) {
                            i.putExtra("cookways", cookWays);
                        }
                        startActivityForResult(i, REQUEST_ORDER_REMARK);
                    }
                    break;
                case R.id.btn_serve_order:
                    if (DemoModeChecker.isCoverCookbook()) {
                        DialogLauncher.showAlertDialog(getActivity(), R.string.demo_menu_non_use_hint);
                    } else {
                        startActivityForResult(ServeModeDialog.createIntent(getActivity(), getString(R.string.label_serve_mode)), REQUEST_SERVE_MODE);
                    }
                    break;
                case R.id.btn_send_order:
                    if (DemoModeChecker.isCoverCookbook()) {
                        DialogLauncher.showAlertDialog(getActivity(), R.string.demo_menu_non_use_hint);
                    } else {
                        // Sending needs at least one unsent line; otherwise only a toast is shown.
                        if (cartItems.size() <= 0) {
                            showToastRes(R.string.cart_activity_dish_empty_hint);
                        } else {
                            // With verification on, the send waits for UserAuthDialog, and
                            // REQUEST_USER_AUTH then calls sendOrder with the returned user.
                            // Otherwise the order goes at once with a null user.
                            if (SettingInfo.isVerifyAfterMenuOrder()) {
                                startActivityForResult(UserAuthDialog.createIntent(getResources().getString(R.string.cart_menu_exit_verify_title)), REQUEST_USER_AUTH);
                            } else {
                                sendOrder(null);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * In demo mode the labels show fixed values, table "001" and 8 diners, instead of the table's
     * fields.
     */
    private void refreshTableButtons() {
        if (DemoModeChecker.isCoverCookbook()) {
            changeTableButton.setText(getString(R.string.cart_activity_table, "001"));
            dinnerCountButton.setText(getString(R.string.cart_activity_count, 8));
        } else {
            changeTableButton.setText(getString(R.string.cart_activity_table, table.name));
            dinnerCountButton.setText(getString(R.string.cart_activity_count, table.customer_count));
        }
    }

    /**
     * The figures come from OrderItemCart, not from this fragment's lists, so they change only
     * after the cart's own items do.
     */
    private void refreshTotals() {
        quantityView.setText(String.valueOf(OrderItemCart.getTotalQty()));
        totalView.setText(String.valueOf(OrderItemCart.getTotalAmount()));
    }

    // 初始化cartAdapter
    private void initAdapter() {
        // Only pending items with remaining quantity above QTY_EPSILON are shown as sent lines.
        displayItems = new ArrayList<>();
        for (OrderItemBean item : OrderItemCart.getPendingItems()) {
            if (item.qty - item.returned_qty > QTY_EPSILON) {
                displayItems.add(item);
            }
        }
        // The unsent list is a new ArrayList, so later changes to the cart's membership are not
        // seen until it is re-copied.
        cartItems = new ArrayList<>();
        cartItems.addAll(OrderItemCart.getItems());
        adapter = new OrderAdapter(getActivity(), displayItems, cartItems);

        // Each adapter callback is wrapped with this fragment, so the adapter's events reach the
        // package-level methods below.
        adapter.setOrderChangedListener(CartRefreshListener.wrap(this));
        adapter.setCountClickListener(CartCountClickListener.wrap(this));
        adapter.setDishSetClickListener(CartDishSetClickListener.wrap(this));
        adapter.setSetItemClickListener(CartSetItemClickListener.wrap(this));
        adapter.setOnItemClickListener(CartItemClickListener.wrap(this));

        listView.setAdapter(adapter);
        refreshTotals();
        remarkView.setText(OrderItemCart.getRemark());
    }

    /**
     * 点击菜品修改菜品属性
     */
    final void onAdapterItemClick(AdapterView<?> parent, View view, int position, long id) {
        // There are three cases. A dish set opens the package serve-mode dialog and records its
        // position. A normal dish opens the dish-info editor. A temporary dish opens
        // TempDishDialog with its position and isAdd false, so the dialog edits rather than adds.
        if (DemoModeChecker.isCoverCookbook()) {
            DialogLauncher.showAlertDialog(getActivity(), R.string.demo_menu_non_use_hint);
        } else {
            OrderItemBean item = adapter.getOrderItem(position);
            if (item.type == DishBean.DISHSET) {
                // This adapter position is later used as an index into cartItems when
                // REQUEST_PACKAGE_SERVE_MODE returns.
                editingPosition = position;
                startActivityForResult(ServeModeDialog.createIntent(getActivity(), getString(R.string.packages_serve_mode)),
                        REQUEST_PACKAGE_SERVE_MODE);
            } else if (item.is_temporary == 0) {
                editingPackageDish = null;
                startActivityForResult(EditDishInfoDialog.newIntent(getActivity(), item), REQUEST_EDIT_DISH);
            } else {
                Intent i = new Intent(getActivity(), TempDishDialog.class);
                i.putExtra("position", position);

                i.putExtra("isAdd", false);

                startActivityForResult(i, REQUEST_EDIT_TEMP_DISH);
            }
        }
    }

    /**
     * 数据改变，更新UI
     */
    final void onItemsChanged() {
        // Only the totals are refreshed; the adapter itself is not notified here.
        refreshTotals();
    }

    /**
     * 此处的position表示选中套餐在总的订单菜品中的位置；groupNo表示子项所在子菜组的编号；
     * selectPosition表示替换子项在该子菜组中的位置。
     */
    void startEditPackageDish(int position, int groupNo, int selectPosition) {
        // Here position indexes OrderItemCart.getItems() directly. The chosen sub-dish is kept so
        // that the dialog result can be written back onto that same object.
        OrderItemBean packageItem = OrderItemCart.getItems().get(position);
        editingPackageDish = packageItem.groups.get(groupNo).getSelectedAt(selectPosition);
        startActivityForResult(EditDishInfoDialog.newIntent(getActivity(), editingPackageDish), REQUEST_EDIT_PACKAGE_DISH);
    }

    /**
     * The dialog gets only the position. Its result just refreshes the totals and the list.
     */
    final void startEditDishSet(int position) {
        startActivityForResult(EditDishSetDialog.createIntent(getActivity(), position), REQUEST_EDIT_DISH_SET);
    }

    /**
     * Opens a numeric keypad for one line's quantity. The upper bound comes from SoldOutDishCache:
     * Float.MAX_VALUE means no stock limit, so the cap is 999.9 with the over-maximum message;
     * otherwise the cap is the remaining stock with the shortage message. Decimal units allow a
     * minimum of 0.1 with one decimal place, and other units a minimum of 1 with none. For
     * example, a decimal dish with 5.5 left gets a range from 0.1 to 5.5. Confirming passes the
     * item and dialog to CartQuantityInputCallback.
     */
    final void showQuantityInput(int position) {
        final OrderItemBean item = adapter.getOrderItem(position);
        final KeyboardNumberDialog dialog = new KeyboardNumberDialog(activity);
        final String msgMin = getString(R.string.dish_number_can_not_be_less_or_equal_zero);
        float remaining;
        final String msgMax;
        float leftCount = SoldOutDishCache.getLeftCount(item.dish_id);
        if (leftCount == Float.MAX_VALUE) {
            remaining = 999.9f;
            msgMax = getString(R.string.toast_dish_num_over_max);
        } else {
            remaining = leftCount;
            msgMax = getString(R.string.remaining_number_is_inadequate);
        }
        double min = item.unit_type == UnitBean.TYPE_DECIMAL ? 0.1 : 1;//最小值0.1/1
        int precision = item.unit_type == UnitBean.TYPE_DECIMAL ? 1 : 0;//数字的小数点
        dialog.create();
        dialog.setGravity(Gravity.CENTER);
        dialog.setRange(item.qty, remaining, min, precision);
        dialog.setMessages(msgMax, msgMin);
        dialog.onConfirmClick(CartQuantityInputCallback.wrap(this, item, dialog));
        dialog.show();
    }

    /**
     * 操作选中菜品的内容
     *
     * @param item     菜品项
     * @param dialog   弹出的对话框
     * @param quantity 菜品数量
     */
    void applyQuantity(OrderItemBean item, final KeyboardNumberDialog dialog, Float quantity) {
        // The quantity is written onto the item object in place. refreshTotals then recomputes
        // from OrderItemCart, and the list is invalidated so that every row redraws before the
        // dialog closes.
        item.qty = quantity;

        refreshTotals();
        adapter.notifyDataSetInvalidated();
        dialog.dismiss();
    }

    /**
     * 生成待添加的茶位费列表
     *
     * @param areaId 区域Id
     * @param num    加茶位费的数量
     * @return 返回待添加的茶位费列表
     */
    private ArrayList<OrderItemBean> buildTeaItems(long areaId, int num) {
        // Returns an empty list when there is no current market. Only teas whose dish is cached
        // and not disabled are included.
        ArrayList<OrderItemBean> teaItems = new ArrayList<>();
        // Teas are looked up by the current market id and the given area id.
        MarketBean market = MarketDBUtils.queryCurMarket(dbHelper);
        if (market != null && !TextUtils.isEmpty(market.id)) {
            List<TeaBean> teas = TeaDBUtils.queryTeaByMarketIdAndAreaId(dbHelper, market.id, areaId);
            for (TeaBean tea : teas) {
                DishBean dish = DishCache.getDishById(tea.dish_id);
                if (dish != null && dish.is_disabled == 0) {
                    OrderItemBean item = OrderItemBean.toOrderItem(tea);
                    // Each tea line gets the requested count and the cover_charge flag 1;
                    // collectReturnItems relies on that flag to find tea lines.
                    item.qty = num;
                    item.cover_charge = 1;
                    teaItems.add(item);
                }
            }
        }
        return teaItems;
    }

    /**
     * 下单失败
     */
    private void startOrderFailure(String message) {
        // Started without a request code, so nothing comes back to onActivityResult.
        startActivity(OrderFailureDialog.createIntent(message));
    }

    /**
     * 下单成功
     */
    private void startOrderSuccess() {
        Intent intent = new Intent(getActivity(), OrderSuccessDialog.class);
        // Its result arrives as REQUEST_ORDER_SUCCESS.
        startActivityForResult(intent, REQUEST_ORDER_SUCCESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled dialogs are ignored entirely, so no case below runs unless the dialog returned
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CHANGE_TABLE:
                // After a table change the sent list is rebuilt from the pending items and the
                // labels are redrawn for the new table.
                table = (TableBean) data.getSerializableExtra("table_bean");

                displayItems.clear();
                for (OrderItemBean item : OrderItemCart.getPendingItems()) {
                    if (item.qty - item.returned_qty > QTY_EPSILON) {
                        displayItems.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
                refreshTableButtons();
                break;
            case REQUEST_DINNER_COUNT:
                // The -1 default combined with the junit assertion makes a missing extra throw
                // rather than store a bogus count.
                table.customer_count = data.getIntExtra("dinner_count", -1);
                Assert.assertTrue(table.customer_count != -1);
                // Tea is adjusted only for a table that already has an order and whose area has at
                // least one enabled tea. For example, going from 4 to 6 diners shows the add
                // warning with 2, and going from 6 to 4 shows the return warning with 2. An
                // unchanged count shows nothing.
                if (table.order_info != null && table.order_info.id != -1) {
                    List<OrderItemBean> coverChargeItems = buildTeaItems(table.area_id, 1);
                    if (coverChargeItems.size() > 0) {
                        if (previousCustomerCount < table.customer_count) {
                            int difference = table.customer_count - previousCustomerCount;
                            startActivityForResult(WarningDialog.createIntent(getContext(), getString(R.string.cart_menu_add_tea_hint, difference)), REQUEST_ADD_TEA_WARNING);
                        } else if (previousCustomerCount > table.customer_count) {
                            int difference = previousCustomerCount - table.customer_count;
                            startActivityForResult(WarningDialog.createIntent(getContext(), getString(R.string.cart_menu_sub_tea_hint, difference)), REQUEST_SUB_TEA_WARNING);
                        }
                    }
                }
                refreshTableButtons();
                break;
            case REQUEST_ORDER_REMARK:
                // The stored remark is the text followed by a space and each cook way's name. For
                // example, text "less salt" with one way "spicy" gives "less salt spicy". The raw
                // parts stay in fields for the next dialog.
                orderRemark = data.getStringExtra("remark");
                cookWays = (ArrayList<CookWayBean>) data.getSerializableExtra("cookways");
                StringBuilder result = new StringBuilder();
                if (!TextUtils.isEmpty(orderRemark)) {
                    result.append(orderRemark);
                }
                for (CookWayBean way : cookWays) {
                    result.append(" ").append(way.name);
                }
                OrderItemCart.setRemark(result.toString());
                remarkView.setText(OrderItemCart.getRemark());
                break;
            case REQUEST_EDIT_DISH:
                editingPackageDish = null;
                // The edited line is found again by the dish_id the dialog returns, and the
                // assertion requires that it still exists in the cart.
                OrderItemBean orderItem = OrderItemCart.findItemByDishId(data.getStringExtra("dish_id"));
                Assert.assertTrue(orderItem != null);
                orderItem.remark = data.getStringExtra("remark");
                orderItem.cookways = (ArrayList<CookWayBean>) data.getSerializableExtra("cookways");
                orderItem.service_mode = data.getIntExtra("service_mode", 0);

                refreshTotals();
                adapter.notifyDataSetChanged();
                break;
            case REQUEST_SERVE_MODE:
                // -1 means no mode was chosen. Otherwise the mode is applied to every unsent line.
                int serveMode = data.getIntExtra("serveMode", -1);
                if (serveMode != -1) {
                    for (OrderItemBean item : cartItems) {
                        item.setServiceMode(serveMode);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_TEMP_DISH:
                // The temporary-dish dialog adds to OrderItemCart, so the unsent list is re-copied
                // from it before the redraw.
                cartItems.clear();
                cartItems.addAll(OrderItemCart.getItems());
                refreshTotals();
                adapter.notifyDataSetChanged();
                break;
            case REQUEST_EDIT_TEMP_DISH:
                // The temporary dish was edited in place, so refreshing the totals and the view is
                // enough.
                refreshTotals();
                adapter.notifyDataSetChanged();
                break;
            case REQUEST_ORDER_SUCCESS:
                // 下单后需验证经办人时，回到首页
                if (SettingInfo.isVerifyAfterMenuOrder()) {
                    Intent i = new Intent(getActivity(), SendOrderHomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    refreshTotals();
                    adapter.notifyDataSetChanged();
                }
                break;

            case REQUEST_ADD_TEA_WARNING:
                // Reached only when the add warning is confirmed; a cancel is filtered out above.
                addTea();
                break;
            case REQUEST_SUB_TEA_WARNING:
                // Reached only when the return warning is confirmed.
                returnTea();
                break;
            case REQUEST_USER_AUTH:
                // The authenticated user from UserAuthDialog is sent with the order.
                AuthUserBean authUserBean = data.getParcelableExtra("auth_user");
                sendOrder(authUserBean);
                break;
            case REQUEST_EDIT_PACKAGE_DISH:
                // The values are written onto the sub-dish captured in startEditPackageDish, and
                // the reference is then released.
                editingPackageDish.remark = data.getStringExtra("remark");
                editingPackageDish.selectedCookways = (ArrayList<CookWayBean>) data.getSerializableExtra("cookways");
                editingPackageDish.service_mode = data.getIntExtra("service_mode", 0);

                editingPackageDish = null;
                refreshTotals();
                adapter.notifyDataSetChanged();
                break;
            case REQUEST_EDIT_DISH_SET:
                refreshTotals();
                adapter.notifyDataSetChanged();
                break;
            case REQUEST_PACKAGE_SERVE_MODE:
                int mode = data.getIntExtra("serveMode", -1);
                // Both a chosen mode and a recorded package position are needed before anything is
                // changed.
                if (mode != -1 && editingPosition != -1) {
                    OrderItemBean item = cartItems.get(editingPosition);
                    item.setServiceMode(mode);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 加茶位费
     */
    private void addTea() {

        // Adds tea for the added diners (new count minus the saved previous count). The lines are
        // built by OrderModel from the shown sent lines and posted as a separate request to the
        // existing order. The local cartItems shadows the field, so the unsent cart is not sent or
        // touched. On success the returned lines are put first in both the shown list and the
        // pending items.
        showMessage(getString(R.string.adding_tea));
        int num = table.customer_count - previousCustomerCount;
        List<OrderItemBean> cartItems = OrderModel.getInstance().buildCoverChargeItems(displayItems, num);
        new SendOrderInfoRequest(table.id, cartItems, TableType.SINGLE)
                .setOrderId(table.order_id).setRemark(OrderItemCart.getRemark())
                .execute(new com.dortevel.menu.model.cloud.PostTask.OnPostListener() {
                    @Override
                    public void onFail(ResponseError error) {
                        showTitle(getString(R.string.add_tea_failed) + error.getMessage());
                    }

                    @Override
                    public void onSuccess(com.dortevel.menu.model.cloud.Response response) {
                        SendOrderInfoResponse res = (SendOrderInfoResponse) response;
                        if (res.isSuccess()) {
                            table.order_info = res.order_info;
                            displayItems.addAll(0, res.items);
                            OrderItemCart.getPendingItems().addAll(0, res.items);
                            adapter.notifyDataSetChanged();
                            dismissLoading();
                        } else {
                            showTitle(getString(R.string.add_tea_failed) + response.getMessage());
                        }
                    }
                });


    }

    /**
     * 退茶位费
     */
    private void returnTea() {
        // Returns tea for the removed diners. If collectReturnItems finds nothing to return, only
        // the loading message is closed. Otherwise the request goes through the RxJava order API,
        // bound to the fragment's lifecycle.
        showMessage(getString(R.string.decreasing_tea));
        int reduceNum = previousCustomerCount - table.customer_count;
        ArrayList<OrderItemBean> items = collectReturnItems(reduceNum);
        if (items.size() <= 0) {
            dismissLoading();
        } else {
            orderService.returnTea(table.order_info.id, items)
                    .compose(bindToLifecycle())
                    .subscribe(new NetworkSubscriber() {
                        @Override
                        public void onResponse(Object response) {
                            onReturnTea((ReturnTeaResponse) response);
                        }

                        // The returned and presented counts are copied from cancelDishMap, keyed
                        // by item id, onto the shown lines. These objects are also held in the
                        // pending items, so the rebuild below drops lines that are now fully
                        // returned.
                        public void onReturnTea(ReturnTeaResponse response) {
                            // 更新数据
                            table.order_info = response.order_info;
                            for (OrderItemBean item : displayItems) {
                                ReturnTeaResponse.CancelResponseBean res = response.cancelDishMap.get(item.id);
                                if (res != null) {
                                    item.returned_qty = res.returned_qty;
                                    item.presented_qty = res.presented_qty;
                                }
                            }
                            // 重新筛选未退完的菜品
                            displayItems.clear();
                            for (OrderItemBean item : OrderItemCart.getPendingItems()) {
                                if (item.qty - item.returned_qty > CartFragment.QTY_EPSILON) {
                                    displayItems.add(item);
                                }
                            }

                            adapter.notifyDataSetChanged();
                            dismissLoading();
                        }

                        @Override
                        public void onFailure(ResponseError error) {
                            showTitle(getString(R.string.decrease_tea_failed) + error.getMessage());
                        }
                    });
        }
    }

    /**
     * 计算要退的茶位费
     */
    private ArrayList<OrderItemBean> collectReturnItems(int reduceNum) {
        // Picks, per tea dish_id, lines adding up to reduceNum, going through the shown lines in
        // order. Each pick is a clone whose returned_qty is overwritten with the amount to return
        // now, so the shown items are not changed. For example, with reduceNum 3 and two lines of
        // the same tea, (qty 2, returned 0) then (qty 4, returned 1): the first gives 2 and the
        // map holds 2, and the second gives 1 and the map holds 3. Any later lines for that dish
        // are skipped.
        ArrayList<OrderItemBean> items = new ArrayList<>();
        Map<String, Float> countMap = new HashMap<>();
        for (OrderItemBean item : displayItems) {
            OrderItemBean i = item.clone();
            if (i.cover_charge == 1) {
                Float addedNum = countMap.get(i.dish_id);
                if (addedNum == null) {  // 还没添加茶位费
                    if (i.qty - i.returned_qty >= reduceNum) { // 该单的茶位费大于等于要退的茶位费，即本次操作可完成
                        countMap.put(i.dish_id, reduceNum * 1f);
                        i.returned_qty = reduceNum * 1f;
                        items.add(i);
                    } else if (i.qty - i.returned_qty > QTY_EPSILON) { // 该单的茶位费少于要退的茶位费，但大于0
                        countMap.put(i.dish_id, i.qty - i.returned_qty);
                        i.returned_qty = i.qty - i.returned_qty;
                        items.add(i);
                    }
                } else if (addedNum < reduceNum) { // 需要继续添加数量
                    if (i.qty - i.returned_qty >= reduceNum - addedNum) { // 该单的茶位费大于等于要退的茶位费，即可完成
                        countMap.put(i.dish_id, reduceNum * 1f);
                        i.returned_qty = reduceNum - addedNum;
                        items.add(i);
                    } else if (i.qty - i.returned_qty > QTY_EPSILON) {
                        countMap.put(i.dish_id, addedNum + (i.qty - i.returned_qty));
                        i.returned_qty = i.qty - i.returned_qty;
                        items.add(i);
                    }
                }
            }
        }
        return items;
    }

    /**
     * 下单
     */
    private void sendOrder(AuthUserBean authUser) {
        // isNewOrder is fixed before the request because success replaces order_info; it chooses
        // between the full-order print and the edit print.
        final boolean isNewOrder = table.order_info == null || table.order_info.id == -1;
        showMessage(getString(R.string.ordering));
        // A copy of cartItems is posted, so clearing the cart on success cannot change the
        // request's list.
        SendOrderInfoRequest req = new SendOrderInfoRequest(table.id, new ArrayList<OrderItemBean>(cartItems), TableType.SINGLE);
        req.setNonce(requestNonce);
        req.setRemark(OrderItemCart.getRemark()).setOrderId(table.order_id).setAuthUser(authUser)
                .execute(new PostTask.OnPostListener() {
                    @Override
                    public void onFail(ResponseError error) {
                        dismissLoading();
                        startOrderFailure(error.getMessage());
                    }

                    @Override
                    public void onSuccess(Response response) {
                        // A fresh nonce is made as soon as any response arrives, even an
                        // unsuccessful one. Only onFail keeps the old value, so the next attempt
                        // sends the same nonce.
                        requestNonce = System.currentTimeMillis();
                        SendOrderInfoResponse res = (SendOrderInfoResponse) response;
                        if (res.isSuccess()) {
                            table.order_info = res.order_info;
                            // The order's remark is taken from the remark view's current text.
                            table.order_info.remark = remarkView.getText().toString();
                            // Sent lines move to the top of both the shown list and the pending
                            // items, and both the local copy and OrderItemCart's unsent items are
                            // emptied.
                            displayItems.addAll(0, res.items);
                            OrderItemCart.getPendingItems().addAll(0, res.items);
                            cartItems.clear();
                            OrderItemCart.getItems().clear();
                            adapter.notifyDataSetChanged();

                            if (isNewOrder) {
                                PrintActions.printTotalDinnerDoc(table, table.order_info, res.items, (List) null);
                            } else {
                                PrintActions.printEditDinnerDoc(table, table.order_info, res.items, (List) null);
                            }


                            dismissLoading();
                            startOrderSuccess();
                        } else {
                            dismissLoading();
                            startOrderFailure(response.getMessage());
                        }
                    }
                });
    }
}
