/*
 * Shows the merchant's staff list and lets the user open an add or edit screen, or switch into a
 * delete mode that removes several non-admin staff at once. When the activity is created, staff
 * are fetched from the cloud and written to the local database through StaffDBUtils. The list is
 * then filled from a full database query, and every later refresh (an add or edit result, or a
 * delete) also rereads the whole database. staffList is the same object the adapter holds, so each
 * refresh clears and refills it in place before calling notifyDataSetChanged. Delete mode rests on
 * deleteMode, selectedStaffMap (keyed by staff id) and allSelected, which the adapter reads to
 * draw check icons and to enable rows.
 */
package com.dortevel.menu.ui.data.staff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.staff.DeleteStaffRequest;
import com.dortevel.menu.model.cloud.basic.staff.GetStaffRequest;
import com.dortevel.menu.model.cloud.basic.staff.GetStaffResponse;
import com.dortevel.menu.ui.ZimeFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 【员工设置】界面
 */
public class StaffInfoFragment extends ZimeFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Both request codes get the same handling in onActivityResult, a reload from the database
     * when the result is RESULT_OK.
     */
    private static final int REQUEST_EDIT_STAFF = 100;
    private static final int REQUEST_ADD_STAFF = 101;

    /**
     * Shared by reference with staffAdapter, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private ArrayList<StaffBean> staffList;
    private StaffAdapter staffAdapter;
    /**
     * Job titles indexed from 0, while a staff job value is 1-based: job n is shown as jobNames[n
     * - 1].
     */
    private String[] jobNames;

    private TextView allSelectText;// 全选
    private RelativeLayout deleteLayout;


    // 删除状态下选中的员工
    private HashMap<String, StaffBean> selectedStaffMap;

    /**
     * Decides whether a row click toggles selection or opens the editor; the adapter also reads it
     * for check icons and isEnabled.
     */
    private boolean deleteMode = false;// 删除模式
    /**
     * Changed only through setAllSelected; it picks the all-select button's branch and label and
     * is not recomputed from selectedStaffMap.
     */
    private boolean allSelected = false;// 全选

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.basic_staff_info_layout, container, false);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        TextView addStaff = (TextView) contentView.findViewById(R.id.addStaff);
        TextView deleteStaff = (TextView) contentView.findViewById(R.id.deleteStaff);
        deleteLayout = (RelativeLayout) contentView.findViewById(R.id.staff_setting_delete_layout);
        TextView finish = (TextView) contentView.findViewById(R.id.finish);
        allSelectText = (TextView) contentView.findViewById(R.id.all_select);
        TextView delete = (TextView) contentView.findViewById(R.id.delete);

        addStaff.setOnClickListener(this);
        deleteStaff.setOnClickListener(this);
        finish.setOnClickListener(this);
        allSelectText.setOnClickListener(this);
        delete.setOnClickListener(this);


        // The list, map and adapter are created here, before onActivityCreated starts the request
        // whose callback fills staffList.
        jobNames = getResources().getStringArray(R.array.staff_job);
        staffList = new ArrayList<>();
        selectedStaffMap = new HashMap<>();
        staffAdapter = new StaffAdapter(getActivity(), staffList);
        listView.setAdapter(staffAdapter);
        listView.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 从云端获取商户员工信息
        showLoading(ResourceUtils.getString(R.string.toast_getting_staff_info));
        // On success the response list is first saved to the database, and the screen is then
        // filled from a query of all stored staff, so it shows database contents rather than the
        // raw response.
        GetStaffRequest.execute(getActivity(), new PostTask.OnPostListener() {

            @Override
            public void onFail(ResponseError response) {
                showLoadFailed(ResourceUtils.getString(R.string.toast_fail_to_get_staff_info)
                        + response.getMessage());
            }

            @Override
            public void onSuccess(Response response) {
                GetStaffResponse resp = (GetStaffResponse) response;
                // A delivered response can still report failure; that case shows the same
                // load-failed text with resp.errorMsg appended.
                if (resp.isSuccess()) {
                    // 员工信息存入数据库
                    StaffDBUtils.insertStaffAfterGetStaffFromNetwork(dbHelper, resp.list);
                    // 获取全部员工信息
                    staffList.clear();
                    staffList.addAll(StaffDBUtils.queryAllStaff(dbHelper));
                    staffAdapter.notifyDataSetChanged();// 通知adapter刷新View
                    hideLoading();// 显示获取成功界面
                } else {
                    showLoadFailed(ResourceUtils.getString(R.string.toast_fail_to_get_staff_info)
                            + resp.errorMsg);
                }
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored and the list keeps its current contents.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Both codes share one refresh, which rereads StaffDBUtils.queryAllStaff; the
                // returned Intent is not read.
                case REQUEST_EDIT_STAFF:
                case REQUEST_ADD_STAFF:// 添加/编辑员工或者管理员
                    staffList.clear();
                    // 获取全部员工信息
                    ArrayList<StaffBean> list = StaffDBUtils.queryAllStaff(dbHelper);
                    staffList.addAll(list);
                    staffAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:// 删除
                // 要删除的员工
                final ArrayList<StaffBean> deleteStaffList = new ArrayList<>(selectedStaffMap.values());
                // 提示直至选择了要删除的员工
                if (deleteStaffList.size() == 0) {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.toast_select_staff_tobe_deleted));
                    return;
                }
                // 删除
                activity.showMessage(ResourceUtils.getString(R.string.toast_deleting_staff_info));
                // On success the rows are deleted from the database, the selection is cleared and
                // the list is reread, but delete mode stays on. On failure the selection is kept.
                DeleteStaffRequest.execute(getActivity(), deleteStaffList,
                        new PostTask.OnPostListener() {

                            @Override
                            public void onFail(ResponseError response) {
                                activity.hideMessageWithText(ResourceUtils
                                        .getString(R.string.toast_fail_to_delete_staff_info)
                                        + response.getMessage());
                            }

                            @Override
                            public void onSuccess(Response response) {
                                //删除员工
                                if (response.isSuccess()) {
                                    // 设置全选标志为false
                                    setAllSelected(false);
                                    // 删除数据库中的要删除的员工
                                    StaffDBUtils.deleteStaffBean(dbHelper, deleteStaffList);
                                    // 清空要删除的员工
                                    selectedStaffMap.clear();
                                    // 重新查询
                                    staffList.clear();
                                    // selectedStaffMap is cleared before the reread and redraw, so
                                    // no deleted id can still be drawn as checked.
                                    staffList.addAll(StaffDBUtils.queryAllStaff(dbHelper));
                                    // 刷新adapter
                                    staffAdapter.notifyDataSetChanged();

                                    activity.dismissMessage();
                                } else {
                                    activity.hideMessageWithText(ResourceUtils
                                            .getString(R.string.toast_fail_to_delete_staff_info)
                                            + response.errorMsg);
                                }
                            }

                        });
                break;
            case R.id.finish:// 完成
                exitDeleteMode();
                break;
            case R.id.all_select:// 全选
                // Selecting all puts every non-admin staff into selectedStaffMap, keyed by id, so
                // entries that are already selected are overwritten, not duplicated. Deselecting
                // clears the whole map.
                if (!allSelected) {
                    // 选中所有员工设置为*选中*
                    int size = staffList == null ? 0 : staffList.size();
                    // 全选按钮的状态取决于员工个数
                    if (size > 1) {
                        setAllSelected(true);
                    }
                    // 都已选定
                    for (int i = 0; i < size; i++) {
                        StaffBean staffBean = staffList.get(i);
                        // 不可删管理员
                        if (!staffBean.isAdmin()) {
                            selectedStaffMap.put(staffList.get(i).id, staffBean);
                        }
                    }
                } else {
                    setAllSelected(false);
                    selectedStaffMap.clear();
                }
                staffAdapter.notifyDataSetChanged();
                break;
            case R.id.addStaff:
                // 添加员工：进入员工信息编辑界面
                if (deleteMode) {
                    enterDeleteMode();
                } else {
                    Intent intent = new Intent(getActivity(), StaffInfoEditActivity.class);
                    intent.putExtra("isAdd", true);
                    startActivityForResult(intent, REQUEST_ADD_STAFF);
                }
                break;
            case R.id.deleteStaff:// 删除员工
                enterDeleteMode();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the bottom delete bar and the check icons; any existing selection is left as is.
     */
    private void enterDeleteMode() {
        deleteMode = true;
        setAllSelected(false);
        staffAdapter.notifyDataSetChanged();
        deleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Drops every selection and hides the delete bar; allSelected is not reset here, but
     * enterDeleteMode resets it on the next entry.
     */
    private void exitDeleteMode() {
        deleteMode = false;
        selectedStaffMap.clear();
        staffAdapter.notifyDataSetChanged();
        deleteLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes staffList directly, the same list the adapter draws from.
        StaffBean staff = staffList.get(position);
        if (deleteMode) {
            // 删除模式下
            if (!staff.isAdmin()) {
                if (selectedStaffMap.containsKey(staff.id)) {
                    // 已选，移除
                    selectedStaffMap.remove(staff.id);
                    // Removing any one selection means not all are selected.
                    setAllSelected(false);
                } else {// 新增
                    selectedStaffMap.put(staff.id, staff);
                    // The count test treats the list as holding one admin: with 5 staff, one of
                    // them an admin, the 4th selection gives 5 - 1 == 4 and switches the label to
                    // deselect.
                    setAllSelected(staffList.size() - 1 == selectedStaffMap.size());
                }

            }
            staffAdapter.notifyDataSetChanged();
        } else {
            // 编辑员工信息
            Intent intent = new Intent(getActivity(), StaffInfoEditActivity.class);
            intent.putExtra("isAdd", false);
            // The editor is told which staff to edit only by its list position.
            intent.putExtra("position", position);
            startActivityForResult(intent, REQUEST_EDIT_STAFF);
        }
    }

    /**
     * 设置是否全选
     */
    private void setAllSelected(boolean flag) {
        // When false, the button shows the select-all text; when true, it shows the deselect text.
        allSelected = flag;
        if (!allSelected) {
            allSelectText.setText(R.string.all);
        } else {
            allSelectText.setText(R.string.non_select);
        }
    }

    /**
     * 员工适配器
     */
    class StaffAdapter extends BaseAdapter {

        private ArrayList<StaffBean> staffs;
        private LayoutInflater inflater;

        /**
         * Keeps the fragment's staffList reference, so refills of that list show up after
         * notifyDataSetChanged.
         */
        public StaffAdapter(Context context, ArrayList<StaffBean> staffs) {
            this.staffs = staffs;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return staffs.size();
        }

        public StaffBean getStaffBean(int position) {
            return staffs.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getStaffBean(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Outside delete mode every row is clickable; in delete mode admin rows are disabled
            // so they cannot be picked for deletion.
            return !deleteMode || (!getStaffBean(position).isAdmin());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated once and cache their child views in a ViewHolder tag; recycled
            // rows reuse that holder.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_staff_info_list_item_layout, parent,
                        false);
                holder = new ViewHolder();
                holder.numberText = (TextView) convertView.findViewById(R.id.number);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.accountText = (TextView) convertView.findViewById(R.id.account);
                holder.jobText = (TextView) convertView.findViewById(R.id.job);
                holder.statusText = (TextView) convertView.findViewById(R.id.status);
                convertView.setTag(holder);
                // Only freshly inflated rows are scaled; recycled rows were already adjusted when
                // they were first created.
                AutoLayoutUtils.adjustView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StaffBean staff = staffs.get(position);
            // 列表编号
            holder.numberText.setText(String.valueOf(position));
            // 员工姓名
            holder.nameText.setText(staff.name);
            // 员工账号，使用手机号
            holder.accountText.setText(staff.phone);
            // 职位
            if (staff.job > 0 && staff.job <= jobNames.length) {
                holder.jobText.setText(jobNames[staff.job - 1]);
            } else {
                holder.jobText.setText("/");
            }
            // 状态：启用/停用
            if (staff.status == 0) {
                holder.statusText.setText(R.string.disabled);
                holder.statusText.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.red));
            } else {
                holder.statusText.setText(R.string.enable);
                holder.statusText.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.dark_gray));
            }
            // 多选按钮，非管理员显示
            if (deleteMode && !staff.isAdmin()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                if (selectedStaffMap.containsKey(staff.id)) {
                    holder.checkIcon.setImageResource(R.drawable.ic_delete_select);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.ic_delete_unselect);
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView numberText;
            ImageView checkIcon;
            TextView nameText;
            TextView accountText;
            TextView jobText;
            TextView statusText;
        }
    }
}
