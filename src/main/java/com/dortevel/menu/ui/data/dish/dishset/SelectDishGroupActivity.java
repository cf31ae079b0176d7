/*
 * A dialog-styled activity that lets the user pick dishes to add to a set-meal group and returns
 * them to the caller. On start it reads the group from the intent, then expands every cached dish
 * into one row per unit, leaving out set-meal dishes and any dish-unit pair already in the group.
 * Rows can be browsed by category or found with a debounced text search over all dishes. Taps and
 * the select-all box toggle entries in a shared selection map and list, which the adapter reads to
 * draw its icons; confirming returns the list as the result.
 */
package com.dortevel.menu.ui.data.dish.dishset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.SpanTextHelper;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SelectDishGroupActivity extends BaseActivity {
    /**
     * Private because only createIntent writes this extra; the public key below is what the caller
     * reads back from the result intent.
     */
    private static final String EXTRA_GROUP = "group";
    public static final String EXTRA_SELECTED_DISHES = "selected_dishes";

    // 组件
    private HorizontalListView dishTypeList;// 菜品分类
    private EditText searchEdit;// 搜索
    private CheckBox selectAllCheck;// 全选

    private ListView dishListView;// 菜品列表
    private TextView selectedCountText;// 已选：x份
    private Button confirmButton;// 确认按钮

    // 适配器
    private TopSelectAdapter<CategoryBean> categoryAdapter;
    private GroupDishAdapter dishAdapter;

    // 数据源
    private List<DishBean> allDishes;
    /**
     * Set of selected rows keyed by dishUnitKey, so the same dish in two units counts as two
     * entries; it is kept in step with selectedList at every add and remove.
     */
    private HashMap<String, DishBean> selectedMap = new HashMap<String, DishBean>();// 键为 商品ID_单位ID
    private Group group;
    /**
     * Same selection as selectedMap but in the order rows were picked; this list is what onConfirm
     * returns.
     */
    private ArrayList<DishBean> selectedList = new ArrayList<DishBean>();

    /**
     * The group is put in as an extra and read back in initViews with getSerializableExtra, so its
     * existing items can be filtered out of the list.
     */
    public static Intent createIntent(Context context, Group group) {
        Intent intent = new Intent(context, SelectDishGroupActivity.class);
        intent.putExtra(EXTRA_GROUP, group);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent background and wrap-content size make the window look like a floating
        // dialog rather than a full screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside the dialog do not close it; it closes only through the title bar's close
        // button or confirm.
        setFinishOnTouchOutside(false);

        // The layout must be set before the decor view is searched, or every findViewById in
        // bindViews would return null.
        setContentView(R.layout.basic_dishset_select_group_dialog);
        View decorView = getWindow().getDecorView();
        bindViews(decorView);
        initViews();
    }

    private void bindViews(View decorView) {
        // 标题
        DialogTitleBar titleBar = (DialogTitleBar) decorView.findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog(v);
            }
        });

        dishTypeList = (HorizontalListView) decorView.findViewById(R.id.hlv_dish_types);
        searchEdit = (EditText) decorView.findViewById(R.id.et_search);
        selectAllCheck = (CheckBox) decorView.findViewById(R.id.cb_select_all);
        dishListView = (ListView) decorView.findViewById(R.id.lv_dishes);
        selectedCountText = (TextView) decorView.findViewById(R.id.tv_selected_qty);
        confirmButton = (Button) decorView.findViewById(R.id.btn_confirm);
    }

    private void closeDialog(View v) {
        // Finishing without setResult gives the caller RESULT_CANCELED, so nothing is added.
        finish();
    }

    private void initViews() {
        // The group must be read first, because expandUnits reads group.items to exclude dishes
        // already in it.
        group = (Group) this.getIntent().getSerializableExtra(EXTRA_GROUP);// 获取传过来的对象group
        // The full expanded list of all categories; searches filter this list, not the current
        // category's rows.
        allDishes = expandUnits(DishCache.getDishes());

        // skip(1) drops the text the view emits on subscribe, and the debounce waits 150 ms of
        // quiet typing. Filtering runs off the main thread on the debounce's scheduler, and
        // observeOn moves the adapter update back to the main thread.
        RxTextView.textChanges(searchEdit)
                .skip(1)
                .debounce(300 / 2, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<CharSequence, Observable<?>>() {
                    @Override
                    public Observable<?> call(CharSequence text) {
                        return filterDishes(text);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object filteredDishes) {
                        updateDishes((List<DishBean>) filteredDishes);
                    }
                });

        selectAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                onSelectAllToggled(buttonView, isChecked);
            }
        });

        categoryAdapter = new TopSelectAdapter<CategoryBean>(getContext(),
                CategoryCache.getCategories());
        dishTypeList.setAdapter(categoryAdapter);

        List<DishBean> dishBeans;
        // Starts on the first category's dishes; with no categories the list starts empty.
        if (categoryAdapter.getCount() > 0) {
            dishBeans = DishCache.getDishesByTypeId(categoryAdapter.getItemAt(0).id);
            dishAdapter = new GroupDishAdapter(expandUnits(dishBeans));
        } else {
            dishAdapter = new GroupDishAdapter(new ArrayList<DishBean>());
        }
        dishListView.setAdapter(dishAdapter);

        dishTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onDishTypeSelected(parent, view, position, id);
            }
        });

        dishListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                onDishItemClicked(parent, view, position, id);

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
            }
        });
    }

    private Observable<?> filterDishes(CharSequence constraint) {
        // Both sides are upper-cased, so matching ignores case; an empty keyword matches every
        // dish, so clearing the search box shows the whole expanded list.
        String keyword = constraint.toString().toUpperCase();
        List<DishBean> filteredDishes = new ArrayList<DishBean>();
        for (DishBean dish : allDishes) {
            if (dish.name.toUpperCase().contains(keyword) ||
                    dish.spell.toUpperCase().contains(keyword)) {
                filteredDishes.add(dish);
            }
        }

        return Observable.just(filteredDishes);
    }

    private void updateDishes(List<DishBean> filteredDishes) {
        // Clears the category highlight, since search results can come from every category.
        categoryAdapter.setSelectedPosition(-1);
        dishAdapter.replaceItems(filteredDishes);
    }

    final void onSelectAllToggled(CompoundButton buttonView, boolean isChecked) {
        selectAll(isChecked);
    }

    final void onDishTypeSelected(AdapterView<?> parent, View view, int position, long id) {
        //菜品分类 点击事件处理
        categoryAdapter.setSelectedPosition(position);// 选中position的分类后，对适配器adapter改变值
        List<DishBean> dishedBeans = DishCache.getDishesByTypeId(categoryAdapter.getItemAt(position).id);
        dishAdapter.replaceItems(expandUnits(dishedBeans));// 将新分类的商品列表，传给dishAdapter适配器
        //取消全选，不触发全选按钮事件
        selectAllCheck.setOnCheckedChangeListener(null);
        selectAllCheck.setChecked(false);
        selectAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                onSelectAllChecked(buttonView, isChecked);
            }
        });

    }

    private void onSelectAllChecked(CompoundButton buttonView, boolean isChecked) {
        selectAll(isChecked);
    }

    final void onDishItemClicked(AdapterView<?> parent, View view, int position,
                                 long id) {
        // 将选择的商品对象，添加到已选的集合列表中或从中移除
        DishBean dish = dishAdapter.getDish(position);
        // Looks up by dish and unit, so tapping a row toggles it: a missing key is added, an
        // existing key is removed.
        String key = dishUnitKey(dish);
        DishBean selectedDish = selectedMap.get(key);

        if (selectedDish == null) {
            selectedMap.put(key, dish);
            selectedList.add(dish);
        } else {
            selectedMap.remove(key);
            selectedList.remove(dish);
        }

        // Redraws the rows so getView reads the new selection state for the icons.
        dishAdapter.notifyDataSetChanged();

        // update selectedText 更新已选个数
        String selectedText = getString(
                R.string.label_dishset_selected_group_items, selectedMap.size());
        // Colors the label from index 4 up to two characters before its end, which is the span
        // meant to hold the count.
        SpannableString selectedSpan = SpanTextHelper.foregroundColorSpan(
                selectedText, 4, selectedText.length() - 2,
                ResourceUtils.getColor(R.color.strong_green));
        selectedCountText.setText(selectedSpan);
    }

    private void onConfirm(View v) {
        Intent intent = new Intent();
        // Passes the ordered selection list under the public key with RESULT_OK.
        intent.putExtra(EXTRA_SELECTED_DISHES, selectedList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    //全选商品
    private void selectAll(boolean selected) {
        // Works only on the rows currently in the adapter: checking adds visible rows not yet
        // selected, and unchecking removes only visible rows, leaving selections from other
        // categories or searches in place.
        if (selected) {// 全选
            for (int i = 0; i < dishAdapter.getCount(); i++) {
                DishBean dish = dishAdapter.getDish(i);
                DishBean selectedDish = selectedMap.get(dishUnitKey(dish));
                // Skips rows already selected so selectedList gets no duplicates.
                if (selectedDish == null) {
                    selectedMap.put(dishUnitKey(dish), dish);
                    selectedList.add(dish);
                }
            }
        } else {
            for (int i = 0; i < dishAdapter.getCount(); i++) {
                DishBean dish = dishAdapter.getDish(i);
                selectedMap.remove(dishUnitKey(dish));
                selectedList.remove(dish);
            }
        }
        dishAdapter.notifyDataSetChanged();

        // update selectedText
        String selectedText = getString(
                R.string.label_dishset_selected_group_items, selectedMap.size());
        SpannableString selectedSpan = SpanTextHelper.foregroundColorSpan(
                selectedText, 4, selectedText.length() - 2,
                getResources().getColor(R.color.strong_green));
        selectedCountText.setText(selectedSpan);
    }

    private String dishUnitKey(DishBean dish) {
        // Rows from expandUnits each carry one unit, so the key tells apart the copies of one
        // dish. For dish 12 in unit 3 the key is "12_3".
        return dish.id + "_" + dish.units.get(0).id;// 商品id_单位id
    }

    // 列表展开
    private List<DishBean> expandUnits(List<DishBean> dishes) {
        List<DishBean> expandedDishes = new ArrayList<DishBean>();
        expandedDishes.addAll(dishes);
        // 菜品多单位的处理
        for (int i = 0; i < expandedDishes.size(); i++) {//先拿主单位
            DishBean dish = expandedDishes.get(i);
            // 添加副单位，副单位有几个，添加几项
            for (int j = 1; j < dish.units.size(); j++) {
                DishBean multi_unit_dish = dish.clone();
                // The clone's unit list is cleared and refilled with the one unit, so its key and
                // default unit point to that unit.
                multi_unit_dish.units.clear();
                multi_unit_dish.units.add(dish.units.get(j));
                expandedDishes.add(++i, multi_unit_dish);
            }
        }

        // 筛选出可以添加到套餐组中的商品（类型不为1且不在组中），
        // 把可以添加的商品，存到新建的集合中
        List<DishBean> layoutDishes = new ArrayList<DishBean>();
        for (int i = 0; i < expandedDishes.size(); i++) {
            DishBean dish = expandedDishes.get(i);
            // Set-meal dishes are never offered, so a set meal cannot be nested inside another.
            if (dish.type != DishBean.DISHSET) {
                boolean toAdd = true;
                for (int j = 0; j < group.items.size(); j++) {
                    PkgDish pkgDish = group.items.get(j);
                    // A row is dropped only when both the dish id and the unit id match an item
                    // already in the group. The same dish in a different unit stays selectable.
                    if (dish.id.equals(pkgDish.dish_id)// 先判断对象
                            && dish.getDefaultUnit().id == pkgDish.unit_id) {// 再判断单位
                        toAdd = false;// ==>不允许再次被添加
                        break;
                    }
                }
                // 满足，则把原始集合中的，该对象添加到新建集合中
                if (toAdd) layoutDishes.add(dish);
            }
        }

        return layoutDishes;
    }

    // 数据适配器
    class GroupDishAdapter extends BaseAdapter {
        // 数据源
        private List<DishBean> items = new ArrayList<DishBean>();

        public GroupDishAdapter(List<DishBean> items) {
            // Copies into the adapter's own list, so later replaceItems calls do not clear the
            // caller's list.
            this.items.addAll(items);
        }

        /**
         * Clears and refills the same list, then notifies the ListView so it redraws with the new
         * rows.
         */
        public void replaceItems(Collection<DishBean> newItems) {
            items.clear();
            items.addAll(newItems);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getDish(position);
        }

        public DishBean getDish(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // New row views are inflated only when no recycled view is offered; the holder saved
            // in the tag spares later findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.basic_dishset_select_group_item, null);
                holder = new ViewHolder();

                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_is_selected);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_dish_name);
                holder.spellText = (TextView) convertView.findViewById(R.id.tv_dish_name_spell);
                holder.unitNameText = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_unit_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DishBean dish = getDish(position);
            String key = dishUnitKey(dish);
            DishBean selectedDish = selectedMap.get(key);
            // The icon comes from selectedMap each time the row is bound, so recycled views never
            // keep a stale selected state.
            if (selectedDish == null) {
                holder.selectedIcon.setImageResource(R.drawable.ic_mode_unselect);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_mode_selected);
            }

            holder.nameText.setText(dish.name);
            // A blank spelling or unit name shows "/" so the column is never left empty.
            holder.spellText.setText(TextUtils.isEmpty(dish.spell) ? "/" : dish.spell);

            UnitPriceBean dishUnit = dish.getDefaultUnit();
            holder.unitNameText.setText(dishUnit == null || TextUtils.isEmpty(dishUnit.name) ? "/" : dishUnit.name);
            holder.priceText.setText(MoneyFormatter.format(dishUnit.price));
            return convertView;
        }

        class ViewHolder {
            ImageView selectedIcon;// 已选图标
            TextView nameText;// 菜品名字
            TextView spellText;// 菜品名字拼音简写
            TextView unitNameText;// 菜品单位
            TextView priceText;// 菜品单位价格
        }
    }
}
