/*
 * Runs the business-day settlement screen. On creation it wires the view's listeners, notes
 * whether any table is in use, and queries the cloud for the latest business day to fill the view
 * with the next range to settle. The fields hold two ranges: the pending one (beginTime, endTime,
 * settleDeadline) and the last settled one (the previous* fields). The switch button toggles the
 * view between them. Settling reads the range back from the view and validates it, may ask for
 * confirmation through an InquiryDialog whose answer returns in onActivityResult, then posts it.
 * Each successful settle or reverse reply rolls both ranges from the server's data.
 */
package com.dortevel.menu.ui.business.function;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.di.component.ActivityComponent;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.SystemUtils;
import com.dortevel.menu.model.cloud.function.BusinessDayQueryResponse;
import com.dortevel.menu.model.cloud.function.BusinessDaySettleResponse;
import com.dortevel.menu.model.cloud.function.ReverseBusinessDayResponse;
import com.dortevel.menu.mvp.BasePresenterActivity;
import com.dortevel.menu.mvp.vus.business.DailySettleView;
import com.dortevel.menu.ui.dialog.InquiryDialog;

import java.util.Calendar;

/**
 * 每日结算
 */
public class BusinessDailySettleActivity extends BasePresenterActivity<DailySettleView> {


    /**
     * 请求结算其他日期
     */
    private final static int REQUEST_CONFIRM_OTHER_DAY = 3;

    /**
     * 请求结算有未结账单
     */
    private final static int REQUEST_CONFIRM_UNSETTLED = 4;

    // 时间值
    private long serverTimestamp;

    /**
     * 开始日期标记
     */
    private long beginTime = 0;

    /**
     * 结束日期标记
     */
    private long endTime = 0;

    /**
     * 截至日期标记
     */
    private long settleDeadline = 0;

    //
    // 服务和管理器
    //

    private TableRepository businessDayManager;
    /**
     * Both services come from the component built in initView, so nothing here may use them before
     * initView has run.
     */
    private CloudApi cloudService;

    // 状态

    /**
     * 没有结束日，即第一次结算
     */
    private boolean isNewDay;

    /**
     * 已开始日,即下一步为结束日
     */
    private boolean isDayStarted;

    /**
     * 是否显示过去未结束日
     */
    private boolean isShowingPrevious;

    /**
     * 是否有未结账订单
     */
    private boolean hasUnsettledBill;

    /**
     * 最近业务日ID
     */
    private int businessDayId = 0;

    /**
     * 最近开始时间
     */
    private long previousBeginTime = 0;

    /**
     * 最近结束时间
     */
    private long previousEndTime = 0;

    /**
     * 最近日期
     */
    private long previousDate = 0;

    /**
     * 最大结算时长
     */
    private static final long MAX_SETTLE_DURATION = 30 * 60 * 60 * 1000L;

    @Override
    protected Class<DailySettleView> getPresenterClass() {
        return DailySettleView.class;
    }

    @Override
    protected void onPresenterCreated() {
        // initView must run before queryBusinessDay because the query uses cloudService, which
        // initView assigns.
        super.onPresenterCreated();
        initView();
        queryBusinessDay();
    }

    private void initView() {
        ActivityComponent activityComponent = ActivityComponentBuilder.builder().appComponent(getAppComponent()).presenterModule(new PresenterModule()).build();
        businessDayManager = activityComponent.tableRepository();
        cloudService = activityComponent.cloudApi();

        // 判定是否有未结账单
        hasUnsettledBill = businessDayManager.hasUsingTable();
        // hasUnsettledBill is a snapshot taken once here, so tables opened or closed while this
        // screen is open do not change the checks in validateTimeRange.
        presenter.setOnCloseListener(this::onCloseClick);
        presenter.setDateSavedListener(this::onDateChanged);
        presenter.setLastDayClickListener(this::onSwitchClick);
        presenter.setBusinessDayClickListener(this::onSettleClick);
        presenter.setReverseDayClickListener(this::onReverseClick);
    }

    /**
     * 关闭按钮点击
     */
    void onCloseClick(View view) {
        finish();
    }

    /**
     * 日期改变
     *
     * @param calendar 新日期
     */
    void onDateChanged(Calendar calendar) {
        // Once a day has been started, the begin time is fixed at the previous day's end and date
        // picks are ignored. Otherwise the chosen date only updates the view, and checkAndSettle
        // reads it back from there.
        if (isDayStarted)//已开始日，开始时间不修改
            return;
        long datetime = calendar.getTimeInMillis();
        presenter.setBeginDate(datetime);
    }

    /**
     * 上次切换
     */
    void onSwitchClick(View view) {
        // Without a started day there is no settled range to show, so a prompt dialog opens
        // instead.
        if (!isDayStarted) {
            startActivity(InquiryDialog.createIntent(getString(R.string.warm_prompt), getString(R.string.business_day_previous_business_day_not_exist)));
        } else {
            // Only the displayed dates and button states change; the pending and previous fields
            // keep their values.
            if (isShowingPrevious) {
                isShowingPrevious = false;
                presenter.setDates(beginTime, endTime, settleDeadline);
            } else {
                isShowingPrevious = true;
                presenter.setDates(previousBeginTime, previousEndTime, previousDate);
            }
            presenter.updateButtonStates(isNewDay, isShowingPrevious);
        }
    }

    /**
     * 结算
     */
    void onSettleClick(View view) {
        checkAndSettle();
    }

    /**
     * 反结算
     */
    void onReverseClick(View view) {
        reverseBusinessDay();
    }

    /**
     * 检验并结算
     */
    private void checkAndSettle() {
        // The view is the source of the range at settle time. These reads overwrite the fields, so
        // whatever the user edited is what gets validated and posted.
        beginTime = presenter.getBeginTime();
        endTime = presenter.getEndTime();
        settleDeadline = presenter.getDateInMillis();
        // When a confirmation dialog is needed, validation returns false here and settling
        // continues from onActivityResult instead.
        if (validateTimeRange(beginTime, endTime, settleDeadline) && !hasUnsettledBill) {
            settleBusinessDay();
        }
    }

    /**
     * 检验时间范围合法性
     *
     * @param beginTime      开始日期
     * @param endTime        结束日期
     * @param settleDeadline 结算日期
     * @return 是否合法
     */
    private boolean validateTimeRange(long beginTime, long endTime, long settleDeadline) {
        // Checks run in order and only the first failing one shows its toast. Example: begin 08:00
        // and end 15:00 on the same day pass the first check but fail the 8-hour minimum, since
        // they are 7 h apart.
        long settleStartTime = DateUtils.getStartOfDay(beginTime);
        if (beginTime >= endTime) {
            showToast(getResources().getString(R.string.business_day_begin_time_not_sooner_than_end_time));
        } else if (endTime - settleDeadline > MAX_SETTLE_DURATION) {
            // The end may be at most 30 hours (108,000,000 ms) after the settle date.
            showToast(getResources().getString(R.string.business_day_end_time_not_sooner_than_begin_time_thirty_hour));
        } else if (endTime - beginTime < 8 * 60 * 60 * 1000L) {
            showToast(getResources().getString(R.string.business_day_end_time_not_low_than_begin_time_eight_hour));
        } else if (endTime > serverTimestamp) {
            // serverTimestamp comes from the last query reply. Until that reply arrives it is 0,
            // so every end time fails this check.
            showToast(getResources().getString(R.string.business_day_current_time_not_sooner_than_end_time));
        } else if (settleDeadline < settleStartTime || settleDeadline > endTime) {
            // The settle date must lie between midnight of the begin day and the end time.
            showToast(getResources().getString(R.string.business_day_date_time_is_not_in_current_business_date));
        } else {
            // With no previous settled day, midnight of the begin day becomes the reference and is
            // stored in previousDate, so later attempts on this screen compare against it as well.
            if (previousDate == 0) {
                previousDate = settleStartTime;
            }
            // A settle date more than 24 hours past the reference asks for confirmation. Example:
            // reference at midnight of day D and settle date at midnight of D+2 are 48 h apart, so
            // the other-day dialog is shown.
            if (settleDeadline - previousDate > 24 * 60 * 60 * 1000L) {
                startActivityForResult(InquiryDialog.createIntent(getString(R.string.warm_prompt),
                        getString(R.string.business_day_other_day_whether_confirm_business_day)), REQUEST_CONFIRM_OTHER_DAY);
            } else if (hasUnsettledBill) {
                startActivityForResult(InquiryDialog.createIntent(getString(R.string.warm_prompt),
                        getString(R.string.business_day_exist_unsettled_bill)), REQUEST_CONFIRM_UNSETTLED);
            } else {
                // Reached only when no dialog was opened, so true means settle immediately.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or dismissed dialog leaves the screen unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 确认操作，进入结算
        switch (requestCode) {
            // Either confirmation settles with the range already stored by checkAndSettle and does
            // not run validateTimeRange again. Confirming the other-day dialog therefore does not
            // ask the unsettled-bill question.
            case REQUEST_CONFIRM_OTHER_DAY:
            case REQUEST_CONFIRM_UNSETTLED:
                settleBusinessDay();
                break;
        }
    }

    //=================================================================================================================
    //=====================================================数据请求===================================================
    //=================================================================================================================

    private void queryBusinessDay() {
        presenter.showProgress(getString(R.string.business_day_gaining_data));
        // bindToLifecycle ties this subscription to the activity's lifecycle, so the reply is not
        // delivered once the activity has ended.
        cloudService.queryBusinessDay()
                .compose(this.<BusinessDayQueryResponse>bindToLifecycle())
                .subscribe(new ResponseSubscriber<BusinessDayQueryResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        presenter.showError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onNext(BusinessDayQueryResponse response) {
                        super.onNext(response);

                        // The device clock is set to the server time first. The same value then
                        // becomes the upper bound for end times in validateTimeRange.
                        SystemUtils.setSystemTime(response.server_timestamp);
                        serverTimestamp = response.server_timestamp;
                        // Result code 1005 is not treated as an error here; the screen is set up
                        // as a first settlement starting from the server day.
                        if (response.resultCode == 1005) {
                            // 默认为服务器全局日期
                            showFirstDay(response.server_timestamp);
                            presenter.showContent();
                        } else if (response.isSuccess()) {
                            isNewDay = false;
                            isDayStarted = true;
                            isShowingPrevious = false;
                            businessDayId = response.id;
                            previousBeginTime = response.begin;
                            previousEndTime = response.end;
                            previousDate = response.date.getTime();

                            // The next range starts where the last one ended, and its settle date
                            // is the day after the last date. The end is the server time, capped
                            // at 30 hours past that settle date. Example: last date D 00:00 gives
                            // settle date D+1 00:00. A server time of D+1 10:00 is 10 h past it
                            // and becomes the end, while D+2 12:00 (36 h past) caps the end at D+2
                            // 06:00.
                            beginTime = response.end;
                            settleDeadline = previousDate + 24 * 60 * 60 * 1000L;
                            if ((response.server_timestamp - settleDeadline) < MAX_SETTLE_DURATION) {
                                endTime = response.server_timestamp;
                            } else {
                                endTime = settleDeadline + MAX_SETTLE_DURATION;
                            }

                            presenter.updateButtonStates(isNewDay, isShowingPrevious);
                            presenter.setDates(beginTime, endTime, settleDeadline);
                            presenter.showContent();
                        } else {
                            // Any other result code puts the view into its error state with the
                            // server's message.
                            presenter.showError(response.getMessage());
                        }
                    }
                });
    }

    /**
     * No business day yet: the range runs from the start of the server day to now, with the settle
     * date at that day's start.
     */
    private void showFirstDay(long serverTime) {
        // New and not started together make onSwitchClick show its prompt and let onDateChanged
        // set the begin date.
        isNewDay = true;
        isDayStarted = false;
        isShowingPrevious = false;
        serverTimestamp = serverTime;
        // Example: a server time of 14:30 gives begin at 00:00 that day, end at 14:30 and the
        // settle date at 00:00.
        beginTime = DateUtils.getStartOfDay(serverTime);
        endTime = serverTime;
        settleDeadline = beginTime;
        presenter.updateButtonStates(isNewDay, isShowingPrevious);
        presenter.setDates(beginTime, endTime, settleDeadline);
    }

    /**
     * 结算业务日
     */
    private void settleBusinessDay() {
        // Posts the fields rather than the view values; checkAndSettle copied the view into them
        // before this runs.
        showMessage(getResources().getString(R.string.business_day_continuing));
        Calendar calendar = presenter.getCalendar();
        // onNext rolls the fields forward to the next range, and onCompleted then pushes them to
        // the view. An error leaves the fields as they were.
        cloudService.settleBusinessDay(calendar, beginTime, endTime, settleDeadline)
                .subscribe(new ResponseSubscriber<BusinessDaySettleResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideMessageWithText(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        presenter.updateButtonStates(isNewDay, isShowingPrevious);
                        presenter.setDates(beginTime, endTime, settleDeadline);
                        showMessageSticky(getString(R.string.business_day_success));
                    }

                    @Override
                    public void onNext(BusinessDaySettleResponse response) {
                        super.onNext(response);

                        isNewDay = false;
                        isDayStarted = true;
                        businessDayId = response.id;
                        previousBeginTime = response.begin;
                        previousEndTime = response.end;
                        previousDate = response.date.getTime();

                        // Next range: begin at the settled end, end one day later, settle date the
                        // day after the settled date, with the end capped at 30 hours past the
                        // settle date. Example: settled end D+1 06:00 and date D give end D+2
                        // 06:00 and settle date D+1 00:00. They are exactly 30 h apart, so no cap
                        // applies.
                        beginTime = previousEndTime;
                        endTime = previousEndTime + 24 * 60 * 60 * 1000L;
                        settleDeadline = previousDate + 24 * 60 * 60 * 1000L;
                        if ((endTime - settleDeadline) > MAX_SETTLE_DURATION) {
                            endTime = settleDeadline + MAX_SETTLE_DURATION;
                        }
                    }
                });
    }

    /**
     * 反结算日
     */
    private void reverseBusinessDay() {
        showMessage(getString(R.string.business_day_reversing_business_day));
        Calendar calendar = presenter.getCalendar();
        // Reverses the last settled day by its id and range. businessDayId stays 0 until a query
        // or settle reply supplies an id.
        cloudService.reverseBusinessDay(businessDayId, calendar, previousBeginTime, previousEndTime)
                .subscribe(new ResponseSubscriber<ReverseBusinessDayResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideMessageWithText(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onNext(ReverseBusinessDayResponse response) {
                        super.onNext(response);

                        SystemUtils.setSystemTime(response.server_timestamp);
                        // 1005 after reversal means no settled day remains. The state is reset
                        // as for a first settlement, starting from the server day.
                        if (response.resultCode == 1005) {
                            showMessageSticky(getResources().getString(R.string.business_day_reverse_business_day_success));
                            businessDayId = 0;
                            previousBeginTime = 0;
                            previousEndTime = 0;
                            previousDate = 0;
                            showFirstDay(response.server_timestamp);
                        } else if (response.isSuccess()) {
                            // The reply is the day that is now the latest settled one. The pending
                            // range is recomputed from it as after a settle, but the view shows
                            // the returned range. isShowingPrevious is set so the switch button
                            // can bring back the pending one.
                            isDayStarted = true;
                            businessDayId = response.id;
                            previousBeginTime = response.begin;
                            previousEndTime = response.end;
                            previousDate = response.date.getTime();

                            beginTime = previousEndTime;
                            endTime = previousEndTime + 24 * 60 * 60 * 1000L;
                            settleDeadline = previousDate + 24 * 60 * 60 * 1000L;
                            if ((endTime - settleDeadline) > MAX_SETTLE_DURATION) {
                                endTime = settleDeadline + MAX_SETTLE_DURATION;
                            }
                            isShowingPrevious = true;
                            presenter.setDates(previousBeginTime, previousEndTime, previousDate);
                            presenter.updateButtonStates(isNewDay, isShowingPrevious);
                            showMessageSticky(getString(R.string.business_day_reverse_business_day_success));
                        } else {
                            // Any other code dismisses the progress message with the server's text
                            // and leaves every field unchanged.
                            hideMessageWithText(response.getMessage());
                        }
                    }
                });
    }
}
