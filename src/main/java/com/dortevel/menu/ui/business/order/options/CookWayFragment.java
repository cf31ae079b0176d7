/*
 * Lets the user pick cook ways and a remark for one ordered dish, either a plain order item or a
 * dish inside a package. newInstance stores both objects as arguments, and initViews uses the
 * package dish whenever it is non-null. The screen shows a category strip, a grid of available
 * cook ways and a grid of chosen ones. Tapping an available cook way appends it to the chosen
 * grid. Confirm passes the chosen list and the remark text to the listener, so setListener must be
 * called before confirm is pressed.
 */
package com.dortevel.menu.ui.business.order.options;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.CookWayGridAdapter;
import com.dortevel.menu.ui.business.adapter.CookWayTypeAdapter;
import com.dortevel.menu.ui.business.adapter.SelectCookWayListAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CookWayFragment extends BaseFragment {
    private GridView cookWayGrid;
    private SelectCookWayListAdapter selectAdapter;
    private EditText remarkInput;
    private CookWayConfirmListener listener;
    /**
     * This field is written only on confirm, from the chosen-grid adapter. initViews reads the
     * starting selection into a local variable of the same name.
     */
    private ArrayList<CookWayBean> selectedCookWays;
    private OrderItemBean orderItem;
    private OrderPkgDish orderPkg;


    /**
     * Pass null for orderPkg to edit the order item itself. Any non-null orderPkg makes the screen
     * read from and report on the package dish instead.
     */
    public static CookWayFragment newInstance(OrderItemBean orderItem, OrderPkgDish orderPkg) {
        CookWayFragment f = new CookWayFragment();
        Bundle args = new Bundle();
        args.putSerializable("orderItem", orderItem);
        args.putSerializable("orderPkg", orderPkg);
        f.setArguments(args);
        return f;
    }

    public void setListener(CookWayConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_options_cookway, parent, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView tvDishName = (TextView) view.findViewById(R.id.tv_cookway_dish_name);
        HorizontalListView lvCategory = (HorizontalListView) view.findViewById(R.id.lv_category);
        remarkInput = (EditText) view.findViewById(R.id.et_remark);
        cookWayGrid = (GridView) view.findViewById(R.id.gv_select_cookway);
        GridView selectedCookWayGrid = (GridView) view.findViewById(R.id.gv_selected_cookway);

        // When orderPkg is null, orderItem must be non-null, because its name, dish_id, remark and
        // cookways are read without a check.
        orderItem = (OrderItemBean) getArguments().getSerializable("orderItem");
        orderPkg = (OrderPkgDish) getArguments().getSerializable("orderPkg");
        String dishId;
        String remark;
        ArrayList<CookWayBean> selectedCookWays;
        if (orderPkg == null) {
            tvDishName.setText(orderItem.name);
            dishId = orderItem.dish_id;
            remark = orderItem.remark;
            selectedCookWays = orderItem.cookways;
        } else {
            tvDishName.setText(orderPkg.name);
            dishId = orderPkg.dish_id;
            remark = orderPkg.remark;
            selectedCookWays = orderPkg.selectedCookways;
        }

        // 做法分类
        lvCategory.setAdapter(new CookWayTypeAdapter(getActivity(), false));
        // The id is copied to a final local so that the anonymous click listener below can capture
        // it.
        final String finalDishId = dishId;
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category adapter mixes two row kinds. View type 0 rows are CookWayTypeBean
                // entries, and tapping one shows every cook way of that type from CookWayCache. A
                // type 1 row shows the cook ways defined on this dish in DishCache. Any other type
                // leaves the grid as it is, but the row is still marked selected.
                switch (parent.getAdapter().getItemViewType(position)) {
                    case 0:
                        CookWayTypeBean cookWayType = (CookWayTypeBean) parent.getAdapter().getItem(position);
                        showCookWays(CookWayCache.getCookWaysByTypeId(cookWayType.id));
                        break;
                    case 1:
                        DishBean dish = DishCache.getDishById(finalDishId);
                        showCookWays(dish.cookways);
                        break;
                }
                ((CookWayTypeAdapter) parent.getAdapter()).setSelectedPosition(position);
            }
        });

        // 做法选择
        showCookWays(DishCache.getDishById(dishId).cookways);
        // Each tap passes the tapped CookWayBean to the chosen-grid adapter, so tapping the same
        // cook way twice passes it twice.
        cookWayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectAdapter != null) {
                    selectAdapter.addItem((CookWayBean) parent.getAdapter().getItem(position));
                }
            }
        });

        // 已选做法
        selectAdapter = new SelectCookWayListAdapter(getActivity());
        selectedCookWayGrid.setAdapter(selectAdapter);
        // The transparent selector removes the pressed highlight from the chosen grid.
        selectedCookWayGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The chosen grid starts from the dish's existing cook ways, and the remark field starts
        // from its saved remark.
        selectAdapter.setItems(selectedCookWays);
        remarkInput.setText(remark);

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read at click time. The list therefore includes every add made
                // since the screen opened, and the remark is exactly what is in the edit text.
                CookWayFragment.this.selectedCookWays = selectAdapter.getItems();
                String remark = remarkInput.getText().toString();
                // The choice between onAdd and onUpdate follows the same orderPkg null test used
                // in initViews. Neither orderItem nor orderPkg is modified here; the listener only
                // receives the new values.
                if (CookWayFragment.this.orderPkg == null) {
                    listener.onAdd(CookWayFragment.this.selectedCookWays, remark);
                } else {
                    listener.onUpdate(CookWayFragment.this.selectedCookWays, remark);
                }
            }
        });
    }

    /**
     * A new adapter is built on each call, so the grid's previous list is replaced entirely rather
     * than merged.
     */
    private void showCookWays(List<CookWayBean> cookWays) {
        CookWayGridAdapter cookWayAdapter = new CookWayGridAdapter(getActivity(), cookWays);
        cookWayGrid.setAdapter(cookWayAdapter);
    }

    /**
     * onAdd fires for a plain order item and onUpdate for a package dish. Each receives the chosen
     * cook ways and the remark text.
     */
    public interface CookWayConfirmListener {
        void onAdd(ArrayList<CookWayBean> cookWays, String remark);
        void onUpdate(ArrayList<CookWayBean> cookWays, String remark);
    }

}
