/*
 * Lets the user build an order remark from chosen cook ways plus free text, and returns both
 * through RemarkConfirmListener on confirm. A horizontal list of cook-way types decides which cook
 * ways fill the upper grid. Tapping a cook way there appends it to the selected grid's adapter,
 * and the confirm button reads that adapter's items and the edited text together. Types and cook
 * ways are read from CookWayTypeCache and CookWayCache.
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

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.model.cache.category.CookWayCache;
import com.dortevel.menu.model.cache.category.CookWayTypeCache;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.CookWayGridAdapter;
import com.dortevel.menu.ui.business.adapter.CookWayTypeAdapter;
import com.dortevel.menu.ui.business.adapter.SelectCookWayListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderRemarkFragment extends BaseFragment {

    private GridView cookWayGrid;
    private EditText remarkEdit;
    private SelectCookWayListAdapter selectedCookWayAdapter;
    private RemarkConfirmListener listener;

    /**
     * The given remark is prefilled into the text field when the view is built.
     */
    public static OrderRemarkFragment newInstance(String remark) {
        OrderRemarkFragment fragment = new OrderRemarkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("remark", remark);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_options_remark, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        HorizontalListView categoryList = (HorizontalListView) rootView.findViewById(R.id.lv_category);
        cookWayGrid = (GridView) rootView.findViewById(R.id.gv_select_cookway);
        GridView selectedCookWayGrid = (GridView) rootView.findViewById(R.id.gv_selected_cookway);
        remarkEdit = (EditText) rootView.findViewById(R.id.et_remark);

        String remark = getArguments().getString("remark");
        remarkEdit.setText(remark);

        categoryList.setAdapter(new CookWayTypeAdapter(getActivity(), true));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CookWayTypeBean item = (CookWayTypeBean) parent.getAdapter().getItem(position);
                // A fresh grid adapter is built for the tapped type, so the grid shows only that
                // type's cook ways.
                updateCookWays(CookWayCache.getCookWaysByTypeId(item.id));
                ((CookWayTypeAdapter) parent.getAdapter()).setSelectedPosition(position);
            }
        });
        // When at least one cook-way type exists, the grid opens with the first type's cook ways;
        // with no types it gets no adapter at all.
        int typeCount = CookWayTypeCache.countCookWayTypes();
        if (typeCount > 0) {
            CookWayTypeBean type = CookWayTypeCache.getCookWayType(0);
            updateCookWays(CookWayCache.getCookWaysByTypeId(type.id));
        }

        selectedCookWayAdapter = new SelectCookWayListAdapter(getActivity());
        selectedCookWayGrid.setAdapter(selectedCookWayAdapter);
        // A transparent selector keeps taps on the selected grid from being highlighted.
        selectedCookWayGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        cookWayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedCookWayAdapter != null) {
                    selectedCookWayAdapter.addItem((CookWayBean) parent.getAdapter().getItem(position));
                }
            }
        });

        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection and text are read only at tap time; with no listener set, the tap
                // does nothing.
                ArrayList<CookWayBean> cookWays = selectedCookWayAdapter.getItems();
                String remark = remarkEdit.getText().toString();
                if (listener != null) {
                    listener.onConfirm(cookWays, remark);
                }
            }
        });
    }

    /**
     * Replaces the grid's adapter instead of updating the old one, so each type switch starts from
     * a new list.
     */
    private void updateCookWays(List<CookWayBean> cookWays) {
        CookWayGridAdapter adapter
                = new CookWayGridAdapter<CookWayBean>(getActivity(), cookWays);
        cookWayGrid.setAdapter(adapter);
    }

    public void setListener(RemarkConfirmListener listener) {
        this.listener = listener;
    }

    public interface  RemarkConfirmListener {
        void onConfirm(ArrayList<CookWayBean> cookWays, String remark);
    }
}
