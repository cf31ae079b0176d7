/*
 * Adds or edits a credit member in a popup window. fillForm picks the mode from whether the intent
 * carries a bean: with a bean it fills the fields and switches to edit mode, and without one it
 * starts empty with male selected. Picking a category opens a second dialog, and its result sets
 * the member's type id in onActivityResult. save checks the fields, copies them into the shared
 * member, and hands off to submitMember. submitMember posts to the add or update URL; on success
 * it stores the member in CreditMemberCache and finishes with RESULT_OK.
 */
package com.dortevel.menu.ui.member.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.model.cache.member.CreditMemberCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.model.cloud.member.credit.CreditMemberRequest;
import com.dortevel.menu.model.cloud.member.credit.CreditMemberResponse;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 会员的详情Dialog
 */
public class CreditMemberDetailsDialog extends PopupActivity
        implements View.OnClickListener {

    /**
     * onActivityResult matches this request code to recognise the category picker's result.
     */
    private static final int REQUEST_CODE_CATEGORY = 1;
    /**
     * Shared by createIntent and fillForm; whether this extra is present decides add mode or edit
     * mode.
     */
    private static final String BEAN_KEY = "bean";
    private Button saveButton;
    private EditText companyNameEdit, companyAddressEdit, respondPersonEdit,
            idNumberEdit, phoneEdit;
    private EditText remarkEdit;
    private TextView maleView, femaleView;

    private TextView categoryText;

    /**
     * In edit mode this is the bean read from the intent and changed in place. In add mode it
     * stays null until a category is picked or save runs.
     */
    CreditMemberBean member;

    /**
     * Only fillForm clears this, when the intent holds a bean. It chooses the add or update URL
     * and whether a new member is marked deletable.
     */
    boolean isAddMode = true;
    /**
     * Passing null opens the dialog in add mode. A non-null bean is stored as the extra whose
     * presence makes fillForm switch to edit mode.
     */
    public static Intent createIntent(Context context, CreditMemberBean bean) {
        Intent intent = new Intent(context, CreditMemberDetailsDialog.class);
        if (bean != null) {
            intent.putExtra(BEAN_KEY, bean);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle saveInstanceStanle) {
        super.onCreate(saveInstanceStanle);
        applyPosition(new Position(PosGravity.RightBottom, 0, 0));
        setContentView(R.layout.credit_member_details_dialog);

        saveButton = (Button) findViewById(R.id.btn_save);
        idNumberEdit = (EditText) findViewById(R.id.et_id_number);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        femaleView = (TextView) findViewById(R.id.rbFemale);
        maleView = (TextView) findViewById(R.id.rbMale);
        respondPersonEdit = (EditText) findViewById(R.id.et_respond_person);
        companyAddressEdit = (EditText) findViewById(R.id.et_company_address);
        companyNameEdit = (EditText) findViewById(R.id.et_company_name);
        categoryText = (TextView) findViewById(R.id.tv_select_member_category);

        remarkEdit = (EditText) findViewById(R.id.et_remark);

        categoryText.setOnClickListener(this);
        femaleView.setOnClickListener(this);
        maleView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Must run after the findViewById calls, since it writes into those views.
        fillForm();
    }

    public void fillForm() {
        Intent intent = getIntent();
        if (!intent.hasExtra(BEAN_KEY)) {
            setTitleResWithSize(R.string.member_add, 20);
            // Add mode starts with male selected. The click handlers then keep exactly one of the
            // two views selected.
            maleView.setSelected(true);
            femaleView.setSelected(false);
        } else {
            setTitleResWithSize(R.string.edit_member, 20);
            member = (CreditMemberBean) intent.getSerializableExtra(BEAN_KEY);
            isAddMode = false;
            // The cache is keyed by the type id as a string, so type id 3 looks up "3". If no
            // category is found, the label keeps its layout text.
            CreditMemberCategoryBean bean = CreditMemberCache.getInstance().getCategoryById(member.getType_id() + "");
            if (bean != null) {
                categoryText.setText(bean.getName());
            }
            companyNameEdit.setText(member.getName());
            companyAddressEdit.setText(member.getAddress());
            respondPersonEdit.setText(member.getPrincipal());
            // Gender 0 means male; any other value is shown as female.
            boolean isMale = member.getGender() == 0 ? true : false;
            maleView.setSelected(isMale);
            femaleView.setSelected(!isMale);
            idNumberEdit.setText(member.getCredential_number());
            phoneEdit.setText(member.getPhone());
            remarkEdit.setText(member.getRemark());

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            save();
        } else if (v == femaleView) {
            // Tapping flips the tapped view and gives the other view the opposite state. With male
            // selected, tapping female selects female; tapping female again selects male.
            boolean isSelected = !femaleView.isSelected();
            maleView.setSelected(!isSelected);
            femaleView.setSelected(isSelected);
        } else if (v == maleView) {
            boolean isSelected = !maleView.isSelected();
            maleView.setSelected(isSelected);
            femaleView.setSelected(!isSelected);
        } else if (v == categoryText) {
            Intent intent = SelectCreditMemberCategoryDialog.createIntent(this);
            startActivityForResult(intent, REQUEST_CODE_CATEGORY);
        }
    }

    /**
     * 保存
     */
    private void save() {
        // In add mode with no category picked, the member is created here and then fails the type
        // id check right below.
        if (member == null) {
            member = new CreditMemberBean();
        }
        // Checks run in this order: category, company name, responsible person, gender, phone. The
        // first failure shows a toast and returns before any field is written. Address, ID number
        // and remark may be empty.
        if (member.getType_id() == null) {
            showToastResource(R.string.please_select_credit_type);
            return;
        }
        String name = companyNameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToastResource(R.string.please_input_company_name);
            return;
        }
        String address = companyAddressEdit.getText().toString();
        String responder = respondPersonEdit.getText().toString();
        if (TextUtils.isEmpty(responder)) {
            showToastResource(R.string.please_input_respond_person);
            return;
        }
        if (!maleView.isSelected() && !femaleView.isSelected()) {
            showToastResource(R.string.please_set_your_gendar);
            return;
        }
        String idNumber = idNumberEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        // The phone may be left empty; otherwise only its length is checked. For example, a
        // 10-character entry is rejected and an 11-character one passes.
        if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
            showToastResource(R.string.toast_please_input_correct_phone_number);
            return;
        }
        // Fields are copied only after every check passes. In edit mode they overwrite the bean
        // that came from the intent.
        member.setRemark(remarkEdit.getText().toString());
        member.setName(name);
        member.setAddress(address);
        member.setPrincipal(responder);
        // Reverses the mapping in fillForm: male becomes 0 and female becomes 1.
        member.setGender(maleView.isSelected() ? 0 : 1);
        member.setCredential_number(idNumber);
        member.setPhone(phone);

        submitMember();
    }

    /**
     * 向服务器提交添加/修改会员
     */
    public void submitMember() {
        String url = isAddMode ? ZimeURL.MenuV3.Member.Credit.ADD_MEMBER_URL : ZimeURL.MenuV3.Member.Credit.UPDATE_MEMBER_URL;
        // Both listener callbacks dismiss this wait message before doing anything else.
        showMessageResource(R.string.please_wait_a_moment);
        CreditMemberRequest request = new CreditMemberRequest();
        request.member = member;
        request.execute(url, new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                dismissMessage();
                if (response.isSuccess()) {
                    if (isAddMode) {
                        // Members created through this dialog are marked deletable.
                        member.setIs_deletable(1);
                    }
                    // The id comes from the response's id when that is nonzero, otherwise from the
                    // returned member. If neither is present, the member keeps the id it already
                    // had.
                    CreditMemberResponse afterResponse = (CreditMemberResponse) response;
                    if (afterResponse.id != 0L) {
                        member.setId(afterResponse.id);
                    } else if (afterResponse.member != null) {
                        member.setId(afterResponse.member.getId());
                    }
                    // The cache is updated before setResult, so a caller that rereads the cache
                    // sees the saved member.
                    CreditMemberCache.getInstance().saveMember(member);
                    setResult(RESULT_OK);
                    finish();

                } else {
                    // A failure reported by the server leaves the dialog open with its input, so
                    // the user can correct it and save again.
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFail(ResponseError e) {
                dismissMessage();
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns the chosen category id as a string extra. An id that is not in the
        // cache is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CATEGORY) {
            String position = data.getStringExtra("memberCategorySelectPosition");
            CreditMemberCategoryBean bean = CreditMemberCache.getInstance().getCategoryById(position);
            if (bean != null) {
                // Before save has run in add mode, member may be null. Creating it here keeps the
                // type id, and save then reuses this bean.
                if (member == null) {
                    member = new CreditMemberBean();
                }
                member.setType_id(bean.getId());
                categoryText.setText(bean.getName());
            }
        }
    }

}
