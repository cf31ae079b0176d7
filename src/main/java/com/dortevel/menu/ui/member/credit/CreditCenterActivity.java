/*
 * Hosts the credit member screen by putting a CreditCenterFragment in the container and routing
 * the toolbar buttons to category management, adding a member or entering delete mode. Any button
 * press first takes the fragment out of delete mode. Results from dialogs started here make the
 * fragment reload its members, and higher request codes are passed on to the fragment.
 */
package com.dortevel.menu.ui.member.credit;

import android.content.Intent;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.TopbackActivity;

/*
  类描述： 信用菜单中心
*/
public class CreditCenterActivity extends TopbackActivity {

    private CreditCenterFragment creditFragment;

    private static final int REQUEST_ADD_MEMBER = 1;
    private static final int REQUEST_CATEGORY = 2;

    @Override
    protected View createContent() {
        View view = View.inflate(this, R.layout.credit_center_activity, null);
        setTitleRes(R.string.credit_member_center);
        setHomeVisible(false);

        creditFragment = new CreditCenterFragment();
        replaceFragment(R.id.fl_fragment_container, creditFragment);

        return view;
    }

    public void onClick(View v) {
        if (creditFragment != null && creditFragment.isDeleteMode() ) {
            creditFragment.exitDeleteMode();
        }

        switch (v.getId()) {
            case R.id.tv_credit_type:
                openCategoryDialog();
                break;
            case R.id.tv_credit_add:
                openAddMemberDialog();
                break;
            case R.id.tv_credit_delete:
                enterDeleteMode();
                break;
        }
    }

    private void openAddMemberDialog(){
        // A null member opens the details dialog for a new member.
        Intent i = CreditMemberDetailsDialog.createIntent(this, null);
        startActivityForResult(i, REQUEST_ADD_MEMBER);
    }

    private void enterDeleteMode(){
        creditFragment.enterDeleteMode();
    }

    private void openCategoryDialog(){
        Intent i = CreditMemberCategoryDialog.createIntent(this);
        startActivityForResult(i, REQUEST_CATEGORY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Codes started here (1 and 2) are below 100 and only trigger a member reload. The
        // fragment's own codes 0x65 and 0x66 (101 and 102) fall through to its handler, which
        // deletes on 102 and reloads otherwise.
        if (requestCode < 100) {
            creditFragment.loadMembers();
        } else {
            creditFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
