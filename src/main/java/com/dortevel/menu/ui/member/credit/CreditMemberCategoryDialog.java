/*
 * Lists credit member categories in a popup and lets the user add, edit and delete them. The add
 * button and row clicks open CreditMemberCategoryAddDialog, without or with the clicked category,
 * under one request code whose OK result reloads the list. A delete from the adapter is remembered
 * in selectedCategory, confirmed through ConfirmActivity, then posted; on success the category
 * leaves the cache and the list reloads. Closing reports RESULT_OK, so the credit center reloads
 * its members.
 */
package com.dortevel.menu.ui.member.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.model.cache.member.CreditMemberCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.model.cloud.member.credit.CreditMemberCategoryRequest;
import com.dortevel.menu.model.cloud.member.credit.CreditMemberCategoryResponse;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.dialog.ConfirmActivity;
import com.dortevel.menu.ui.member.adapter.CreditMemberCategoryInfoAdapter;

/*
  类描述：信用菜单中心|顾客类别选择对话框
*/
public class CreditMemberCategoryDialog extends PopupActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CreditMemberCache.CacheChangeListener,
        CreditMemberCategoryInfoAdapter.CreditCategoryDeleteListener {

    private static final int REQUEST_ADD_CATEGORY = 0x01;
    private static final int REQUEST_DELETE_CATEGORY = 0x02;

    // ui
    ListView categoryList;
    View addButton;

    CreditMemberCategoryInfoAdapter categoryAdapter;

    // data
    CreditMemberCategoryBean selectedCategory;// 将要被删除的对象

    public static Intent createIntent(Context context) {
        return new Intent(context, CreditMemberCategoryDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.RightBottom, 0, 0));
        setContentView(R.layout.credit_category_dialog);
        setTitleResWithSize(R.string.credit_type, 20);

        categoryList = (ListView) findViewById(R.id.lv_member_category_list);
        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        categoryAdapter = new CreditMemberCategoryInfoAdapter(this);
        categoryAdapter.setOnDeleteListener(this);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(this);
        // The cache listener is registered only when the list is empty at creation, so
        // onCacheAdded can fill it once categories reach the cache. When categories are already
        // present, no listener is added.
        if(categoryAdapter.getCount() == 0){
            CreditMemberCache.getInstance().registerListener(this);
        }
    }

    @Override
    protected void closeActivity() {
        // The credit center started this dialog with request code 2, which is below 100, so this
        // OK result makes its fragment reload members.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (addButton == v) {
            Intent intent = new Intent(this, CreditMemberCategoryAddDialog.class);
            startActivityForResult(intent, REQUEST_ADD_CATEGORY);
        }
    }

    @Override
    public void onDelete(int position, CreditMemberCategoryBean category) {
        selectedCategory = category;
        Intent intent = ConfirmActivity.createIntent(this, getString(R.string.delete_category),
                getString(R.string.sure_to_delete_credit_category));
        startActivityForResult(intent, REQUEST_DELETE_CATEGORY);
    }

    @Override
    public void onCacheAdded(int type, String id) {
        categoryAdapter.loadCategories();
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCacheRemoved(int type, String id) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // Add and edit both return under REQUEST_ADD_CATEGORY, and the add dialog has already put
        // the category in the cache, so reloading the adapter is enough.
        if (REQUEST_ADD_CATEGORY == requestCode) {
            categoryAdapter.loadCategories();
            categoryAdapter.notifyDataSetChanged();
        } else if (REQUEST_DELETE_CATEGORY == requestCode) {
            deleteCategory();
        }
    }

    private void deleteCategory() {
        CreditMemberCategoryRequest request = new CreditMemberCategoryRequest();
        request.id = selectedCategory.getId();

        showMessageResource(R.string.please_wait_a_moment);
        new PostTaskNew(ZimeURL.MenuV3.Member.Credit.DELETE_MEMBER_CATEGORY_URL, request,
                CreditMemberCategoryResponse.class, new PostTask.OnPostListener() {

                    @Override
                    public void onSuccess(Response response) {
                        dismissMessage();
                        if (response.isSuccess()) {
                            // The category leaves the cache only after the server confirms; on
                            // failure the list stays unchanged and a toast shows the message.
                            CreditMemberCache.getInstance().removeCategory(selectedCategory);
                            categoryAdapter.loadCategories();
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFail(ResponseError error) {
                        dismissMessage();
                        showToast(error.getMessage());
                    }
                }).execute();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passing the row's category opens the add dialog in edit mode, with the name prefilled
        // and the update URL used on save.
        Intent intent = CreditMemberCategoryAddDialog.createIntent(this,
                (CreditMemberCategoryBean) categoryAdapter.getItem(position));
        startActivityForResult(intent, REQUEST_ADD_CATEGORY);
    }
}
