/*
 * Shows a dialog-style dish picker with a horizontal category strip, a dish list and a search box.
 * Categories come from CategoryCache and dishes from DishDBUtils queries. Every query result
 * passes through expandUnits, which gives each extra unit of a dish its own row and, when a Group
 * was passed in, drops dishes already in that group. The first load, category taps and search
 * edits all refill the one dishes list that DishAdapter holds, then notify the adapter. Tapping a
 * dish returns its id and its default unit id as the activity result and finishes.
 */
package com.dortevel.menu.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择单个菜品
 *
 */
public class SelectDishActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Result extras set when a dish row is tapped: EXTRA_DISH_ID carries the row's id and
     * EXTRA_UNIT_ID the id of its default unit.
     */
    public static final String EXTRA_DISH_ID = "dish_id";
    public static final String EXTRA_UNIT_ID = "unit_id";
    /**
     * Private key, so callers can attach a Group only through newIntentWithGroup.
     */
    private static final String EXTRA_GROUP = "group";

    /**
     * Opens the picker with no group, so mode stays 0 and no dish is filtered out.
     */
    public static Intent newIntent() {
        return new Intent(ZimeApp.getInstance(), SelectDishActivity.class);
    }

    /**
     * Passes the Group as a Serializable extra; onCreate reads it back and sets mode to 1, which
     * turns on filterPackageItems.
     */
    public static Intent newIntentWithGroup(Group group) {
        Intent intent = new Intent(ZimeApp.getInstance(), SelectDishActivity.class);
        intent.putExtra(EXTRA_GROUP, group);
        return intent;
    }

    private ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();
    /**
     * Backing list shared by reference with DishAdapter. It is refilled with clear and addAll and
     * never replaced, so the adapter always sees the current rows.
     */
    private ArrayList<DishBean> dishes = new ArrayList<>();
    private DishAdapter dishAdapter;
    private CategoryAdapter categoryAdapter;

    private Group group; // 指定套餐时选择idGroup要使用的信息
    /**
     * 0: 普通; 1: 套属性编辑
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background and wrap-content size make the activity look like a
        // floating dialog, and touches outside it do not close it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(false);

        setContentView(R.layout.basic_setting_select_dish);
        HorizontalListView lv = (HorizontalListView) findViewById(R.id.lv_name);
        ListView dishContainer = (ListView) findViewById(R.id.dish_container);
        EditText searchView = (EditText) findViewById(R.id.search);

        // 数据来源
        group = (Group) getIntent().getSerializableExtra(EXTRA_GROUP);
        // Mode is set before any query because expandUnits reads it to decide whether to filter.
        mode = (group == null) ? 0 : 1;

        // Strip positions index this list directly, so the strip's order and this list's order
        // must match.
        categories = CategoryCache.getCategories();

        // With no categories the dish list starts empty, yet the strip still reports position 0 as
        // selected; the search watcher treats that as out of range.
        if (categories.size() > 0) {
            dishes.addAll(expandUnits(DishDBUtils.queryDishByCategoryId(dbHelper, categories.get(0).id)));
        }

        categoryAdapter = new CategoryAdapter(this, categories);
        // Marks the first category so its name shows selected and its icon visible, matching the
        // dishes just loaded.
        categoryAdapter.setSelectedPosition(0);

        dishAdapter = new DishAdapter(dishes);
        lv.setAdapter(categoryAdapter);
        dishContainer.setAdapter(dishAdapter);

        lv.setOnItemClickListener(this);
        dishContainer.setOnItemClickListener(this);

        // 监听EditText 删除 增添的数据
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The word is trimmed, so a query of only spaces counts as empty and restores the
                // category view.
                String word = s.toString().trim();
                if (!TextUtils.isEmpty(word)) {
                    // This local name shadows the field, hence the qualified
                    // SelectDishActivity.this.dishes when refilling.
                    ArrayList<DishBean> dishes = DishDBUtils.queryDishBySearchWord(dbHelper, word);
                    SelectDishActivity.this.dishes.clear();
                    SelectDishActivity.this.dishes.addAll(expandUnits(dishes));
                    dishAdapter.notifyDataSetChanged();
                } else {
                    int position = categoryAdapter.getSelectedPosition();
                    // An out-of-range selection, for example position 0 with an empty category
                    // list, falls back to a search with the empty word instead of indexing
                    // categories.
                    if (position == -1 || position >= categories.size()) {
                        ArrayList<DishBean> dishes = DishDBUtils.queryDishBySearchWord(dbHelper, word);
                        SelectDishActivity.this.dishes.clear();
                        SelectDishActivity.this.dishes.addAll(expandUnits(dishes));
                        dishAdapter.notifyDataSetChanged();
                    } else {
                        ArrayList<DishBean> dishes = DishDBUtils.queryDishByCategoryId(dbHelper, categories.get(position).id);
                        SelectDishActivity.this.dishes.clear();
                        SelectDishActivity.this.dishes.addAll(expandUnits(dishes));
                        dishAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, and the parent view id tells a category tap from a dish
        // tap.
        if (parent.getId() == R.id.lv_name) {
            categoryAdapter.setSelectedPosition(position);
            categoryAdapter.notifyDataSetChanged();

            dishes.clear();
            dishes.addAll(expandUnits(DishDBUtils.queryDishByCategoryId(dbHelper, categories.get(position).id)));
            dishAdapter.notifyDataSetChanged();
        } else if (parent.getId() == R.id.dish_container) {
            Intent data = new Intent();
            // Position indexes the expanded list, so a split multi-unit dish returns the same dish
            // id with whatever unit getDefaultUnit yields for that row.
            data.putExtra(EXTRA_DISH_ID, dishes.get(position).id);
            data.putExtra(EXTRA_UNIT_ID, dishes.get(position).getDefaultUnit().id);
            setResult(RESULT_OK, data);
            finish();
        }

    }

    /**
     * 点击事件处理
     */
    public void onClick(View v) {
        // Only the close view is handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Modifies the given list in place and returns it, or a filtered copy in group mode. For a
     * dish with n units, n-1 clones are inserted right after it, each holding one unit from index
     * 1 onward. The index is advanced past each clone so the outer loop does not revisit it.
     * Example: [A with units u0,u1,u2, B] becomes A at 0, a clone with u1 at 1, a clone with u2 at
     * 2 and B at 3.
     */
    private ArrayList<DishBean> expandUnits(ArrayList<DishBean> dishes) {
        for (int dish = 0; dish < dishes.size(); dish++) {
            DishBean dishBean = dishes.get(dish);

            // 多单位菜品拆分为每个单位一项
            for (int unit = 1; unit < dishBean.units.size(); unit++) {
                DishBean unitDish = dishBean.clone();
                unitDish.units.clear();
                unitDish.units.add(dishBean.units.get(unit));
                dishes.add(++dish, unitDish);
            }
        }
        return mode == 1 ? filterPackageItems(dishes) : dishes;
    }

    /**
     * 过滤出idGroup基本信息中没有的数据
     */
    private ArrayList<DishBean> filterPackageItems(ArrayList<DishBean> dishes) {
        // Builds a new list and never keeps DISHSET dishes. Any other dish is dropped when some
        // group item has its dish_id and a unit_id equal to its default unit id. An empty group
        // keeps every non-DISHSET dish.
        ArrayList<DishBean> result = new ArrayList<>();
        for (int j = 0; j < dishes.size(); j++) {
            boolean add = true;
            DishBean dish = dishes.get(j);
            if (dish.type == DishBean.DISHSET) {
                continue;
            }
            for (int i = 0; i < group.items.size(); i++) {
                PkgDish pkgDish = group.items.get(i);
                // A match breaks out with add false, while a non-match only resets add to true, so
                // the result is false only when some item matched.
                if (dish.id.equals(pkgDish.dish_id) && dish.getDefaultUnit().id == pkgDish.unit_id) {
                    add = false;
                    break;
                } else {
                    add = true;
                    continue;
                }
            }
            if (add) {
                result.add(dish);
            }
        }
        return result;
    }

    class CategoryAdapter extends BaseAdapter {
        /**
         * -1 means nothing is selected; onCreate sets it to 0 and category taps update it.
         */
        private int selectedPosition = -1;
        private List<CategoryBean> categories;
        private LayoutInflater inflater;

        public CategoryAdapter(Context context, List<CategoryBean> categories) {
            this.categories = categories;
            this.inflater = LayoutInflater.from(context);
        }

        public void setSelectedPosition(int postion) {
            selectedPosition = postion;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryHolder holder;
            if (convertView == null) {
                holder = new CategoryHolder();
                convertView = inflater.inflate(R.layout.basic_tea_setting_category_list_item, parent, false);

                holder.nameView = (TextView) convertView.findViewById(R.id.text);
                holder.iconView = (TextView) convertView.findViewById(R.id.icon);

                convertView.setTag(holder);
                // Applied once per newly inflated row, not again when a row is recycled.
                AutoLayoutUtils.apply(convertView);
            } else {
                holder = (CategoryHolder) convertView.getTag();
            }
            CategoryBean bean = categories.get(position);
            holder.nameView.setText(bean.first_name);

            // The icon uses INVISIBLE rather than GONE, so every row keeps the same layout whether
            // selected or not.
            if (position == selectedPosition) {
                holder.nameView.setSelected(true);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setSelected(false);
                holder.iconView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class CategoryHolder {

            TextView nameView;
            TextView iconView;
        }
    }

    /**
     * 菜品适配器
     *
     */
    class DishAdapter extends BaseAdapter {
        private ArrayList<DishBean> dishes;

        public DishAdapter(ArrayList<DishBean> dishes) {
            // Holds the activity's own dishes list, not a copy, which is why refilling that list
            // and calling notifyDataSetChanged is enough.
            this.dishes = dishes;
        }

        @Override
        public int getCount() {
            return dishes.size();
        }

        @Override
        public Object getItem(int position) {
            return dishes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DishHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.basic_tea_setting_add_tea_select_dish_list_item_layout, parent, false);

                holder = new DishHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.spellView = (TextView) convertView.findViewById(R.id.spell);
                holder.unitView = (TextView) convertView.findViewById(R.id.unit);
                holder.priceView = (TextView) convertView.findViewById(R.id.price);

                convertView.setTag(holder);
                AutoLayoutUtils.apply(convertView);
            } else {
                holder = (DishHolder) convertView.getTag();
            }
            DishBean dish = dishes.get(position);
            holder.nameView.setText(dish.name);
            // A missing spelling, unit or unit name shows as a slash. The price goes through
            // MoneyFormatter only when a default unit exists.
            holder.spellView.setText(TextUtils.isEmpty(dish.spell) ? "/" : dish.spell);
            UnitPriceBean unit = dish.getDefaultUnit();
            holder.unitView.setText(unit != null && !TextUtils.isEmpty(unit.name) ? unit.name : "/");
            holder.priceView.setText(unit != null ? MoneyFormatter.format(unit.price) : "/");
            return convertView;
        }

        class DishHolder {
            TextView nameView;
            TextView spellView;
            TextView unitView;
            TextView priceView;
        }
    }

}
