/*
 * Creates a credit member category in a popup, or renames one when started with an existing
 * category. The name is checked against the cache and then posted to the add or update URL. On
 * success, a category built from the response id and the typed name goes into CreditMemberCache
 * and RESULT_OK is returned. Failures only dismiss the progress message and show a toast, leaving
 * the dialog open.
 */
package com.dortevel.menu.ui.member.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.dortevel.menu.ui.member.adapter.CreditMemberCategoryInfoAdapter;

/*
  类描述：信用菜单添加会员类别
*/
public class CreditMemberCategoryAddDialog extends PopupActivity implements View.OnClickListener,
        CreditMemberCategoryInfoAdapter.CreditCategoryDeleteListener {

    private static final String EXTRA_CATEGORY = "data";
    EditText nameEdit;
    TextView addButton;

    CreditMemberCategoryBean category;
    /**
     * Copied into the saved category's is_deletable flag: true only when the dialog was opened
     * without a category.
     */
    boolean deletable = false;

    /**
     * Passing null gives add mode; a category is put in as a Serializable extra and switches
     * onCreate to edit mode.
     */
    public static Intent createIntent(Context context, CreditMemberCategoryBean category) {
        Intent i = new Intent(context, CreditMemberCategoryAddDialog.class);
        if (category != null) {
            i.putExtra(EXTRA_CATEGORY, category);
        }
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.RightCenter, 40, 0));

        Intent intent = getIntent();
        if(intent.hasExtra(EXTRA_CATEGORY)){
            category = (CreditMemberCategoryBean) intent.getSerializableExtra(EXTRA_CATEGORY);
        }
        setContentView(R.layout.credit_category_add_dialog);
        setTitle(R.string.credit_type);

        nameEdit = (EditText) findViewById(R.id.etMemberCategoryName);
        addButton = (TextView) findViewById(R.id.btn_add);
        addButton.setOnClickListener(CreditMemberCategoryAddDialog.this);

        // In edit mode the button reads "save" and the name is prefilled, and the saved category
        // is marked not deletable; add mode marks it deletable.
        if (category != null) {
            addButton.setText(R.string.save);
            nameEdit.setText(category.getName());
            deletable = false;
        } else {
            deletable = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (addButton == v) {
            // Kept final so the callbacks can use it when building the cached category.
            final String name = nameEdit.getText().toString();
            if (!validateName(name)) {
                return;
            }
            showMessageResource(R.string.adding_credit_category);
            CreditMemberCategoryRequest request = new CreditMemberCategoryRequest();
            request.name = name;
            // The id is set only in edit mode, and the URL decides whether the server adds or
            // updates.
            String url = null;
            if (category != null) {
                request.id = category.getId();
                url = ZimeURL.MenuV3.Member.Credit.UPDATE_MEMBER_CATEGORY_URL;
            } else {
                url = ZimeURL.MenuV3.Member.Credit.ADD_MEMBER_CATEGORY_URL;
            }

            new PostTaskNew(url, request, CreditMemberCategoryResponse.class,
                    new PostTask.OnPostListener() {

                        @Override
                        public void onSuccess(Response response) {
                            if (response.isSuccess()) {
                                onSaveSuccess((CreditMemberCategoryResponse) response, name);
                            } else {
                                onRequestFailed(response.getMessage());
                            }
                        }

                        @Override
                        public void onFail(ResponseError error) {
                            onRequestFailed(error.getMessage());
                        }
                    }).execute();
        }
    }

    @Override
    public void onDelete(int position, CreditMemberCategoryBean category) {
        showToast("delete" + position);
    }

    /**
     * 验证会员类别名称是否符合规范
     * 
     * @param name
     * @return true表示符合规范, false表示不符合规范
     */
    boolean validateName(String name) {
        // Blank names and names the cache already holds are rejected with a toast, and no request
        // is sent.
        if (TextUtils.isEmpty(name)) {
            showToastResource(R.string.please_input_member_category_name);
            return false;
        }
        if (CreditMemberCache.getInstance().hasCategoryNamed(name)) {
            showToastResource(R.string.credit_category_already_exist);
            return false;
        }

        return true;
    }

    /**
     * 服务器请求失败操作
     * 
     * @param message 错误消息
     */
    private void onRequestFailed(String message) {
        dismissMessage();
        showToast(message);
    }

    /**
     * 添加会员类别请求成功操作
     */
    private void onSaveSuccess(CreditMemberCategoryResponse response, String name) {
        dismissMessage();

        CreditMemberCategoryBean category = new CreditMemberCategoryBean();
        category.setId(response.id);
        category.setName(name);
        // A category created in add mode gets 1, and one saved in edit mode gets 0.
        category.setIs_deletable(deletable ? 1 : 0);

        CreditMemberCache.getInstance().addCategory(category);

        // RESULT_OK makes the category list dialog reload its adapter.
        setResult(RESULT_OK);
        finish();
    }

}
