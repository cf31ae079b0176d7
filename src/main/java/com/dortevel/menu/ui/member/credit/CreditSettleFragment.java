/*
 * Lists credit members with their outstanding amounts, narrowed by a category tab and a search
 * box, and settles selected bills of one member. loadSettleInfos fetches the list into
 * originalSettleInfos (every member) and allSettleInfos (the current category). A category click
 * refilters the originals and then applies the search text; search edits filter allSettleInfos.
 * Tapping a member fetches its records into settleDetails, sets every payment id to unselected,
 * and opens a dialog whose row and check-all boxes keep selectedPayments and the settle amount in
 * step. Settling sends the selected ids, then reloads the list and may print.
 */
package com.dortevel.menu.ui.member.credit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListAdapter;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.CreditSettleDetailBean;
import com.dortevel.menu.bean.member.CreditSettleInfoBean;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.di.component.ApiServiceBuilder;
import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.member.credit.CreditSettleDetailInfoSuccess;
import com.dortevel.menu.model.cloud.member.credit.CreditSettleInfoSuccess;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.adapter.ModelListAdapter;
import com.dortevel.menu.mvp.vus.credit.CreditMemberItemView;
import com.dortevel.menu.mvp.vus.credit.CreditMemberManageDialog;
import com.dortevel.menu.mvp.vus.credit.CreditSettleTitleView;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.service2.MemberApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.member.adapter.CreditMemberCategoryTabAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 挂账结算Fragment
 *
 */
public class CreditSettleFragment
        extends BasePresenterFragment<com.dortevel.menu.mvp.vus.credit.CreditSettleFragment> {

    /**
     * Assigned in onPresenterCreated; every server request in this class goes through it.
     */
    MemberApi creditService;

    private CreditMemberCategoryTabAdapter memberCategoryAdapter;
    private ModelListAdapter<CreditSettleInfoBean, CreditMemberItemView> settleInfoAdapter;

    /**
     * The dialog, its adapter, its records and its selection map describe the member tapped most
     * recently; each tap replaces them.
     */
    CreditMemberManageDialog settleDetailView;
    SettleDetailAdapter detailAdapter;
    List<CreditSettleDetailBean> settleDetails;
    /**
     * Maps payment id to checked state, and every id starts as false. Duplicate payment ids share
     * one entry. Iteration follows HashMap order.
     */
    Map<Integer, Boolean> selectedPayments = new HashMap<>();

    /**
     * Members of the selected category before the search filter; search results are always taken
     * from this list.
     */
    private List<CreditSettleInfoBean> allSettleInfos = new ArrayList<>();
    /**
     * The full list from the last load; category filtering always starts from here.
     */
    private List<CreditSettleInfoBean> originalSettleInfos = new ArrayList<>();
    /**
     * Running totals used by the forEach and subscribe lambdas; each is reset to 0 before it is
     * summed again.
     */
    private float totalCreditAmount = 0;
    private float selectedAmount = 0;

    /**
     * Set to false around setCheckAll calls made from code, so onCheckAllChanged does not rewrite
     * every row's selection.
     */
    boolean isCheckListenerEnabled = true;

    /**
     * Callbacks of a member's settle dialog, as the split-out listener classes call them.
     */
    interface CheckedSettleListener {
        void onBeanListLoaded(CreditSettleInfoBean bean, List<CreditSettleDetailBean> settleDetailBeans);

        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);

        List<CreditSettleDetailBean> handleVoid(Void unused);
    }

    private AdapterView.OnItemClickListener itemClickListener =
            (parent, view, position, id) -> onSettleItemClick(parent, view, position, id);

    /**
     * The tapped item is captured so settleBills later knows which member to send and print.
     */
    final void onSettleItemClick(AdapterView<?> parent, View view, int position, long id) {
        final CreditSettleInfoBean item = settleInfoAdapter.getItem(position);
        showMessageRes(R.string.sending_request);
        creditService.getCreditSettleDetail(item.id)
                // 获取后台数据
                .subscribe(new ResponseSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        final CreditSettleDetailInfoSuccess detailSuccess = (CreditSettleDetailInfoSuccess) o;
                        super.onNext(detailSuccess);
                        settleDetails = detailSuccess.credit_records;
                        // The map is cleared and refilled so selections from a previously opened
                        // member do not carry over.
                        CreditSettleFragment.this.selectedPayments.clear();

                        // 默认不选择
                        for (CreditSettleDetailBean bean : settleDetails) {
                            CreditSettleFragment.this.selectedPayments.put(bean.payment_id, false);
                        }

                        settleDetailView = new CreditMemberManageDialog(activity);
                        settleDetailView.create();

                        detailAdapter = new SettleDetailAdapter();
                        settleDetailView.setMemberAdapter(detailAdapter);
                        settleDetailView.setCheckAllListener(
                                (buttonView, isChecked) -> onCheckAllChanged(buttonView, isChecked));

                        // Each settle click is mapped to the list of currently selected payment
                        // ids, which is then sent for that member. The subscription is bound to
                        // the fragment's lifecycle.
                        settleDetailView.settleClicks()
                                .compose(bindToLifecycle())
                                .switchMap(aVoid -> collectSelectedPayments(aVoid))
                                .subscribe(billIds -> settleBills(item, (List<Integer>) billIds));

                        settleDetailView.show();
                    }

                    // Sets every payment to the new state and redraws the rows. The amount becomes
                    // the sum of all records when checked and 0 when unchecked.
                    public void onCheckAllChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isCheckListenerEnabled) {
                            for (Integer id : selectedPayments.keySet()) {
                                selectedPayments.put(id, isChecked);
                            }

                            detailAdapter.notifyDataSetChanged();
                            // 更新结算金额
                            float settleAmount = isChecked ? calculateSelectedAmount() : 0;
                            settleDetailView.setSettleAmount(settleAmount);
                        }
                    }

                    // Ids are collected in HashMap iteration order, not list order.
                    public Observable collectSelectedPayments(Void aVoid) {
                        List<Integer> result = new ArrayList<>();
                        for (Integer id : selectedPayments.keySet()) {
                            if (selectedPayments.get(id)) {
                                result.add(id);
                            }
                        }
                        return Observable.just(result);
                    }

                    public void settleBills(final CreditSettleInfoBean bean, List<Integer> billIds) {
                        // With nothing selected, only a toast is shown and no request is made.
                        if (billIds == null || billIds.isEmpty()) {
                            ToastUtils.showShortToast(R.string.toast_select_credit_bill_before_settle);
                            return;
                        }

                        showMessageRes(R.string.toast_billing);

                        // Sends the member id as a string together with the selected payment ids.
                        creditService.isMemberInCategories(String.valueOf(bean.id), billIds)
                                .subscribe(new ResponseSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        super.onNext(o);
                                        // Closes the dialog and reloads the list so the totals
                                        // reflect the settlement. If the dialog reports its check
                                        // as set, a receipt is printed from the records and the
                                        // selection map.
                                        settleDetailView.dismiss();
                                        loadSettleInfos();
                                        if (settleDetailView.isChecked()) {
                                            PrintActions.printCreditSettle(bean, settleDetails, selectedPayments);
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        showTitle(e.getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showTitle(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                    }
                });
    }


    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        // The service must exist before setupViews and before any load, because every request uses
        // it.
        creditService = ApiServiceBuilder.builder().repository(getRepository())
                .activityModule(new ActivityModule(activity)).build().memberApi();
        setupViews();
    }

    /**
     * Wires the category tabs and the search box. The search stream drops its first emission and
     * waits for 150 ms of quiet. switchMap discards results for older text. The result is
     * delivered on the main thread until the lifecycle ends.
     */
    private void setupViews() {
        // 初始化挂账模块
        memberCategoryAdapter = new CreditMemberCategoryTabAdapter(activity, true);
        presenter.setTypeAdapter((ListAdapter) memberCategoryAdapter,
                (parent, view, position, id) -> onCategoryItemClick(parent, view, position, id));
        // 监听搜索框文字变化
        presenter.searchTextChanges()
                .skip(1)    // 跳过第一个元素
                .debounce(150, TimeUnit.MILLISECONDS)   // 隔一段时间才读取一次
                .switchMap(text -> filterByKeyword(text))   // 判断是否匹配
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(infos -> showSettleInfos((List) infos));
    }

    /**
     * Clicks that arrive before the first load, when there is no adapter yet, are ignored.
     */
    final void onCategoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        memberCategoryAdapter.setSelectedPosition(position);
        CreditMemberCategoryBean bean = memberCategoryAdapter.getSelectedCategory();
        if (bean == null || settleInfoAdapter == null) {
            return;
        }

        // allSettleInfos is replaced so that later search edits filter only inside this category.
        allSettleInfos = filterByCategory(bean.getId());

        List<CreditSettleInfoBean> newSettleInfos = filterBySearchText(allSettleInfos);

        settleInfoAdapter.setItems(newSettleInfos);
        updateTotalAmount(newSettleInfos);
    }

    /**
     * Empty text returns the whole category list. Otherwise matching members are collected
     * synchronously and wrapped in a single emission.
     */
    Observable filterByKeyword(CharSequence filterText) {
        Observable result = null;
        if (TextUtils.isEmpty(filterText)) {
            result = Observable.just(allSettleInfos);
        } else {
            final List<CreditSettleInfoBean> tempList = new ArrayList<>();
            Observable.from(allSettleInfos)
                    .filter(info -> matchesKeyword(filterText, info))
                    .forEach(tempList::add);
            result = Observable.just(tempList);
        }
        return result;
    }

    /**
     * Adapts the argument order for the lambda and delegates to the private matcher; the String
     * overload below does the same.
     */
    Boolean matchesKeyword(CharSequence filterText, CreditSettleInfoBean bean) {
        return matchesKeyword(bean, filterText);
    }

    /**
     * Ignored until the first load has created the adapter; otherwise it also refreshes the total.
     */
    private void showSettleInfos(List newSettleInfos) {
        if (settleInfoAdapter != null) {
            settleInfoAdapter.setItems(newSettleInfos);
            updateTotalAmount(newSettleInfos);
        }
    }

    /**
     * The current search text is applied to the given list. Empty text returns the same list
     * unchanged.
     */
    private List<CreditSettleInfoBean> filterBySearchText(List<CreditSettleInfoBean> infos) {
        String searchText = presenter.getSearchText();
        if (!TextUtils.isEmpty(searchText)) {
            List<CreditSettleInfoBean> tempList = new ArrayList<>();
            Observable.from(infos)
                    .filter(info -> matchesKeyword(searchText, info))
                    .forEach(tempList::add);
            infos = tempList;
        }
        return infos;
    }

    Boolean matchesKeyword(String searchText, CreditSettleInfoBean bean) {
        return matchesKeyword(bean, searchText);
    }

    /**
     * Sums credit_amount over records whose payment id is mapped to true, using the selectedAmount
     * field as the accumulator. For example, selected records of 12.5 and 7.5 give 20.0.
     */
    public float calculateSelectedAmount() {
        selectedAmount = 0;
        Observable.from(settleDetails)
                .filter(bean -> isPaymentSelected(bean))
                .subscribe(bean -> addSelectedAmount(bean));
        return selectedAmount;
    }

    Boolean isPaymentSelected(CreditSettleDetailBean bean) {
        return selectedPayments.get(bean.payment_id);
    }

    void addSelectedAmount(CreditSettleDetailBean bean) {
        selectedAmount += bean.credit_amount;
    }

    /**
     * The parameter is a category id. Id 0 returns originalSettleInfos itself, meaning every
     * member; any other id builds a new list of matching members.
     */
    private List<CreditSettleInfoBean> filterByCategory(Long memberId) {
        List<CreditSettleInfoBean> result = null;
        if (memberId == 0) {
            result = originalSettleInfos;
        } else {
            result = new ArrayList<>();
            Observable.from(originalSettleInfos)
                    .filter(info -> matchesCategory(memberId, info))
                    .forEach(result::add);
        }
        return result;
    }

    static Boolean matchesCategory(Long id, CreditSettleInfoBean bean) {
        return bean.type.id == id;
    }

    /**
     * A case-insensitive substring match on name or phone. For example, "ab" matches the name
     * "Abc", and "138" matches a phone containing those digits.
     */
    private boolean matchesKeyword(CreditSettleInfoBean bean, CharSequence keyword) {
        String pattern = keyword.toString().toUpperCase();
        String name = bean.name.toUpperCase();
        String phone = bean.phone.toUpperCase();
        return name.contains(pattern) || phone.contains(pattern);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Loading starts here, after onPresenterCreated has set up the service.
        super.onActivityCreated(savedInstanceState);
        // 加载数据
        loadSettleInfos();
    }

    /**
     * Refills the original list and replaces allSettleInfos with a fresh copy. Then it rebuilds
     * the adapter with the full returned list, showing every member returned.
     */
    final void loadSettleInfos() {
        showMessageRes(R.string.sending_request);
        creditService.getCreditSettleInfo()
                // 获取后台数据
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        final CreditSettleInfoSuccess success = (CreditSettleInfoSuccess) o;
                        super.onNext(success);
                        originalSettleInfos.clear();
                        allSettleInfos = new ArrayList<>();
                        originalSettleInfos.addAll(success.credit_members);
                        allSettleInfos.addAll(success.credit_members);
                        showSettleInfoList(success.credit_members);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showTitle(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoading();
                    }
                });
    }

    void showSettleInfoList(List<CreditSettleInfoBean> settleInfos) {
        // A new adapter is built on every load; the anonymous subclass only supplies the row view
        // class.
        settleInfoAdapter = new ModelListAdapter<CreditSettleInfoBean, CreditMemberItemView>(settleInfos) {
            @Override
            protected Class<CreditMemberItemView> getPresenterClass() {
                return CreditMemberItemView.class;
            }
        };
        presenter.setInfoAdapter(settleInfoAdapter, itemClickListener);
        updateTotalAmount(settleInfos);
    }

    /**
     * The total is recomputed from scratch for the list being shown. For example, amounts of 100
     * and 50.5 give 150.5.
     */
    private void updateTotalAmount(List<CreditSettleInfoBean> settleInfoBeans) {
        totalCreditAmount = 0;
        Observable.from(settleInfoBeans).forEach(bean -> addTotalAmount(bean));
        presenter.setTotal(totalCreditAmount);
    }

    void addTotalAmount(CreditSettleInfoBean bean) {
        totalCreditAmount += bean.credit_amount;
    }

    /**
     * 小票数据适配器
     */
    class SettleDetailAdapter extends BaseAdapter {
        /**
         * One listener instance is shared by every row.
         */
        private CompoundButton.OnCheckedChangeListener onCheckedChange =
                (buttonView, isChecked) -> onCheckedChange(buttonView, isChecked);

        @Override
        public int getCount() {
            // settleDetails is assigned before this adapter is created, when the member's records
            // arrive.
            return settleDetails.size();
        }

        @Override
        public CreditSettleDetailBean getItem(int position) {
            return settleDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CreditSettleTitleView presenter;
            // Reused rows take their view object from the view's tag instead of inflating again.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                presenter = new CreditSettleTitleView();
                presenter.inflate(inflater, parent);
                convertView = presenter.getView();
                convertView.setTag(presenter);
            } else {
                presenter = (CreditSettleTitleView) convertView.getTag();
            }
            CreditSettleDetailBean item = getItem(position);
            // The checkbox state comes from selectedPayments, so rows that are scrolled away and
            // back keep their selection.
            presenter.bind(
                    item,
                    selectedPayments.get(item.payment_id),
                    onCheckedChange);

            return convertView;
        }

        /**
         * Reads the record from the button's tag and stores its new state. Checking the last
         * unchecked row turns check-all on, and unchecking any row turns it off. The settle amount
         * is then recomputed from the map.
         */
        final void onCheckedChange(CompoundButton refView, boolean isChecked) {
            CreditSettleDetailBean bean = (CreditSettleDetailBean) refView.getTag();
            selectedPayments.put(bean.payment_id, isChecked);

            if (isChecked) {
                boolean isAllSelected = true;
                for (Integer id : selectedPayments.keySet()) {
                    if (!selectedPayments.get(id)) {
                        isAllSelected = false;
                        break;
                    }
                }

                if (isAllSelected && settleDetailView != null) {
                    // With the guard off, onCheckAllChanged ignores this change. Otherwise turning
                    // check-all off here would also uncheck every other row.
                    isCheckListenerEnabled = false;
                    settleDetailView.setCheckAll(true);
                    isCheckListenerEnabled = true;
                }
            } else {
                if (settleDetailView != null) {
                    isCheckListenerEnabled = false;
                    settleDetailView.setCheckAll(false);
                    isCheckListenerEnabled = true;
                }
            }
            // 更新结算金额
            settleDetailView.setSettleAmount(calculateSelectedAmount());
        }
    }

    @Override
    protected Class<com.dortevel.menu.mvp.vus.credit.CreditSettleFragment> getPresenterClass() {
        return com.dortevel.menu.mvp.vus.credit.CreditSettleFragment.class;
    }

}
