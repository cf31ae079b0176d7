/*
 * Feeds a ListView with department rows and reads the same list object the caller passes in, so
 * the caller's later edits show once notifyDataSetChanged runs. In select mode each row shows an
 * icon chosen from the item's operate_type, which DepartmentFragment toggles; outside select mode
 * the icon is hidden. Rows are recycled through a ViewHolder kept in the row's tag.
 */
package com.dortevel.menu.ui.data.department;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.bean.basic.DepartmentBean;

import java.util.List;

/**
 * @description 部门列表适配器
 */
public class DepartmentAdapter extends BaseAdapter {

    /**
     * Only the reference is stored, so this is the fragment's own list; adding, removing or
     * replacing items there changes what this adapter shows.
     */
    private List<DepartmentBean> departments;
    private LayoutInflater inflater;
    private boolean selectMode = false;

    public DepartmentAdapter(Context context, List<DepartmentBean> departments) {
        this.inflater = LayoutInflater.from(context);
        this.departments = departments;
    }

    /**
     * @return 是否处于选择模式
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 设置选择模式
     * 
     * @param selectMode 是否处于选择模式
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Redraws every visible row so all icons appear or hide at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return departments.size();
    }

    @Override
    public Object getItem(int position) {
        return getDepartment(position);
    }

    /**
     * 获取指定位置的部门
     * 
     * @param position 索引
     * @return 部门类
     */
    public DepartmentBean getDepartment(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, not a department id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views looked up only when the ListView has no recycled row to
        // offer; a reused row brings its cached holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basic_department_item, parent, false);
            holder = new ViewHolder();
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.seqText = (TextView) convertView.findViewById(R.id.tv_seq);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 显示
        DepartmentBean department = getDepartment(position);

        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);

            // operate_type 为 2 表示选中待删除
            if (department.operate_type == BasicDataBean.DELETE) {
                holder.selectIcon.setImageResource(R.drawable.ic_delete_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.ic_delete_unselect);
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout in
            // both modes.
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }

        // The serial number is 1-based and comes from the position, not the bean: row 0 shows "1",
        // and after a deletion the numbers close up again.
        holder.seqText.setText(String.valueOf(position + 1));
        holder.nameText.setText(department.name);
        return convertView;
    }

    private class ViewHolder {
        private ImageView selectIcon;
        private TextView seqText, nameText;
    }
}
