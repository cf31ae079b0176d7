/*
 * Renders a dish's groups as rows in a nested ListView. Each row shows the group name, the
 * comma-joined names of its dishes looked up in DishCache, and a line describing how many may be
 * chosen. The adapter reads the caller's list directly. On notifyDataSetChanged it also refreshes
 * the ListView it was given, which DishSetDetailsAdapter passes as its row's inner list.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.category.DishCache;

import java.util.List;

public class GroupDetailsAdapter extends BaseAdapter {

    private Context context;
    //套餐分组列表
    private List<Group> groups;
    //显示分组列表
    private ListView listView;

    /**
     * listView is used only when the data set changes.
     */
    public GroupDetailsAdapter(Context context, ListView listView, List<Group> groups) {
        this.context = context;
        this.groups = groups;
        this.listView = listView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The host ListView is refreshed through ViewClicks after the base class has notified
        // observers.
        ViewClicks.refreshListView(listView);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public Group getGroup(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupDetailsViewHolder holder;
        if (convertView == null) {
            holder = new GroupDetailsViewHolder();
            // Inflating with attachToRoot false gives the row the parent's layout params without
            // attaching it.
            convertView = LayoutInflater.from(context).inflate(R.layout.dish_set_group_details_adapter, parent, false);
            holder.nameView = convertView.findViewById(R.id.tv_goup_name);
            holder.dishNamesView = convertView.findViewById(R.id.tv_dish_names);
            holder.selectedInfoView = convertView.findViewById(R.id.tv_selected_info);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (GroupDetailsViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(GroupDetailsViewHolder holder, int position) {
        Group group = groups.get(position);
        //设置组名称
        holder.nameView.setText(group.name);
        List<PkgDish> pkgDishes = group.items;
        //设置菜品的名称
        StringBuilder dishBuilder = new StringBuilder();
        int pkgDishSize = pkgDishes.size();
        // Names are joined with commas in list order, and a dish id not found in DishCache is
        // skipped; items A, B and C that are all found give "A,B,C".
        for (int i = 0; i < pkgDishSize; i++) {
            PkgDish pkgDish = pkgDishes.get(i);
            DishBean dishBean = DishCache.getDishById(pkgDish.dish_id);
            if (dishBean != null) {
                if (i == pkgDishSize - 1) {
                    dishBuilder.append(dishBean.name);
                } else {
                    dishBuilder.append(dishBean.name).append(",");
                }
            }
        }
        holder.dishNamesView.setText(dishBuilder.toString());
        //设置可选以及单选多选的属性
        if (group.optional == 1) {
            // Optional groups (optional == 1) show the optional label, then in parentheses the
            // multiple-choice text when limited_qty is 0 or the single-choice text otherwise.
            String optionalInfo = ResourceUtils.getString(R.string.label_dishset_optional) + "(" + (group.limited_qty == 0 ? ResourceUtils.getString(R.string.multiple) : ResourceUtils.getString(R.string.radio)) + ")";
            holder.selectedInfoView.setText(optionalInfo);
        } else {
            // Other groups show the item count, the select string and group.limit; 3 dishes with
            // limit 2 give "3" + select text + "2". GroupEditAdapter writes limit when it binds a
            // required group.
            String selectsInfo = pkgDishSize + context.getText(R.string.select).toString() + group.limit;
            holder.selectedInfoView.setText(selectsInfo);
        }
    }

    /**
     * Caches a row's three text views; stored as the row's tag.
     */
    class GroupDetailsViewHolder {
        private TextView nameView;
        private TextView dishNamesView;
        private TextView selectedInfoView;
    }
}
