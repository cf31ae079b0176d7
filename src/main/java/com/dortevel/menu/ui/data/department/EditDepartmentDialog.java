/*
 * Popup activity that creates a department when the intent carries no bean and renames one when it
 * does. Save validates the name, sends an add or modify request, and on success writes the local
 * database and notifies DepartmentFragment through AppEventHandler. Create mode stays open with
 * the name cleared for another entry; modify mode closes after a successful save.
 */
package com.dortevel.menu.ui.data.department;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.dao.utils.DepartmentDBUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.department.AddDepartmentRequest;
import com.dortevel.menu.model.cloud.basic.department.AddDepartmentResponse;
import com.dortevel.menu.model.cloud.basic.department.ModDepartmentRequest;
import com.dortevel.menu.ui.PopupActivity;

/**
 * @description 创建部门、修改部门
 */
public class EditDepartmentDialog extends PopupActivity {

    private DepartmentBean department;
    private boolean isCreate;
    private EditText nameEdit;

    /**
     * Passing null stores a null extra, which onCreate reads back as create mode.
     */
    public static Intent createIntent(DepartmentBean department) {
        Intent intent = new Intent(ZimeApp.getInstance(), EditDepartmentDialog.class);
        intent.putExtra("department", department);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new PopupActivity.Position(PopupActivity.PosGravity.RightBottom));
        setContentView(R.layout.basic_department_edit);
        department = (DepartmentBean) getIntent().getSerializableExtra("department");
        // The mode is fixed once here; in create mode a blank bean is made so initViews and
        // createDepartment always have one to read and fill.
        isCreate = (department == null);
        if (isCreate) {
            setTitle(R.string.create_department);
            department = new DepartmentBean();
        } else {
            setTitle(R.string.edit_department);
        }
        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.setText(department.name);
        Button saveButton = (Button) findViewById(R.id.btn_bottom_right);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                // Only an empty string is rejected; a name made only of spaces passes.
                if (TextUtils.isEmpty(name)) {
                    showToastResource(R.string.toast_department_name_cant_empty);
                } else if (isCreate) {
                    createDepartment(name);
                } else {
                    // Uses the id of the bean passed in the intent.
                    modifyDepartment(department.id, name);
                }
            }
        });
    }

    private void createDepartment(final String name) {
        showMessageResource(R.string.net_in_commit);
        AddDepartmentRequest request = new AddDepartmentRequest(name);
        request.execute(new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                if (response.isSuccess()) {
                    dismissMessage();
                    AddDepartmentResponse res = (AddDepartmentResponse) response;
                    // The bean is filled from the server's reply rather than from the typed name,
                    // so the stored record matches the server.
                    department.id = res.id;
                    department.name = res.name;
                    department.create_at = res.create_at;
                    department.updated_at = res.update_at;
                    // 更新本地数据库
                    DepartmentDBUtils.insertOrUpdate(dbHelper, department.clone());
                    AppEventHandler.getInstance().sendMessage(DepartmentFragment.MSG_ADD_DEPARTMENT, department.clone());
                    // Clearing the field lets the user enter another department without the dialog
                    // closing.
                    nameEdit.setText("");
                } else {
                    hideMessageWithText(response.getMessage());
                }
            }

            @Override
            public void onFail(ResponseError error) {
                // On failure the message is shown and the dialog stays open; the bean is
                // unchanged.
                hideMessageWithText(error.getMessage());
            }
        });
    }

    private void modifyDepartment(int department_id, final String department_name) {
        showMessageResource(R.string.net_in_mod);
        ModDepartmentRequest request = new ModDepartmentRequest(department_id, department_name);
        request.execute(new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                if (response.isSuccess()) {
                    dismissMessage();
                    // The name changes only after the server accepts it, so a failed request
                    // leaves the bean as it was.
                    department.name = department_name;
                    // 更新本地数据库
                    DepartmentDBUtils.insertOrUpdate(dbHelper, department);
                    // DepartmentFragment puts this bean at its editingPosition.
                    AppEventHandler.getInstance().sendMessage(DepartmentFragment.MSG_MODIFY_DEPARTMENT, department);
                    // The dialog closes only on success; error responses keep it open with the
                    // message shown.
                    finish();
                } else {
                    hideMessageWithText(response.getMessage());
                }
            }

            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(error.getMessage());
            }
        });
    }
}
