/*
 * Drives the snack-counter ordering screen. A child display fragment feeds picked dishes into
 * addItem, and listener callbacks from the SnackOrderView presenter edit the in-memory orderDetail
 * (quantities, cook ways, presents, returns, exchanges, packaging); each change is redrawn through
 * presenter.showOrder. Quantity changes on non-returned items are mirrored into the shared
 * SoldOutDishCache left counts, and refreshSpecialOffers recomputes the marking-activity discount
 * after most edits. Billing runs in SnackBillActivity, and its result sets localDoc, which marks
 * the shown order as checked out until resetOrder starts a fresh one. Orders can also be pended to
 * and picked from SnackRepository, and a push event reloads the discount activity while the
 * fragment is resumed.
 */
package com.dortevel.menu.ui.business.snack;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.SoldOutDishBean;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.common.discount.DiscountMarkingActivityBean;
import com.dortevel.menu.bean.business.snack.EasySpecialOfferBean;
import com.dortevel.menu.bean.business.snack.PendingInfoBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.bean.setting.CustomerDisplaySettingBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.di.component.ActivityComponent;
import com.dortevel.menu.di.component.CartComponentBuilder;
import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.common.SpanTextHelper;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;
import com.dortevel.menu.model.cloud.function.GetSoldOutDishListResponse;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.vus.snack.DishCountView;
import com.dortevel.menu.mvp.vus.snack.PickOrderView;
import com.dortevel.menu.mvp.vus.snack.ReturnReasonView;
import com.dortevel.menu.mvp.vus.snack.SnackCookWayDialog;
import com.dortevel.menu.mvp.vus.snack.SnackExchangeView;
import com.dortevel.menu.mvp.vus.snack.SnackMoreAction;
import com.dortevel.menu.mvp.vus.snack.SnackOrderView;
import com.dortevel.menu.print.api.PrintFlows;
import com.dortevel.menu.receiver.PushReceiver;
import com.dortevel.menu.service2.MenuDataSource;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.SnackRepository;
import com.dortevel.menu.support.secondary.DualScreenManager;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.business.function.doc.BusinessDocumentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import static junit.framework.Assert.assertTrue;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SnackOrderFragment extends BasePresenterFragment<SnackOrderView> {
    /**
     * Request code passed to startActivityForResult in billOrder and matched in onActivityResult
     * to pick up the checked-out document.
     */
    private static final int REQUEST_CODE_BILL = 101;

    /**
     * Loads, saves and fetches pending orders; assigned in initComponent, so it is null before
     * onPresenterCreated runs.
     */
    private SnackRepository pendingOrderService;
    /**
     * Source of the server sold-out list that seeds SoldOutDishCache; built in initComponent.
     */
    private OrderApi soldOutService;

    /**
     * Rebuilt by buildMoreActions before each menu show; onMoreActionClick reads it by index, so
     * its order must match what the menu displays.
     */
    private List<SnackMoreAction> moreActions = new LinkedList<>();

    /**
     * Order being edited. Cancel, pend, pick and reset replace it with a new object rather than
     * clearing it, so anything holding the old object keeps the old order.
     */
    SnackOrderDetailBean orderDetail = new SnackOrderDetailBean();
    /**
     * Non-null once SnackBillActivity returns RESULT_OK, meaning orderDetail has been checked out.
     * While it is set, destroy skips releasing stock and resume skips the offer refresh;
     * resetOrder drops it and starts a new order.
     */
    SnackLocalDocBean localDoc = null;
    SnackDisplayFragment displayFragment;
    /**
     * Current Nth-item discount activity from ShopInfo, reloaded on resume and on each push; when
     * null, refreshSpecialOffers strips the offer from every item.
     */
    @Nullable
    private DiscountMarkingActivityBean discountActivity;
    MenuDataSource cookWayProvider;
    /**
     * Local count of pending orders: set from the loaded list, raised by one after a successful
     * pend and lowered by one after a pick; PICK_ORDER is refused while it is 0.
     */
    private int pendingOrderCount = 0;
    /**
     * Kept so onPresenterPause can unregister the same observable from EventBus.
     */
    private Observable<Object> pushObservable;
    private Subscription pushSubscription;

    @Override
    protected Class<SnackOrderView> getPresenterClass() {
        return SnackOrderView.class;
    }

    /**
     * Opens the serial customer display only when its setting exists and is enabled. It then
     * builds the services, shows the empty order and attaches the dish display fragment, whose
     * item callback routes each picked dish into addItem. Last, it installs the presenter
     * listener.
     */
    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        CustomerDisplaySettingBean customerDisplaySetting = SettingInfo.getCustomerDisplaySetting();
        if (null != customerDisplaySetting && customerDisplaySetting.enabled) {
            CustomerDisplayWriter.open(customerDisplaySetting.serial_port, customerDisplaySetting.baud_rate);
        }
        initComponent();
        presenter.showOrder(this.orderDetail);
        displayFragment = new SnackDisplayFragment();
        displayFragment.setItemCallback(this::addItem);
        replaceChildFragment(displayFragment, R.id.fragment_container);
        bindActions();
    }

    /**
     * Each resume reloads the discount activity and the presentation. It also re-enables settle,
     * which billOrder disabled while the bill activity was open.
     */
    @Override
    protected void onPresenterResume() {
        super.onPresenterResume();
        discountActivity = ShopInfo.getNthDiscountMarkingActivity();
        presenter.setPresentation(activity.getPresentation(DualScreenManager.TYPE_MENU));
        presenter.setSettleEnabled(true);
        // A checked-out order is left as billed; only an open order gets its offers recomputed
        // against the possibly changed activity.
        if (null == this.localDoc) {
            refreshSpecialOffers();
            presenter.showOrder(this.orderDetail);
        }

        // Subscribes to marking-activity push updates for the resumed period; onPresenterPause
        // unregisters and unsubscribes, so each resume creates a fresh pair.
        pushObservable = EventBus.getInstance().observe(PushReceiver.updateMarkingActivityAction);
        pushSubscription = pushObservable.compose(this.<Object>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // On each push the activity is reloaded and offers are reapplied to the
                        // current order, whether or not it is checked out.
                        discountActivity = ShopInfo.getNthDiscountMarkingActivity();
                        refreshSpecialOffers();
                        presenter.showOrder(orderDetail);
                    }
                });
    }

    @Override
    protected void onPresenterPause() {
        super.onPresenterPause();
        // updateSecondaryScreen is only called on API 17 and above, the level that added
        // Presentation displays.
        if (Build.VERSION.SDK_INT >= 17) {
            activity.updateSecondaryScreen();
        }
        EventBus.getInstance().unregister(PushReceiver.updateMarkingActivityAction, pushObservable);
        if (null != pushSubscription) {
            pushSubscription.unsubscribe();
        }
    }

    @Override
    protected void onPresenterViewDestroyed() {
        super.onPresenterViewDestroyed();
        // Only an unbilled order gives its quantities back to the sold-out left counts; a
        // checked-out order keeps them taken.
        if (null == this.localDoc) {
            releaseAllStock();
        }
        CustomerDisplayWriter.clear();
    }

    /**
     * Builds the order API through a cart component and takes the snack repository from the
     * activity component. It then starts loading the pending list, whose size decides in
     * onPendingListLoaded whether sold-out data is fetched.
     */
    private void initComponent() {
        soldOutService = CartComponentBuilder.builder()
                .repository(getRepository())
                .activityModule(new ActivityModule(getActivity())).build()
                .orderApi();
        pendingOrderService = getService(ActivityComponent.class).snackRepository();
        pendingOrderService.loadPendingInfos().subscribe(this::onPendingListLoaded);
        cookWayProvider = getRepository().menuDataSource();
    }

    /**
     * Sets the local pending count from the loaded list. The server sold-out list is fetched only
     * when there are no pending orders; otherwise SoldOutDishCache keeps its current contents.
     */
    void onPendingListLoaded(List list) {
        this.pendingOrderCount = list.size();
        if (this.pendingOrderCount == 0) {
            loadSoldOutDishes();
        }
    }

    /**
     * Replaces SoldOutDishCache with the server list on a successful response. An unsuccessful
     * response leaves the cache as it is, and an error shows its message as a toast.
     */
    private void loadSoldOutDishes() {
        soldOutService.getSoldOutDishes().compose(this.<GetSoldOutDishListResponse>bindToLifecycle())
                .subscribe(new ResponseSubscriber<GetSoldOutDishListResponse>() {
                    @Override
                    public void onNext(GetSoldOutDishListResponse response) {
                        onSoldOutLoaded(response);
                    }

                    public void onSoldOutLoaded(GetSoldOutDishListResponse response) {
                        if (response.isSuccess()) {
                            ArrayList<SoldOutDishBean> sellouts = response.sellouts;
                            // Cleared first so dishes no longer sold out drop out of the cache
                            // before the new entries go in.
                            SoldOutDishCache.clear();
                            for (int i = 0; i < sellouts.size(); i++) {
                                SoldOutDishCache.putSoldOutDish(sellouts.get(i));
                            }

                            displayFragment.clearSelection();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    // Overridden empty, so the base subscriber's completion handling does not run
                    // here.
                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Assembles the More menu from the current selection and order state, in this order: PRESENT
     * or CANCEL_PRESENT, RETURN unless the selected item is returned, PEND_ORDER or PICK_ORDER,
     * REPRINT, CANCEL_SPECIAL_OFFER when any item has an offer, then SUPPLEMENT_BILL and
     * BUSINESS_DOC.
     */
    final void buildMoreActions() {
        moreActions.clear();
        SnackOrderItemBean toActionItem = getSelectedItem();
        // With no selection PRESENT is listed, and the click handler then asks the user to select
        // an item.
        if (toActionItem != null && toActionItem.is_presented) {
            moreActions.add(SnackMoreAction.CANCEL_PRESENT);
        } else {
            moreActions.add(SnackMoreAction.PRESENT);
        }
        if (toActionItem == null || !toActionItem.is_returned) {
            moreActions.add(SnackMoreAction.RETURN);
        }
        // Pending is offered only for an open order with items; a checked-out or empty order
        // offers picking instead. For example, after checkout of a 3-item order, PICK_ORDER shows.
        if (this.localDoc == null && this.orderDetail.items.size() > 0) {
            moreActions.add(SnackMoreAction.PEND_ORDER);
        } else {
            moreActions.add(SnackMoreAction.PICK_ORDER);
        }
        moreActions.add(SnackMoreAction.REPRINT);

        // The loop breaks at the first item with an offer, so CANCEL_SPECIAL_OFFER appears at most
        // once.
        for (SnackOrderItemBean bean : this.orderDetail.items) {
            if (bean.special_offer != null) {
                moreActions.add(SnackMoreAction.CANCEL_SPECIAL_OFFER);
                break;
            }
        }

        moreActions.add(SnackMoreAction.SUPPLEMENT_BILL);
        moreActions.add(SnackMoreAction.BUSINESS_DOC);
    }

    /**
     * Does nothing while the order is open. Once localDoc is set by billing, it discards the
     * billed order for a new empty one and clears selection and remark. Most edit actions call
     * this first, so editing after checkout starts a new order instead of changing the billed one.
     */
    final void resetOrder() {
        if (null != this.localDoc) {
            this.localDoc = null;
            this.orderDetail = new SnackOrderDetailBean();
            presenter.selectItem(-1);
            presenter.showOrder(this.orderDetail);
            presenter.setRemark("");
        }
    }

    /**
     * Installs one listener on the presenter that handles every order-screen button. Each handler
     * reads the selection through getSelectedItem and getSelectedPkgDish; a non-null package dish
     * means a child row inside a package item is selected.
     */
    private void bindActions() {
        presenter.setListener(new SnackOrderFragmentListener() {
            @Override
            public void onRemarkClick() {
                // The remark dialog is preloaded from the whole order, not from a single item.
                final SnackCookWayDialog cookWayDialog = new SnackCookWayDialog((BaseActivity) getActivity(), cookWayProvider.getCookWayTypes());
                cookWayDialog.create();
                cookWayDialog.setTitle(R.string.order_remark);
                cookWayDialog.loadFromDetail(orderDetail);
                cookWayDialog.confirm(v -> onRemarkConfirmed(cookWayDialog, v));

                cookWayDialog.show();
            }

            // Joins each selected cook way name with a trailing comma, then appends the typed
            // remark: ways A and B with remark X give "A,B,X". Without a remark the result ends in
            // a comma, e.g. "A,B,".
            public void onRemarkConfirmed(SnackCookWayDialog dialog, Void v) {
                dialog.dismiss();

                StringBuilder strb = new StringBuilder();
                String remark = dialog.getRemark();
                for (CookWayBean way : dialog.getSelectedCookWays()) {
                    strb.append(way.name).append(",");
                }
                if (!TextUtils.isEmpty(remark)) {
                    strb.append(remark);
                }
                // Reset runs before the remark is stored, so after checkout the remark lands on
                // the new empty order.
                resetOrder();
                orderDetail.remark = strb.toString();
                presenter.setRemark(orderDetail.remark);
            }

            @Override
            public void onCancelOrder() {
                // Cancelling an empty order only shows a toast.
                if (orderDetail.items.size() == 0) {
                    ToastUtils.showShortToast(R.string.toast_no_dish_cannot_cancel_order);
                } else {
                    // An open order gives all its quantities back to the left counts before being
                    // discarded; a billed order is just reset and keeps its stock taken.
                    if (localDoc == null) {
                        releaseAllStock();
                        orderDetail = new SnackOrderDetailBean();
                        presenter.selectItem(-1);
                        presenter.showOrder(orderDetail);
                        presenter.setRemark("");
                    } else {
                        resetOrder();
                    }
                    displayFragment.clearSelection();
                }
            }

            @Override
            public void onModifyQty() {
                // Only a top-level item can have its quantity typed in; a package child row is
                // refused with its own toast.
                resetOrder();
                final SnackOrderItemBean toActionItem = getSelectedItem();
                final SnackOrderPkgDish selectedDish = getSelectedPkgDish();
                if (toActionItem != null && selectedDish == null) {
                    final DishCountView dishCountView = new DishCountView((BaseActivity) getActivity());
                    dishCountView.create();
                    dishCountView.showOrderItem(toActionItem);
                    dishCountView.bindConfirm(qty -> onQtyConfirmed(toActionItem, dishCountView, qty));

                    dishCountView.show();
                } else if (toActionItem != null) {
                    ToastUtils.showShortToast(R.string.toast_cannot_modify_count_for_item_in_group);
                } else {
                    ToastUtils.showShortToast(R.string.toast_please_select_item);
                }
            }

            public void onQtyConfirmed(SnackOrderItemBean item, DishCountView dishCountView, Float qty) {
                // qty is a boxed Float compared with a float, so it unboxes and compares
                // numerically; an unchanged value just closes the dialog.
                if (qty == item.qty) {
                    dishCountView.dismiss();
                } else if (item.is_returned) {
                    // junit's assertTrue throws AssertionFailedError when modifyQty returns false.
                    assertTrue(item.modifyQty(qty));
                    presenter.showOrder(orderDetail);
                    dishCountView.dismiss();
                } else if (hasEnoughStock(item, qty)) {
                    // Keeps the old quantity to get the difference. Going from 2 to 5 takes 3 more
                    // from the left counts via restoreStock; going from 5 to 2 gives 3 back via
                    // consumeStock. Only the increase recomputes offers.
                    float backup = item.qty;
                    assertTrue(item.modifyQty(qty));
                    if (qty > backup) {
                        restoreStock(item, qty - backup);
                        refreshSpecialOffers();
                    } else {
                        consumeStock(item, backup - qty);
                    }
                    displayFragment.clearSelection();
                    presenter.showOrder(orderDetail);
                    dishCountView.dismiss();
                } else {
                    // When stock falls short, the dialog stays open for another value.
                    ToastUtils.showShortToast(R.string.toast_dish_not_enough);
                }
            }

            // Removes one unit of a top-level item and gives that unit back to the left counts.
            // Offers are recomputed only when the quantity falls below 1, and the order is redrawn
            // whether or not decrease succeeded.
            @Override
            public void onSub() {
                resetOrder();
                SnackOrderItemBean toActionItem = getSelectedItem();
                SnackOrderPkgDish selectedDish = getSelectedPkgDish();
                if (toActionItem != null) {
                    if (selectedDish == null) {
                        if (toActionItem.decrease()) {
                            consumeStock(toActionItem, 1);
                            if (toActionItem.qty < 1) {
                                refreshSpecialOffers();
                            }
                            displayFragment.clearSelection();
                        } else {
                            ToastUtils.showShortToast(R.string.toast_dish_count_among_0_and_999);
                        }
                        presenter.showOrder(orderDetail);
                    } else {
                        ToastUtils.showShortToast(R.string.toast_cannot_change_count_for_item_in_group);
                    }
                } else {
                    ToastUtils.showShortToast(R.string.toast_please_select_item);
                }
            }

            // Adds one unit only when the dish has at least one left and each package dish has at
            // least its per-unit quantity left. For example, a package needing 2 of a dish with
            // 1.5 left is refused. On success one unit is taken from the left counts and offers
            // are recomputed.
            @Override
            public void onAdd() {
                resetOrder();
                SnackOrderItemBean toActionItem = getSelectedItem();
                SnackOrderPkgDish selectedDish = getSelectedPkgDish();
                if (toActionItem != null) {
                    if (selectedDish == null) {
                        if (SoldOutDishCache.getLeftCount(toActionItem.dish_id) < 1.0f) {
                            ToastUtils.showShortToast(R.string.toast_dish_not_enough);
                            return;
                        }

                        boolean enough = true;
                        for (SnackOrderPkgDish pkgDish : toActionItem.getSelectedDishes()) {
                            if (SoldOutDishCache.getLeftCount(pkgDish.dish_id) < pkgDish.qty) {
                                enough = false;
                                break;
                            }
                        }

                        if (enough) {
                            if (toActionItem.increase()) {
                                restoreStock(toActionItem, 1);
                                refreshSpecialOffers();
                                displayFragment.clearSelection();
                            } else {
                                ToastUtils.showShortToast(R.string.toast_dish_count_among_0_and_999);
                            }
                            presenter.showOrder(orderDetail);
                        } else {
                            ToastUtils.showShortToast(R.string.toast_dish_not_enough);
                        }
                    } else {
                        ToastUtils.showShortToast(R.string.toast_cannot_change_count_for_item_in_group);
                    }
                } else {
                    ToastUtils.showShortToast(R.string.toast_please_select_item);
                }
            }

            // A selected package child takes precedence over its parent item. The dialog is
            // preloaded from that target and from the dish definition in cookWayProvider, and
            // confirming overwrites the target's cook ways and remark.
            @Override
            public void onCookway() {
                resetOrder();
                SnackOrderItemBean toActionItem = getSelectedItem();
                SnackOrderPkgDish selectedDish = getSelectedPkgDish();
                final SnackCookWayDialog cookWayDialog = new SnackCookWayDialog((BaseActivity) getActivity(), cookWayProvider.getCookWayTypes());
                cookWayDialog.create();
                cookWayDialog.setTitle(R.string.cookway);
                if (selectedDish != null) {
                    cookWayDialog.loadFromPkgDish(selectedDish, cookWayProvider.getDish(selectedDish.dish_id));
                    cookWayDialog.confirm(v -> onPkgDishCookwaysConfirmed(cookWayDialog, selectedDish, v));

                    cookWayDialog.show();
                } else if (toActionItem != null) {
                    cookWayDialog.loadFromItem(toActionItem, cookWayProvider.getDish(toActionItem.dish_id));
                    cookWayDialog.confirm(v -> onItemCookwaysConfirmed(cookWayDialog, toActionItem, v));

                    cookWayDialog.show();
                } else {
                    ToastUtils.showShortToast(R.string.toast_please_select_item);
                }
            }

            // Replaces the child's cook ways and remark outright with the dialog values; the
            // parent item is untouched.
            public void onPkgDishCookwaysConfirmed(final SnackCookWayDialog cookWayDialog, SnackOrderPkgDish pkgDish, Void v) {
                cookWayDialog.dismiss();

                pkgDish.cookways = cookWayDialog.getSelectedCookWays();
                pkgDish.remark = cookWayDialog.getRemark();
                presenter.showOrder(orderDetail);
            }

            // Same as for a child row, applied to the whole item.
            public void onItemCookwaysConfirmed(final SnackCookWayDialog cookWayDialog, SnackOrderItemBean toActionItem, Void v) {
                cookWayDialog.dismiss();

                toActionItem.cookways = cookWayDialog.getSelectedCookWays();
                toActionItem.remark = cookWayDialog.getRemark();
                presenter.showOrder(orderDetail);
            }

            // Before the exchange dialog opens, the item's full quantity is given back to the left
            // counts so the replacement can use it. The dialog edits a clone, so the original
            // stays intact if the user closes without confirming.
            @Override
            public void onChangeDish() {
                resetOrder();
                final SnackOrderItemBean toActionItem = getSelectedItem();
                final SnackOrderPkgDish selectedDish = getSelectedPkgDish();
                if (toActionItem != null && selectedDish == null) {
                    consumeStock(toActionItem, toActionItem.qty);
                    SnackExchangeView snackExchangeView = new SnackExchangeView((BaseActivity) getActivity());
                    snackExchangeView.create();
                    snackExchangeView.setItem(toActionItem.clone());
                    snackExchangeView.setOnCloseListener(v -> onExchangeClosed(toActionItem, snackExchangeView, v));
                    snackExchangeView.setOnConfirmListener(newItem -> onExchangeConfirmed(snackExchangeView, newItem));

                    snackExchangeView.show();
                } else {
                    ToastUtils.showShortToast(R.string.toast_please_select_item);
                }
            }

            // Closing takes the original quantity again, undoing the release done when the dialog
            // opened.
            public void onExchangeClosed(SnackOrderItemBean oldItem, SnackExchangeView exchangeView, Void v) {
                restoreStock(oldItem, oldItem.qty);
                exchangeView.dismiss();
            }

            // Confirming takes the new item's quantity from the left counts and puts the new item
            // at the currently selected position in place of the original.
            public void onExchangeConfirmed(SnackExchangeView exchangeView, SnackOrderItemBean newItem) {
                restoreStock(newItem, newItem.qty);
                replaceItem(presenter.getSelectedPosition(), newItem);
                exchangeView.dismiss();
            }

            // Package marks the expanded child if there is one, otherwise the whole item; no stock
            // or offer change follows.
            @Override
            public void onPackage() {
                resetOrder();
                SnackOrderItemBean toActionItem = getSelectedItem();
                SnackOrderPkgDish selectedDish = getSelectedPkgDish();
                if (selectedDish != null) {
                    selectedDish.packageDish();
                    presenter.showOrder(orderDetail);
                } else if (toActionItem != null) {
                    toActionItem.packageDish();
                    presenter.showOrder(orderDetail);
                } else {
                    ToastUtils.showShortToast(R.string.toast_please_select_item);
                }
            }

            // The actions list must be rebuilt before the menu is shown, because the click handler
            // looks actions up by index in it.
            @Override
            public void onMore() {
                buildMoreActions();
                showMoreMenu();
                presenter.closeMore();
            }

            @Override
            public void onSettle() {
                billOrder(false);
            }

            // Touching checkout after billing starts a fresh order.
            @Override
            public void onCheckoutTouch() {
                resetOrder();
            }

            // Routes to presentItem, which gives the item's full quantity back to the left counts
            // and recomputes offers.
            @Override
            public void onItemSelected(SnackOrderItemBean item) {
                presentItem(item);
            }
        });
    }

    /**
     * Requires checkout permission; without it only a toast shows. Settle is disabled while the
     * bill activity is open. It is re-enabled here only when there is nothing to bill, and
     * otherwise by onPresenterResume when the fragment comes back.
     */
    private void billOrder(boolean isSupplement) {
        if (UserInfo.hasPermission(PermissionBean.CHECKOUT_PERMISSION_ID)) {
            presenter.setSettleEnabled(false);
            // Reset runs first, so settling again after checkout finds an empty order and shows
            // the order-dishes toast.
            resetOrder();
            if (this.orderDetail.items.size() > 0) {
                startActivityForResult(SnackBillActivity.createIntent(getContext(), this.orderDetail, isSupplement), REQUEST_CODE_BILL);
            } else {
                showToastRes(R.string.toast_please_order_dishes);
                presenter.setSettleEnabled(true);
            }
        } else {
            showToastRes(R.string.toast_pay_denied);
        }
    }

    /**
     * Only a RESULT_OK bill result is handled: the checked-out document is read from the
     * snack_local_doc extra and the order is redrawn with the extra flag set. A cancelled bill
     * leaves localDoc null, so the order stays editable.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_BILL:
                    this.localDoc = (SnackLocalDocBean) data.getSerializableExtra("snack_local_doc");
                    presenter.showOrder(this.orderDetail, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each click is passed to onMoreActionClick with the adapter index.
     */
    final void showMoreMenu() {
        presenter.setMoreActions(moreActions, (adapter, index) -> onMoreActionClick(adapter, index));
    }

    /**
     * Looks the chosen action up by index in moreActions, which buildMoreActions has just filled.
     * Most cases start with resetOrder, so a checked-out order is discarded first. SUPPLEMENT_BILL
     * resets inside billOrder; REPRINT, BUSINESS_DOC and CANCEL_SPECIAL_OFFER do not reset.
     */
    void onMoreActionClick(SpinnerAdapter adapter, final int index) {
        SnackMoreAction action = moreActions.get(index);
        switch (action) {
            case PRESENT:
                resetOrder();
                SnackOrderItemBean toActionItem = getSelectedItem();
                SnackOrderPkgDish selectedDish = getSelectedPkgDish();
                // Presenting needs a top-level item that is not returned, plus present permission;
                // it changes pricing, so offers are recomputed.
                if (toActionItem != null && selectedDish == null) {
                    if (toActionItem.is_returned) {
                        ToastUtils.showShortToast(R.string.toast_returned_dish_cannot_present);
                    } else if (UserInfo.hasPermission(PermissionBean.PRESENT_PERMISSION_ID)) {
                        toActionItem.presentDish();
                        refreshSpecialOffers();
                        presenter.showOrder(orderDetail);
                    } else {
                        ToastUtils.showShortToast(R.string.toast_permission_denied);
                    }
                } else if (toActionItem != null) {
                    ToastUtils.showShortToast(R.string.toast_cannot_present_count_for_item_in_group);
                } else {
                    ToastUtils.showShortToast(R.string.toast_please_select_item);
                }
                break;
            case CANCEL_PRESENT:
                resetOrder();
                toActionItem = getSelectedItem();
                selectedDish = getSelectedPkgDish();
                if (toActionItem != null && selectedDish == null) {
                    // Unlike PRESENT, cancelling a present has no permission check.
                    toActionItem.cancelPresentDish();
                    refreshSpecialOffers();
                    presenter.showOrder(orderDetail);
                } else {
                    ToastUtils.showShortToast(R.string.toast_please_select_item);
                }
                break;
            case RETURN:
                resetOrder();
                toActionItem = getSelectedItem();
                selectedDish = getSelectedPkgDish();
                if (toActionItem != null && selectedDish == null) {
                    if (UserInfo.hasPermission(PermissionBean.RETURN_DISH_PERMISSION_ID)) {
                        // Copied to a final local because toActionItem is reassigned across cases
                        // and so cannot be captured by the confirm lambda.
                        final SnackOrderItemBean returnedItem = toActionItem;
                        final ReturnReasonView returnReasonView = new ReturnReasonView((BaseActivity) getActivity());
                        returnReasonView.create();
                        returnReasonView.setTitleText(toActionItem.name);
                        // The return happens only when a reason is confirmed, through returnDish.
                        returnReasonView.setOnConfirmListener(reason -> returnDish(returnedItem, returnReasonView, reason));

                        returnReasonView.show();
                    } else {
                        ToastUtils.showShortToast(R.string.toast_permission_denied);
                    }
                } else if (toActionItem != null) {
                    ToastUtils.showShortToast(R.string.toast_cannot_return_count_for_item_in_group);
                } else {
                    ToastUtils.showShortToast(R.string.toast_please_select_item);
                }
                break;
            case PEND_ORDER:
                resetOrder();
                if (this.orderDetail.items.size() > 0) {
                    pendOrder();
                } else {
                    ToastUtils.showShortToast(R.string.toast_no_order_to_pend);
                }
                break;
            case PICK_ORDER:
                resetOrder();
                // Picking relies on the local pending count, not on a fresh load.
                if (this.pendingOrderCount > 0) {
                    showPickOrderDialog();
                } else {
                    ToastUtils.showShortToast(R.string.toast_no_order_to_pick);
                }
                break;
            case REPRINT:
                // Reprint needs the checked-out document, so this case does not reset the order.
                // Errors show their message as the title, and completion shows the success tip.
                if (this.localDoc == null) {
                    ToastUtils.showShortToast(R.string.toast_no_checkout_cannot_reprint);
                } else {
                    showMessageRes(R.string.connecting_printer);
                    PrintFlows.printSnackAsync(this.localDoc).subscribe(new ResponseSubscriber<ResponseSuccess>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            showTitle(e.getMessage());
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            showTipRes(R.string.print_success);
                        }
                    });
                }
                break;
            case SUPPLEMENT_BILL:
                // Supplement bill uses the same flow as settle, with the supplement flag set.
                billOrder(true);
                break;
            case BUSINESS_DOC:
                startActivity(BusinessDocumentActivity.createIntent(getContext(), BusinessType.SNACK));
                break;
            case CANCEL_SPECIAL_OFFER:
                // Offers come back on the next refreshSpecialOffers call, which most edits
                // trigger.
                clearSpecialOffers();
                presenter.showOrder(orderDetail);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the quantity goes back to the left counts before returnDish marks the item,
     * because consumeStock skips items already returned. refreshSpecialOffers then strips the
     * returned item's offer and reassigns the others.
     */
    void returnDish(SnackOrderItemBean item, ReturnReasonView returnReasonView, String reason) {
        consumeStock(item, item.qty);
        displayFragment.clearSelection();
        item.returnDish(reason);
        refreshSpecialOffers();
        presenter.showOrder(orderDetail);
        returnReasonView.dismiss();
    }

    /**
     * Creates the dialog and fills it with a fresh pending list when the load emits; a pick goes
     * to pickOrder with the chosen id.
     */
    private void showPickOrderDialog() {
        final PickOrderView pickOrderView = new PickOrderView((BaseActivity) getActivity());
        pickOrderView.create();
        pendingOrderService.loadPendingInfos()
                .subscribe(new ResponseSubscriber<List<PendingInfoBean>>() {
                    @Override
                    public void onNext(List<PendingInfoBean> list) {
                        onPendingOrdersLoaded(list);
                    }

                    public void onPendingOrdersLoaded(List<PendingInfoBean> list) {
                        pickOrderView.setPendingOrders(list);
                    }
                });

        pickOrderView.setOnPickListener(id -> pickOrder(pickOrderView, id));
        pickOrderView.show();
    }

    /**
     * Dismisses the dialog before fetching; the fetched detail replaces the current order in
     * setOrderDetail.
     */
    void pickOrder(PickOrderView pickOrderView, long id) {
        pickOrderView.dismiss();
        pendingOrderService.getOrderDetail(id)
                .subscribe(this::setOrderDetail);
    }

    /**
     * Replaces the current order with the picked one, shows its remark and lowers the local
     * pending count by one.
     */
    void setOrderDetail(SnackOrderDetailBean detail) {
        this.orderDetail = detail;
        presenter.showOrder(this.orderDetail);
        presenter.setRemark(this.orderDetail.remark);
        this.pendingOrderCount--;
    }

    /**
     * Starts the save and clears the screen straight away without waiting for it: savePending has
     * already been handed the old order object, and the field then points to a new empty order.
     * The pending count rises and the id toast shows only when the save emits; a failure shows a
     * toast.
     */
    private void pendOrder() {
        pendingOrderService.savePending(this.orderDetail).subscribe(new ResponseSubscriber<PendingInfoBean>() {
            @Override
            public void onNext(PendingInfoBean info) {
                onPendingSaved(info);
            }

            public void onPendingSaved(PendingInfoBean info) {
                showPendOrderToast(info.id);
                pendingOrderCount++;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortToast(R.string.toast_pending_order_fail);
            }
        });
        this.orderDetail = new SnackOrderDetailBean();
        presenter.selectItem(-1);
        presenter.showOrder(this.orderDetail);
        presenter.setRemark("");
    }

    /**
     * Builds a custom long toast. Ids below 10 get a leading zero (7 becomes "07", 12 stays "12").
     * The formatted text is colored strong green from character index 10 to its end, and the toast
     * is centered with a vertical offset of one eighth of the screen height, e.g. 240 px on a 1920
     * px tall display.
     */
    private void showPendOrderToast(long orderId) {
        View toastRoot = LayoutInflater.from(getContext()).inflate(R.layout.pend_order_toast, null);
        TextView tvId = (TextView) toastRoot.findViewById(R.id.tv_pend_order_id);
        String format = getContext().getString(R.string.toast_pend_order_success);
        String id = String.valueOf(orderId);
        format = String.format(format, (orderId < 10) ? ("0" + id) : id);
        tvId.setText(SpanTextHelper.foregroundColorSpan(format, 10, format.length(), ContextCompat.getColor(getContext(), R.color.strong_green)));

        Toast toast = new Toast(getContext());
        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, getResources().getDisplayMetrics().heightPixels / 8);
        toast.show();
    }

    /**
     * Maps the presenter's selected row to an order item; -1 means nothing is selected and yields
     * null.
     */
    final SnackOrderItemBean getSelectedItem() {
        int selectedPosition = presenter.getSelectedPosition();
        return selectedPosition == -1 ? null : orderDetail.items.get(selectedPosition);
    }

    /**
     * The expanded position is a child index into the selected item's selected package dishes; -1,
     * or no selected item, yields null. For example, selected row 0 with expanded position 1
     * returns the second package dish of the first item.
     */
    final SnackOrderPkgDish getSelectedPkgDish() {
        int childPosition = presenter.getExpandedPosition();
        SnackOrderPkgDish pkgDish;
        if (childPosition == -1) {
            pkgDish = null;
        } else {
            SnackOrderItemBean selectedItem = getSelectedItem();
            pkgDish = selectedItem == null ? null : selectedItem.getSelectedDishes().get(childPosition);
        }
        return pkgDish;
    }

    /**
     * Resets a checked-out order first, so a newly picked dish starts a new order. A dish with a
     * sold-out entry is refused when checkDishQty rejects its quantity, and a dish without an
     * entry is accepted. The item goes to index 0 and is selected, then its quantity, package
     * dishes included, is taken from the left counts.
     */
    void addItem(SnackOrderItemBean newItem) {
        resetOrder();
        SoldOutDishBean soldoutDish = SoldOutDishCache.getSoldOutDish(newItem.dish_id);
        if (soldoutDish != null && !soldoutDish.checkDishQty(newItem.qty)) {
            showToastRes(R.string.toast_dish_not_enough);
        } else {
            this.orderDetail.items.add(0, newItem);
            refreshSpecialOffers();
            presenter.showOrder(this.orderDetail);
            presenter.selectItem(0);

            restoreStock(newItem, newItem.qty);
            displayFragment.clearSelection();
        }
    }

    /**
     * Gives the item's full quantity back to the left counts, recomputes offers and clears the
     * display selection; the item stays in the order.
     */
    private void presentItem(SnackOrderItemBean newItem) {
        consumeStock(newItem, newItem.qty);
        refreshSpecialOffers();
        displayFragment.clearSelection();
    }

    /**
     * Swaps the item at the position and reapplies offers, since the new dish may or may not
     * belong to the discount activity.
     */
    private void replaceItem(int position, SnackOrderItemBean newItem) {
        this.orderDetail.items.set(position, newItem);
        refreshSpecialOffers();
        presenter.showOrder(this.orderDetail);
        displayFragment.clearSelection();
    }

    /**
     * Gives every non-returned item's quantity, package dishes included, back to the left counts;
     * called when an open order is discarded.
     */
    final void releaseAllStock() {
        int size = orderDetail.items.size();
        for (int i = 0; i < size; i++) {
            SnackOrderItemBean item = orderDetail.items.get(i);
            consumeStock(item, item.qty);
        }
    }

    // Only an increase needs checking: the dish itself and every package dish, summed per dish id.
    private boolean hasEnoughStock(SnackOrderItemBean item, float newQty) {
        // Worked example: going from qty 2 to 4 is a delta of 2. Package dishes A×1, A×0.5 and B×2
        // then need 3 of A and 4 of B, each checked against its sold-out entry. Dishes with no
        // sold-out entry pass, and any decrease returns true at once.
        if (newQty >= item.qty) {
            SoldOutDishBean soldout = SoldOutDishCache.getSoldOutDish(item.dish_id);
            if (soldout == null || soldout.checkDishQty(newQty - item.qty)) {
                HashMap<String, Float> pkgDishes = new HashMap<>();
                for (SnackOrderPkgDish pkgDish : item.getSelectedDishes()) {
                    float qty = pkgDish.qty * (newQty - item.qty);
                    Float aFloat = pkgDishes.get(pkgDish.dish_id);
                    if (aFloat == null) {
                        pkgDishes.put(pkgDish.dish_id, qty);
                    } else {
                        pkgDishes.put(pkgDish.dish_id, aFloat + qty);
                    }
                }

                for (String dishId : pkgDishes.keySet()) {
                    SoldOutDishBean pkgSoldOut = SoldOutDishCache.getSoldOutDish(dishId);
                    if (pkgSoldOut != null && !pkgSoldOut.checkDishQty(pkgDishes.get(dishId))) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Raises the left count: the dish by qty and each package dish by its per-unit quantity times
     * qty, so qty 2 with a package dish of 1.5 adds 3 to that dish. Returned items are skipped
     * because returnDish already gave their stock back.
     */
    private void consumeStock(SnackOrderItemBean item, float qty) {
        if (!item.is_returned) {
            SoldOutDishCache.incrementLeftCount(item.dish_id, qty);
            for (SnackOrderPkgDish pkgDish : item.getSelectedDishes()) {
                SoldOutDishCache.incrementLeftCount(pkgDish.dish_id, pkgDish.qty * qty);
            }
        }
    }

    /**
     * Lowers the left count, mirroring consumeStock: the dish by qty and each package dish by its
     * quantity times qty. Returned items are skipped. Used whenever units are added to the order.
     */
    final void restoreStock(SnackOrderItemBean item, float qty) {
        if (!item.is_returned) {
            SoldOutDishCache.decrementLeftCount(item.dish_id, qty);
            for (SnackOrderPkgDish pkgDish : item.getSelectedDishes()) {
                SoldOutDishCache.decrementLeftCount(pkgDish.dish_id, pkgDish.qty * qty);
            }
        }
    }

    /**
     * Recomputes the Nth-item discount over the whole order. Returned, presented and
     * variable-price items never get an offer. Items of dishes in the activity are split into
     * one-unit rows, each a clone inserted before the original, and i advances past the inserted
     * rows so the original is not visited twice. Rows already split have qty 1 and are not split
     * again.
     */
    final void refreshSpecialOffers() {
        List<SnackOrderItemBean> discountedItems = new ArrayList<>();
        for (int i = 0; i < this.orderDetail.items.size(); i++) {
            SnackOrderItemBean item = this.orderDetail.items.get(i);
            if (item.is_returned || item.is_presented || item.is_price_variable ){
                item.discount_rate = null;
                item.special_offer = null;
            } else if (discountActivity != null && discountActivity.contains(item.dish_id)) {
                // Split into single units so the discount can be given per unit
                while (item.qty >= 2) {
                    SnackOrderItemBean clone = item.clone();
                    clone.qty = 1;
                    this.orderDetail.items.add(i, clone);
                    i++;
                    discountedItems.add(clone);
                    item.qty -= 1;
                }
                discountedItems.add(item);
            } else {
                item.discount_rate = null;
                item.special_offer = null;
            }
        }

        // Cheapest units first; one unit in every discount_size units gets the discount
        Collections.sort(discountedItems, SnackOrderFragment::comparePrice);
        // Example with discount_size 3 and seven units priced 5, 5, 8, 8, 8, 10, 12: 7/3 = 2, so
        // the two 5s get the rate. With rate 50, discount_price is 5 × 50 × 0.01 = 2.5. A
        // discount_size of 0 or less, or a null activity, gives no unit an offer.
        for (int i = 0; i < discountedItems.size(); i++) {
            SnackOrderItemBean discountedItem = discountedItems.get(i);
            if (discountActivity != null && discountActivity.discount_size > 0 && i < discountedItems.size() / discountActivity.discount_size) {
                discountedItem.discount_rate = discountActivity.discount_rate;
                discountedItem.special_offer = new EasySpecialOfferBean();
                discountedItem.special_offer.activity_id = discountActivity.id;
                discountedItem.special_offer.discount_price = discountedItem.getUnitPriceWithOpt() * discountedItem.discount_rate * 0.01f;
                discountedItem.special_offer.discount_rate = discountedItem.discount_rate;
                discountedItem.special_offer.enabled = true;
            } else {
                discountedItem.discount_rate = null;
                discountedItem.special_offer = null;
            }
        }
    }

    /**
     * Orders rows by unit price with options, ascending. Equal prices compare as 0, and since
     * Collections.sort is stable they keep their list order.
     */
    static int comparePrice(SnackOrderItemBean prev, SnackOrderItemBean next) {
        return prev.getUnitPriceWithOpt() == next.getUnitPriceWithOpt() ? 0 : (prev.getUnitPriceWithOpt() > next.getUnitPriceWithOpt() ? 1 : -1);
    }

    /**
     * Strips the rate and the offer from every row, but leaves split one-unit rows split.
     */
    private void clearSpecialOffers() {
        for (SnackOrderItemBean item : this.orderDetail.items) {
            item.discount_rate = null;
            item.special_offer = null;
        }
    }
}
