/*
 * Runs the table ordering screen: it loads the table's order details and the sold-out dish list at
 * the same time, and binds the table, dish lists and option buttons only once both have finished.
 * Sent items are kept in OrderCart and unsent ones in CurrentOrderItems. Tapping a dish stores the
 * selection in currentItem, currentPkgDish and two indexes. Option panels opened for that
 * selection write their results back into the list that holds the item. TableOption values
 * arriving on the app event bus choose which panel opens, and sending, pre-checkout printing and
 * tea-fee changes go through OrderApi. The order send carries a nonce taken from the latest server
 * timestamp.
 */
package com.dortevel.menu.ui.business.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.di.component.FragmentComponent;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderDetailsSuccess;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;
import com.dortevel.menu.mvp.view.tableorder.TableOrderView;
import com.dortevel.menu.model.OrderModel;
import com.dortevel.menu.model.cache.CurrentOrderItems;
import com.dortevel.menu.model.cache.OrderCart;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.cloud.dinner.ReturnTeaResponse;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;
import com.dortevel.menu.model.cloud.dinner.order.LockOrderResponse;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoRequest;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoResponse;
import com.dortevel.menu.model.cloud.function.GetSoldOutDishListResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.ui.account.UserAuthDialog;
import com.dortevel.menu.ui.business.OptionBtnBean;
import com.dortevel.menu.ui.business.adapter.TableOptionAdapter;
import com.dortevel.menu.ui.business.bill.BillPayActivity;
import com.dortevel.menu.ui.business.bill.WarningDialog;
import com.dortevel.menu.ui.business.order.options.CookWayFragment;
import com.dortevel.menu.ui.business.order.options.DishCancelPresentFragment;
import com.dortevel.menu.ui.business.order.options.DishPresentFragment;
import com.dortevel.menu.ui.business.order.options.DishReturnFragment;
import com.dortevel.menu.ui.business.order.options.DishSelectFragment;
import com.dortevel.menu.ui.business.order.options.DishServingFragment;
import com.dortevel.menu.ui.business.order.options.DishTempFragment;
import com.dortevel.menu.ui.business.order.options.DishTransferFragment;
import com.dortevel.menu.ui.business.order.options.DishWeightFragment;
import com.dortevel.menu.ui.business.order.options.DishsetChangeFragment;
import com.dortevel.menu.ui.business.order.options.OrderItemCallback;
import com.dortevel.menu.ui.business.order.options.OrderRemarkFragment;
import com.dortevel.menu.ui.business.order.options.TableInfoFragment;
import com.dortevel.menu.ui.business.order.options.TableOptions;
import com.dortevel.menu.ui.business.order.options.TableOptions.TableOption;
import com.dortevel.menu.ui.business.order.options.UrgeFragment;
import com.dortevel.menu.ui.business.order.options.WaitFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * 桌台下单主页
 */
public class TableOrderFragment extends BasePresenterFragment<TableOrderView> {
    // 跳转到菜单选择界面，选择菜品
    private static final int REQUEST_DISH_SELECT = 0xC9;
    /**
     * Result codes returned under REQUEST_DISH_SELECT. RESULT_ADD_DISH adds the returned dish at
     * once. RESULT_CHANGE_PRICE first checks remaining stock and, for a variable-price dish, opens
     * the price dialog again.
     */
    public static final int RESULT_ADD_DISH = 0x65;
    public static final int RESULT_CHANGE_PRICE = 0x66;

    /**
     * Request code of the tea-fee confirmation dialog opened after the guest count changes; its OK
     * result is applied using teaCountDelta.
     */
    private static final int REQUEST_TEA_FEE = 0xCA;

    /**
     * Request code of the user authorization dialog, opened when unsent items have presented
     * quantities and the logged-in user lacks the present permission.
     */
    private static final int REQUEST_AUTH_USER = 0xCD;

    /**
     * Read from the arguments, then replaced by the server copy on each details load with
     * result_code 1, and changed in place by the table info, send and tea-fee paths.
     */
    TableBean table;
    /**
     * Decoded from the ordinal that newInstance stores, so both sides depend on the same TableType
     * constant order.
     */
    private TableType tableType;

    /**
     * Both are injected in onPresenterCreated, after bindPresenterCallbacks has already run.
     */
    @Inject OrderApi orderService;
    @Inject TableRepository tableService;

    /**
     * Stores everything under fixed keys read by bindPresenterCallbacks and sendOrderRequest. The
     * client order ids are read only for MOBILE tables, and the outside id only for OUTSIDE
     * tables.
     */
    public static TableOrderFragment newInstance(
            TableBean table, TableType tableType, int[] mobileOrderIds, int outsideId) {
        TableOrderFragment fragment = new TableOrderFragment();
        Bundle b = new Bundle();
        b.putSerializable("table_bean", table);
        b.putInt("table_type", tableType.ordinal());
        b.putIntArray("client_order_ids", mobileOrderIds);
        b.putInt("outside_id", outsideId);
        fragment.setArguments(b);
        return fragment;
    }

    /*
     * ------------------------------------------------------------------------------ 点菜相关
     * ------------------------------------------------------------------------------
     */

    private TableOptionAdapter optionAdapter;
    /**
     * Built in initOptionAdapter once both loads have finished. It supplies the option sets for a
     * selected item, a selected package dish, or no selection at all.
     */
    private TableOptions tableOptions; // 编辑菜单相关

    // 当前选中的菜品
    private OrderItemBean currentItem;
    /**
     * Non-null only while a sub-dish of a set is selected. The cook way, wait, serving and urge
     * panels act on this sub-dish when it is set, and on the whole item when it is null.
     */
    private OrderPkgDish currentPkgDish;

    // 桌台操作相关
    private boolean optionsShown = false;

    /**
     * Both are filled from a successful lock-order response. printBill then reads billOrders and
     * flattens the items of all its orders into one print list.
     */
    private BillInfoBean billInfo;
    private List<GetBillInfoResponse.Orders> billOrders;
    /**
     * Holds the latest server timestamp. It is set by the details loads and by send responses, and
     * sendOrderRequest passes it with the next order.
     */
    long nonce;

    // 选中的是套餐的子菜品，需要记录pkgIndex
    private int selectedIndex = -1, selectedPkgIndex = -1;
    /**
     * The guest-count change waiting for tea-fee confirmation: positive adds cover charges and
     * negative returns them. For example, going from 4 guests to 6 gives 2. It is set back to 0
     * after a successful increase.
     */
    private int teaCountDelta = 0;



    @Override
    protected Class<TableOrderView> getPresenterClass() {
        return TableOrderView.class;
    }

    /**
     * bindPresenterCallbacks only reads the arguments and stores listeners, so it can run before
     * injection. Registering on the event bus is what lets onEventMainThread receive TableOption
     * values.
     */
    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        bindPresenterCallbacks();
        // 不要忘了注入
        getService(FragmentComponent.class).inject(this);
        AppEventBus.getInstance().register(this);
    }

    /**
     * The remark is cleared and then both loads start together. Whichever load finishes second
     * calls loadIfReady and binds the screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.setOrderRemark("");
        loadOrderDetails();
        loadSoldOutDishes();
    }

    /**
     * Unregisters from the event bus and drops the selected item and sub-dish, so the fragment
     * keeps no references to items from the destroyed view.
     */
    @Override
    protected void onPresenterViewDestroyed() {
        super.onPresenterViewDestroyed();
        AppEventBus.getInstance().unregister(this);
        currentItem = null;
        currentPkgDish = null;
    }

    /**
     * Each flag is set by one load callback, so the screen binds once both are true, whatever
     * order the responses arrive in. If a load fails, its flag stays false and the presenter shows
     * an error instead of the content.
     */
    private boolean tableLoaded = false, dishesLoaded = false;
    /**
     * The order of these steps matters. populateData fills CurrentOrderItems and installs
     * listeners that use tableOptions, initOptionAdapter then creates tableOptions, and only after
     * that are the totals computed and the content shown.
     */
    private void loadIfReady() {
        if(tableLoaded && dishesLoaded) {
            presenter.bindTable(table);
            populateData();
            initOptionAdapter();
            refreshAmounts();
            presenter.showContent();
        }
    }

    /**
     * Restores the table and its type from the arguments written by newInstance, then wires the
     * presenter's buttons to this fragment's handlers.
     */
    private void bindPresenterCallbacks() {
        int tableTypeIndex = getArguments().getInt("table_type");
        tableType = TableType.values()[tableTypeIndex];
        table = (TableBean) getArguments().getSerializable("table_bean");

        presenter.setRefreshListener(this::onRemarkCleared);
        presenter.setPrintAllListener(this::onPrintOrderClick);
        presenter.setPrintAdvanceListener(this::onCheckoutClick);
        presenter.setSendOrderListener(this::onSendOrderClick);
        presenter.setPayListener(this::onPayClick);
    }

    /**
     * Switches the adapter to the compact options with the order remark option current. It then
     * clears every selection field, so later item options cannot act on a dish that was selected
     * earlier.
     */
    private void onRemarkCleared(Void aVoid) {
        optionAdapter.updateOptions(tableOptions.getCompactOptions(), TableOption.ORDER_REMARK);
        // 解除对具体菜品的引用
        currentItem = null;
        currentPkgDish = null;
        selectedIndex = -1;
        selectedPkgIndex = -1;
    }

    void onPrintOrderClick(View view) {
        printOrder();
    }

    /**
     * Pre-checkout needs at least one bill print scheme in the database. With none, a toast is
     * shown and the order is not locked.
     */
    void onCheckoutClick(View view) {
        if(PrintSchemeDBUtils.queryBill(dbHelper).size() ==0){
            showToast(getResources().getString(R.string.no_set_bill_printer));
        }else {
            lockOrderAndPrintBill();
        }
    }

    void onSendOrderClick(View view) {
        sendOrder();
    }

    /**
     * Payment needs the checkout permission, an existing order and no unsent items. Only then is
     * the bill activity started and this activity finished, so the pay screen replaces the order
     * screen.
     */
    void onPayClick(View view) {
        if (UserInfo.hasPermission(PermissionBean.CHECKOUT_PERMISSION_ID)) {
            if (table.order_info.isEmpty()) {
                showToastRes(R.string.toast_no_for_account);
            } else if (CurrentOrderItems.itemCount()>0) {
                // 检查当前是否有未发餐的菜品
                showToastRes(R.string.toast_has_dish_to_send);
            } else {
                startActivity(BillPayActivity.createIntent(table, tableType));
                getActivity().finish();
            }
        } else {
            showToastRes(R.string.toast_pay_denied);
        }
    }

    /**
     * Loads the table's unsent items and binds both lists. It then installs three listeners: one
     * for taps in the dish list, one for taps in the package list, and one for deletes and
     * quantity changes.
     */
    private void populateData() {
        CurrentOrderItems.loadForTable(table);
        presenter.bindDishes(OrderCart.getItems(), CurrentOrderItems.getItems());
        presenter.setDishActionListener(new TableOrderView.DishActionListener() {
            @Override
            public void onItemClick(OrderItemBean item, int index) {
                // If the cached dish update time differs from the item's, the tap is rejected
                // before any selection field changes, so the previous selection stays in place.
                if (!DishCache.isRecentlyUpdated(item.dish_id, item.dish_updated_at)) {
                    showTitleRes(R.string.toast_dish_update_time_not_match);
                    return;
                }

                // Kept so the set-change options are forced to rebuild only when a different dish
                // is tapped. A null value, meaning nothing was selected before, counts as a
                // change.
                String lastDishId = currentItem == null ? null : currentItem.dish_id;
                currentItem = item;
                currentPkgDish = null;
                selectedIndex = index;
                selectedPkgIndex = -1;
                // Weighing is opened only on SINGLE tables, for weighed dishes that still have
                // quantity not returned. For example, qty 2 with 1 returned qualifies, while qty 2
                // with 2 returned falls through to the set check and then to plain dish select.
                if (currentItem.need_to_be_weighed == 1
                        && currentItem.returned_qty<currentItem.qty
                        && tableType == TableType.SINGLE) {
                    optionAdapter.updateOptions(
                            tableOptions.getOptionsForItem(currentItem, tableType),
                            TableOption.WEIGHT);
                    openDishWeight();
                } else if (currentItem.type == DishBean.DISHSET
                        && currentItem.returned_qty < currentItem.qty) {
                    boolean dishChanged = !TextUtils.equals(lastDishId, currentItem.dish_id);
                    optionAdapter.updateOptionsForced(
                            tableOptions.getOptionsForItem(currentItem, tableType),
                            TableOption.CHANGE, dishChanged);
                    openDishsetChange();
                } else {
                    optionAdapter.updateOptions(
                            tableOptions.getOptionsForItem(currentItem, tableType),
                            TableOption.SELECT_DISH);
                }
            }

            @Override
            public void onPkgItemClick(OrderItemBean pkgItem, OrderPkgDish item, int itemIndex,
                                       int pkgIndex) {
                // The check uses the parent set's dish id and update time, not the sub-dish's, and
                // a mismatch leaves the selection unchanged.
                if (!DishCache.isRecentlyUpdated(pkgItem.dish_id, pkgItem.dish_updated_at)) {
                    showTitleRes(R.string.toast_dish_update_time_not_match);
                    return;
                }

                currentItem = pkgItem;
                currentPkgDish = item;
                selectedIndex = itemIndex;
                selectedPkgIndex = pkgIndex;
                // While part of the set is not yet returned, the change panel opens for the
                // sub-dish. A fully returned set gets only the dish select option.
                if (currentItem.returned_qty<currentItem.qty) {
                    optionAdapter.updateOptions(
                            tableOptions.getOptionsForDish(currentItem, currentPkgDish),
                            TableOption.CHANGE);
                    openDishsetChange();
                } else {
                    optionAdapter.updateOptions(
                            tableOptions.getOptionsForDish(currentItem, currentPkgDish),
                            TableOption.SELECT_DISH);
                }
            }
        });
        presenter.setPackageListener(new TableOrderView.DishActionListener() {
            @Override
            public void onItemClick(OrderItemBean item, int index) {
                // Unlike the dish list listener, there is no update-time or returned-quantity
                // check here. A set opens the change panel and any other item opens cook way
                // straight away.
                String lastDishId = currentItem == null ? null : currentItem.dish_id;
                currentItem = item;
                currentPkgDish = null;
                selectedIndex = index;
                selectedPkgIndex = -1;
                if (currentItem.type == DishBean.DISHSET) {
                    boolean dishChanged = !TextUtils.equals(lastDishId, currentItem.dish_id);
                    optionAdapter.updateOptionsForced(
                            tableOptions.getOptionsForItem(currentItem, tableType),
                            TableOption.CHANGE, dishChanged);
                    openDishsetChange();
                } else {
                    optionAdapter.updateOptions(
                            tableOptions.getOptionsForItem(currentItem, tableType),
                            TableOption.COOK_WAY);
                    openCookWay();
                }
            }

            @Override
            public void onPkgItemClick(OrderItemBean pkgItem, OrderPkgDish item, int itemIndex,
                                       int pkgIndex) {
                // A sub-dish tap in the package list always selects the sub-dish and opens cook
                // way for it.
                currentItem = pkgItem;
                currentPkgDish = item;
                selectedIndex = itemIndex;
                selectedPkgIndex = pkgIndex;
                optionAdapter.updateOptions(
                        tableOptions.getOptionsForDish(currentItem, currentPkgDish),
                        TableOption.COOK_WAY);
                openCookWay();
            }
        });
        presenter.setDishListener(new TableOrderView.ItemChangeListener() {
            @Override
            public void onItemDelete(OrderItemBean item, int index) {
                removeItem(index);
            }

            @Override
            public void onQtyChanged(OrderItemBean item, int index, float oldQty, float newQty) {
                // Only the totals are recomputed; the selection and the current option are left as
                // they were.
                refreshAmounts();
            }
        });
    }

    /**
     * Starts with the base options, the set used when nothing is selected. A click only changes
     * the adapter's current option through onOptionSelected.
     */
    private void initOptionAdapter() {
        tableOptions = new TableOptions(getActivity());
        optionAdapter = new TableOptionAdapter(getActivity(), tableOptions.getBaseOptions());
        presenter.setOptionsAdapter(optionAdapter);
        presenter.setOptionClickListener(this::onOptionSelected);
    }

    /**
     * Looks up the button at the clicked position and makes its TableOption the adapter's current
     * option.
     */
    void onOptionSelected(Integer position) {
        OptionBtnBean optionBtn = optionAdapter.getOptionBtn(position);
        optionAdapter.setOption(optionBtn.getOption());
    }

    /**
     * Receives TableOption values from the app event bus and opens the matching child panel for
     * the current selection. A value with no case here does nothing.
     */
    public void onEventMainThread(TableOption option) {
        switch (option) {
            case SELECT_DISH:
                openDishSelect();
                break;
            case ORDER_REMARK:
                openOrderRemark();
                break;
            case COOK_WAY:
                openCookWay();
                break;
            case WEIGHT:
                openDishWeight();
                break;
            case WAIT:
                openWait();
                break;
            case SERVING:
                openServing();
                break;
            case URGE:
                openUrge();
                break;
            case PRESENT:
                openPresent();
                break;
            case CANCEL_PRESENT:
                openCancelPresent();
                break;
            case RETURN:
                openDishReturn();
                break;
            case CHANGE:
                openDishsetChange();
                break;
            case TEMP_DISH:
                openTempDish();
                break;
            case TABLE_INFO:
                openTableInfo();
                break;
            case DISH_TRANSFER:
                openDishTransfer();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes. Dish select results carry the chosen DishBean under the
        // dishBean extra.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DISH_SELECT) {
            if(resultCode == RESULT_ADD_DISH) {
                DishBean selectedDish = (DishBean) data.getSerializableExtra("dishBean");
                addItem(OrderItemBean.toOrderItem(selectedDish));
            }
            else if(resultCode == RESULT_CHANGE_PRICE){
                DishBean selectedDish = (DishBean) data.getSerializableExtra("dishBean");
                // 还有可点库存
                if (CurrentOrderItems.canAddDish(selectedDish)) {
                    // 允许改价
                    if (selectedDish.is_price_variable == 1) {
                        startActivityForResult(ChangeDishPriceDialog.createIntent(selectedDish.id), REQUEST_DISH_SELECT);
                    } else {
                        addItem(OrderItemBean.toOrderItem(selectedDish));
                    }
                }
                // 无可点库存
                else {
                    showToastRes(R.string.toast_dish_not_enough);
                }
            }
        } else if(requestCode == REQUEST_TEA_FEE) {
            if(resultCode == Activity.RESULT_OK) {
                // openTableInfo sets a nonzero delta before opening this dialog. A zero value on
                // OK is therefore not expected and throws instead of sending anything.
                if(teaCountDelta == 0) {
                    throw new RuntimeException("this is wrong!");
                }
                LogUtils.logDebug("tea increase num:"+ teaCountDelta);
                // The sign picks the direction and the size is the count: +2 adds two cover-charge
                // items, and -3 asks to return three.
                if(teaCountDelta > 0) {
                    increaseTeaFee(teaCountDelta);
                } else {
                    decreaseTeaFee(Math.abs(teaCountDelta));
                }
            } else {
                // Cancelling adds or returns no tea fee. The new guest count already written into
                // table stays, and only the option goes back to dish select.
                optionAdapter.setOption(TableOption.SELECT_DISH);
            }
        } else if(requestCode == REQUEST_AUTH_USER) {
            if (resultCode == Activity.RESULT_OK) {
                // Sends the order carrying the authorized user. A cancelled authorization sends
                // nothing and keeps the unsent items.
                sendOrderRequest(data.<AuthUserBean>getParcelableExtra("auth_user"));
            }
        }
    }

    final void refreshAmounts() {
        // The totals are passed to the presenter in this order: the quantity of unsent items, the
        // price of unsent items, and the total price of the sent cart.
        float price = CurrentOrderItems.totalPrice();
        float qty = OrderCart.totalPrice();
        presenter.showTotals(CurrentOrderItems.totalQty(), price, qty);
    }

    void addItem(OrderItemBean selectedItem) {
        // New items go to the front of the unsent list, which is why the selection index becomes 0
        // below.
        CurrentOrderItems.addFirstItem(selectedItem);
        presenter.resetDishesView();
        refreshAmounts();
        currentItem = selectedItem;
        currentPkgDish = null;
        selectedIndex = 0;
        selectedPkgIndex = -1;
        // A newly added set opens on the change option, and any other dish opens on dish select.
        if (currentItem.type == DishBean.DISHSET) {
            optionAdapter.updateOptions(
                    tableOptions.getOptionsForItem(currentItem, tableType),
                    TableOption.CHANGE);
        } else {
            optionAdapter.updateOptions(tableOptions.getOptionsForItem(currentItem, tableType),
                    TableOption.SELECT_DISH);
        }
    }

    private void removeItem(int index) {
        // After a delete, the selection moves to the first unsent item, or else to the first sent
        // item at index 0, or else is cleared back to the base options.
        CurrentOrderItems.removeAt(index);
        presenter.clearSelection();
        // 刷新金额
        refreshAmounts();
        if(CurrentOrderItems.itemCount()>0) {
            currentItem = CurrentOrderItems.getItems().get(0);
            currentPkgDish = null;
            selectedIndex = 0;
            selectedPkgIndex = -1;
            optionAdapter.updateOptions(tableOptions.getOptionsForItem(currentItem, tableType),
                    TableOption.SELECT_DISH);
        } else if (OrderCart.itemCount() > 0) {
            currentItem = OrderCart.getItems().get(0);
            currentPkgDish = null;
            selectedIndex = 0;
            selectedPkgIndex = -1;
            optionAdapter.updateOptions(tableOptions.getOptionsForItem(currentItem, tableType),
                    TableOption.SELECT_DISH);
        } else {
            currentItem = null;
            currentPkgDish = null;
            selectedIndex = -1;
            selectedPkgIndex = -1;
            optionAdapter.updateOptions(tableOptions.getBaseOptions(),
                    TableOption.SELECT_DISH);
        }
    }

    /* ------------------------------------------------------------------------------ 数据加载
     * ------------------------------------------------------------------------------*/

    /**
     * 获取桌台订单详情
     */
    private void loadOrderDetails() {
        // On result_code 1, the cart is replaced with the server's items and table with the
        // server's copy. Any other code leaves both as they are but still stores the timestamp.
        // tableLoaded is set on completion in either case.
        orderService.getOrderDetails(table.id)
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onNext(Object responeBean) {
                        super.onNext(responeBean);
                        OrderDetailsSuccess success = (OrderDetailsSuccess) responeBean;
                        if (success.result_code == 1) {
                            OrderCart.clearItems();
                            table = success.table;
                            OrderCart.addItems(success.order_details.getItems());
                        }
                        nonce = success.timestamp;
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        tableLoaded = true;
                        loadIfReady();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        presenter.showError(e.getMessage());
                    }
                });
    }

    /**
     * 获取沽清菜品列表
     */
    private void loadSoldOutDishes() {
        orderService.getSoldOutDishes()
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onNext(Object responeBean) {
                        // Only a successful response marks the dishes as loaded. A failed one
                        // shows its message, and the screen stays unbound.
                        GetSoldOutDishListResponse response =
                                (GetSoldOutDishListResponse) responeBean;
                        if (response.isSuccess()) {
                            // When the list is present, both caches are rebuilt: left counts are
                            // reset and the sold-out cache is refilled entry by entry. A success
                            // without a list keeps the old caches.
                            if (response.sellouts != null) {
                                DishCache.resetLeftCounts();
                                SoldOutDishCache.clear();
                                for (int i = 0; i < response.sellouts.size(); i++) {
                                    SoldOutDishCache.putSoldOutDish(response.sellouts
                                            .get(i));
                                }
                            }
                            dishesLoaded = true;
                            loadIfReady();
                        } else {
                            presenter.showError(response.getMessage());
                        }
                    }

                    // Left empty because readiness is signalled from onNext on success.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        presenter.showError(e.getMessage());
                    }
                });
    }

    /**
     * 下单超时后，提供重试等操作选项
     */
    final void showOrderTimeoutDialog() {
        // Retry dismisses this dialog and reloads the order to see what the server holds. Cancel
        // opens a second warning, whose confirm discards the unsent items and closes the screen.
        TwoButtonAlertDialog dialog = new TwoButtonAlertDialog(activity);
        dialog.create();
        dialog.setTitleStyle(2);
        dialog.setTitleRes(R.string.title_reminder);
        dialog.setContent(getString(R.string.toast_timeout_after_order));
        dialog.setContentIcon(R.drawable.icon_failed);
        dialog.setConfirmText(getString(R.string.action_retry));
        dialog.showConfirmButton(v -> onTimeoutRetry(dialog, v));
        dialog.showCancelButton(this::showTimeoutWarning);
        dialog.show();
    }

    /**
     * Dismisses the dialog before reloading; the reload shows its own progress message.
     */
    final void onTimeoutRetry(TwoButtonAlertDialog dialog, Void aVoid) {
        dialog.dismiss();
        reloadTableOrder();
    }

    /**
     * Shows the final warning before the unsent items are dropped. Its confirm is the only way out
     * offered here.
     */
    void showTimeoutWarning(Void aVoid) {
        TwoButtonAlertDialog dialog = new TwoButtonAlertDialog(activity);
        dialog.create();
        dialog.setTitleStyle(2);
        dialog.setTitleRes(R.string.title_warning);
        dialog.setTitleBackground(getResources().getColor(R.color.soft_red));
        dialog.setContent(getString(R.string.toast_remind_after_order_timeout));
        dialog.showConfirmButton(v -> onTimeoutConfirm(dialog, v));
        dialog.show();
    }

    /**
     * Discards the unsent items and closes through finishActivity, which also posts the refresh
     * event.
     */
    void onTimeoutConfirm(TwoButtonAlertDialog dialog, Void aVoid) {
        dialog.dismiss();
        CurrentOrderItems.clearItems();
        finishActivity();
    }




    /* methods for options */

    private void openDishSelect() {
        // Checks run in this order: sold out, then more than one unit (unit dialog), then stock
        // through canAddDish, then variable price (price dialog). Only a fixed-price, single-unit
        // dish with stock is added directly.
        DishSelectFragment fragment = DishSelectFragment.newInstance();
        showOptionFragment(fragment);
        fragment.setListener(new DishSelectFragment.OnDishSelectListener() {
            @Override
            public void onDishPicked(DishBean selectedDish) {
                // The left count is a float, so it is compared against a small threshold rather
                // than exact zero. For example, 0.00005 counts as sold out.
                if (selectedDish.left_count < 0.0001f) {
                    showToastRes(R.string.toast_dish_sold_out);
                } else if (selectedDish.units.size() > 1) {
                    // The unit dialog's result returns through onActivityResult under
                    // REQUEST_DISH_SELECT.
                    startActivityForResult(SelectMoreUnitDialog.createIntent(selectedDish.id),
                            REQUEST_DISH_SELECT);
                } else {
                    // 还有可点库存
                    if (CurrentOrderItems.canAddDish(selectedDish)) {
                        // 允许改价
                        if (selectedDish.is_price_variable == 1) {
                            startActivityForResult(ChangeDishPriceDialog.createIntent(selectedDish.id), REQUEST_DISH_SELECT);
                        } else {
                            addItem(OrderItemBean.toOrderItem(selectedDish));
                        }
                    }
                    // 无可点库存
                    else {
                        showToastRes(R.string.toast_dish_not_enough);
                    }
                }
            }
        });
    }

    private void openOrderRemark() {
        // The panel opens with the remark currently shown by the presenter.
        OrderRemarkFragment fragment = OrderRemarkFragment.newInstance(presenter.getOrderRemark());
        showOptionFragment(fragment);
        fragment.setListener(new OrderRemarkFragment.RemarkConfirmListener() {
            @Override
            public void onConfirm(ArrayList<CookWayBean> selectedItems, String extra) {
                // order_info.remark receives only the free text. The presenter gets the combined
                // text built from the chosen cook ways plus that text, and sendOrderRequest reads
                // that combined text.
                table.order_info.remark = extra;
                String method = OrderItemBean.getStringRemark(selectedItems, extra);
                presenter.setOrderRemark(method);
                optionAdapter.setOption(TableOption.SELECT_DISH);
            }
        });
    }

    private void openCookWay() {
        // The panel edits clones. Its callbacks write the choices onto the live currentItem or
        // currentPkgDish instead.
        CookWayFragment fragment;
        if (currentPkgDish == null) {
            fragment = CookWayFragment.newInstance(currentItem.clone(), null);
            showOptionFragment(fragment);
        } else {
            fragment = CookWayFragment.newInstance(currentItem.clone(), currentPkgDish.clone());
            showOptionFragment(fragment);
        }
        fragment.setListener(new CookWayFragment.CookWayConfirmListener() {
            @Override
            public void onAdd(ArrayList<CookWayBean> selections, String extra) {
                currentItem.cookways = selections;
                currentItem.remark = extra;
                // The item is written back at selectedIndex in the unsent list, then the view,
                // option and totals are refreshed.
                CurrentOrderItems.setItem(selectedIndex, currentItem);
                presenter.refreshDishes();
                optionAdapter.setOption(TableOption.SELECT_DISH);
                refreshAmounts();
            }

            @Override
            public void onUpdate(ArrayList<CookWayBean> selections, String extra) {
                LogUtils.logDebug(JsonUtils.toJson(selections));
                // This path applies to a selected sub-dish: its cook ways and remark change, and
                // the parent item is stored at selectedIndex.
                currentPkgDish.selectedCookways = selections;
                currentPkgDish.remark = extra;
                CurrentOrderItems.setItem(selectedIndex, currentItem);
                presenter.refreshDishes();
                optionAdapter.setOption(TableOption.SELECT_DISH);
                refreshAmounts();
            }
        });
    }

    private void openDishWeight() {
        // Receives the table and a clone of the item. The weighed result comes back as a new
        // object that replaces currentItem.
        DishWeightFragment fragment = DishWeightFragment.newInstance(table, currentItem.clone());
        showOptionFragment(fragment);
        fragment.setListener(new OrderItemCallback() {
            @Override
            public void onOrderItemSelected(OrderItemBean orderItem) {
                currentItem = orderItem;
                // A weighed result is written at selectedIndex into the list the item belongs to.
                if (currentItem.isSent()) {
                    OrderCart.setItem(selectedIndex, currentItem);
                } else {
                    CurrentOrderItems.setItem(selectedIndex, currentItem);
                }
                presenter.refreshDishes();
                optionAdapter.updateOptions(tableOptions.getOptionsForItem(currentItem, tableType),
                        TableOption.SELECT_DISH);
                refreshAmounts();
            }
        });
    }

    private void openWait() {
        // The panel gets the live item and sub-dish, not clones. After a wait, only the view,
        // option and totals are refreshed here.
        WaitFragment fragment = WaitFragment.newInstance(currentItem, currentPkgDish);
        showOptionFragment(fragment);
        fragment.setListener(new WaitFragment.WaitListener() {
            @Override
            public void onWait() {
                presenter.refreshDishes();
                optionAdapter.setOption(TableOption.SELECT_DISH);
                refreshAmounts();
            }
        });
    }

    private void openServing() {
        // Receives the live item and sub-dish. After serving, the options are rebuilt for
        // whichever one was selected.
        DishServingFragment fragment =
                DishServingFragment.newInstance(table, currentItem, currentPkgDish);
        showOptionFragment(fragment);
        fragment.setServingListener(new DishServingFragment.ServingCallback() {
            @Override
            public void onServed() {
                if (currentPkgDish == null) {
                    optionAdapter.updateOptions(
                            tableOptions.getOptionsForItem(currentItem, tableType),
                            TableOption.SELECT_DISH);
                } else {
                    optionAdapter.updateOptions(
                            tableOptions.getOptionsForDish(currentItem, currentPkgDish),
                            TableOption.SELECT_DISH);
                }
                presenter.refreshDishes();
            }
        });
    }

    private void openUrge() {
        // Urging sets service mode 0 on the sub-dish or the item. A whole-table urge does the same
        // for each item in the cart, and only the view and option are refreshed, not the totals.
        UrgeFragment fragment = UrgeFragment.newInstance(table, currentItem, currentPkgDish);
        showOptionFragment(fragment);
        fragment.setListener(new UrgeFragment.UrgeListener() {
            @Override
            public void onUrgeDish() {
                if (currentPkgDish != null) {
                    currentPkgDish.service_mode = 0;
                } else {
                    currentItem.setServiceMode(0);
                }
                presenter.refreshDishes();
                optionAdapter.setOption(TableOption.SELECT_DISH);
            }

            @Override
            public void onUrgeTable() {
                for (OrderItemBean itemBean : OrderCart.getItems()) {
                    itemBean.setServiceMode(0);
                }
                presenter.refreshDishes();
                optionAdapter.setOption(TableOption.SELECT_DISH);
            }
        });
    }

    private void openPresent() {
        // The panel edits a clone, and applyPresentResult stores the returned item.
        DishPresentFragment fragment = DishPresentFragment.newInstance(table, currentItem.clone());
        showOptionFragment(fragment);
        fragment.setCallback(this::applyPresentResult);
    }

    void applyPresentResult(OrderItemBean result) {
        // Replaces the selection with the result and writes it at selectedIndex into OrderCart
        // when sent, otherwise into CurrentOrderItems. The options are then rebuilt for the new
        // item.
        currentItem = result;
        if (currentItem.isSent()) {
            OrderCart.setItem(selectedIndex, currentItem);
        } else {
            CurrentOrderItems.setItem(selectedIndex, currentItem);
        }
        presenter.refreshDishes();
        optionAdapter.updateOptions(tableOptions.getOptionsForItem(currentItem, tableType),
                TableOption.SELECT_DISH);
        refreshAmounts();
    }

    private void openCancelPresent() {
        // Works like openPresent, with its result handled by applyCancelPresentResult.
        DishCancelPresentFragment fragment =
                DishCancelPresentFragment.newInstance(table, currentItem.clone());
        showOptionFragment(fragment);
        fragment.setListener(this::applyCancelPresentResult);
    }

    private void applyCancelPresentResult(OrderItemBean result) {
        // Writes the result back the same way applyPresentResult does: into the sent or unsent
        // list at selectedIndex, chosen by isSent.
        currentItem = result;
        if (currentItem.isSent()) {
            OrderCart.setItem(selectedIndex, currentItem);
        } else {
            CurrentOrderItems.setItem(selectedIndex, currentItem);
        }
        presenter.refreshDishes();
        optionAdapter.updateOptions(tableOptions.getOptionsForItem(currentItem, tableType),
                TableOption.SELECT_DISH);
        refreshAmounts();
    }

    private void openDishReturn() {
        // A single return writes the result into OrderCart at selectedIndex. A table return sets
        // returned_qty to qty on each cart item; for example, qty 3 becomes 3 returned.
        DishReturnFragment fragment = DishReturnFragment.newInstance(table, currentItem.clone());
        showOptionFragment(fragment);
        fragment.setListener(new DishReturnFragment.OnReturnListener() {
            @Override
            public void onDishReturned(OrderItemBean orderItem) {
                currentItem = orderItem;
                OrderCart.setItem(selectedIndex, currentItem);
                presenter.refreshDishes();
                optionAdapter.updateOptions(tableOptions.getOptionsForItem(currentItem, tableType),
                        TableOption.SELECT_DISH);
                refreshAmounts();
            }

            @Override
            public void onTableReturned() {
                for (OrderItemBean item : OrderCart.getItems()) {
                    item.returned_qty = item.qty;
                }
                presenter.refreshDishes();
                optionAdapter.updateOptions(tableOptions.getOptionsForItem(currentItem, tableType),
                        TableOption.SELECT_DISH);
                refreshAmounts();
            }
        });
    }

    private void openTempDish() {
        // A temporary dish from this panel goes through addItem, the same as a picked dish.
        DishTempFragment fragment = DishTempFragment.newInstance();
        showOptionFragment(fragment);
        fragment.setListener(this::addItem);
    }

    private void openDishsetChange() {
        // The panel edits a clone of the set, and applyReturnResult stores the result.
        DishsetChangeFragment fragment =
                DishsetChangeFragment.newInstance(table, currentItem.clone(), tableType);
        showOptionFragment(fragment);
        fragment.setListener(this::applyReturnResult);
    }

    void applyReturnResult(OrderItemBean result) {
        // Receives the set change result and writes it into the sent or unsent list at
        // selectedIndex. Only the current option is reset; the option set itself is not rebuilt.
        currentItem = result;
        if (currentItem.isSent()) {
            OrderCart.setItem(selectedIndex, currentItem);
        } else {
            CurrentOrderItems.setItem(selectedIndex, currentItem);
        }
        presenter.refreshDishes();
        optionAdapter.setOption(TableOptions.TableOption.SELECT_DISH);
        refreshAmounts();
    }

    private void openTableInfo() {
        // The panel edits a clone of the table, and the changed fields are copied into table on
        // confirm.
        TableInfoFragment fragment = TableInfoFragment.newInstance(table.clone());
        showOptionFragment(fragment);
        fragment.setListener(new TableInfoFragment.TableInfoListener() {
            @Override
            public void onTableInfoChanged(int personCount, String manualId, String remark) {
                // diff is taken before the new count is stored: changing 4 to 6 gives +2, and 6 to
                // 4 gives -2.
                int diff = personCount - table.customer_count;
                table.customer_count = personCount;
                table.manual_id = manualId;
                table.remark = remark;
                presenter.bindTable(table);
                boolean hasCount = OrderModel.getInstance().hasUnsettledOrders();
                boolean hasCoverCharge = OrderCart.hasCoverCharge();
                // A tea-fee change is proposed only when there are unsettled orders, the count
                // really changed, and the cart already holds a cover charge. Otherwise the new
                // table info is simply shown.
                if (hasCount && diff != 0 && hasCoverCharge) {
                    teaCountDelta = diff;
                    if (teaCountDelta > 0) {
                        String message = String.format(Locale.getDefault(), getString(R.string.ask_add_tea_fee), Math.abs(teaCountDelta));
                        startActivityForResult(WarningDialog.createIntent(getContext(), message), REQUEST_TEA_FEE);
                    } else {
                        String message = String.format(Locale.getDefault(), getString(R.string.ask_sub_tea_fee), Math.abs(teaCountDelta));
                        startActivityForResult(WarningDialog.createIntent(getContext(), message), REQUEST_TEA_FEE);
                    }
                } else {
                    presenter.refreshDishes();
                    optionAdapter.setOption(TableOptions.TableOption.SELECT_DISH);
                }
            }

            @Override
            public void onTableClosed() {
                finishActivity();
            }
        });
    }

    /**
     * 转移当前选中的菜品
     */

    private void openDishTransfer() {
        // Receives the live item rather than a clone.
        DishTransferFragment fragment = DishTransferFragment.newInstance(currentItem, table);
        showOptionFragment(fragment);
        fragment.setListener(new DishTransferFragment.TransferListener() {
            @Override
            public void onTransferred(OrderItemBean orderItem, float qtyLeft) {
                // qtyLeft is subtracted from the item's qty. For example, 3 minus 3 leaves 0,
                // which is below 0.01, so the item leaves the cart and the selection clears. 3
                // minus 1 leaves 2, and the item stays selected.
                currentItem.qty -= qtyLeft;
                // 当前项已全部转移
                if (currentItem.qty < 0.01F) {
                    OrderCart.removeItem(orderItem);
                    currentItem = null;
                    currentPkgDish = null;
                    selectedIndex = -1;
                    selectedPkgIndex = -1;
                    presenter.refreshDishes();
                    optionAdapter.updateOptions(tableOptions.getBaseOptions(),
                            TableOption.SELECT_DISH);
                } else {
                    presenter.refreshDishes();
                    optionAdapter.setOption(TableOption.SELECT_DISH);
                }
                refreshAmounts();
            }
        });
    }

    private void showOptionFragment(Fragment fragment) {
        // Replaces whatever panel is in the container, tagged by class name.
        // commitAllowingStateLoss does not throw after state has been saved, but the change may
        // not survive a restore.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_table_options_container, fragment, fragment.getClass().getName());
        transaction.commitAllowingStateLoss();

        // The first panel only sets the flag. Every later one also slides the options area in.
        if (optionsShown) {
            slideInOptionsPanel();
        } else {
            optionsShown = true;
        }
    }

    private void slideInOptionsPanel() {
        // The presenter performs the slide-in animation of the options area.
        presenter.slideInOptions();
    }

    /*
     * ------------------------------------------------------------------------------ 先打总单
     * ------------------------------------------------------------------------------
     */


    /**
     * 打印总单
     */
    private void printOrder() {
        // Printing needs an existing order and a bill print scheme. The total bill lists the sent
        // cart items, and then the screen closes.
        if (table.order_info.isEmpty()) {
            showToastRes(R.string.no_order_to_print);
            return;
        }
        if(PrintSchemeDBUtils.queryBill(ZimeApp.getDbHelper()).size() ==0){
            showToast(getResources().getString(R.string.no_set_bill_printer));
        }else {
            PrintActions.printTotalBill(table, table.order_info, OrderCart.getItems());
            finishActivity();
        }
    }

    /**
     * 结帐单打印
     */
    private void printBill(BillInfoBean billing_info) {
        // Items are flattened across all orders in billOrders; for example, orders with 3 and 2
        // items print 5. Merged tables are looked up only for MULTI tables.
        if (table.order_info.isEmpty()) {
            showToastRes(R.string.no_order_to_print);
            return;
        }
        List<OrderItemBean> items = new ArrayList<>();
        for (GetBillInfoResponse.Orders order : billOrders) {
            items.addAll(order.items);
        }
        List<TableBean> mergedTables = null;
        if (tableType == TableType.MULTI) {
            mergedTables = tableService.getByMergedId(table.id);
        }
        // 打印结帐单
        PrintActions.printPreCheckoutBill(table, table.order_info, items, billing_info, null, mergedTables)
                .subscribe(TableOrderFragment::ignoreSuccess);
        // The print observable is subscribed with a no-op handler, and the screen closes without
        // waiting for the print result.
        finishActivity();
    }

    /**
     * An empty consumer, so the subscribed print call's success value is discarded.
     */
    private static void ignoreSuccess(ResponseSuccess responseSuccess) {

    }

    /**
     * 打印新点的菜品
     */
    private void printNewItems(List<OrderItemBean> items) {
        // Merged tables are fetched only for MULTI tables and go into either document.
        List<TableBean> mergedTables = null;
        if (tableType == TableType.MULTI) {
            mergedTables = tableService.getByMergedId(table.id);
        }

        // 判断适用于第一次点菜还是追加
        if (OrderCart.itemCount() == 0) {
            // OrderCart is read at call time: an empty cart prints a first-order dinner document,
            // and a non-empty cart prints an add-on document.
            PrintActions.printTotalDinnerDoc(table, table.order_info, items, mergedTables);
        } else {
            PrintActions.printEditDinnerDoc(table, table.order_info, items, mergedTables);
        }
    }

    /*
     * ------------------------------------------------------------------------------ 发送点菜
     * ------------------------------------------------------------------------------
     */
    private void sendOrder() {
        // Nothing is sent without unsent items.
        if (CurrentOrderItems.itemCount() == 0) {
            showToastRes(R.string.no_dish_to_send_order);
            return;
        }
        // The present permission is checked only when an unsent item has presented_qty above 0.
        // Without the permission, the send waits for the authorization dialog.
        if (hasPresentedItems() && !UserInfo.hasPermission(PermissionBean.PRESENT_PERMISSION_ID)) {
            startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_present)), REQUEST_AUTH_USER);
            return;
        }
        sendOrderRequest(null);
    }

    /**
     * True as soon as one unsent item has a positive presented quantity; an empty list gives
     * false.
     */
    private boolean hasPresentedItems() {
        for(OrderItemBean item : CurrentOrderItems.getItems()) {
            if(item.presented_qty > 0) return true;
        }
        return false;
    }

    private void sendOrderRequest(AuthUserBean authUser) {
        // The remark is read now and captured, so it can be written into the new order info after
        // the response arrives.
        final String orderRemark = presenter.getOrderRemark();

        SendOrderInfoRequest request =
                new SendOrderInfoRequest(table.id, CurrentOrderItems.getItems(),tableType);
        request.setRemark(orderRemark);
        // MOBILE sends client order ids, and OUTSIDE sends the guest count and outside id; neither
        // sets an order id. MULTI has no break, so it sets the merged table id and then the order
        // id, like all other types.
        switch (tableType) {
            case MOBILE:
                request.setClientOrderIds(getArguments().getIntArray("client_order_ids"));
                break;
            case OUTSIDE:
                request.setCustomers(table.customer_count);
                request.setOutsideOrderId(getArguments().getInt("outside_id"));
                break;
            case MULTI:
                request.setMergedTableId(table.merged_table.id);
            default:
                request.setOrderId(table.order_id);
        }
        request.setAuthUser(authUser);
        // Uses the timestamp from the last details load or send response.
        request.setNonce(nonce);
        showMessageRes(R.string.toast_ordering_dishes);
        orderService.sendOrderInfo(request)
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onNext(Object responeBean) {
                        applySendOrderResponse((SendOrderInfoResponse) responeBean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ResponseError error = (ResponseError)e;
                        // Error code -3 opens the timeout dialog, whose retry reloads the order
                        // instead of sending again. Other errors only show their message.
                        if (error.getErrorCode()==-3) {
                            showOrderTimeoutDialog();
                        } else {
                            showTitle(error.getMessage());
                        }
                    }

                    // The nonce is updated whatever the outcome. On success, the order info is
                    // replaced, the captured remark restored, the returned items printed, the
                    // unsent items cleared and the screen closed. On failure, only the message is
                    // shown and the unsent items stay.
                    public void applySendOrderResponse(SendOrderInfoResponse response) {
                        super.onNext(response);
                        nonce = response.timestamp;
                        if (response.isSuccess()) { // 成功
                            // 更新订单信息
                            table.order_info = response.order_info;
                            table.order_info.remark = orderRemark;

                            List<OrderItemBean> printedList = new ArrayList<>();
                            // OrderCart has not been changed at this point, so its current count
                            // decides between first-order and add-on printing.
                            printedList.addAll(response.items);
                            printNewItems(printedList);

                            CurrentOrderItems.clearItems();
                            finishActivity();
                        } else {
                            showTitle(response.getMessage());
                        }
                    }
                });
    }

    /** Subscriber of the order reload; refreshAfterPrint runs when the success tip is tapped. */
    abstract class ReloadOrderSubscriber extends ResponseSubscriber {
        abstract void refreshAfterPrint(View view);
    }

    /**
     * 一般在下单出现超时错误是重新刷新一次数据
     */
    private void reloadTableOrder() {
        // Checks whether a timed-out send reached the server. Fetched items whose ids are not in
        // OrderCart are treated as the items just sent.
        showMessageRes(R.string.net_in_retry);
        orderService.getOrderDetails(table.id)
                .compose(this.bindToLifecycle())
                .subscribe(new ReloadOrderSubscriber() {
                    @Override
                    public void onNext(Object responeBean) {
                        applyOrderDetails((OrderDetailsSuccess) responeBean);
                    }

                    @Override
                    public void onCompleted() {
                        // Completion only hides the loading message. A failed reload shows the
                        // timeout dialog again, so the user can retry or give up.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoading();
                        showOrderTimeoutDialog();
                    }

                    public void applyOrderDetails(OrderDetailsSuccess success) {
                        if (success.result_code != 1) {
                            // No order on the server (1031), so nothing got through: the unsent
                            // items stay, as below, so the user can try again.
                            nonce = success.timestamp;
                            return;
                        }
                        // table is replaced whether or not new items are found.
                        table = success.table;
                        // 与缓存的追加项比对，如果是下单前未发送的项，进行打印
                        ArrayMap<Long, Boolean> cartIds = new ArrayMap<>();
                        // Collects the ids already in the cart. For example, cart ids 10 and 11
                        // with fetched ids 10, 11 and 12 leave only 12 as new.
                        for (OrderItemBean item : OrderCart.getItems()) {
                            cartIds.put(item.id, true);
                        }
                        List<OrderItemBean> newItems = new ArrayList<>();
                        List<OrderItemBean> fetchedItems = success.order_details.getItems();
                        for (OrderItemBean item : fetchedItems) {
                            if (cartIds.get(item.id) == null) {
                                newItems.add(item);
                            }
                        }
                        // 只有在产生了新的项时，才进行打印操作
                        if (newItems.size() > 0) {
                            // The send went through. The unsent items are dropped, the cart is
                            // replaced with the server list, and only the new items are printed.
                            // Because the cart is no longer empty, printNewItems prints an add-on
                            // document.
                            CurrentOrderItems.clearItems();
                            OrderCart.clearItems();
                            OrderCart.addItems(fetchedItems);
                            presenter.refreshDishes();
                            refreshAmounts();
                            printNewItems(newItems);
                            showTipRes(R.string.toast_timeout_check_order_success);
                            // The screen is not closed here. refreshAfterPrint, which calls
                            // finishActivity, is set as the back listener.
                            setBackListener(view -> refreshAfterPrint(view));
                        } else {
                            // No new items were found, so the unsent items stay and the fresh
                            // timestamp is kept for the next send.
                            nonce = success.timestamp;
                        }
                    }

                    void refreshAfterPrint(View view) {
                        finishActivity();
                    }
                });
    }




    /* --------------------------------------------------------------------------- */

    @Override
    protected void finishActivity() {
        // Every close through this method also posts a refresh event for the screens listening on
        // the bus.
        super.finishActivity();
        notifyOrderChanged();
    }

    private void notifyOrderChanged() {
        // Mobile orders refresh the client order list, and every other table type refreshes the
        // table status.
        if (tableType == TableType.MOBILE) {
            AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_CLIENT_ORDER_REFRESH));
        } else {
            AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_REFRESH_TABLE_STATUS));
        }
    }

    /*
     * ------------------------------------------------------------------------------ 确认结帐
     * ------------------------------------------------------------------------------
     */

    /**
     * 锁单，准备打印结帐单
     */
    private void lockOrderAndPrintBill() {
        // Only MULTI tables send their merged table info with the lock.
        MergeTableInfo mergedTableInfo = null;
        if (tableType == TableType.MULTI) {
            mergedTableInfo = table.merged_table;
        }
        showMessageRes(R.string.toast_setting_order_to_outstanding);
        orderService.lockOrder(table.order_info.id, table.id, mergedTableInfo)
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onNext(Object responseBean) {
                        applyLockResponse((LockOrderResponse) responseBean);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showTitle(e.getMessage());
                    }

                    public void applyLockResponse(LockOrderResponse response) {
                        // On success, the loading message is hidden, the bill orders and billing
                        // info are stored, and printBill prints and closes the screen. A failure
                        // only shows the message.
                        if (response.isSuccess()) {
                            dismissLoading();
                            billOrders = response.orders;
                            billInfo = response.billing_info;
                            printBill(billInfo);
                        } else {
                            showTitle(response.getMessage());
                        }
                    }
                });
    }

    /*
     * ------------------------------------------------------------------------------ 调整茶位费
     * ------------------------------------------------------------------------------
     */

    /**
     * 增加茶位费
     */
    private void increaseTeaFee(final int count) {
        // Builds count cover-charge items from the cart; an empty list returns without a request.
        // The request carries the order id and, for MULTI tables, the merged table id.
        List<OrderItemBean> add =
                OrderModel.getInstance().buildCoverChargeItems(OrderCart.getItems(), count);
        if(add.size() == 0) return;

        SendOrderInfoRequest request = new SendOrderInfoRequest(table.id, add, tableType);
        request.setOrderId(table.order_id);
        if (tableType == TableType.MULTI) {
            request.setMergedTableId(table.merged_table.id);
        }
        showMessageRes(R.string.toast_increasing_tea_fee);
        orderService.sendOrderInfo(request)
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onNext(Object responeBean) {
                        applyIncreaseResponse((SendOrderInfoResponse) responeBean);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showTitle(e.getMessage());
                    }

                    public void applyIncreaseResponse(SendOrderInfoResponse response) {
                        // On success, teaCountDelta is cleared, the order info replaced and the
                        // new items appended to the cart before the view and totals refresh. A
                        // failed response only shows its message.
                        if (response.isSuccess()) {
                            teaCountDelta = 0;
                            // 更新本地订单信息
                            table.order_info = response.order_info;
                            OrderCart.addItems(response.items);
                            presenter.refreshDishes();

                            optionAdapter.setOption(TableOption.SELECT_DISH);
                            refreshAmounts();
                            dismissLoading();
                        } else {
                            showTitle(response.getMessage());
                        }
                    }

                });
    }

    /**
     * 减少茶位费
     */
    private void decreaseTeaFee(int count) {
        // Cover-charge items to cancel. An empty list sends nothing and shows no message.
        final List<OrderItemBean> cancels = OrderModel.getInstance().collectReturnItems(count);
        // Logs the size of the cancel list.
        LogUtils.logDebug("sub getColumnCount:" + cancels.size());
        if (cancels.size() != 0) {
            showMessageRes(R.string.toast_decreasing_tea_fee);
            orderService.returnTea(table.order_info.id, cancels)
                  .compose(this.bindToLifecycle())
                  .subscribe(new NetworkSubscriber() {
                      @Override
                      public void onResponse(Object response) {
                          applyReturnTea((ReturnTeaResponse)response);
                      }

                      public void applyReturnTea(ReturnTeaResponse response) {

                          // The response replaces the order info, and cancelDishMap is looked up
                          // by item id. Cart items found in it take their returned and presented
                          // quantities from the response, and the others stay unchanged.
                          table.order_info = response.order_info;
                          // 响应数据与缓存数据数据同步
                          for (OrderItemBean cached : OrderCart.getItems()) {
                              ReturnTeaResponse.CancelResponseBean cancelBean = response.cancelDishMap.get(cached.id);
                              if (cancelBean != null) {
                                  cached.returned_qty = cancelBean.returned_qty;
                                  cached.presented_qty = cancelBean.presented_qty;
                              }
                          }
                          presenter.refreshDishes();
                          optionAdapter.setOption(TableOption.SELECT_DISH);
                          refreshAmounts();
                          dismissLoading();
                      }

                      @Override
                      public void onFailure(ResponseError error) {
                          // A failure only shows the error message, and the cart is left as it
                          // was.
                          showTitle(error.getMessage());
                      }

                  });
        }
    }
}
