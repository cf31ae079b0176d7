/*
 * Opens report forms from ReportMainActivity and checks their table cells against business made
 * beforehand. That business comes from ReportBusiness.twoPaidBills or from direct cloud requests.
 * Request counters from cloud.requests show whether a search was sent. The open helper starts the
 * screen, keeps it in the screen field for the later clicks and empty-text checks, and waits until
 * the form has rows or shows its empty text. Date pickers are not driven through their screens;
 * pickDay hands each form the picker result directly through onActivityResult with request code
 * 257 or 258.
 */
package com.dortevel.menu.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;

import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.BusinessBillingBean;
import com.dortevel.menu.bean.report.StaffSalesRankedBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.model.cloud.member.AddMemberRequest;
import com.dortevel.menu.model.cloud.member.AddMemberResponse;
import com.dortevel.menu.model.cloud.member.category.AddMemberCategoryRequest;
import com.dortevel.menu.model.cloud.member.recharge.CreateMemberRechargeRequest;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.ui.business.DinnerBillFixture;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter;
import com.dortevel.menu.ui.report.form.BusinessBillFragment;
import com.dortevel.menu.ui.report.form.CashierSummaryFragment;
import com.dortevel.menu.ui.report.form.MemberRechargeRecordFragment;
import com.dortevel.menu.ui.report.form.StaffSalesRankedFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Business, cashier, staff and member reports: Home ▸ Reports ▸ the form, read from business made
 * through the app, against the cloud stand-in.
 */
public class ReportMoreJobsTest extends AppTestBase {

    /**
     * Set by open, or directly in the failure test, before any use; showsEmpty reads its string
     * from it, so it must already hold the current screen.
     */
    private ReportMainActivity screen;

    /** Reports ▸ Sales (or Member) ▸ the given entry: the form loads today's report from the cloud. */
    @SuppressWarnings("unchecked")
    private <E extends BaseReportBean> ReportBaseFragment<E> open(int entry, Class<?> form) {
        screen = start(ReportMainActivity.class, new Intent(app, ReportMainActivity.class));
        // The member recharge record is listed under the member section, which has to be opened
        // before its entry can be clicked.
        if (entry == R.id.tv_report_member_recharge_record) {
            click(screen, R.id.ll_report_member);
        }
        click(screen, entry);
        // Each form is added under its class name as its fragment tag, which is how the shown form
        // is found.
        ReportBaseFragment<E> shown = (ReportBaseFragment<E>) screen.getSupportFragmentManager()
                .findFragmentByTag(form.getName());
        // The wait ends on either outcome, rows in the adapter or the empty text, so callers check
        // for themselves which one they got.
        waitFor("the report answer", () -> shown.adapter.getCount() > 0 || showsEmpty(shown));
        return shown;
    }

    private boolean showsEmpty(ReportBaseFragment<?> form) {
        return describe(form.getView()).contains(screen.getString(R.string.net_data_empty));
    }

    /** A day picked in the form's begin (257) or end (258) date picker. */
    private static void pickDay(ReportBaseFragment<?> form, int picker, Calendar day) {
        // Calendar months start at 0 while the form is given a month starting at 1, so December
        // (11) is sent as 12.
        form.onActivityResult(picker, Activity.RESULT_OK, new Intent().putExtra("year", day.get(Calendar.YEAR))
                .putExtra("month", day.get(Calendar.MONTH) + 1).putExtra("day_of_month", day.get(Calendar.DAY_OF_MONTH)));
    }

    private static String cell(ReportTableAdapter adapter, int row, int column) {
        // Each adapter row is a table of its own; the cells read are on that table's first line,
        // at the given column.
        return adapter.getTable(row).getCell(0, column).text;
    }

    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            // An empty string stands for no toast, so comparisons against an expected message fail
            // plainly instead of with a null.
            return "";
        }
        String plain = ShadowToast.getTextOfLatestToast();
        // Toasts made with plain text give it directly; custom-view toasts have no such text, so
        // their view is described instead.
        return plain != null ? plain : describe(toast.getView());
    }

    // ---------------------------------------------------------------- business reports

    @Test
    public void businessBillingAsksTheCloudForToday() {
        ShopSession.loggedIn(cloud);
        int before = cloud.requests("v3/report/statistics_bill");
        ReportBaseFragment<BusinessBillingBean> form = open(R.id.tv_report_business_billing, BusinessBillFragment.class);
        // Opening the form must send exactly one statistics request.
        assertEquals(before + 1, cloud.requests("v3/report/statistics_bill"));
        String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        // The form shows today's date in quotes among its view text, and with no business made it
        // shows the empty text.
        assertTrue(describe(form.getView()).contains("\"" + today + "\""));
        assertTrue(showsEmpty(form));
    }

    @Test
    public void businessBillingShowsTheDaysBillsAndNotYesterdays() {
        ShopSession.loggedIn(cloud);
        ReportBusiness.twoPaidBills(app);
        ReportBaseFragment<BusinessBillingBean> form = open(R.id.tv_report_business_billing, BusinessBillFragment.class);
        ReportTableAdapter adapter = form.adapter;
        // The two paid bills give one row for the dining room and one for the total.
        assertEquals(2, adapter.getCount()); // the dining room and the total
        assertEquals("2", cell(adapter, 1, 2)); // tables
        assertEquals("5", cell(adapter, 1, 5)); // guests
        assertEquals("108.00", cell(adapter, 1, 6));
        assertEquals("108.00", cell(adapter, 1, 12));
        assertEquals("62.00", cell(adapter, 1, 13)); // first pay way
        assertEquals("46.00", cell(adapter, 1, 14)); // second pay way
        // The dishes-sold column comes after the pay-way columns, so its index depends on how many
        // pay ways there are: with 3 pay ways it is 12 + 3 + 4 = 19.
        assertEquals("7.00", cell(adapter, 1, 12 + ReportUtil.getPayWays().size() + 4)); // dishes sold

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Both ends are set to yesterday, so the search covers only a day with no bills and must
        // show the empty text.
        pickDay(form, 257, yesterday);
        pickDay(form, 258, yesterday);
        click(screen, R.id.tv_report_search);
        waitFor("yesterday's report", () -> showsEmpty(form));
    }

    @Test
    public void searchEndingBeforeItBeginsIsNotSent() {
        ShopSession.loggedIn(cloud);
        ReportBaseFragment<BusinessBillingBean> form = open(R.id.tv_report_business_billing, BusinessBillFragment.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Only the end moves to yesterday while the begin stays today, so the search must be
        // refused with a toast and no request sent.
        pickDay(form, 258, yesterday);
        int before = cloud.requests("v3/report/statistics_bill");
        click(screen, R.id.tv_report_search);
        assertEquals(screen.getString(R.string.toast_end_time_should_be_later_than_start_time), lastToast());
        assertEquals(before, cloud.requests("v3/report/statistics_bill"));
    }

    // ---------------------------------------------------------------- cashier reports

    @Test
    public void cashierSummaryShowsTheBillsTheCashierSettled() {
        ShopSession.loggedIn(cloud);
        ReportBusiness.twoPaidBills(app);
        ReportBaseFragment<?> form = open(R.id.tv_report_cashier_summary, CashierSummaryFragment.class);
        ReportTableAdapter adapter = form.adapter;
        assertEquals(2, adapter.getCount()); // the cashier and the total
        // The cashier row shows the logged-in user's phone, because the test's bills were settled
        // under that account.
        assertEquals(UserInfo.getPhone(), cell(adapter, 0, 1));
        assertEquals("2", cell(adapter, 0, 3));
        assertEquals("108.00", cell(adapter, 0, 4));
        assertEquals("108.00", cell(adapter, 0, 5));
        assertEquals("62.00", cell(adapter, 0, 6)); // pay ways, then the erased amount last
        assertEquals("46.00", cell(adapter, 0, 7));
        // The erased amount is the last column after the pay ways: with 2 pay ways it is column 8,
        // and no amount was erased.
        assertEquals("0.00", cell(adapter, 0, ReportUtil.getPayWays().size() + 6));
        assertEquals("2", cell(adapter, 1, 3));
    }

    // ---------------------------------------------------------------- staff reports

    @Test
    public void staffRankingShowsWhatWasOrderedAndIsSearchedByStaffName() {
        ShopSession.loggedIn(cloud);
        ReportBusiness.twoPaidBills(app);
        ReportBaseFragment<StaffSalesRankedBean> form = open(R.id.tv_report_staff_sales_ranked,
                StaffSalesRankedFragment.class);
        ReportTableAdapter adapter = form.adapter;
        assertEquals(2, adapter.getCount()); // the one who ordered and the total
        assertEquals(UserInfo.getPhone(), cell(adapter, 0, 1));
        // On this report the bill count is shown as a decimal, "2.00".
        assertEquals("2.00", cell(adapter, 0, 4)); // bills
        assertEquals("108.00", cell(adapter, 0, 5));
        assertEquals("7.00", cell(adapter, 0, 8)); // dishes sold
        assertEquals("108.00", cell(adapter, 1, 13));

        // No bill was ordered by the name searched here, so the search must empty the report.
        type(screen, R.id.et_report_staff, "小李");
        click(screen, R.id.tv_report_search);
        waitFor("the search", () -> showsEmpty(form));
    }

    // ---------------------------------------------------------------- member reports

    @Test
    public void memberRechargeRecordShowsTheDaysRecharge() {
        ShopSession.loggedIn(cloud);
        MemberCategoryBean category = new MemberCategoryBean();
        category.name = "储值卡";
        // Type 1 makes the category rechargeable; its id is taken from the server's answer so the
        // member can refer to it.
        category.type = 1;
        category.id = DinnerBillFixture.await("the member category",
                ZimeServer.getMember().addMemberCategory(new AddMemberCategoryRequest(category))).id;
        MemberBean member = new MemberBean();
        member.name = "张三";
        member.phone = "13900000001";
        member.type_id = category.id;
        member.type_name = category.name;
        AddMemberResponse added = DinnerBillFixture.post("the member", l -> AddMemberRequest.execute(member, l));
        // The recharge is created for the id the server gave the member, with the arguments 1, 100
        // and 120.
        DinnerBillFixture.await("the recharge", ZimeServer.getMember().createMemberRecharge(
                new CreateMemberRechargeRequest(added.id, 1, 100f, 120f)));

        ReportBaseFragment<?> form = open(R.id.tv_report_member_recharge_record, MemberRechargeRecordFragment.class);
        ReportTableAdapter adapter = form.adapter;
        assertEquals(2, adapter.getCount()); // the recharge and the total
        assertEquals("13900000001", cell(adapter, 0, 1));
        assertEquals("张三", cell(adapter, 0, 2));
        assertEquals("储值卡", cell(adapter, 0, 3));
        // The record shows 120 credited and 100 paid, so the difference column reads 120 - 100 =
        // 20.
        assertEquals("120.00", cell(adapter, 0, 6));
        assertEquals("100.00", cell(adapter, 0, 7));
        assertEquals("20.00", cell(adapter, 0, 8));
    }

    @Test
    public void reportThatCannotBeLoadedSaysSoInsteadOfLoadingOn() {
        ShopSession.loggedIn(cloud);
        screen = start(ReportMainActivity.class, new Intent(app, ReportMainActivity.class));
        click(screen, R.id.ll_report_member);
        click(screen, R.id.tv_report_member_balance_points); // a report the app has no address for
        String failed = screen.getString(R.string.net_failed);
        // The wait ends only when the failure text is on screen, so a form left waiting for an
        // answer makes the test fail.
        waitFor("the failure shown", () -> describe(screen.getWindow().getDecorView()).contains(failed));
    }
}
