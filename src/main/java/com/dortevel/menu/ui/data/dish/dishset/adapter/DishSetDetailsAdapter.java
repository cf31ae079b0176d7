/*
 * Shows each sale dish as a numbered row with its name, its default unit price and its groups.
 * Each row nests a GroupDetailsAdapter in an inner list, or shows an empty placeholder when the
 * dish has no groups. getView inflates or recycles a row and bindView fills it, then wires three
 * click sources: the row, the placeholder and the inner list's items. Each source goes through a
 * small action class in this package, which calls back through a static dispatch method or the
 * package-level onDishClick. Every path ends in startEditActivity with the captured dish's id.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.ui.data.dish.dishset.DishSetEditActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 套餐明细列表适配器.
 */
public class DishSetDetailsAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, reading string resources and starting the editor.
     */
    private Context context;
    //套餐明细列表
    private List<DishBean> dishes;

    /**
     * Rows come from DishCache.getSaleDishes(), loaded once here; the empty list
     * assigned first is replaced by that result.
     */
    public DishSetDetailsAdapter(Context context) {
        this.dishes = new ArrayList<>();
        this.context = context;
        loadDishes();
    }

    /**
     * 加载套餐数据.
     */
    private void loadDishes() {
        //加载套餐明细
        this.dishes = DishCache.getSaleDishes();
    }

    @Override
    public int getCount() {
        return dishes.size();
    }

    @Override
    public Object getItem(int position) {
        return getDish(position);
    }

    public DishBean getDish(int position) {
        return dishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id does not follow a dish if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DishViewHolder holder;
        if (convertView == null) {
            holder = new DishViewHolder();
            // Inflating with the parent but attachToRoot false gives the row its layout params and
            // leaves attaching it to the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.dish_set_details_adapter, parent, false);
            holder.indexView = convertView.findViewById(R.id.tv_item_index);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.priceView = convertView.findViewById(R.id.tv_unitPrice);
            holder.emptyView = convertView.findViewById(R.id.ll_no_dishGroups_container);
            holder.groupsList = convertView.findViewById(R.id.lv_groups);
            // The footer is inflated once per holder, so a recycled row reuses the same footer
            // view, which lets removeFooterView in bindView find and drop it.
            holder.groupsFooter = View.inflate(context, R.layout.dish_set_one_dish, null);
            convertView.setTag(holder);
            // autoSize runs only on fresh inflation; recycled rows were already scaled.
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (DishViewHolder) convertView.getTag();
        }
        bindView(convertView, holder, position);
        return convertView;
    }

    /**
     * 绑定View视图.
     * @param rootView 根布局
     * @param holder 界面ViewHolder
     * @param position index position
     */
    private void bindView(View rootView, final DishViewHolder holder, int position) {
        // The displayed index is 1-based: position 0 shows "1".
        holder.indexView.setText(String.valueOf(position + 1));
        final DishBean dish = getDish(position);
        holder.nameView.setText(dish.name);
        //设置单价
        UnitPriceBean unitPrice = dish.getDefaultUnit();
        // The price text is the price, the yuan string, a slash and the unit name; price 12 with
        // unit name "bowl" gives "12" + yuan text + "/bowl". getDefaultUnit must return a non-null
        // unit.
        String priceText = unitPrice.price + context.getText(R.string.yuan).toString() + "/" + unitPrice.name;
        holder.priceView.setText(priceText);
        //设置菜品组
        List<Group> groups = dish.groups;
        // groups must be non-null; an empty list hides the inner list and shows the placeholder
        // instead.
        if (groups.size() > 0) {
            holder.groupsList.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.GONE);
            // The footer is removed first because a recycled row may still carry it from a
            // previous dish. It is re-added only when the dish has exactly one group, before the
            // new adapter is set.
            holder.groupsList.removeFooterView(holder.groupsFooter);
            if (groups.size() == 1) {
                holder.groupsList.addFooterView(holder.groupsFooter);
            }
            // A fresh GroupDetailsAdapter is built on every bind and reads this dish's groups list
            // directly.
            GroupDetailsAdapter groupsAdapter = new GroupDetailsAdapter(context, holder.groupsList, groups);
            //设置菜品组详情
            holder.groupsList.setAdapter(groupsAdapter);
            ViewClicks.refreshListView(holder.groupsList);
        } else {
            holder.groupsList.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
        }
        //点击事件
        ViewClicks.clicks(rootView).subscribe(ViewClickAction.create(this, dish));
        // The row and placeholder clicks both open the editor. Inner-list item clicks pass through
        // throttleFirst, so only the first click in each one-second window gets through.
        ViewClicks.clicks(holder.emptyView).subscribe(EmptyClickAction.create(this, dish));
        //连续点击限制（防止双击）
        RxAdapterView.itemClicks(holder.groupsList)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(DishItemClickAction.create(this, dish));
    }

    //================================================== 点击事件处理 ==================================================//

    final void onDishClick(DishBean dish, Void aVoid) {
        // Reached directly from ViewClickAction. The Void argument is ignored; the dish captured
        // at bind time decides which editor opens.
        startEditActivity(dish.id);
    }

    /**
     * 空分组点击事件,直接进入编辑界面.
     * @param dish 目标菜品
     * @param aVoid aVoid
     */
    private void onEmptyGroupClick(DishBean dish, Void aVoid) {
        startEditActivity(dish.id);
    }

    /**
     * listView itemClick点击事件，直接进入编辑界面.
     * @param dish 目标菜品
     * @param position position
     */
    private void onDishItemClick(DishBean dish, Integer position) {
        // The position is ignored, so any item in the inner list opens the same dish's editor.
        startEditActivity(dish.id);
    }

    /**
     * 进入套餐编辑界面.
     */
    private void startEditActivity(String dishId) {
        // The dish id travels under the extra key "dishId", and the context given to the
        // constructor launches the screen.
        Intent editIntent = new Intent(context, DishSetEditActivity.class);
        editIntent.putExtra("dishId", dishId);
        context.startActivity(editIntent);
    }

    //供点击回调类调用私有处理方法
    static void dispatchDishItemClick(DishSetDetailsAdapter adapter, DishBean dish, Integer position) {
        // Package-level bridges let the action classes in this package reach the private handlers.
        adapter.onDishItemClick(dish, position);
    }

    static void dispatchEmptyGroupClick(DishSetDetailsAdapter adapter, DishBean dish, Void aVoid) {
        adapter.onEmptyGroupClick(dish, aVoid);
    }

    /**
     * Holds a row's views after one findViewById pass; it is stored as the row's tag and read back
     * on recycle.
     */
    class DishViewHolder {
        private TextView indexView;
        private TextView nameView;
        private TextView priceView;
        private View emptyView;
        private ListView groupsList;
        private View groupsFooter;
    }
}
