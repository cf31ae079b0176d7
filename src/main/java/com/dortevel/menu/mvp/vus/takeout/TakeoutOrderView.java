/*
 * Shows the takeout order screen inside a dialog: an orders tab, a returned tab and a search mode,
 * each with its own row of status chips, plus an order list and a detail area. Tab and status
 * clicks arrive through small listener classes that call package-level handlers here. Those
 * handlers update visibility, rebuild the status adapter in updateTabs and report to the stored
 * callbacks. currentTab, previousTab and statusAdapter are the shared state; openSearch saves
 * previousTab so that closeSearch can restore it. inflate must run before any setter or observable
 * method, and setStatusListener before any status or search click.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderStatus;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 外卖订单视图
 */
public class TakeoutOrderView extends DialogView {

    /**
     * Tab ids kept in currentTab and passed to the tab callback. TAB_SEARCH is entered only
     * through openSearch.
     */
    public static final int TAB_ORDERS = 0;
    public static final int TAB_RETURNED = 1;
    public static final int TAB_SEARCH = 2;

    /**
     * Values returned by getSortType. SORT_NONE is returned whenever the current status is not
     * TO_DELIVER.
     */
    public static final int SORT_NONE = 0;
    public static final int SORT_BY_TIME = 1;
    public static final int SORT_BY_ADDRESS = 2;

    /**
     * Detail panels built once in inflate and swapped into orderDetailContainer by showOrder.
     */
    private TakeoutOrderToAcceptView toAcceptPanel;
    private TakeoutOrderToDeliverView toDeliverPanel;
    private TakeoutDeliveringView deliveringPanel;
    private TakeoutOrderToBillView toBillPanel;
    private TakeoutOrderReturnedView returnedPanel;

    private int currentTab = TAB_ORDERS;
    /**
     * Tab to return to when search closes; only openSearch writes it.
     */
    private int previousTab = TAB_ORDERS;

    /**
     * Passed to the to-accept and to-deliver panels in showOrder.
     */
    private ValueCallback<Integer> tabSelectListener;

    /**
     * Action callbacks handed to the detail panels each time showOrder runs. A setter called later
     * affects only the next showOrder.
     */
    private ValueCallback<Void> acceptListener;
    private ValueCallback<Void> rejectListener;
    private ValueCallback<Void> deliverListener;
    private ValueCallback<Void> deliveryCancelListener;
    private ValueCallback<Void> billListener;

    /**
     * The last order passed to showOrder; it may be null.
     */
    private TakeoutOrderBean currentOrder;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        super.inflate(inflater, parent);

        disableTitleBar();
        setContentLayout(R.layout.takeout_order);

        // Views are bound after the content layout is set, since the ids looked up belong to
        // R.layout.takeout_order.
        bindViews(getView());

        toAcceptPanel = new TakeoutOrderToAcceptView();
        toAcceptPanel.inflate(inflater, parent);

        toDeliverPanel = new TakeoutOrderToDeliverView();
        toDeliverPanel.inflate(inflater, parent);

        deliveringPanel = new TakeoutDeliveringView();
        deliveringPanel.inflate(inflater, parent);

        toBillPanel = new TakeoutOrderToBillView();
        toBillPanel.inflate(inflater, parent);

        returnedPanel = new TakeoutOrderReturnedView();
        returnedPanel.inflate(inflater, parent);

        // Builds the first status adapter and the tab styling for TAB_ORDERS; statusAdapter stays
        // null until this runs.
        updateTabs(currentTab);
    }

    private TextView orderTabText;
    private TextView returnedTabText;
    private ImageView closeTagIcon;
    private LinearLayout globalOperatorContainer;

    private Button manualOrderButton;
    private Button refreshButton;

    private Button searchButton;
    private LinearLayout searchContainer;
    private Button cancelSearchButton;
    private EditText searchEditText;
    private TextView searchResultText;

    private LinearLayout orderStatusContainer;
    private HorizontalListView orderStatusList;
    /**
     * Replaced by updateTabs for the orders and returned tabs. Search mode keeps whichever adapter
     * was last set.
     */
    private TopSelectAdapter<TakeoutOrderStatus> statusAdapter;

    private RadioGroup filterGroup;
    private RadioGroup sortGroup;

    private ListView orderList;

    private FrameLayout orderDetailContainer;

    private void bindViews(View root) {
        orderTabText = (TextView) root.findViewById(R.id.tv_takeout_order);
        returnedTabText = (TextView) root.findViewById(R.id.tv_takeout_returned_order);
        closeTagIcon = (ImageView) root.findViewById(R.id.iv_close_tag);
        globalOperatorContainer = (LinearLayout) root.findViewById(R.id.ll_global_operator);

        searchContainer = (LinearLayout) root.findViewById(R.id.ll_search);
        manualOrderButton = (Button) root.findViewById(R.id.btn_manual_order);
        refreshButton = (Button) root.findViewById(R.id.btn_refresh);
        searchButton = (Button) root.findViewById(R.id.btn_search);
        cancelSearchButton = (Button) root.findViewById(R.id.btn_cancel_search);
        searchEditText = (EditText) root.findViewById(R.id.et_search);
        searchResultText = (TextView) root.findViewById(R.id.tv_search_result);

        orderStatusContainer = (LinearLayout) root.findViewById(R.id.ll_order_status);
        orderStatusList = (HorizontalListView) root.findViewById(R.id.hlv_order_status);
        filterGroup = (RadioGroup) root.findViewById(R.id.rg_filter);
        sortGroup = (RadioGroup) root.findViewById(R.id.rg_sort);

        orderList = (ListView) root.findViewById(R.id.lv_takeout_order_list);
        orderDetailContainer = (FrameLayout) root.findViewById(R.id.fl_order_detail);

        // Only the search open and close clicks are wired here; the other listeners are attached
        // by the public setters.
        searchButton.setOnClickListener(SearchClickListener.create(this));
        cancelSearchButton.setOnClickListener(CancelSearchClickListener.create(this));
    }

    /**
     * Hides the normal toolbar, records the tab to come back to and reports SEARCH. statusListener
     * must already be set.
     */
    void openSearch(View v) {
        showSearchBar();
        // Saving the tab before overwriting currentTab is what lets closeSearch restore it.
        previousTab = currentTab;
        currentTab = TAB_SEARCH;

        updateTabs(currentTab);
        statusListener.accept(TakeoutOrderStatus.SEARCH);
    }

    /**
     * Restores the saved tab. updateTabs rebuilds the adapter, so the status reported is read from
     * the new adapter's selected position.
     */
    void closeSearch(View v) {
        showNormalBar();
        currentTab = previousTab;
        updateTabs(currentTab);

        TakeoutOrderStatus status = statusAdapter.getItemAt(statusAdapter.getSelectedPosition());

        statusListener.accept(status);
    }

    /**
     * searchButton's visibility doubles as the search-mode flag that getCurrentStatus reads, so it
     * is hidden here and shown again in showNormalBar.
     */
    private void showSearchBar() {
        globalOperatorContainer.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
        orderStatusContainer.setVisibility(View.GONE);
        searchResultText.setVisibility(View.VISIBLE);
    }

    private void showNormalBar() {
        globalOperatorContainer.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        orderStatusContainer.setVisibility(View.VISIBLE);
        searchResultText.setVisibility(View.GONE);
    }


    /**
     * Sets filter and sort visibility, the status chips and the tab highlight for the given tab.
     * Example: TAB_RETURNED gives a one-chip adapter holding RETURNED, hides both radio groups and
     * turns the returned tab green. TAB_SEARCH only greys both tabs and leaves statusAdapter
     * unchanged.
     */
    private void updateTabs(int currentTab) {
        switch (currentTab) {
            case TAB_ORDERS:
                filterGroup.setVisibility(View.VISIBLE);
                sortGroup.setVisibility(View.GONE);
                // The chip order TO_ACCEPT, TO_DELIVER, DELIVERING is what updateCounts relies on
                // for indexes 0 to 2.
                List<TakeoutOrderStatus> statusList = new ArrayList<>();
                statusList.add(TakeoutOrderStatus.TO_ACCEPT);
                statusList.add(TakeoutOrderStatus.TO_DELIVER);
                statusList.add(TakeoutOrderStatus.DELIVERING);
                statusAdapter = new TopSelectAdapter<>(getContext(), statusList);
                orderStatusList.setAdapter(statusAdapter);
                orderTabText.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.soft_green));
                orderTabText.setBackgroundResource(R.drawable.shape_round_corner_stroke_green_oval);

                returnedTabText.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.dark_gray));
                // Resource id 0 clears the background.
                returnedTabText.setBackgroundResource(0);

                break;
            case TAB_RETURNED:
                filterGroup.setVisibility(View.GONE);
                sortGroup.setVisibility(View.GONE);

                statusList = new ArrayList<>();
                statusList.add(TakeoutOrderStatus.RETURNED);
                statusAdapter = new TopSelectAdapter<>(getContext(), statusList);
                orderStatusList.setAdapter(statusAdapter);

                returnedTabText.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.soft_green));
                returnedTabText.setBackgroundResource(
                        R.drawable.shape_round_corner_stroke_green_oval);

                orderTabText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                orderTabText.setBackgroundResource(0);
                break;
            case TAB_SEARCH:
                filterGroup.setVisibility(View.GONE);
                sortGroup.setVisibility(View.GONE);

                returnedTabText.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.dark_gray));
                returnedTabText.setBackgroundResource(0);

                orderTabText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                orderTabText.setBackgroundResource(0);
                break;
        }
    }

    /**
     * Receives the selected status when the chip selection changes and when search is entered or
     * left.
     */
    private ValueCallback<TakeoutOrderStatus> statusListener;

    public void setStatusListener(ValueCallback<TakeoutOrderStatus> listener) {
        this.statusListener = listener;
        // The item listener is attached only here, so chip clicks do nothing until this setter
        // runs.
        orderStatusList.setOnItemClickListener(OrderStatusItemClickListener.create(this));
    }

    final void onStatusItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A click on the chip that is already selected is ignored, so the listener fires only on a
        // change.
        if (statusAdapter.getSelectedPosition() == position) {
            return;
        }

        statusAdapter.setSelectedPosition(position);
        TakeoutOrderStatus status = statusAdapter.getItemAt(position);
        // The filter group is shown only for TO_ACCEPT and the sort group only for TO_DELIVER;
        // every other status hides both. getSortType keys on the same TO_DELIVER rule.
        switch (status) {
            case TO_ACCEPT:
                filterGroup.setVisibility(View.VISIBLE);
                sortGroup.setVisibility(View.GONE);
                break;
            case TO_DELIVER:
                filterGroup.setVisibility(View.GONE);
                sortGroup.setVisibility(View.VISIBLE);
                break;
            default:
                filterGroup.setVisibility(View.GONE);
                sortGroup.setVisibility(View.GONE);
                break;
        }
        statusListener.accept(status);
    }

    /**
     * Both tabs share one callback, which receives TAB_ORDERS or TAB_RETURNED.
     */
    public void bindTabClicks(ValueCallback<Integer> listener) {
        orderTabText.setOnClickListener(OrderTabClickListener.create(this, listener));
        returnedTabText.setOnClickListener(ReturnedTabClickListener.create(this, listener));
    }

    /**
     * Does nothing when this tab is already current. From search mode it also restores the normal
     * bar, leaving previousTab untouched.
     */
    final void onOrderTabClicked(ValueCallback listener, View view) {
        if (currentTab != TAB_ORDERS) {
            showNormalBar();
            currentTab = TAB_ORDERS;
            updateTabs(currentTab);
            listener.accept(currentTab);
        }
    }

    /**
     * Same flow as onOrderTabClicked, for TAB_RETURNED.
     */
    final void onReturnedTabClicked(ValueCallback listener, View view) {
        if (currentTab != TAB_RETURNED) {
            showNormalBar();
            currentTab = TAB_RETURNED;
            updateTabs(currentTab);
            listener.accept(currentTab);
        }
    }


    public Observable<Void> refreshClicks() {
        return ViewClicks.clicks(refreshButton);
    }

    public Observable<CharSequence> searchTextChanges() {
        // RxTextView.textChanges emits the current text on subscribe and then each change.
        return RxTextView.textChanges(searchEditText);
    }

    public Observable<Integer> filterCheckedChanges() {
        // RxRadioGroup.checkedChanges emits the current checked id on subscribe, which is -1 when
        // nothing is checked.
        return RxRadioGroup.checkedChanges(filterGroup);
    }

    public Observable<Integer> sortCheckedChanges() {
        return RxRadioGroup.checkedChanges(sortGroup);
    }

    /**
     * Example: with TO_DELIVER selected and the by-address button checked, this returns
     * SORT_BY_ADDRESS. Under TO_DELIVER one of the two sort buttons must be checked, otherwise a
     * RuntimeException is thrown. Any other status, including SEARCH, yields SORT_NONE.
     */
    public int getSortType() {
        int result;
        if (getCurrentStatus() == TakeoutOrderStatus.TO_DELIVER) {
            int checkedId = sortGroup.getCheckedRadioButtonId();
            switch (checkedId) {
                case R.id.rbtn_sort_by_time:
                    result = SORT_BY_TIME;
                    break;
                case R.id.rbtn_sort_by_address:
                    result = SORT_BY_ADDRESS;
                    break;
                default:
                    throw new RuntimeException("this is impossible:" + checkedId);
            }
        } else {
            result = SORT_NONE;
        }
        return result;
    }

    /**
     * Returns the field's live Editable, not a snapshot of the text.
     */
    public CharSequence getSearchText() {
        return searchEditText.getText();
    }

    /**
     * Example on TAB_ORDERS: updateCounts(4, 2, 1, 0, 3) sets TO_ACCEPT to 4, TO_DELIVER to 2 and
     * DELIVERING to 1. On TAB_RETURNED only RETURNED is set, to 3. In search mode nothing changes.
     */
    public void updateCounts(int toAccept, int toDeliver, int delivering,
                             int toBill, int returned) {
        if (currentTab == TAB_ORDERS) {
            statusAdapter.getItemAt(0).setCount(toAccept);
            statusAdapter.getItemAt(1).setCount(toDeliver);
            statusAdapter.getItemAt(2).setCount(delivering);
            statusAdapter.notifyDataSetChanged();
        } else if (currentTab == TAB_RETURNED) {
            statusAdapter.getItemAt(0).setCount(returned);
            statusAdapter.notifyDataSetChanged();
        }
    }

    public void setOrderListAdapter(BaseAdapter adapter) {
        orderList.setAdapter(adapter);
    }

    /**
     * Static so that OrderItemClickListener needs no view instance. Only the list position reaches
     * the callback.
     */
    static void onOrderItemClicked(ValueCallback listener, AdapterView<?> parent, View view,
                                   int position, long id) {
        listener.accept(position);
    }

    public void setOrderItemClickListener(ValueCallback<Integer> listener) {
        orderList.setOnItemClickListener(OrderItemClickListener.create(listener));
    }

    /**
     * Uses searchButton visibility as the mode flag. When it is visible, the selected chip's
     * status is returned; when it is hidden, the result is SEARCH.
     */
    public TakeoutOrderStatus getCurrentStatus() {
        if (searchButton.getVisibility() == View.VISIBLE) {
            int statusIndex = statusAdapter.getSelectedPosition();
            return statusAdapter.getItemAt(statusIndex);
        } else {
            return TakeoutOrderStatus.SEARCH;
        }
    }

    /**
     * Clears the detail area first, so at most one panel is attached, and a null order leaves it
     * empty. The state checks run in order, so an order matching two of them gets the first panel.
     */
    public void showOrder(TakeoutOrderBean order) {
        currentOrder = order;
        orderDetailContainer.removeAllViews();

        if (order != null) {
            if (order.isToAccept()) {
                orderDetailContainer.addView(toAcceptPanel.getView());
                toAcceptPanel.setOrder(order);
                // The listeners are read at this point, so their setters must be called before
                // showOrder.
                toAcceptPanel.bindActions(rejectListener, tabSelectListener, acceptListener);
            } else if (order.isToDelivery()) {
                orderDetailContainer.addView(toDeliverPanel.getView());
                toDeliverPanel.setOrder(order);
                toDeliverPanel.bindActions(deliveryCancelListener, tabSelectListener,
                        deliverListener);
            } else if (order.isDelivering()) {
                orderDetailContainer.addView(deliveringPanel.getView());
                deliveringPanel.showOrder(order);
                deliveringPanel.bindActions(deliveryCancelListener, billListener);
            } else if (order.isToBill()) {
                // This panel is attached without the order being passed to it.
                orderDetailContainer.addView(toBillPanel.getView());
            } else if (order.isReturned()) {
                orderDetailContainer.addView(returnedPanel.getView());
                returnedPanel.setOrder(order);
            } else {
                // For an unrecognised state, the order is logged as JSON and the detail area stays
                // empty.
                LogUtils.logError(JsonUtils.toJson(order));
            }
        }
    }

    /**
     * Returns the order from the last showOrder, which may be null.
     */
    public TakeoutOrderBean getCurrentOrder() {
        return currentOrder;
    }

    public void setRejectListener(ValueCallback<Void> rejectListener) {
        this.rejectListener = rejectListener;
    }

    public void setTabSelectListener(ValueCallback<Integer> tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void setAcceptListener(ValueCallback<Void> acceptListener) {
        this.acceptListener = acceptListener;
    }

    public void setDeliverListener(ValueCallback<Void> deliverListener) {
        this.deliverListener = deliverListener;
    }

    public void setDeliveryCancelListener(ValueCallback<Void> deliveryCancelListener) {
        this.deliveryCancelListener = deliveryCancelListener;
    }

    public void setBillListener(ValueCallback<Void> billListener) {
        this.billListener = billListener;
    }

    public Observable<Void> manualOrderClicks() {
        return ViewClicks.clicks(manualOrderButton);
    }

    /**
     * Only View.VISIBLE shows the icon. GONE and any other value become INVISIBLE, so the icon
     * keeps its space in the layout.
     */
    public void setCloseTagVisible(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                closeTagIcon.setVisibility(View.VISIBLE);
                break;
            default:
                closeTagIcon.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
