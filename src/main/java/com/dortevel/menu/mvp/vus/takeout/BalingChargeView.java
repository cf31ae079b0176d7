/*
 * Shows and edits per-dish packaging settings from one detail bean. Categories are split into
 * pages of grid cells inside a switch pager, the picked category's dishes fill a list of editable
 * rows, and a checkbox with an amount field holds a free-above subtotal. showDetail must run
 * first, because it stores the bean that later category taps index into. Dish edits are written by
 * the row views into the dish beans they are bound to. The free amount is only read on demand
 * through getFullFreeAmount and isFullFreeAmountInvalid.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.ListUtils;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.adapter.ModelListAdapter;
import com.dortevel.menu.mvp.adapter.snack.PagedSelectorAdapter;
import com.dortevel.menu.mvp.adapter.snack.StringListAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.support.util.NumberInputWatcher;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.support.widget.MenuSwitchPager;
import com.dortevel.menu.support.widget.ZimeCheckBox;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 类名：打包费设置界面
 */
public class BalingChargeView extends BaseOverlayView {

    /**
     * Holds the rows of the selected category only; showDishes swaps in a fresh adapter on every
     * category change.
     */
    private ListView dishList;
    private DialogTitleBar titleBar;
    private MenuSwitchPager pager;

    /**
     * Read only while fullFreeCheckBox is checked; setFullFreeAmount writes it only for a non-null
     * amount, so otherwise earlier text stays.
     */
    private EditText fullFreeAmountInput;
    private ZimeCheckBox fullFreeCheckBox;

    /**
     * Set by showDetail and read by onCategoryChanged to look up the tapped category, so
     * showDetail must run before any category tap.
     */
    private BalingChargeDetailBean detail;
    private Button confirmButton;

    public BalingChargeView(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // With a non-null parent the two-argument inflate attaches the layout to parent and
        // returns parent, so bindViews searches the whole parent for its ids.
        View rootView = inflater.inflate(R.layout.takeout_setting_set_baling_charge, parent);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        titleBar = (DialogTitleBar) rootView.findViewById(R.id.title_bar);

        pager = (MenuSwitchPager) rootView.findViewById(R.id.pager_dish_category);
        dishList = (ListView) rootView.findViewById(R.id.lv_baling_charge);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);

        fullFreeAmountInput = (EditText) rootView.findViewById(R.id.et_full_free_amount);
        fullFreeCheckBox = (ZimeCheckBox) rootView.findViewById(R.id.checkbox_full_free);

        titleBar.setTitle(R.string.label_baling_charge_detail_setting);
        titleBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick(v);
            }
        });
        NumberInputWatcher watcher = new NumberInputWatcher(fullFreeAmountInput, 2);
        watcher.setMinValue(1);
        fullFreeAmountInput.addTextChangedListener(watcher);
    }

    private void onNavigationClick(View v) {
        dismiss();
    }

    /**
     * Pages are rebuilt from the full category list on each call, and the dish list is refilled
     * from the first category only when one exists; with no categories the list keeps whatever
     * adapter it had. dish_categories must be non-null because buildPages calls size on it, and
     * baling_charges_setting must be non-null for the amount read.
     */
    public void showDetail(BalingChargeDetailBean detail) {
        this.detail = detail;
        showCategories(detail.dish_categories);
        if (!ListUtils.isEmpty(detail.dish_categories)) {
            showDishes(detail.dish_categories.get(0).dishes);
        }
        setFullFreeChecked(detail.isFullFreeSet());
        setFullFreeAmount(detail.baling_charges_setting.free_subtotal);
    }

    private void showCategories(List<BalingChargeDetailBean.BalingChargeCategoryBean> categories) {
        pager.setViews(buildPages(categories));
    }

    /**
     * Each call builds a new adapter naming LunchboxItemView as its row class; that view writes
     * count and price edits into the dish bean it is bound to.
     */
    private void showDishes(List<BalingChargeDetailBean.BalingChargeDishBean> dishes) {
        ModelListAdapter<BalingChargeDetailBean.BalingChargeDishBean, LunchboxItemView> adapter =
                new ModelListAdapter<BalingChargeDetailBean.BalingChargeDishBean, LunchboxItemView>(dishes) {
                    @Override
                    protected Class<LunchboxItemView> getPresenterClass() {
                        return LunchboxItemView.class;
                    }
                };
        dishList.setAdapter(adapter);
    }

    private void setFullFreeChecked(boolean checked) {
        fullFreeCheckBox.setChecked(checked);
    }

    /**
     * A null amount leaves the field's current text untouched instead of clearing it.
     */
    private void setFullFreeAmount(Integer amount) {
        if (amount != null) {
            fullFreeAmountInput.setText(String.valueOf(amount));
        }
    }

    private boolean isFullFreeChecked() {
        return fullFreeCheckBox.isChecked();
    }

    /**
     * True only when the box is checked and the text does not yield an integer, for example an
     * empty field; an unchecked box is never invalid.
     */
    public boolean isFullFreeAmountInvalid() {
        return isFullFreeChecked() && getFullFreeAmount() == null;
    }

    /**
     * Returns null whenever the checkbox is off, so null alone does not tell "unchecked" from
     * "unparsable". isFullFreeAmountInvalid combines it with the checkbox state to tell them apart.
     */
    public Integer getFullFreeAmount() {
        Integer amount = null;
        if (fullFreeCheckBox.isChecked()) {
            amount = NumberUtils.parseInteger(fullFreeAmountInput.getText().toString());
        }
        return amount;
    }

    /**
     * Page count is the ceiling of total over pageSize: with 10 categories and pageSize 8, 10 / 8
     * = 1 and 1 * 8 != 10, so pageCount becomes 2; page 0 takes indices 0 to 7 and page 1 takes 8
     * and 9. An empty list yields no pages, and pageSize must be above zero or the division
     * throws.
     */
    private List<View> buildPages(List<BalingChargeDetailBean.BalingChargeCategoryBean> categories) {
        ArrayList<View> result = new ArrayList<>();
        int total = categories.size();
        int pageSize = pager.getPageSize();
        int pageCount = total / pageSize;
        if (total != pageSize * pageCount) {
            pageCount++;
        }
        for (int page = 0; page < pageCount; page++) {
            GridView grid = new GridView(pager.getContext());
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            grid.setLayoutParams(lp);
            grid.setNumColumns(pager.getColumn());

            List<BalingChargeDetailBean.BalingChargeCategoryBean> pageList = null;
            // The last page runs to the end of the list to take the remainder; earlier pages take
            // exactly pageSize items.
            if (page == pageCount - 1) {
                pageList = categories.subList(page * pageSize, categories.size());
            } else {
                pageList = categories.subList(page * pageSize, (page + 1) * pageSize);
            }
            List<String> strings = collectCategoryNames(pageList);
            // The listener gets the whole category list rather than this page's slice, because
            // onCategoryChanged treats the position as an index into the full list.
            final List<BalingChargeDetailBean.BalingChargeCategoryBean> finalList = categories;
            StringListAdapter adapter = new StringListAdapter(strings, page, pageSize);
            adapter.setListener(new PagedSelectorAdapter.PositionListener() {
                @Override
                public void onPositionPicked(int position) {
                    onCategoryChanged(finalList, position);
                }
            });
            grid.setAdapter(adapter);
            grid.setHorizontalSpacing(DensityUtils.dpToPx(pager.getContext(), 1.0f));
            grid.setVerticalSpacing(DensityUtils.dpToPx(pager.getContext(), 1.0f));
            grid.setBackgroundResource(R.color.light_gray);
            result.add(grid);
        }
        return result;
    }

    /**
     * Positions at or past the list size are ignored. The category is looked up in
     * detail.dish_categories, the list buildPages received from showDetail. The selection is
     * pushed to every page, not just the tapped one, and every adapter is then invalidated so all
     * pages redraw.
     */
    private void onCategoryChanged(List categories, int position) {
        if (position < categories.size()) {
            BalingChargeDetailBean.BalingChargeCategoryBean category = detail.dish_categories.get(position);
            showDishes(category.dishes);
            updatePagesSelection(position);
            refreshPages();
        }
    }

    /**
     * Observable.from over a list with no scheduler emits synchronously, so forEach has filled
     * names in list order before it is returned.
     */
    private List<String> collectCategoryNames(List<BalingChargeDetailBean.BalingChargeCategoryBean> categories) {
        final ArrayList<String> names = new ArrayList<>();
        Observable.from(categories).forEach(new Action1<BalingChargeDetailBean.BalingChargeCategoryBean>() {
            @Override
            public void call(BalingChargeDetailBean.BalingChargeCategoryBean category) {
                names.add(category.name);
            }
        });

        return names;
    }

    /**
     * The casts rely on every page being a GridView with a PagedSelectorAdapter, as buildPages
     * creates them.
     */
    private void refreshPages() {
        List<View> views = pager.getViews();
        for (int i = 0; i < views.size(); i++) {
            GridView v = (GridView) views.get(i);
            ((PagedSelectorAdapter) v.getAdapter()).notifyDataSetInvalidated();
        }
    }

    /**
     * Every page's adapter gets the same position, an index into the full category list.
     */
    private void updatePagesSelection(int selection) {
        List<View> views = pager.getViews();
        for (int i = 0; i < views.size(); i++) {
            GridView v = (GridView) views.get(i);
            ((PagedSelectorAdapter) v.getAdapter()).setSelectedPosition(selection);
        }
    }

    /**
     * Each subscriber receives the confirm button's clicks; nothing is handled here.
     */
    public Observable<Void> onConfirmClick() {
        return ViewClicks.clicks(confirmButton);
    }
}
