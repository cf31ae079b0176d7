/*
 * Lets the user assign a department to each category in one batch. Categories load from the local
 * database into a list, and tapping one opens SelectDepartmentDialog. The picker's result updates
 * that category in memory and records it in changedCategories. Save sends only the recorded
 * categories in one request; on success it copies each new department onto the cached dishes of
 * that category and then notifies the data screen. selectedPosition carries the tapped row across
 * the round trip to the picker.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.dish.LinkCategoryDepartmentRequest;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.data.dish.adapter.CategoryDepartmentAdapter;
import com.dortevel.menu.ui.data.dish.adapter.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * 设置商品大类对应的档口
 */
public class SetCategoryDepartmentDialog extends PopupActivity {
    private static final int REQUEST_DEPARTMENT = 102; //档口

    private CategoryDepartmentAdapter categoryAdapter;
    private List<CategoryBean> categories; //所有商品大类
    /**
     * Holds the same objects as categories, not copies, so later edits to a category are seen here
     * too; save() sends only this list.
     */
    private List<CategoryBean> changedCategories = new ArrayList<>(); //被修改对应档口的商品大类
    /**
     * Set on each row tap and read when the picker returns; it is -1 until a row is tapped.
     */
    private int selectedPosition = -1; //选中的位置

    public static Intent newIntent(Context context) {
        return new Intent(context, SetCategoryDepartmentDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyPosition(new Position(PosGravity.RightBottom));
        setContentView(R.layout.basic_data_set_dish_department);
        setTitle(R.string.title_set_dish_department_bat);

        initViews();
    }

    private void initViews() {
        // 商品大类列表
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lv_dish_department);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        categories = CategoryDBUtils.query(dbHelper);
        categoryAdapter = new CategoryDepartmentAdapter(this, categories);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                // 选择档口
                startActivityForResult(SelectDepartmentDialog.newIntent(50, 0), REQUEST_DEPARTMENT);
            }
        });

        // 保存按钮
        Button button = (Button) findViewById(R.id.btn_bottom_right);
        button.setText(R.string.save);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns no OK result, so the category stays as it was.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_DEPARTMENT: //选择档口
                    DepartmentBean department = (DepartmentBean) data.getSerializableExtra("department");
                    Assert.assertTrue(department != null);

                    // 更新UI
                    CategoryBean category = categories.get(selectedPosition);
                    // An id of 0 always counts as a change, even if it matches the current one;
                    // any other id counts only when it differs from the category's current
                    // department.
                    if (department.id == 0 || category.department.id != department.id) {
                        category.department = department; //部门有变化
                        recordChange(category); //记录修改后的数据
                        categoryAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Adds typeBean unless an entry with the same id and department id is already listed. Entries
     * are the same objects as in categories, so a category edited again already carries its new
     * department. It therefore matches its own entry and is not added twice.
     */
    private void recordChange(CategoryBean typeBean) {
        int i = 0;
        for (; i < changedCategories.size(); i++) {
            CategoryBean category = changedCategories.get(i);
            if (category.id.equals(typeBean.id)
                    && category.department.id == typeBean.department.id)
                break;
        }

        if (i == changedCategories.size()) {// 没有记录则记录下
            changedCategories.add(typeBean);
        }
    }

    /**
     * With nothing changed the dialog just closes without a request. Otherwise a progress message
     * shows until the request answers. Network failures and refused requests both keep the dialog
     * open and show the returned message.
     */
    private void save() {
        if (changedCategories.isEmpty()) {
            finish();
        } else {
            showMessageResource(R.string.net_in_commit);
            new LinkCategoryDepartmentRequest(changedCategories).execute(new PostTask.OnPostListener() {
                @Override
                public void onSuccess(Response response) {
                    if (response.isSuccess()) {
                        dismissMessage();
                        for (CategoryBean category : changedCategories) {
                            for (DishBean dish : DishCache.getDishesByTypeId(category.id)) {
                                // A dish's updated_at takes the server timestamp only when its
                                // department really changes, while the department reference is
                                // reassigned for every dish of the category.
                                if (dish.department.id != category.department.id) {
                                    dish.updated_at = response.timestamp;
                                }
                                dish.department = category.department;
                            }
                        }

                        // Posted only after the cached dishes change, so whoever handles
                        // MSG_NOTIFY_DATA reads the new departments.
                        AppEventHandler.getInstance().sendEmptyMessage(DatumFragment.MSG_NOTIFY_DATA);
                        finish();
                    } else
                        hideMessageWithText(response.getMessage());
                }

                @Override
                public void onFail(ResponseError error) {
                    hideMessageWithText(error.getMessage());
                }
            });
        }
    }
}
