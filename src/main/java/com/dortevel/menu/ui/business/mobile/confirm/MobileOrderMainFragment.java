/*
 * Hosts the mobile order confirmation screen: a horizontal status bar, a search box, an
 * outside-orders label and two child containers for a list and a detail fragment. It owns the
 * ClientOrderCache that the child MobileOrderListFragment reads, and starts the first order load
 * once the activity exists. Switching between status mode and outside-orders mode replaces both
 * child fragments and changes the search box's hint and input type. Search text and the chosen
 * status are posted on the app bus, and counts reported by the status list are copied into the
 * status bar and published as the new-order count.
 */
package com.dortevel.menu.ui.business.mobile.confirm;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.bean.business.dinner.order.OrderStatusBean;
import com.dortevel.menu.bean.business.mobile.confirm.OutsideOrderListItem;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.model.order.ActionListener;
import com.dortevel.menu.model.order.ClientOrderController;
import com.dortevel.menu.receiver.PushReceiver;
import com.dortevel.menu.support.view.edit.ClearEditText;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.ProgressFragment;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 手机点餐主页面. [确认订单]
 */
public class MobileOrderMainFragment extends ProgressFragment implements ActionListener {

    /**
     * Only shows progress and failure for its loads; this fragment has no bus handlers of its own.
     */
    private ClientOrderController orderModel = new ClientOrderController(AppEventBus.getInstance());

    /**
     * Public so the child list fragment can read it in onAttach; because it belongs to this
     * fragment, it survives each replacement of the child fragments when the mode changes.
     */
    public ClientOrderCache orderCache = new ClientOrderCache();

    private List<OrderStatusBean> statusList;
    private TopSelectAdapter<OrderStatusBean> statusAdapter;

    private View contentView;
    private TextView outsideOrdersText;
    private EditText searchEdit;

    private boolean isStatusMode = true;        // 标记当前显示的是订单状态列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content is inflated here, but the view handed back is the progress container from
        // super; the content is attached later in onActivityCreated.
        contentView = inflater.inflate(R.layout.mobile_order_layout, container, false);
        initViews(contentView);
        // Commits the first list and detail children into containers inside contentView during
        // view creation.
        showStatusList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(contentView);
        // Content stays hidden behind the progress view until hideLoading or showFailure shows it.
        setContentShown(false);

        orderModel.setView(this);
        // The first load of client orders; later loads are driven by the child list fragment.
        orderModel.loadOrderList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews(View view) {
        outsideOrdersText = (TextView) view.findViewById(R.id.tv_outside_orders);
        outsideOrdersText.setVisibility(View.INVISIBLE);

        searchEdit = (ClearEditText) view.findViewById(R.id.et_search);

        HorizontalListView statusListView = (HorizontalListView) view.findViewById(R.id.lv_order_status);
        statusList = buildStatusList();
        statusAdapter = new TopSelectAdapter<>(getActivity(), statusList);
        statusListView.setAdapter(statusAdapter);
        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaving outside mode first rebuilds the status children. Because the outside
                // click set the selection to -1, any status click then differs from it and posts:
                // clicking position 2 selects 2 and posts that bean.
                if (!isStatusMode) {
                    outsideOrdersText.setSelected(false);
                    showStatusList();
                }
                if (statusAdapter.getSelectedPosition() != position) {
                    statusAdapter.setSelectedPosition(position);
                    AppEventBus.getInstance().post(statusAdapter.getItemAt(position));
                }
            }
        });

        outsideOrdersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outsideOrdersText.setSelected(true);
                // Deselecting every status guarantees that the next status click counts as a
                // change and is posted.
                statusAdapter.setSelectedPosition(-1);
                showOutsideOrders();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posts the full text after every edit; whichever list fragment is registered
                // filters with it, by table in status mode and by account suffix in outside mode.
                AppEventBus.getInstance().post(s.toString());
            }
        });
    }

    private void showStatusList() {
        isStatusMode = true;
        searchEdit.setHint(getString(R.string.hint_input_table_code_to_search));
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A fresh status list always starts at STATUS_NEW, whichever status was shown before.
        final MobileOrderListFragment fragment = MobileOrderListFragment.newInstance(OrderStatusBean.STATUS_NEW);
        transaction.replace(R.id.fl_order_list, fragment);
        fragment.setListener(new MobileOrderListFragment.StatusCountListener() {
            @Override
            public void onStatusCountsChanged(Collection<OrderStatusBean> status) {
                // Replaces the bar's beans with the counted ones in place, so the adapter, which
                // holds this same list, shows the new counts.
                statusList.clear();
                statusList.addAll(status);
                statusAdapter.notifyDataSetChanged();
                // Index 0 is STATUS_NEW because buildStatusCounts in the list fragment always puts
                // it first.
                Integer countTotal = statusList.get(0).count;
                EventBus.getInstance().put(PushReceiver.clientOrderNewCountAction, countTotal);
            }
        });
        transaction.replace(R.id.fl_order_detail, MobileOrderDetailFragment.newInstance());
        // Allows the commit even after the state has been saved, at the cost of losing this change
        // if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void showOutsideOrders() {
        isStatusMode = false;
        searchEdit.setHint(getString(R.string.hint_input_mobile_tail_num_to_search));
        // Numeric input, since outside orders are searched by a phone number's tail digits.
        searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        OutsideOrderListFragment fragment = OutsideOrderListFragment.newInstance();
        fragment.setListener(new OutsideOrderListFragment.OutsideOrdersListener() {
            @Override
            public void onOutsideOrdersChanged(List<OutsideOrderListItem> orders) {
                // The size comes from the whole kept outside list, not from a search result, so
                // filtering does not change the label.
                outsideOrdersText.setText(getString(R.string.order_outside, orders.size()));
            }
        });
        transaction.replace(R.id.fl_order_list, fragment);
        transaction.replace(R.id.fl_order_detail, OutsideOrdersDetailFragment.newInstance());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Beans without counts, in the same order buildStatusCounts uses, so the bar positions stay
     * stable when counted beans replace them.
     */
    private List<OrderStatusBean> buildStatusList() {
        List<OrderStatusBean> list = new ArrayList<OrderStatusBean>();
        list.add(new OrderStatusBean(OrderStatusBean.STATUS_NEW));
        list.add(new OrderStatusBean(OrderStatusBean.STATUS_RECEIVED));
        list.add(new OrderStatusBean(OrderStatusBean.STATUS_CREATED));
        list.add(new OrderStatusBean(OrderStatusBean.STATUS_CLOSED));
        return list;
    }

    @Override
    public void showLoading(String message) {
        setContentShown(false);
    }

    @Override
    public void hideLoading() {
        setContentShown(true);
    }

    @Override
    public void showFailure(String message) {
        // Shows the error together with the empty state, and also makes the content visible so the
        // user is not left behind the progress view.
        showError(message);
        setEmptyShown(true);
        setContentShown(true);
    }

}
