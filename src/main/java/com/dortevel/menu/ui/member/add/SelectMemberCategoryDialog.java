/*
 * A popup listing member categories for the user to pick from. On create it places itself at the
 * right centre, sets up the list and its adapter, and then asks the server for the category list.
 * On success the returned categories replace the contents of MemberCategoryCache and the adapter
 * is told its data changed; a failure or unsuccessful response shows a toast. Tapping a row
 * returns that row's position under EXTRA_SELECT_POSITION with RESULT_OK, and the caller maps it
 * to a category.
 */
package com.dortevel.menu.ui.member.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.category.GetMemberCategoryListRequest;
import com.dortevel.menu.model.cloud.member.category.GetMemberCategoryListResponse;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.member.adapter.SelectMemberCategoryAdapter;

import java.util.ArrayList;

/**
 * 选择会员分组对话框
 */
public class SelectMemberCategoryDialog extends PopupActivity {


    /**
     * Key of the int extra holding the list position that was tapped.
     */
    public static final String EXTRA_SELECT_POSITION = "memberCategorySelectPosition";

    private SelectMemberCategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.RightCenter, 40, 0));
        setContentView(R.layout.select_member_category_dialog);
        setTitleResWithSize(R.string.select_member_category_hint, 20);
        // initViews has to run before loadCategories, because the success callback calls
        // notifyDataSetChanged on categoryAdapter.
        initViews();
        loadCategories();
    }

    private void initViews() {
        ListView categoryListView = (ListView) findViewById(R.id.lv_category_list);
        categoryAdapter = new SelectMemberCategoryAdapter(this);
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is returned, not an id, so it has to be read against the
                // same category order the list showed.
                finishWithSelection(position);
            }
        });
    }

    private void finishWithSelection(int position) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECT_POSITION, position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 加载会员分组
     */
    private void loadCategories() {
        GetMemberCategoryListRequest.execute(new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                // onSuccess can still carry a response that reports failure; then its message is
                // shown and the cache is left as it was.
                if (response.isSuccess()) {
                    ArrayList<MemberCategoryBean> categories = ((GetMemberCategoryListResponse) response).list;
                    // The cache is cleared before the new categories are added, so loading again
                    // does not leave duplicate or stale entries.
                    MemberCategoryCache.clear();
                    MemberCategoryCache.addCategories(categories);
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFail(ResponseError error) {
                showToast(error.getMessage());
            }
        });
    }

}
