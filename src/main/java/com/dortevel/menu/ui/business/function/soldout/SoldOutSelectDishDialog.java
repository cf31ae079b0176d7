/*
 * Lets the user pick a dish from the local database, by category or by search, and opens
 * EditSoldOutDialog to mark it sold out. initViews wires the views, the debounced search
 * subscription and the clear button. initData then loads the categories, shows the first
 * category's dishes and builds both adapters. Search and category clicks each replace the shared
 * dishes list with a fresh query and drop disabled dishes before showing the grid or the empty
 * view. Picking a dish starts the edit dialog in add mode and closes this one.
 */
package com.dortevel.menu.ui.business.function.soldout;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.ActivityEvent;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.SoldOutDishBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;
import com.dortevel.menu.ui.business.adapter.lists.DishSelectAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SoldOutSelectDishDialog extends BaseActivity {

    private ImageView clearButton;

    private EditText searchInput;

    /**
     * Kept so a category click can pause search while it clears the text.
     */
    private Subscription searchSubscription;

    private HorizontalListView categoryBar;

    private TopSelectAdapter<CategoryBean> categoryAdapter;

    private GridView dishGrid;

    private LinearLayout emptyDishView;

    private DishSelectAdapter dishAdapter;

    /**
     * Current grid contents; each query reassigns it, and filterDisabledDishes then filters it in
     * place.
     */
    private List<DishBean> dishes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog window do not close it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.sold_out_select_dish_dialog);
        initViews();
        initData();
    }

    private void initViews() {
        emptyDishView = (LinearLayout) findViewById(R.id.ll_no_dish);
        clearButton = (ImageView) findViewById(R.id.delete_ed);
        categoryBar = (HorizontalListView) findViewById(R.id.category_scroll_bar);
        searchInput = (EditText) findViewById(R.id.et_search_word);
        dishGrid = (GridView) findViewById(R.id.gv_dish);
        subscribeSearch();
        ViewClicks.clicks(clearButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                clearSearch(aVoid);
            }
        });
    }

    /**
     * The cleared text still reaches the search subscription, so after the debounce a search runs
     * with an empty word.
     */
    private void clearSearch(Void aVoid) {
        searchInput.setText("");
        clearButton.setVisibility(View.GONE);
    }

    private void subscribeSearch() {
        // skip(1) drops the current text that textChanges emits on subscribe, and debounce
        // delivers only the last change after 150 ms of quiet, on the main thread so views can be
        // updated; the subscription ends at DESTROY.
        searchSubscription = RxTextView.textChanges(searchInput).skip(1).debounce(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(SoldOutSelectDishDialog.this.<CharSequence>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        onSearchTextChanged(charSequence);
                    }
                });
    }

    private void onSearchTextChanged(CharSequence value) {
        if (value.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        // The result may be null, which the check below turns into the empty view.
        dishes = DishDBUtils.queryDishBySearchWord(dbHelper, value.toString());
        filterDisabledDishes();
        if (dishes == null || dishes.size() < 1) {
            dishGrid.setVisibility(View.GONE);
            emptyDishView.setVisibility(View.VISIBLE);
        } else {
            dishAdapter.setDishes(dishes);
            emptyDishView.setVisibility(View.GONE);
            dishGrid.setVisibility(View.VISIBLE);
            dishAdapter.notifyDataSetChanged();
        }
    }

    private void unsubscribeSearch() {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
    }

    private void initData() {
        final List<CategoryBean> categories = CategoryDBUtils.query(dbHelper);
        // Dishes are preloaded only when the first category has a non-empty id; otherwise the grid
        // starts from the initial empty list.
        if (categories.size() > 0 && !TextUtils.isEmpty(categories.get(0).id)) {
            dishes = DishDBUtils.queryDishByCategoryId(dbHelper, categories.get(0).id);
            filterDisabledDishes();
        }
        dishAdapter = new DishSelectAdapter(this, new DishSelectAdapter.DishClickListener() {
            @Override
            public void onClick(DishBean dishBean) {
                SoldOutDishBean clickSoldOutDishes = new SoldOutDishBean();
                clickSoldOutDishes.dish_id = dishBean.id;
                clickSoldOutDishes.name = dishBean.name;
                // The record is attributed to the staff member whose id matches the logged-in user
                // id, converted to a string.
                clickSoldOutDishes.user = StaffDBUtils.getStaffById(dbHelper, UserInfo.getUserID() + "");
                // The unit comes from the dish's default unit.
                clickSoldOutDishes.unit = dishBean.getDefaultUnit().name;
                Intent intent = new Intent(SoldOutSelectDishDialog.this, EditSoldOutDialog.class);
                intent.putExtra("sold_out_dish", clickSoldOutDishes);
                // is_add marks the edit dialog as creating a new record, unlike the edits opened
                // from SoldOutActivity.
                intent.putExtra("is_add", true);
                startActivity(intent);
                // This dialog closes once the edit dialog has been started.
                finish();
            }
        });
        dishAdapter.setDishes(dishes);
        dishGrid.setAdapter(dishAdapter);

        categoryAdapter = new TopSelectAdapter<CategoryBean>(this, categories);
        categoryBar.setAdapter(categoryAdapter);
        categoryBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Search is unsubscribed while the text is cleared and then resubscribed, so
                // clearing starts no search that would replace the category's dishes; skip(1)
                // drops the empty text emitted on resubscribe.
                unsubscribeSearch();
                searchInput.setText("");
                subscribeSearch();
                categoryAdapter.setSelectedPosition(position);
                CategoryBean category = categoryAdapter.getItemAt(position);
                dishes = DishDBUtils.queryDishByCategoryId(dbHelper, category.id);
                filterDisabledDishes();
                // An empty category shows the empty view, and the adapter keeps its previous
                // dishes while hidden.
                if (dishes.size() == 0) {
                    dishGrid.setVisibility(View.GONE);
                    emptyDishView.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    dishAdapter.setDishes(dishes);
                    emptyDishView.setVisibility(View.GONE);
                    dishGrid.setVisibility(View.VISIBLE);
                    dishAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Removes dishes whose is_disabled equals 1 in place; i steps back after each removal so the
     * element shifted into that slot is checked too, e.g. with two disabled dishes first, both are
     * removed and the third stays.
     */
    private void filterDisabledDishes() {
        if (dishes != null) {
            for (int i = 0; i < dishes.size(); i++) {
                if (dishes.get(i).is_disabled == 1) {
                    dishes.remove(i);
                    i--;
                }
            }
        }
    }
}
