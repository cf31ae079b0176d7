/*
 * Lets the user pick cook ways and type a remark, then hands both back to the caller. After
 * inflate binds the views, one of the three load methods copies the dish, remark and current cook
 * ways into fields and calls refreshView. refreshView splits the type list into pager pages and
 * fills the lower grid with cook ways. Tapping a type swaps the lower grid's adapter and moves the
 * highlight on every page. Tapping a cook way appends a copy to the selected grid, and the caller
 * reads getSelectedCookWays and getRemark once the confirm callback fires.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.dortevel.menu.bean.business.snack.SnackCookwayBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackOrderPkgDish;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.category.CookWayCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.mvp.adapter.snack.CookWayTypeAdapter;
import com.dortevel.menu.mvp.adapter.snack.PagedSelectorAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.support.widget.MenuSwitchPager;
import com.dortevel.menu.ui.business.adapter.CookWayGridAdapter;
import com.dortevel.menu.ui.business.adapter.SelectSnackCookWayListAdapter;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * Overlay for choosing cook ways and a remark for an ordered dish, a package dish or the whole
 * order. Call inflate before any load method, because refreshView writes to the bound views.
 */
public class SnackCookWayDialog extends BaseOverlayView {
    /**
     * Shared type list from the constructor; createPages adds clones of these entries to its own
     * list rather than the instances themselves.
     */
    private List<CookWayTypeBean> cookWayTypes;

    private DialogTitleBar titleBar;
    private TextView dishNameView;
    private GridView selectedCookWayGrid;
    private EditText remarkInput;
    private MenuSwitchPager cookWayPager;
    private GridView cookWayGrid;
    private View confirmButton;

    /**
     * The item and package loaders replace this with a clone, while loadFromDetail leaves it as it
     * is, so a whole-order load sees whichever dish was set before.
     */
    private DishBean dish = new DishBean();
    private String remark;
    /**
     * Taken from a clone of the source item or package dish, not from the source object, and
     * passed to the selected-grid adapter on every refresh.
     */
    private ArrayList<SnackCookwayBean> selectedCookWays = new ArrayList<>();
    /**
     * Rebuilt on every refreshView and null until the first one, so a load method must run before
     * getSelectedCookWays or any cook-way click.
     */
    private SelectSnackCookWayListAdapter<SnackCookwayBean> selectedAdapter;

    public SnackCookWayDialog(OverlayHost host, List<CookWayTypeBean> cookWayTypes) {
        super(host);
        this.cookWayTypes = cookWayTypes;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        // With a non-null container, the two-argument inflate attaches the layout and returns the
        // container, so bindViews looks the ids up inside the container.
        View contentView = inflater.inflate(R.layout.snack_dish_cookway_dialog, container);
        bindViews(contentView);
    }

    private void bindViews(View view) {
        titleBar = (DialogTitleBar) view.findViewById(R.id.title_bar);
        // Closing only dismisses; nothing is reported back, so the caller sees no result unless
        // confirm fires.
        titleBar.setOnCloseListener(v -> onCloseClicked(v));

        dishNameView = (TextView) view.findViewById(R.id.tv_dish_name);
        selectedCookWayGrid = (GridView) view.findViewById(R.id.gv_selected_cookway);
        remarkInput = (EditText) view.findViewById(R.id.et_input_remark);
        cookWayPager = (MenuSwitchPager) view.findViewById(R.id.cookway_view_pager);
        cookWayGrid = (GridView) view.findViewById(R.id.gv_select_cookway);
        confirmButton = view.findViewById(R.id.btn_confirm);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * 修改已点菜品口味
     */
    public void loadFromItem(SnackOrderItemBean item, DishBean dish) {
        // Working on clones keeps edits inside the dialog; the caller gets the results through
        // getRemark and getSelectedCookWays.
        this.dish = dish.clone();
        this.remark = item.remark;
        this.selectedCookWays = item.clone().cookways;

        refreshView();
    }

    /**
     * 设置套餐清单里菜品口味
     */
    public void loadFromPkgDish(SnackOrderPkgDish pkgDish, DishBean dish) {
        this.dish = dish.clone();
        this.remark = pkgDish.remark;
        this.selectedCookWays = pkgDish.clone().cookways;

        refreshView();
    }

    /**
     * 给整单添加口味
     */
    public void loadFromDetail(SnackOrderDetailBean data) {

        // Only the remark is read here; dish and selectedCookWays keep their current values, and
        // on a new dialog selectedCookWays is the empty list it starts with.
        this.remark = data.remark;

        refreshView();
    }

    private boolean hasDishId() {
        return this.dish != null && !TextUtils.isEmpty(this.dish.id);
    }

    private boolean hasCookWays() {
        // Only ever evaluated after hasDishId in a short-circuit &&, so dish is non-null when this
        // runs.
        return this.dish.cookways.size() > 0;
    }

    /**
     * Without a dish id the name row is set to GONE, which is the whole-order case when no dish
     * was loaded.
     */
    private void refreshView() {
        // 设置菜品名称
        if (hasDishId()) dishNameView.setText(this.dish.name);
        else dishNameView.setVisibility(View.GONE);

        // Pages must be set before the branch below, because the fallback reads
        // cookWayPager.getViews().
        cookWayPager.setViews(createPages());

        if (hasDishId() && hasCookWays()) {
            // The lower grid shows the cook ways of the cached dish looked up by id, not the
            // cloned dish's list.
            DishBean dish = DishCache.getDishById(this.dish.id);
            showCookWays(dish.cookways);
        } else if (cookWayPager.getViews().size() > 0) {
            // 默认显示第一个类别的做法
            GridView firstGrid = (GridView) cookWayPager.getViews().get(0);
            // Without private cook ways, item 0 of the first page is the first real type. For
            // example, with types A, B and C the grid opens on A's cook ways. If there are no
            // types, no pages are built and this branch is skipped.
            CookWayTypeBean firstType = (CookWayTypeBean) firstGrid.getAdapter().getItem(0);
            showCookWays(CookWayCache.getCookWaysByTypeId(firstType.id));
        }

        // A fresh adapter replaces any earlier selection list with selectedCookWays, so reloading
        // discards additions made since the last load.
        selectedAdapter = new SelectSnackCookWayListAdapter<>(getContext());
        selectedCookWayGrid.setAdapter(selectedAdapter);
        // A transparent selector removes the pressed highlight on selected entries.
        selectedCookWayGrid.setSelector(new ColorDrawable(0x0));
        selectedAdapter.setItems(selectedCookWays);

        // 设置备注
        remarkInput.setText(remark);
    }

    private List<View> createPages() {
        // 显示做法类别
        List<CookWayTypeBean> types = new ArrayList<>();
        // The private entry has only a name and no id; onPageItemSelected recognises it by its
        // position 0.
        if (hasDishId() && hasCookWays()) {
            // 菜品有专属做法时，添加一项
            CookWayTypeBean ct = new CookWayTypeBean();
            ct.name = getContext().getResources().getString(R.string.label_private_cookway);
            types.add(ct);
        }

        for (int i = 0; i < cookWayTypes.size(); i++) {
            types.add(cookWayTypes.get(i).clone());
        }

        List<View> views = new ArrayList<>();
        // Page count is the ceiling of count divided by size. For example, 10 types with a page
        // size of 4 gives n = 2, and because 10 is not 8 this rounds up to 3 pages holding 4, 4
        // and 2 types. With 0 types, no pages are built.
        int count = types.size();
        int size = cookWayPager.getPageSize();
        int n = count / size;
        if (count != size * n) n++; // 多余的自成一页
        for (int i = 0; i < n; i++) {
            GridView gridView = new GridView(cookWayPager.getContext());
            gridView.setLayoutParams(new ViewPager.LayoutParams());
            gridView.setNumColumns(cookWayPager.getColumn());

            List<CookWayTypeBean> list;
            // The last page takes the remainder up to the end of the list. Both branches are
            // subList views over the same types list.
            if (i == n - 1) {
                // 最后一组
                list = types.subList(i * size, types.size());
            } else {
                list = types.subList(i * size, (i + 1) * size);
            }

            // The adapter gets its page index and the page size, and the listener's position is
            // treated as an index into the full types list, as the bound check and the modulo in
            // onPageItemSelected show.
            CookWayTypeAdapter adapter = new CookWayTypeAdapter(list, i, size);
            adapter.setListener(position -> onPageItemSelected(types, size, adapter, position));
            gridView.setAdapter(adapter);
            gridView.setHorizontalSpacing(1);
            gridView.setBackgroundResource(R.color.light_gray);
            views.add(gridView);
        }
        return views;
    }

    final void onPageItemSelected(List<CookWayTypeBean> types, int pageSize, CookWayTypeAdapter adapter,
                            int position) {
        // Positions at or beyond the end of the type list are ignored.
        if (position >= types.size()) return;

        // With private cook ways, global position 0 is the private entry that createPages put
        // first.
        if (hasDishId() && hasCookWays() && position == 0) {
            DishBean newDish = DishCache.getDishById(dish.id);
            Assert.assertNotNull(newDish);
            showCookWays(newDish.cookways);
        } else {
            // 切换做法类别
            CookWayTypeBean type = adapter.getCookWayType(position % pageSize);
            // The type was taken from the tapped page's adapter at position % pageSize. For
            // example, position 9 with a page size of 4 is local index 1 on the third page.
            showCookWays(CookWayCache.getCookWaysByTypeId(type.id));
        }
        // Every page gets the same global position, then every page is invalidated so each one
        // redraws its highlight. The casts require each page adapter to be a PagedSelectorAdapter.
        updateSelection(position);
        invalidateAdapters();
    }

    private void invalidateAdapters() {
        List<View> views = cookWayPager.getViews();
        for (int i = 0; i < views.size(); i++) {
            GridView gridView = (GridView) views.get(i);
            PagedSelectorAdapter adapter = (PagedSelectorAdapter) gridView.getAdapter();
            adapter.notifyDataSetInvalidated();
        }
    }

    private void updateSelection(final int position) {
        List<View> views = cookWayPager.getViews();
        for (int i = 0; i < views.size(); i++) {
            GridView gridView = (GridView) views.get(i);
            PagedSelectorAdapter adapter = (PagedSelectorAdapter) gridView.getAdapter();
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * 显示当前可选择的口味
     */
    private void showCookWays(List<CookWayBean> cookWays) {
        // Each switch installs a new adapter and a new listener. The listener captures that
        // adapter, so a click reads from the list currently shown.
        final CookWayGridAdapter<CookWayBean> adapter = new CookWayGridAdapter<>(getContext(), cookWays);
        cookWayGrid.setAdapter(adapter);
        cookWayGrid.setOnItemClickListener((parent, view, position, id) -> onCookWayClicked(adapter, parent, view, position, id));
    }

    final void onCookWayClicked(CookWayGridAdapter<CookWayBean> adapter, AdapterView<?> parent, View view,
                          int position, long id) {
        // Clicks that arrive before refreshView has created the selected adapter are dropped.
        if (selectedAdapter == null) return;
        CookWayBean cookWay = adapter.getItemAt(position);
        if (cookWay != null) {
            // The catalog cook way is converted into an order-side SnackCookwayBean, and each
            // click appends the converted copy.
            SnackCookwayBean cw = SnackCookwayBean.copyFromCookway(cookWay);
            selectedAdapter.addItem(cw);
        }
    }

    public void confirm(ValueCallback<Void> callback) {
        // Needs inflate first, because confirmButton is only bound in bindViews.
        ViewClicks.clicks(confirmButton).subscribe(callback::accept);
    }

    public void setTitle(int titleResId) {
        titleBar.setTitle(titleResId);
    }

    public ArrayList<SnackCookwayBean> getSelectedCookWays() {
        // Returns the adapter's list, so it includes entries clicked after loading.
        return selectedAdapter.getItems();
    }

    public String getRemark() {
        // Reads the live input text, including any edits, not the remark field set by the loader.
        return remarkInput.getText().toString();
    }
}
