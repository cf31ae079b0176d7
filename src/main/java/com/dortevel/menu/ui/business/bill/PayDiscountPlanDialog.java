/*
 * Lists the discount plans stored in the local database, lets the user mark one with a radio-style
 * icon, and on confirm asks the billing service to apply that plan to the current bill. The
 * selection lives only in the inner adapter's selectedPosition, which starts at -1 and changes on
 * row clicks; confirmSelection checks it before use. Without the discount permission, confirm
 * opens UserAuthDialog, and onActivityResult reads the same selected position to submit with the
 * authorised user. It does the same when the server returns the re-authorisation result code. A
 * successful response replaces the cached bill in BillInfoHolder and closes the dialog.
 */
package com.dortevel.menu.ui.business.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.di.component.BillComponentBuilder;
import com.dortevel.menu.di.BindingModule;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.DiscountPlanDBUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountPlanResponse;
import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.account.UserAuthDialog;

import java.util.List;

import javax.inject.Inject;

/**
 * 折扣优惠界面
 */
public class PayDiscountPlanDialog extends PopupActivity {

    private DiscountPlanAdapter adapter;
    @Inject
    BillPaymentApi billService;
    /**
     * Request code for both routes into UserAuthDialog; onActivityResult ignores every other code.
     */
    private static final int authRequestCode = 101;

    public static Intent createIntent() {
        return new Intent(ZimeApp.getInstance(), PayDiscountPlanDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.bill_discount_plan);
        setTitle(R.string.discount_plan);

        setupViews();
        // Injection runs after setupViews; billService is only touched from click and result
        // callbacks, which come after onCreate.
        BillComponentBuilder.builder()
                .appModule(getAppComponent())
                .activityModule(getActivityModule())
                .bindingModule(new BindingModule())
                .build()
                .inject(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case authRequestCode:
                    AuthUserBean authUser = (AuthUserBean) data.getParcelableExtra("auth_user");
                    // The plan is taken from the adapter's current selection rather than from the
                    // result Intent, so the plan submitted is whichever row is marked when
                    // authentication returns. Both ways into this branch start from a position
                    // that confirmSelection already validated, and row clicks only set positions
                    // of existing rows.
                    int pos = adapter.getSelectedPosition();
                    DiscountPlanBean plan = adapter.getPlan(pos);
                    submitDiscountPlan(plan.id, authUser);
                    break;
                default:
                    break;
            }
        }
    }

    private void setupViews() {
        ListView lvDiscountPlan = (ListView) findViewById(R.id.lv_discount_plan);
        // dbHelper comes from the PopupActivity base. The plans are read once here, so the list
        // does not change while the dialog is open.
        List<DiscountPlanBean> plans = DiscountPlanDBUtils.queryAllDiscountPlan(dbHelper);
        adapter = new DiscountPlanAdapter(this, plans);
        lvDiscountPlan.setAdapter(adapter);
        lvDiscountPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the tapped position; the adapter then redraws its rows so that only
                // the tapped row shows the selected icon.
                adapter.setSelectedPosition(position);
            }
        });

        findViewById(R.id.btn_discount_plan_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    private void confirmSelection() {
        int pos = adapter.getSelectedPosition();
        // Rejects the initial -1 (nothing tapped yet) as well as any position past the end; a list
        // of 3 plans accepts positions 0 to 2.
        if (pos < 0 || pos >= adapter.getCount()) {
            showToastResource(R.string.toast_please_select_one_discount_plan);
        } else {
            DiscountPlanBean plan = adapter.getPlan(pos);
            if (UserInfo.hasPermission(PermissionBean.DISCOUNT_PERMISSION_ID)){
                submitDiscountPlan(plan.id, null);
            }else{
                startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_discount)), authRequestCode);
            }
        }
    }

    private void submitDiscountPlan(int planId, AuthUserBean authUser) {
        showMessageResource(R.string.pay_discounting);
        // getBillInfo() is dereferenced directly, so a bill must already be cached in
        // BillInfoHolder when a plan is submitted.
        long billId = BillInfoHolder.getBillInfo().id;
        billService.discountPlan(billId, planId, authUser).subscribe(new rx.Subscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((BillDiscountPlanResponse) o);
            }
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideMessageWithText(e.getMessage());
            }

            public void handleResponse(BillDiscountPlanResponse response) {
                // On success the new bill replaces the cached one and the dialog closes; nothing
                // is posted on AppEventBus on this path.
                if (response.isSuccess()) {
                    dismissMessage();
                    BillInfoHolder.setBillInfo(response.billing_info);
                    finish();
                } else if (response.resultCode == 405095){ //折扣超限，需要重新授权
                    dismissMessage();
                    ToastUtils.showShortToast(getString(R.string.toast_discount_limit_over, MoneyFormatter.format(response.discount_threshold)) + "%");
                    // Reopening authentication with authRequestCode loops back into
                    // onActivityResult, which resubmits the still-selected plan with the newly
                    // authorised user.
                    startActivityForResult(UserAuthDialog.createIntent(getString(R.string.title_verify_discount)), authRequestCode);
                } else {
                    hideMessageWithText(response.getMessage());
                }
            }
        });
    }

    private static class DiscountPlanAdapter extends BaseAdapter {

        private List<DiscountPlanBean> plans;
        /**
         * -1 means no plan has been chosen; getView then marks no row, because no position equals
         * -1.
         */
        private int selectedPosition = -1;
        private LayoutInflater inflater;

        public DiscountPlanAdapter(Context context, List<DiscountPlanBean> plans) {
            inflater = LayoutInflater.from(context);
            this.plans = plans;
        }

        /**
         * 设置选择方案的位置
         * @param position
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            // notifyDataSetChanged makes the list call getView again for the visible rows, which
            // moves the marker from the old row to the new one.
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            return plans.size();
        }

        @Override
        public Object getItem(int position) {
            return getPlan(position);
        }

        public DiscountPlanBean getPlan(int position) {
            // Delegates to List.get, which throws for a position outside the list, including -1,
            // so callers check the position first.
            return plans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; plan ids are not used by the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A newly inflated row keeps its two child views in a ViewHolder tag, so a recycled
            // row reuses them instead of calling findViewById again.
            if (convertView == null) {
                view = inflater.inflate(R.layout.bill_discount_plan_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.tv_discount_name);
                holder.selectImage = (ImageView) view.findViewById(R.id.iv_discount_select);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            DiscountPlanBean plan = getPlan(position);
            holder.nameView.setText(plan.name);
            // Both branches set an image because a recycled row may still show the icon from the
            // row it displayed before.
            if (selectedPosition == position) {
                holder.selectImage.setImageResource(R.drawable.ic_rbtn_green_select);
            } else {
                holder.selectImage.setImageResource(R.drawable.ic_rbtn_green_unselect);
            }
            return view;
        }

        private static class ViewHolder {
            TextView nameView;
            ImageView selectImage;
        }
    }
}
