/*
 * Shows the business functions as a grid built from two parallel lists, icons and title strings,
 * that match entry for entry. A click maps its position to the title resource id, and
 * onFunctionSelected dispatches on that id to an activity, the cash box or a member dialog. Member
 * features are gated by a permission: without it the icon shows a denied variant and a click only
 * shows a toast. Member categories are loaded into a shared cache when the host activity is
 * created, unless the cache already has entries. A member created in the add dialog is added to
 * MemberCache.
 */
package com.dortevel.menu.ui.business.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.member.MemberCache;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.category.GetMemberCategoryListRequest;
import com.dortevel.menu.model.cloud.member.category.GetMemberCategoryListResponse;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.vus.business.MoreFunctionGridView;
import com.dortevel.menu.print.api.PrintDispatcher;
import com.dortevel.menu.print.async.PrintSchemeTask;
import com.dortevel.menu.ui.business.function.doc.BusinessDocumentActivity;
import com.dortevel.menu.ui.business.function.invoice.InvoicingActivity;
import com.dortevel.menu.ui.business.function.shift.ShiftCheckingActivity;
import com.dortevel.menu.ui.business.function.soldout.SoldOutActivity;
import com.dortevel.menu.ui.member.add.MemberEditDialog;
import com.dortevel.menu.ui.member.recharge.MemberRechargeActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MoreFunctionalFragment extends BasePresenterFragment<MoreFunctionGridView> {
    /**
     * 功能个数最大值
     */
    public static final int MAX_ITEMS = 14;
    /**
     * Request code for the add-member dialog; its result is handled in onActivityResult.
     */
    private static final int REQUEST_ADD_MEMBER = 12;

    /**
     * Guards loadMemberCategories against starting a second request; both callbacks clear it.
     */
    private boolean isLoadingCategories = false;


    @Override
    protected void onPresenterResume() {
        super.onPresenterResume();
        // Rebuilt on every resume, so a permission change since the last visit shows in the member
        // icons.
        presenter.setFunctions(getIconResIds(), getTitleResIds(), this::onItemClick);
    }

    /**
     * @return 功能图标，会员图标按权限显示
     */
    private List<Integer> getIconResIds() {
        // Indices 4 and 9 are the member-add and recharge entries in both lists. Without the
        // permission the icon switches to its denied variant, but the item stays clickable and
        // onFunctionSelected shows a toast instead.
        List<Integer> icons = getDefaultIconResIds();
        if (UserInfo.hasPermission(PermissionBean.MEMBER_PERMISSION_ID)) {
            icons.set(4, R.drawable.member_open_card_selector);
            icons.set(9, R.drawable.member_charge_btn_selector);
        } else {
            icons.set(4, R.drawable.member_open_card_denied_selector);
            icons.set(9, R.drawable.member_charge_btn_denied_selector);
        }
        return icons;
    }

    /**
     * item点击
     */
    final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the title list, which matches the icon list entry for entry, so the
        // title resource id serves as the function key.
        onFunctionSelected(getTitleResIds().get(position));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on each activity creation but returns early once the category cache holds entries.
        loadMemberCategories();
    }

    @Override
    protected Class<MoreFunctionGridView> getPresenterClass() {
        return MoreFunctionGridView.class;
    }

    private List<Integer> getDefaultIconResIds() {
        // 图标
        List<Integer> results = new LinkedList<>();
        results.add(R.drawable.business_shift_check_selector);
        results.add(R.drawable.business_imprest_selector);
        results.add(R.drawable.business_day_selector);
        results.add(R.drawable.invoice_release_selector);
        results.add(R.drawable.member_open_card_selector);
        results.add(R.drawable.business_sold_out_selector);
        results.add(R.drawable.business_cash_box_selector);
        results.add(R.drawable.business_paper_selector);
        results.add(R.drawable.business_print_selector);
        results.add(R.drawable.member_charge_btn_selector);
        return results;
    }

    private List<Integer> getTitleResIds() {
        // 标题
        List<Integer> results = new ArrayList<>();
        results.add(R.string.business_checking_title);
        results.add(R.string.business_imprest_manage);
        results.add(R.string.subtitle_settle_business_day);
        results.add(R.string.invoice_release);
        results.add(R.string.member_add);
        results.add(R.string.sold_out);
        results.add(R.string.business_open_box);
        results.add(R.string.title_business_doc);
        results.add(R.string.operation_print);
        results.add(R.string.label_member_recharge);
        return results;
    }

    /**
     * 图标点击事件
     *
     * @param resId 图标id
     */
    public void onFunctionSelected(int resId) {
        // Dispatch is by title string resource, so the grid order can change without touching this
        // switch as long as both lists stay aligned.
        switch (resId) {
            case R.string.business_checking_title: // 对账
                startTargetActivity(ShiftCheckingActivity.class);
                break;
            case R.string.business_imprest_manage: // 备用金
                startTargetActivity(PettyCashActivity.class);
                break;
            case R.string.invoice_release: // 发票管理
                startTargetActivity(InvoicingActivity.class);
                break;
            case R.string.member_add: // 会员
                if (UserInfo.hasPermission(PermissionBean.MEMBER_PERMISSION_ID)) {
                    openAddMember();
                } else {
                    ToastUtils.showShortToast(R.string.toast_permission_denied);
                }
                break;
            case R.string.sold_out://沽清
                startTargetActivity(SoldOutActivity.class);
                break;
            case R.string.business_open_box:
                openCashBox();
                break;
            case R.string.title_business_doc://单据
                // Opened through its own intent factory with a null argument instead of
                // startTargetActivity.
                startActivity(BusinessDocumentActivity.createIntent(getContext(), null));
                break;
            case R.string.subtitle_settle_business_day:
                startTargetActivity(BusinessDailySettleActivity.class);
                break;
            case R.string.operation_print: // 打印记录
                startTargetActivity(PrintRecordActivity.class);
                break;
            case R.string.label_member_recharge: // 会员充值
                if (UserInfo.hasPermission(PermissionBean.MEMBER_PERMISSION_ID)) {
                    openRecharge();
                } else {
                    ToastUtils.showShortToast(R.string.toast_permission_denied);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开功能界面
     *
     * @param targetClass
     */
    private void startTargetActivity(Class<?> targetClass) {
        // Launches with a plain intent that carries no extras.
        Intent intent = new Intent(getActivity(), targetClass);
        getActivity().startActivity(intent);
    }

    /**
     * 钱箱打开
     */
    private void openCashBox() {
        // The progress message is replaced by whichever callback the print dispatcher invokes.
        showMessageRes(R.string.sending_request);
        PrintDispatcher.printCashBox(new PrintSchemeTask.PrintSchemeCallback() {

            @Override
            public void onComplete() {
                showTitleRes(R.string.network_unavailable);
            }

            @Override
            public void onSuccess() {
                showTipRes(R.string.send_cash_box_msg);
            }

            @Override
            public void onConnectFailed() {
                showTitleRes(R.string.printer_not_connected);
            }

            @Override
            public void onPrintFailed() {
                showTitleRes(R.string.cash_box_unavailable);
            }
        });
    }

    /**
     * 打开新增会员
     */
    private void openAddMember() {
        // The dialog reads its mode from the "memberEditType" extra. It is started for a result so
        // the created member can be cached.
        Intent intent = new Intent(getActivity(), MemberEditDialog.class);
        intent.putExtra("memberEditType", MemberEditDialog.TYPE_ADD);
        startActivityForResult(intent, REQUEST_ADD_MEMBER);
    }

    /**
     * 打开会员充值
     */
    private void openRecharge(){
        startActivity(MemberRechargeActivity.newIntent(getContext(), null));
    }

    /**
     * 获取会员类别信息,加载到缓存只操作一次
     */
    private void loadMemberCategories(){

        // Skipped when the category cache already has entries or a load is flagged. A null or
        // empty cache starts a request.
        if((MemberCategoryCache.getCategories() != null && MemberCategoryCache.getCategories().size()>0) || isLoadingCategories){
            return;
        }

        GetMemberCategoryListRequest.execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                // The flag is cleared before the result is checked, so an unsuccessful response
                // also allows a later retry.
                isLoadingCategories = false;
                if(response.isSuccess()){
                    ArrayList<MemberCategoryBean> categories = ((GetMemberCategoryListResponse) response).list;

                    // Clearing first means the server list replaces any entries already in the
                    // cache.
                    MemberCategoryCache.clear();
                    MemberCategoryCache.addCategories(categories);
                }
            }

            @Override
            public void onFail(ResponseError error) {
               // On failure the cache stays as it was, so the next activity creation tries again.
               isLoadingCategories = false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        switch (requestCode) {
            case REQUEST_ADD_MEMBER:
                // The add dialog returns the new member under the "memberBean" extra, and it is
                // put into the shared MemberCache.
                MemberBean member = (MemberBean) data.getSerializableExtra("memberBean");
                MemberCache.addMember(member);

                break;
        }
    }

}
