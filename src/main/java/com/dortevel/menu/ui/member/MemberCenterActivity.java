/*
 * Hosts the member center: a column of action rows and a container that switches between the
 * member list fragment and the credit management fragment. createContent clears the member,
 * category and gift caches, wires every action row to onClick, reuses any fragment the fragment
 * manager already holds under its tag, and starts on the member fragment. onClick first resets
 * shared state (the member list's edit mode and the credit tab selection), then runs the chosen
 * action either on the member fragment or by starting another screen. Results from the add,
 * category and recharge screens come back through onActivityResult, and onDestroy clears the
 * caches again.
 */
package com.dortevel.menu.ui.member;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.model.cache.member.GiftCache;
import com.dortevel.menu.model.cache.member.MemberCache;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;
import com.dortevel.menu.ui.TopbackActivity;
import com.dortevel.menu.ui.member.add.MemberEditDialog;
import com.dortevel.menu.ui.member.category.MemberCategoryDialog;
import com.dortevel.menu.ui.member.gift.GiftManageActivity;
import com.dortevel.menu.ui.member.parameter.MemberParameterDialog;
import com.dortevel.menu.ui.member.recharge.MemberRechargeActivity;

public class MemberCenterActivity extends TopbackActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; they must stay distinct so onActivityResult can
     * route each result to the right update.
     */
    private static final int REQUEST_EDIT_MEMBER = 12; // 添加会员
    private static final int REQUEST_MEMBER_CATEGORY = 13; // 会员分类
    private static final int REQUEST_RECHARGE = 14; // 充值

    /**
     * Tags under which the two fragments are added, and by which they are found again after the
     * activity is recreated.
     */
    private static final String MEMBER_TAG = "member";
    private static final String CREDIT_TAG = "credit";

    private MemberCenterFragment memberFragment;
    private CreditManageFragment creditFragment;
    /**
     * Kept so its selected state can record whether the credit fragment is the one on screen.
     */
    private View creditManageView;

    @Override
    protected View createContent() {
        // The caches are cleared before any fragment is set up, so the member screens start from
        // empty data instead of entries left from an earlier visit.
        initViews();

        View rootView = View.inflate(this, R.layout.member_center_activity, null);

        setTitleRes(R.string.member_center);

        setHomeVisible(false);
        rootView.findViewById(R.id.ll_member_type).setOnClickListener(this);
        rootView.findViewById(R.id.ll_member_add).setOnClickListener(this);
        rootView.findViewById(R.id.ll_member_recharge).setOnClickListener(this);
        rootView.findViewById(R.id.ll_gift_management).setOnClickListener(this);
        rootView.findViewById(R.id.ll_member_points_management).setOnClickListener(this);
        rootView.findViewById(R.id.ll_member_parameter).setOnClickListener(this);
        rootView.findViewById(R.id.ll_member_delete).setOnClickListener(this);
        rootView.findViewById(R.id.ll_credit_manage).setOnClickListener(this);
        creditManageView = rootView.findViewById(R.id.ll_credit_manage);

        // Looking up by tag first lets the field point at a fragment the fragment manager
        // restored, instead of a second copy.
        memberFragment = (MemberCenterFragment) getSupportFragmentManager().findFragmentByTag(MEMBER_TAG);
        if (memberFragment == null) {
            memberFragment = new MemberCenterFragment();
        }
        creditFragment = (CreditManageFragment) getSupportFragmentManager().findFragmentByTag(CREDIT_TAG);
        if (creditFragment == null) {
            creditFragment = new CreditManageFragment();
        }
        showMemberFragment();

        return rootView;
    }

    private void initViews() {
        MemberCategoryCache.clear();
        MemberCache.clear();
        GiftCache.clear();
    }

    /**
     * Hides the credit fragment if present and shows the member fragment, adding it under
     * MEMBER_TAG on first use; both changes go in one transaction. commitAllowingStateLoss lets
     * this run even after state was saved, though the switch may then be lost on restore.
     */
    private void showMemberFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CREDIT_TAG);
        if (fragment != null) {
            transaction.hide(fragment);
        }
        fragment = getSupportFragmentManager().findFragmentByTag(MEMBER_TAG);
        if (fragment == null) {
            transaction.add(R.id.fl_fragment_container, memberFragment, MEMBER_TAG);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same steps as showMemberFragment with the two fragments swapped.
     */
    private void showCreditFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MEMBER_TAG);
        if (fragment != null) {
            transaction.hide(fragment);
        }
        fragment = getSupportFragmentManager().findFragmentByTag(CREDIT_TAG);
        if (fragment == null) {
            transaction.add(R.id.fl_fragment_container, creditFragment, CREDIT_TAG);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Any action leaves edit mode first, so the delete row, for example, exits edit mode and
        // then enters it again.
        if (memberFragment != null && memberFragment.isEditing()) { // 退出会员编辑模式
            memberFragment.exitEditMode();
        }
        // Every click falls back to the member fragment while the credit tab is active; clicking
        // the credit row again therefore commits two transactions, back to members and then to
        // credit.
        if (creditManageView.isSelected()) {
            creditManageView.setSelected(false);
            showMemberFragment();
        }
        switch (v.getId()) {
            case R.id.ll_member_type:
                openCategoryDialog();
                break;
            case R.id.ll_member_add:
                openAddMember();
                break;
            case R.id.ll_member_recharge:
                startActivityForResult(MemberRechargeActivity.newIntent(this, null), REQUEST_RECHARGE);
                break;
            case R.id.ll_gift_management:
                startActivity(new Intent(this, GiftManageActivity.class));
                break;
            case R.id.ll_member_points_management:
                refreshMembers();
                break;
            case R.id.ll_member_parameter:
                openParameterDialog();
                break;
            case R.id.ll_member_delete:
                deleteMembers();
                break;
            case R.id.ll_credit_manage:
                // The selection is set here so the next click on any row knows to switch back to
                // members.
                creditManageView.setSelected(true);
                showCreditFragment();
                break;
        }
    }

    /**
     * 会员参数设置
     */
    private void openParameterDialog() {
        startActivity(new Intent(this, MemberParameterDialog.class));
    }

    /**
     * 查看积分管理
     */
    private void refreshMembers() {
        memberFragment.showPointsMode();
    }

    /**
     * 添加会员
     */
    private void openAddMember() {
        Intent intent = new Intent(this, MemberEditDialog.class);
        // This extra tells the shared edit dialog to open in add mode.
        intent.putExtra("memberEditType", MemberEditDialog.TYPE_ADD);
        startActivityForResult(intent, REQUEST_EDIT_MEMBER);
    }

    /**
     * 显示会员分类
     */
    private void openCategoryDialog() {
        startActivityForResult(new Intent(this, MemberCategoryDialog.class), REQUEST_MEMBER_CATEGORY);
    }

    /**
     * 删除会员
     */
    private void deleteMembers() {
        memberFragment.enterEditMode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; only RESULT_OK leads to a cache or list update.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_MEMBER: // 添加会员成功
                    // The dialog returns the new member under the memberBean extra; it is added to
                    // the cache and the list then moves to that member's category.
                    MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberBean");
                    MemberCache.addMember(memberBean);
                    memberFragment.selectCategoryOf(memberBean);
                    break;
                case REQUEST_MEMBER_CATEGORY: // 更改会员分类
                    memberFragment.refreshCategories();
                    break;
                case REQUEST_RECHARGE: // 充值业务成功，刷新会员列表
                    memberFragment.refreshMemberList();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing again here means the caches hold no member data after this screen closes.
        initViews();
    }
}
