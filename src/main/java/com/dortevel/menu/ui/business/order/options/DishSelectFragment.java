/*
 * Lets the user pick a dish from the dinner menu, by category tab or by search, and reports the
 * chosen dish to a listener. The menu data source is set to dinner before the views are built,
 * because bindViews reads categories from it. The dish list opens on the first category and
 * switches on tab clicks. Each change of the search text replaces the list with search results and
 * clears the tab selection, and a search action with exactly one result picks that dish. Two
 * handlers switch the same search field between text and number input.
 */
package com.dortevel.menu.ui.business.order.options;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.service2.MenuDataSource;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.adapter.DishListAdapter;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;

import java.util.List;

public class DishSelectFragment extends BaseFragment {

    /**
     * Must be set before a dish is picked, since the pick handlers call it directly.
     */
    private OnDishSelectListener listener;
    private TopSelectAdapter<CategoryBean> categoryAdapter;
    private DishListAdapter dishAdapter;//菜品列表适配器
    private EditText searchView;//搜索输入框
    /**
     * Obtained in onCreateView and set to dinner mode before bindViews reads categories from it.
     */
    private MenuDataSource dishService;

    public static DishSelectFragment newInstance() {
        return new DishSelectFragment();
    }

    public void setListener(OnDishSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dishService = getRepository().getMenuDataSource();
        dishService.setBusinessType(BusinessType.DINNER);
        View rootView = inflater.inflate(R.layout.order_options_select_dish, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        HorizontalListView categoryList = (HorizontalListView)rootView.findViewById(R.id.lv_category);
        searchView = (EditText)rootView.findViewById(R.id.et_search_word);
        ListView dishList = (ListView)rootView.findViewById(R.id.elv_sent_dishes);
        ImageView moveRightIcon = (ImageView)rootView.findViewById(R.id.iv_move_to_right);

        // May be null; each use below checks for null first.
        List<CategoryBean> tabs = dishService.getCategories();

        categoryAdapter = new TopSelectAdapter<>(getActivity(), tabs);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener((parent, view, position, id) -> onCategorySelected(tabs, parent, view, position, id));

        // 分类超过4个时显示右箭头
        if (tabs != null && tabs.size() > 4) {
            moveRightIcon.setVisibility(View.VISIBLE);
        }

        String firstCategoryId = "";
        // The dish list opens on the first category when there is one.
        if (tabs != null && tabs.size() > 0) {
            firstCategoryId = tabs.get(0).id;
        }
        dishAdapter = new DishListAdapter(getActivity(), firstCategoryId);
        dishList.setAdapter(dishAdapter);
        dishList.setOnItemClickListener(this::onDishSelected);//选择菜品点击事件

        searchView.setOnClickListener(this::showTextKeyboard);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every text change, so the list follows the search text as it is
                // typed.
                filterDishes(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchView.setOnEditorActionListener(this::onSearchAction);

        //更换键盘
        rootView.findViewById(R.id.btn_number_keyboard).setOnClickListener(this::showNumberKeyboard);
    }

    /**
     * Switching tabs loads that category's dishes from the cache, which replaces any search
     * results.
     */
    final void onCategorySelected(List<CategoryBean> categoryBeans, AdapterView<?> parent, View view, int position, long id) {
        CategoryBean curTab = categoryBeans.get(position);
        categoryAdapter.setSelectedPosition(position);
        dishAdapter.updateFromCache(curTab.id);
    }

    /**
     * Marks the row, reports the dish, then selects the whole search text so the next typing
     * replaces it.
     */
    final void onDishSelected(AdapterView<?> parent, View view, int position, long id) {
        dishAdapter.setSelectedPosition(position);
        DishBean dish = dishAdapter.getDish(position);
        listener.onDishPicked(dish);// 选择当前项
        searchView.setSelection(0, searchView.getText().length());//选菜后被选文字反白显示
    }

    void showTextKeyboard(View v) {
        // Refocuses the field, switches it to text input and opens the soft keyboard with the
        // existing text selected.
        v.clearFocus();
        v.requestFocus();
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        ViewClicks.showSoftKeyboard(getActivity(), searchView);
        searchView.setSelection(0, searchView.getText().length());//点击键盘按钮后，被选文字反白显示
    }

    boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Handles both the IME search action and a hardware Enter. The event is consumed either
        // way, even when more than one result means nothing is picked.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            //当搜索结果为一条时，自动选取
            if (dishAdapter.getCount() == 1) {
                dishAdapter.setSelectedPosition(0);
                DishBean dish = dishAdapter.getDish(0);
                listener.onDishPicked(dish);// 选择当前项
                searchView.setSelection(0, searchView.getText().length());//选菜后被选文字反白显示
            }
            return true;
        }
        return false;
    }

    void showNumberKeyboard(View v) {
        // Same refocus as the text keyboard, but with number input; the existing text is not
        // selected here.
        searchView.clearFocus();
        searchView.requestFocus();
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        ViewClicks.showSoftKeyboard(getActivity(), searchView);
    }

    private void filterDishes(String word) {
        List<DishBean> dishes = dishService.searchDishes(word);
        dishAdapter.setDishes(dishes);
        // Index -1 clears the tab highlight, since search results are no longer tied to one
        // category.
        categoryAdapter.setSelectedPosition(-1);
    }

    /**
     * Implemented by the host. onDishPicked gets the dish at the tapped row or the single search
     * result.
     */
    public interface OnDishSelectListener {

        void onDishPicked(DishBean dish);
    }
}
