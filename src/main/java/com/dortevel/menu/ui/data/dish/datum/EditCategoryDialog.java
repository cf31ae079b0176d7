/*
 * A popup form that adds or changes a dish category: name, English name, visible or hidden, and
 * linked markets. It is opened with an existing category for editing, or null for a new one. On
 * confirm it checks that the name is non-empty and unused by any other cached category. It then
 * writes the fields into the category and returns it as the "category" extra with RESULT_OK. The
 * first market checkbox is a built-in all-day choice that excludes the real markets. An empty
 * served_markets list stands for all day.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.support.view.AutoNewLineViewGroup;
import com.dortevel.menu.ui.PopupActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 菜品分类编辑界面(添加/修改)
 */

public class EditCategoryDialog extends PopupActivity {

    private EditText nameEdit;
    private EditText nameEnEdit;
    private RadioGroup visibilityGroup;
    private View linkMarketLayout;
    private View linkMarketLine;
    private View linkMarketTip;
    private AutoNewLineViewGroup marketContainer;
    /* ************************************* MEMBER VARIABLES ************************************* */
    private CategoryBean category;
    /**
     * The real markets currently checked, keyed by market id, so one market is never added twice.
     */
    private HashMap<String, MarketBean> selectedMarkets;

    public static Intent createIntent(Context context, CategoryBean category) {
        final Intent intent = new Intent(context, EditCategoryDialog.class);
        intent.putExtra("category", category);
        return intent;
    }

    /* *********************************** LIFECYCLE METHODS ************************************* */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.RightCenter, 50, 0));
        setContentView(R.layout.basic_data_edit_category);
        initViews();
    }
    /* ********************************** INITIALIZE METHODS ************************************* */
    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_category_name);
        nameEnEdit = (EditText) findViewById(R.id.et_category_name_en);
        visibilityGroup = (RadioGroup) findViewById(R.id.rg_visibility);
        linkMarketLayout = findViewById(R.id.ll_link_market);
        linkMarketLine = findViewById(R.id.v_link_market_line);
        linkMarketTip = findViewById(R.id.tv_link_market_tip);
        marketContainer = (AutoNewLineViewGroup) findViewById(R.id.auto_newline_link_market);
        // The listener is attached before the initial check below, so that check can update the
        // market section's visibility.
        visibilityGroup.setOnCheckedChangeListener(this::onVisibilityChanged);
        // addMarketOptions inserts the all-day entry at index 0 of this same list. After that,
        // list index i matches checkbox child i.
        List<MarketBean> markets = MarketDBUtils.queryAllMarket(dbHelper);
        addMarketOptions(markets);
        ViewClicks.clicks(findViewById(R.id.btn_confirm)).subscribe(this::onConfirmClick);
        // A null extra means add mode, so a fresh category is created.
        category = (CategoryBean) getIntent().getSerializableExtra("category");
        if (category == null) {
            category = new CategoryBean();
            setTitle(R.string.title_add_dish_category);
        } else {
            setTitle(R.string.title_mod_dish_category);
        }
        nameEdit.setText(category.first_name);
        nameEnEdit.setText(category.second_name);
        visibilityGroup.check(category.hide ? R.id.rbtn_hide : R.id.rbtn_visible);
        if (category.served_markets.size() == 0) {
            ((CheckBox) marketContainer.getChildAt(0)).setChecked(true);
        } else {
            for (MarketBean selected : category.served_markets) {
                // Checking a matched box fires onMarketChecked, which fills selectedMarkets and
                // clears the all-day box.
                for (int i = 0; i < markets.size(); i++) {
                    MarketBean market = markets.get(i);
                    if (TextUtils.equals(selected.id, market.id)) {
                        ((CheckBox) marketContainer.getChildAt(i)).setChecked(true);
                    }
                }
            }
        }
    }

    void onVisibilityChanged(RadioGroup radios, int checkedId) {
        if (checkedId == R.id.rbtn_visible) {
            linkMarketLayout.setVisibility(View.VISIBLE);
            linkMarketLine.setVisibility(View.VISIBLE);
            linkMarketTip.setVisibility(View.VISIBLE);
        } else {
            linkMarketLayout.setVisibility(View.GONE);
            linkMarketLine.setVisibility(View.GONE);
            linkMarketTip.setVisibility(View.GONE);
        }
    }

    void onConfirmClick(Void view) {
        saveCategory();
    }

    /* *********************************** PRIVATE METHODS *************************************** */
    private void addMarketOptions(List<MarketBean> markets) {
        // The all-day entry is synthetic and always sits at index 0 with id "all_day". Only the
        // real markets after it get the per-market listener.
        selectedMarkets = new HashMap<>();
        MarketBean all = new MarketBean();
        all.id = "all_day";
        all.name = getString(R.string.all_day);
        markets.add(0, all);
        for (int i = 0; i < markets.size(); i++) {
            MarketBean market = markets.get(i);
            CheckBox view = (CheckBox) getLayoutInflater().inflate(R.layout.basic_tea_setting_checkbox, marketContainer, false);
            view.setTag(market);
            view.setText(market.name);
            if (i == 0) {
                view.setOnCheckedChangeListener(this::onAllDayChecked);
            } else {
                view.setOnCheckedChangeListener((buttonView, isChecked) -> onMarketChecked(market, buttonView, isChecked));
            }
            marketContainer.addView(view);
        }
    }

    /**
     * Checking all day unchecks each checked real market, and their listeners remove them from the
     * map. The map is then cleared. Unchecking all day does nothing.
     */
    void onAllDayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 1; i < marketContainer.getChildCount(); i++) {
                CheckBox child = (CheckBox) marketContainer.getChildAt(i);
                if (child.isChecked()) {
                    child.setChecked(false);
                }
            }
            selectedMarkets.clear();
        }
    }

    /**
     * Checking a real market clears the all-day box, which calls onAllDayChecked with false and so
     * changes nothing.
     */
    final void onMarketChecked(MarketBean market, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            CheckBox allDay = (CheckBox) marketContainer.getChildAt(0);
            if (allDay.isChecked()) {
                allDay.setChecked(false);
            }
            selectedMarkets.put(market.id, market);
        } else {
            selectedMarkets.remove(market.id);
        }
    }

    private void saveCategory() {
        String name = nameEdit.getText().toString().trim();
        String nameEn = nameEnEdit.getText().toString().trim();
        // The checks run in order: empty name, duplicate name, then market choice. The first
        // failure shows a toast and keeps the dialog open.
        if (TextUtils.isEmpty(name)) {
            showToastResource(R.string.toast_please_input_dish_category_name);
        } else if (isNameAvailable(name)) {
            // A hidden category keeps no markets.
            category.hide = visibilityGroup.getCheckedRadioButtonId() == R.id.rbtn_hide;
            if (category.hide) {
                category.served_markets.clear();
            } else {
                CheckBox allDay = (CheckBox) marketContainer.getChildAt(0);
                // All day is stored as an empty market list, which CategoryDialog shows as the
                // all-day label.
                if (allDay.isChecked()) {
                    category.served_markets.clear();
                } else if (selectedMarkets.size() == 0) {
                    ToastUtils.showShortToast(R.string.please_select_linked_market);
                    return;
                } else {
                    category.served_markets.clear();
                    // Markets are added in HashMap order, not in checkbox order.
                    for (MarketBean selected : selectedMarkets.values()) {
                        category.served_markets.add(selected);
                    }
                }
            }
            category.first_name = name;
            category.second_name = nameEn;
            final Intent intent = new Intent();
            intent.putExtra("category", category);
            // The caller reads the category from the "category" extra, sent back for RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The name match is exact, and the caller trims the name first. Another cached category with
     * the same name but a different id makes it unavailable. The category being edited may keep
     * its own name.
     */
    private boolean isNameAvailable(String name) {
        for (CategoryBean categoryBean : CategoryCache.getCategories()) {
            if (TextUtils.equals(categoryBean.first_name, name)) {
                if (!categoryBean.id.equals(category.id)) {
                    showToastResource(R.string.toast_dish_category_exist);
                    return false;
                }
            }
        }
        return true;
    }

}
