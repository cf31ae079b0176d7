/*
 * Edits the groups of one dish set. It clones the dish found in DishCache by id and copies its
 * groups into its own list, adding one blank group if there are none. Each group is bound to an
 * editable row with a name field, an optional checkbox, a single or multiple choice, a nested dish
 * list and add and delete controls. Row widgets hand events to action classes in this package that
 * call back into handlers here. Delete and add-dish clicks first record selectedPosition, which
 * removeSelectedGroup and addDishes then index with, so those two calls must follow such a click.
 */
package com.dortevel.menu.ui.data.dish.dishset.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.ui.data.dish.dishset.DishSetEditActivity;
import com.dortevel.menu.ui.data.dish.dishset.SelectDishGroupActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupEditAdapter extends BaseAdapter {

    private Context context;
    /**
     * Used only in loadGroups to find the dish in DishCache.
     */
    private String dishId;
    //套餐分组列表
    private List<Group> groups;
    //套餐实体数据
    private DishBean selectedDish;
    //当前选中分组索引
    private int selectedPosition = -1;
    /**
     * Turned on by isValid when a group is incomplete; only setShowEmptyHints changes it. While it
     * is on, empty name fields are drawn selected.
     */
    private boolean showEmptyHints;
    /**
     * Notified when delete is pressed on a group that still has dishes, in place of removing that
     * group.
     */
    private OnDataChangedListener listener;

    public GroupEditAdapter(Context context, String dishId) {
        this.groups = new ArrayList<>();
        this.context = context;
        this.dishId = dishId;
        loadGroups();
    }

    private void loadGroups() {
        // Clearing first keeps a second call from duplicating groups.
        groups.clear();
        //加载菜品分组
        try {
            // Works on the bean returned by clone() rather than the cached instance. Any exception
            // from the lookup or the clone is printed and swallowed.
            this.selectedDish = DishCache.getDishById(dishId).clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Group> dishGroups = selectedDish.groups;
        // A dish with no groups gets one blank Group, so the editor opens with a row to fill in.
        if (dishGroups.size() == 0) {
            groups.add(new Group());
        } else {
            // The list belongs to the adapter, but the Group objects are the ones selectedDish
            // holds, so edits to them show in both.
            for (int k = 0; k < dishGroups.size(); k++) {
                groups.add(dishGroups.get(k));
            }
        }
    }

    /**
     * Appends a blank group and redraws.
     */
    public void addGroup() {
        this.groups.add(new Group());
        notifyDataSetChanged();
    }

    /**
     * 检查数据的有效性.
     */
    public boolean isValid() {
        // Checks groups in order and stops at the first with an empty or null name or no items. It
        // turns on the hints, which redraws the list, and returns false; for [("Main", 2 items),
        // ("", 1 item)] the second group fails. An empty list returns true, and group.items must
        // be non-null.
        for (int i = 0; i < groups.size(); i++) {
            Group group = groups.get(i);
            if (TextUtils.isEmpty(group.name) || group.items.size() == 0) {
                setShowEmptyHints(true);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the live list, so callers see and change the adapter's data.
     */
    public List<Group> getGroups() {
        return groups;
    }

    /**
     * Redraws so the highlight state of the name fields follows the flag.
     */
    public void setShowEmptyHints(boolean showEmptyHints) {
        this.showEmptyHints = showEmptyHints;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GroupEditViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dish_set_details_edit_adapter, parent, false);
            holder = new GroupEditViewHolder();
            holder.deleteIcon = convertView.findViewById(R.id.iv_delete);
            holder.nameEdit = convertView.findViewById(R.id.et_group_name);
            holder.optionalCheck = convertView.findViewById(R.id.cb_is_optional);
            holder.dishList = convertView.findViewById(R.id.lv_pkgDish_list);
            holder.addDishView = convertView.findViewById(R.id.tv_group_add_dish);
            holder.selectedView = convertView.findViewById(R.id.tv_group_details_selected);
            holder.limitGroup =  convertView.findViewById(R.id.rg_optional_limit);
            holder.multipleButton =  convertView.findViewById(R.id.rbtn_multiple);
            holder.radioButton =  convertView.findViewById(R.id.rbtn_radio);
            holder.divider = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (GroupEditViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(final GroupEditViewHolder holder, final int position) {
        final Group group = groups.get(position);
        if (group.items.size() > 0) {
            holder.dishList.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            // A new DishSetDetailAdapter gets the whole groups list, this row's position and
            // whether the group is optional. Its change callback redraws this adapter so the count
            // line stays current.
            final DishSetDetailAdapter dishSetDetailAdapter = new DishSetDetailAdapter(context, group.optional == 1, groups, position);
            holder.dishList.setAdapter(dishSetDetailAdapter);
            dishSetDetailAdapter.setOnDataChangedListener(new DishSetDetailAdapter.OnDataChangedListener() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
            //当前分组是否为可选组
            if (group.optional == 1) {
                holder.selectedView.setText(R.string.label_dishset_optional);
            } else {
                //可选菜品个数
                List<PkgDish> items = group.items;
                int itemSize = items.size();
                if (itemSize > 0) {
                    int selects = 0;
                    for (int j = 0; j < itemSize; j++) {
                        PkgDish pkgDish = items.get(j);
                        if (pkgDish.selected == 1) {
                            selects ++;
                        }
                    }
                    group.limit = selects;
                    String selectsInfo = itemSize + context.getText(R.string.select).toString() + selects;
                    holder.selectedView.setText(selectsInfo);
                } else {
                    String selectsInfo = "";
                    holder.selectedView.setText(selectsInfo);
                }
            }
        } else {
            holder.dishList.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.selectedView.setText("");
        }
        // The listener is cleared before setChecked so restoring a recycled checkbox does not fire
        // OptionalCheckAction and change a group's flag; it is then reattached for the current
        // group.
        holder.optionalCheck.setOnCheckedChangeListener(null);
        holder.optionalCheck.setChecked(group.optional == 1);
        holder.optionalCheck.setOnCheckedChangeListener(OptionalCheckAction.create(this, group));
        //当前组可选单选多选列表是否显示
        if (group.optional == 1) {
            holder.multipleButton.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {
            holder.multipleButton.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.GONE);
        }
        //恢复前一次的正确状态(0表示多选)
        holder.limitGroup.setOnCheckedChangeListener(null);
        holder.limitGroup.check(group.limited_qty == 0 ? holder.multipleButton.getId() : holder.radioButton.getId());
        holder.limitGroup.setOnCheckedChangeListener(LimitCheckAction.create(group, holder));
        //删除分组
        holder.deleteIcon.setOnClickListener(GroupRemoveClickAction.create(this, position, group));
        //添加菜品
        holder.addDishView.setOnClickListener(GroupAddDishClickAction.create(this, position, group));
        //记录当前分组位置
        holder.nameEdit.setTag(position);
        //分组文本监听事件
        holder.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (((int) holder.nameEdit.getTag()) == position) {
                    groups.get(position).name = s + "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setText fires the watcher just added, which writes the text back into the group; a null
        // name shows as empty and is stored back as "".
        holder.nameEdit.setText(group.name);

        //输入框为空时高亮提示
        if (TextUtils.isEmpty(holder.nameEdit.getText().toString()) && showEmptyHints) {
            holder.nameEdit.setSelected(true);
        } else {
            holder.nameEdit.setSelected(false);
        }
    }

    //================================================== 点击事件处理 ==================================================//

    /**
     * 复选框选择事件处理.
     * @param group 目标组
     * @param requestView 请求View
     * @param isChecked 是否选择
     */
    private void onOptionalChanged(Group group, CompoundButton requestView, boolean isChecked) {
        // notifyDataSetInvalidated makes the list rebuild its rows, so the count line, the choice
        // buttons and the nested adapter follow the new flag.
        group.optional = isChecked ? 1 : 0;
        notifyDataSetInvalidated();
    }

    static void onLimitChanged(Group group, GroupEditViewHolder holder, RadioGroup radioGroup, int checkedId) {
        // The holder passed in supplies the row's own multiple button; a checked id matching it
        // sets limited_qty to 0, and any other id sets 1.
        group.limited_qty = checkedId == holder.multipleButton.getId() ?  0 : 1;
    }

    /**
     * 按钮点击事件处理.
     * 1. 分组有菜品且设置了监听，则通知监听.
     * 2. 否则直接删除该分组.
     * @param position 当前点击position
     * @param group 当前操作组
     * @param requestView 请求按钮View
     */
    final void onGroupButtonClick(int position, Group group, View requestView) {
        // The position is recorded first so removeSelectedGroup knows its target. A group with
        // dishes and a registered listener is left to the listener, which can call
        // removeSelectedGroup; any other group is removed at once.
        selectedPosition = position;
        if (listener != null && group.items.size() > 0) {
            listener.onDataChanged();
        } else {
            removeSelectedGroup();
        }
    }

    /**
     * 打开套餐选择器.
     * @param position 当前position
     * @param group 当前group
     * @param requestView 请求View
     */
    private void openDishPicker(int position, Group group, View requestView) {
        // Records the target group for addDishes, then starts SelectDishGroupActivity for a result
        // with DishSetEditActivity.REQUEST_SELECT_DISHES. The cast requires the context to be an
        // Activity.
        selectedPosition = position;
        Intent intent = SelectDishGroupActivity.createIntent(context, group);
        ((Activity) context).startActivityForResult(intent, DishSetEditActivity.REQUEST_SELECT_DISHES);
    }

    /**
     * 删除当前选中的分组.
     */
    public void removeSelectedGroup() {
        // Removes by index through the int overload of List.remove, then redraws.
        groups.remove(selectedPosition);
        notifyDataSetChanged();
    }

    /**
     * 添加选中的菜品到当前分组.
     * @param checkedDishes 选中的菜品
     */
    public void addDishes(Collection<DishBean> checkedDishes) {
        // Each picked dish becomes one PkgDish that uses only its first unit and that unit's
        // price, so every dish needs at least one unit. Only a dish added while the group has no
        // items is marked selected: three dishes added to an empty group get 1, 0, 0, and dishes
        // added to a group that already has items get 0 each.
        Group group = groups.get(selectedPosition);
        for (DishBean dishBean : checkedDishes) {
            //一个菜品的多个单位，只默认添加第一个单位
            List<UnitPriceBean> units = dishBean.units;
            UnitPriceBean unitPrice = units.get(0);
            //套餐明细
            PkgDish pkgDish = new PkgDish(dishBean, unitPrice);
            pkgDish.unit_price = unitPrice.price;
            if (group.items.size() == 0) {
                pkgDish.selected = 1;
            } else {
                pkgDish.selected = 0;
            }
            //一条明细一个单位
            group.items.add(pkgDish);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one listener, and a new one replaces the old. With none set, delete always removes at
     * once.
     */
    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    //供点击回调类调用私有处理方法
    static void dispatchOptionalChanged(GroupEditAdapter adapter, Group group, CompoundButton requestView, boolean isChecked) {
        adapter.onOptionalChanged(group, requestView, isChecked);
    }

    static void dispatchOpenDishPicker(GroupEditAdapter adapter, int position, Group group, View requestView) {
        adapter.openDishPicker(position, group, requestView);
    }

    /**
     * Called back when delete is pressed on a group that still has dishes.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Caches one group row's widgets; stored as the row's tag, and LimitCheckAction reads its
     * multiple button.
     */
    class GroupEditViewHolder {
        private ImageView deleteIcon;
        private EditText nameEdit;
        private CheckBox optionalCheck;
        private ListView dishList;
        private TextView addDishView;
        private TextView selectedView;
        private RadioGroup limitGroup;
        private RadioButton multipleButton;
        private RadioButton radioButton;
        private View divider;
    }
}
