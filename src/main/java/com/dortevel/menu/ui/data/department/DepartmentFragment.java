/*
 * Shows the department list, loads it from the server once the activity exists, and lets the user
 * mark rows for deletion or open EditDepartmentDialog to create or rename one. The departments
 * list is shared with the adapter, and every change to it is followed by notifyDataSetChanged. The
 * dialog reports back through AppEventHandler messages, which reach this fragment's handler only
 * between onStart and onStop. selectedCount and editingPosition carry state between the click
 * listeners, the delete request and the incoming messages.
 */
package com.dortevel.menu.ui.data.department;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.dao.utils.DepartmentDBUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.department.DelDepartmentRequest;
import com.dortevel.menu.model.cloud.basic.department.GetDepartmentRequest;
import com.dortevel.menu.model.cloud.basic.department.GetDepartmentResponse;
import com.dortevel.menu.ui.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * @description 部门管理
 */
public class DepartmentFragment extends ProgressFragment {

    /**
     * Message codes EditDepartmentDialog sends through AppEventHandler; in both cases msg.obj
     * carries the DepartmentBean to add or to put in place.
     */
    public static final int MSG_ADD_DEPARTMENT = 0x101, MSG_MODIFY_DEPARTMENT = 0x102;

    private DepartmentAdapter adapter;
    private List<DepartmentBean> departments;
    private View contentView, delPanel;
    private Button selectAllButton;
    /**
     * editingPosition is the row last tapped outside select mode, which MSG_MODIFY_DEPARTMENT
     * replaces; selectedCount tracks how many items have operate_type DELETE and is compared with
     * adapter.getCount() to pick the select-all label.
     */
    private int editingPosition = -1, selectedCount = 0;

    public static DepartmentFragment newInstance() {
        return new DepartmentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.basic_department, container, false);
        initList(contentView);
        // The inflated list layout is kept in contentView and handed to setContentView in
        // onActivityCreated; the view returned here comes from the superclass.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(contentView);
        // The content stays hidden until the load callback calls setContentShown(true), which
        // happens on success, on an error response and on failure.
        setContentShown(false);
        loadDepartments();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The handler is registered in onStart and removed in onStop, so dialog messages are
        // handled only while this fragment is started.
        AppEventHandler.getInstance().setHandler(handler);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppEventHandler.getInstance().removeHandler(handler);
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_DEPARTMENT:
                    departments.add((DepartmentBean) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_MODIFY_DEPARTMENT:
                    // Relies on editingPosition still pointing at the row tapped before the dialog
                    // opened; with -1 the set call would throw.
                    departments.set(editingPosition, (DepartmentBean) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
            // Every message is reported as handled, including codes not listed above.
            return true;
        }
    });

    private void initList(View view) {
        // Views
        initHeader(view);
        ListView listView = (ListView) view.findViewById(R.id.lv_department);
        // Data
        departments = new ArrayList<DepartmentBean>();
        adapter = new DepartmentAdapter(getActivity(), departments);
        listView.setAdapter(adapter);
        // Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DepartmentBean department = departments.get(position);
                // In select mode a tap toggles the row's delete mark; otherwise it opens the edit
                // dialog for that row.
                if (adapter.isSelectMode()) {
                    // operate_type: 0 未选中, 2 选中待删除
                    if (department.operate_type == BasicDataBean.DEFAULT) {
                        department.operate_type = BasicDataBean.DELETE;
                        selectedCount++;
                        // With 3 rows, marking the third brings selectedCount to 3, which equals
                        // getCount(), so the button switches to "select none".
                        if (selectedCount == adapter.getCount()) {
                            selectAllButton.setText(R.string.select_none);
                        }
                    } else {
                        department.operate_type = BasicDataBean.DEFAULT;
                        // The check runs before the decrement: with 3 of 3 marked, unmarking one
                        // compares 3 == 3 and restores "select all", then the count drops to 2.
                        if (selectedCount == adapter.getCount()) {
                            selectAllButton.setText(R.string.select_all);
                        }
                        selectedCount--;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Remembered so the later MSG_MODIFY_DEPARTMENT replaces this row.
                    editingPosition = position;
                    startActivity(EditDepartmentDialog.createIntent(department));
                }
            }
        });

        bindTopButtons(view);
        bindPanelButtons(view);
    }

    private void initHeader(View view) {
        // The header reuses the row ids tv_seq and tv_name and is restyled here with larger white
        // text on a green background.
        View headerView = view.findViewById(R.id.layout_department_head);
        TextView seqTextView = (TextView) headerView.findViewById(R.id.tv_seq);
        TextView nameTextView = (TextView) headerView.findViewById(R.id.tv_name);
        headerView.setBackgroundColor(getResources().getColor(R.color.strong_green));
        seqTextView.setTextSize(22);
        nameTextView.setTextSize(22);
        seqTextView.setTextColor(getResources().getColor(R.color.white));
        nameTextView.setTextColor(getResources().getColor(R.color.white));
        seqTextView.setText(R.string.serial_number);
        nameTextView.setText(R.string.department_name);
    }

    private void bindTopButtons(View view) {
        // 单击响应-创建部门
        view.findViewById(R.id.tv_create_department).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding the panel leaves operate_type marks and selectedCount unchanged, so the
                // marks show again the next time the panel opens.
                hideDeletePanel();
                // A null bean tells the dialog to work in create mode.
                startActivity(EditDepartmentDialog.createIntent(null));
            }
        });
        // 单击响应-删除部门
        view.findViewById(R.id.tv_delete_department).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeletePanel();
            }
        });
    }

    private void bindPanelButtons(View view) {
        delPanel = view.findViewById(R.id.rlayout_dish_del_panel);
        selectAllButton = (Button) view.findViewById(R.id.btn_panel_all);

        view.findViewById(R.id.btn_panel_all).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between marking none and marking all; on an empty list 0 == 0, so the
                // clear branch runs and the label stays "select all".
                if (selectedCount == adapter.getCount()) {
                    for (DepartmentBean department : departments) {
                        department.operate_type = BasicDataBean.DEFAULT;
                    }
                    selectedCount = 0;
                    selectAllButton.setText(R.string.select_all);
                } else {
                    for (DepartmentBean department : departments) {
                        department.operate_type = BasicDataBean.DELETE;
                    }
                    // Every item is now marked, so the count equals the list size.
                    selectedCount = departments.size();
                    selectAllButton.setText(R.string.select_none);
                }
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.btn_panel_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        view.findViewById(R.id.btn_panel_complete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideDeletePanel();
            }
        });
    }

    private void showDeletePanel() {
        delPanel.setVisibility(View.VISIBLE);
        // setSelectMode also redraws the list so the select icons appear.
        adapter.setSelectMode(true);
    }

    private void hideDeletePanel() {
        delPanel.setVisibility(View.GONE);
        adapter.setSelectMode(false);
    }

    private void loadDepartments() {
        GetDepartmentRequest request = new GetDepartmentRequest();
        // On success the server's departments are appended to the shared list; on an error
        // response or failure an error and the empty view are shown, and every path reveals the
        // content so the progress view ends.
        request.execute(new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                if (response.isSuccess()) {
                    GetDepartmentResponse res = (GetDepartmentResponse) response;
                    // junit's assertTrue throws AssertionFailedError if the response carries no
                    // list.
                    Assert.assertTrue(res.departments != null);
                    departments.addAll(res.departments);
                    adapter.notifyDataSetChanged();
                    setContentShown(true);
                } else {
                    showError(response.getMessage());
                    setEmptyShown(true);
                    setContentShown(true);
                }
            }

            @Override
            public void onFail(ResponseError error) {
                showError(error.getMessage());
                setEmptyShown(true);
                setContentShown(true);
            }
        });
    }

    private void deleteSelected() {
        // With nothing marked, only a toast is shown and no request is sent.
        if (selectedCount == 0) {
            showToastRes(R.string.toast_department_del_none);
            return;
        }

        // The marked items are collected before the asynchronous request, so the success callback
        // removes exactly these, whatever is tapped while the request runs.
        final List<DepartmentBean> selected = new ArrayList<DepartmentBean>();
        for (DepartmentBean department : departments) {
            if (department.operate_type == BasicDataBean.DELETE) {
                selected.add(department);
            }
        }

        showMessageRes(R.string.net_in_del);
        DelDepartmentRequest request = new DelDepartmentRequest(selected);
        request.execute(new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                if (response.isSuccess()) {
                    // 更新本地数据
                    dismissLoading();
                    // The local database is updated first, then the in-memory list, then the view;
                    // the count resets because the removed items are the ones counted.
                    DepartmentDBUtils.deleteAll(dbHelper, selected);
                    departments.removeAll(selected);
                    adapter.notifyDataSetChanged();
                    selectedCount = 0;
                } else {
                    // On an error response or failure only a message is shown; nothing is removed
                    // and the marks stay.
                    showTitle(response.getMessage());
                }
            }

            @Override
            public void onFail(ResponseError error) {
                showTitle(error.getMessage());
            }
        });
    }
}
