/*
 * Shows a search field, a paged category selector and a dish grid, and forwards every user action
 * to one SearchListener. The host supplies data through showCategories and showDishes. Category
 * pages are built the same way as in the cook-way dialog, with a global index and a shared
 * highlight. Dish taps are refused when the sold-out cache reports zero left. The keyboard button
 * switches the field to numeric input, and tapping the field switches it back to text.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;
import com.dortevel.menu.mvp.adapter.snack.PagedSelectorAdapter;
import com.dortevel.menu.mvp.adapter.snack.SnackDishAdapter;
import com.dortevel.menu.mvp.adapter.snack.StringListAdapter;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.support.widget.MenuSwitchPager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SnackDishDisplayView implements InflatableView {

    private View view;
    private EditText searchInput;
    private MenuSwitchPager pager;
    private GridView dishGrid;

    private TextView emptyView;

    /**
     * Created with the field so that bindViews can attach it to the grid before any dishes arrive.
     */
    private SnackDishAdapter dishAdapter = new SnackDishAdapter();
    /**
     * Must be set before any input, because text changes, search actions, category taps and dish
     * taps all call it without a null check.
     */
    private SearchListener listener;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.snack_display, container, false);
        bindViews(getView());
    }

    @Override
    public View getView() {
        return view;
    }

    private void bindViews(View view) {
        searchInput = (EditText) view.findViewById(R.id.et_search_word);

        // Undoes the numeric mode set by the keyboard button whenever the field itself is tapped.
        searchInput.setOnClickListener(v -> setTextInputMode(v));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit forwards the full current text, not just the changed part.
                listener.onSearchTextChanged(s.toString());
            }
        });
        searchInput.setOnEditorActionListener((textView, actionId, event) -> onSearchAction(textView,
                actionId, event));

        ((Button) view.findViewById(R.id.btn_keyboard)).setOnClickListener(this::showKeyboard);

        pager = (MenuSwitchPager) view.findViewById(R.id.menu_view_pager);

        dishGrid = (GridView) view.findViewById(R.id.gv_dish);
        dishGrid.setAdapter(dishAdapter);
        dishGrid.setOnItemClickListener((parent, dishView, position, id)
                -> onDishClicked(parent, dishView, position, id));

        emptyView = (TextView) view.findViewById(R.id.tv_empty);
    }

    private void setTextInputMode(View view) {
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    final boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Accepts either the IME search action or a hardware Enter key.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Submits only when exactly one dish is listed, and selects the text afterwards so new
            // typing replaces it. The action is still consumed when the count is not 1.
            if (dishAdapter.getCount() == 1) {
                // 只有一项可选时，立即回调
                listener.onSearchSubmitted();
                searchInput.setSelection(0, searchInput.getText().length());
            }
            handled = true;
        }
        return handled;
    }

    private void showKeyboard(View view) {
        // Clearing focus before requesting it makes the field take focus again even when it
        // already had it.
        searchInput.clearFocus();
        searchInput.requestFocus();
        searchInput.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // The soft keyboard is shown through the application instance rather than this view's
        // context.
        ViewClicks.showSoftInput(ZimeApp.getInstance(), searchInput);
    }

    final void onDishClicked(AdapterView<?> parent, View view, int position, long id) {
        // A left count of exactly 0 blocks the tap with a toast; any other value passes the
        // position on to the listener.
        float count = SoldOutDishCache.getLeftCount(dishAdapter.getDish(position).id);
        if (count == 0) {
            ToastUtils.showShortToast(R.string.toast_dish_sold_out);
        } else {
            listener.onDishSelected(position);
            // Selecting all the search text lets the next keystroke start a new search.
            searchInput.selectAll();
        }
    }

    private List<View> createPages(final List<CategoryBean> categories) {
        List<View> views = new ArrayList<>();
        int count = categories.size();
        int size = pager.getPageSize();
        int n = count / size;
        if (count != size * n) n++; // 多余的自成一页
        // Same rounding as the cook-way dialog; for example, 7 categories with a page size of 6
        // give pages of 6 and 1.
        for (int i = 0; i < n; i++) {
            GridView gridView = new GridView(pager.getContext());
            gridView.setLayoutParams(new ViewPager.LayoutParams());
            gridView.setNumColumns(pager.getColumn());

            List<CategoryBean> list;
            if (i == n - 1) {
                // 最后一组
                list = categories.subList(i * size, categories.size());
            } else {
                list = categories.subList(i * size, (i + 1) * size);
            }

            List<String> titles = collectFirstNames(list);
            StringListAdapter adapter = new StringListAdapter(titles, i, size);
            // The position is an index into the full categories list; onPageChanged ignores
            // positions past its end.
            adapter.setListener(position -> onPageChanged(categories, position));
            gridView.setAdapter(adapter);
            // Cell spacing is 1dp converted to pixels, so the light-gray background shows through
            // as grid lines.
            gridView.setHorizontalSpacing(DensityUtils.dpToPx(pager.getContext(), 1));
            gridView.setVerticalSpacing(DensityUtils.dpToPx(pager.getContext(), 1));
            gridView.setBackgroundResource(R.color.light_gray);
            views.add(gridView);
        }
        return views;
    }

    private void onPageChanged(List categories, int position) {
        if (position >= categories.size()) return;

        // The listener is notified first, then every page is given the same global position and
        // redrawn.
        listener.onCategorySelected(position);
        updatePageSelection(position);
        invalidatePages();
    }

    private List<String> collectFirstNames(List<CategoryBean> categories) {
        List<String> titles = new ArrayList<>();
        // Observable.from over a list emits synchronously here, so titles are filled in category
        // order before the method returns.
        Observable.from(categories).forEach(categoryBean -> addFirstName(titles, categoryBean));
        return titles;
    }

    /**
     * The raw List parameter accepts the titles list, which then receives each category's
     * first_name.
     */
    static void addFirstName(List strings, CategoryBean categoryBean) {
        strings.add(categoryBean.first_name);
    }

    private void invalidatePages() {
        List<View> views = pager.getViews();
        for (int i = 0; i < views.size(); i++) {
            GridView gridView = (GridView) views.get(i);
            PagedSelectorAdapter adapter = (PagedSelectorAdapter) gridView.getAdapter();
            adapter.notifyDataSetInvalidated();
        }
    }

    private void updatePageSelection(int position) {
        List<View> views = pager.getViews();
        for (int i = 0; i < views.size(); i++) {
            GridView gridView = (GridView) views.get(i);
            PagedSelectorAdapter adapter = (PagedSelectorAdapter) gridView.getAdapter();
            adapter.setSelectedPosition(position);
        }
    }

    public void showCategories(List<CategoryBean> categories) {
        // Replaces all pages with new adapters, so any earlier highlight is dropped.
        pager.setViews(createPages(categories));
    }

    public void showDishes(List<DishBean> dishes) {
        // Both branches hand the list to the adapter, so an empty list also clears old dishes;
        // only visibility differs.
        if (dishes.size() > 0) {
            dishGrid.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            dishAdapter.setDishes(dishes);
        } else {
            dishGrid.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            dishAdapter.setDishes(dishes);
        }
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void refreshDishes() {
        // Redraws rows from the adapter's current list without replacing it.
        dishAdapter.notifyDataSetChanged();
    }

    /**
     * Positions are indices into the lists last passed to showCategories (category) and showDishes
     * (dish).
     */
    public interface SearchListener {

        void onSearchSubmitted();

        void onCategorySelected(int position);

        void onSearchTextChanged(String text);

        void onDishSelected(int position);
    }
}
