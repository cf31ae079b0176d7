package com.dortevel.menu.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;

import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.BusinessBillingBean;
import com.dortevel.menu.bean.report.CashierSummaryBean;
import com.dortevel.menu.bean.report.StaffSalesRankedBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoRequest;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillRequest;
import com.dortevel.menu.ui.business.DinnerBillFixture;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter;
import com.dortevel.menu.ui.report.form.BusinessBillFragment;
import com.dortevel.menu.ui.report.form.CashierSummaryFragment;
import com.dortevel.menu.ui.report.form.StaffSalesRankedFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reports N2 (business), N3 (cashier) and N4 (staff): Home ▸ Reports ▸ Sales ▸ the form, against the cloud stand-in. */
public class ReportMoreJobsTest extends AppTestBase {

    private ReportMainActivity screen;

    /** Reports ▸ Sales ▸ the given entry: the form loads today's report from the cloud (the stand-in has no rows). */
    @SuppressWarnings("unchecked")
    private <E extends BaseReportBean> ReportBaseFragment<E> open(int entry, Class<?> form) {
        ShopSession.loggedIn(cloud);
        screen = start(ReportMainActivity.class, new Intent(app, ReportMainActivity.class));
        click(screen, entry);
        ReportBaseFragment<E> shown = (ReportBaseFragment<E>) screen.getSupportFragmentManager()
                .findFragmentByTag(form.getName());
        String empty = screen.getString(R.string.net_data_empty);
        waitFor("the report answer", () -> describe(shown.getView()).contains(empty));
        return shown;
    }

    private static <E> List<E> rows(String json, Class<E> type) {
        return new ArrayList<>(JsonUtils.parseList(json, type));
    }

    private static String cell(ReportTableAdapter adapter, int row, int column) {
        return adapter.getTable(row).getCell(0, column).text;
    }

    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        String plain = ShadowToast.getTextOfLatestToast();
        return plain != null ? plain : describe(toast.getView());
    }

    /** The shop's first two pay ways, as the report columns list them. */
    private static int[] payWays() {
        List<PayWayBean> ways = ReportUtil.getPayWays();
        assertTrue("the shop has pay ways", ways.size() >= 2);
        return new int[]{ways.get(0).id, ways.get(1).id};
    }

    // ---------------------------------------------------------------- N2 business reports

    @Test
    public void businessBillingAsksTheCloudForToday() {
        int before = cloud.requests("v3/report/statistics_bill");
        ReportBaseFragment<BusinessBillingBean> form = open(R.id.tv_report_business_billing, BusinessBillFragment.class);
        assertEquals(before + 1, cloud.requests("v3/report/statistics_bill"));
        String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        assertTrue(describe(form.getView()).contains("\"" + today + "\""));
    }

    @Test
    public void businessBillingTotalAddsEachPayWayInItsColumn() {
        ReportBaseFragment<BusinessBillingBean> form = open(R.id.tv_report_business_billing, BusinessBillFragment.class);
        int[] ways = payWays();
        form.appendData(rows("[{\"table_type_name\":\"大厅\",\"table_num\":3,\"people_num\":7,\"cash\":120,\"total\":110,"
                + "\"cash_in\":100,\"payments\":[{\"id\":" + ways[0] + ",\"proceeds\":60},{\"id\":" + ways[1]
                + ",\"proceeds\":40}],\"actual_sales\":9},"
                + "{\"table_type_name\":\"包间\",\"table_num\":1,\"people_num\":4,\"cash\":80,\"total\":80,\"cash_in\":80,"
                + "\"payments\":[{\"id\":" + ways[0] + ",\"proceeds\":30},{\"id\":999,\"proceeds\":50}],\"actual_sales\":5}]",
                BusinessBillingBean.class));
        ReportTableAdapter adapter = form.adapter;
        assertEquals(3, adapter.getCount());
        assertEquals("4", cell(adapter, 2, 2));
        assertEquals("11", cell(adapter, 2, 5));
        assertEquals("200.00", cell(adapter, 2, 6));
        assertEquals("180.00", cell(adapter, 2, 12));
        assertEquals("90.00", cell(adapter, 2, 13)); // first pay way: 60 + 30
        assertEquals("40.00", cell(adapter, 2, 14)); // the unknown pay way 999 counts nowhere
        int actualSales = 12 + ReportUtil.getPayWays().size() + 4;
        assertEquals("14.00", cell(adapter, 2, actualSales));
    }

    @Test
    public void searchEndingBeforeItBeginsIsNotSent() {
        ReportBaseFragment<BusinessBillingBean> form = open(R.id.tv_report_business_billing, BusinessBillFragment.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Intent picked = new Intent().putExtra("year", yesterday.get(Calendar.YEAR))
                .putExtra("month", yesterday.get(Calendar.MONTH) + 1)
                .putExtra("day_of_month", yesterday.get(Calendar.DAY_OF_MONTH));
        form.onActivityResult(258, Activity.RESULT_OK, picked);
        int before = cloud.requests("v3/report/statistics_bill");
        click(screen, R.id.tv_report_search);
        assertEquals(screen.getString(R.string.toast_end_time_should_be_later_than_start_time), lastToast());
        assertEquals(before, cloud.requests("v3/report/statistics_bill"));
    }

    // ---------------------------------------------------------------- N3 cashier reports

    @Test
    public void cashierSummaryShowsTheBillTheCashierSettled() {
        ShopSession.loggedIn(cloud);
        long tableId = DinnerBillFixture.openTableWithOrder(app); // 38 + 2.5
        GetBillInfoResponse bill = DinnerBillFixture.post("the bill", l -> new GetBillInfoRequest(tableId, null).execute(l));
        PayWayBean cash = ReportUtil.getPayWays().get(0);
        DinnerBillFixture.post("the payment", l -> new PayBillRequest(bill.billing_info.id,
                new PaymentBean(cash.id, cash.name, 40.5f)).execute(l));

        screen = start(ReportMainActivity.class, new Intent(app, ReportMainActivity.class));
        click(screen, R.id.tv_report_cashier_summary);
        ReportBaseFragment<?> form = (ReportBaseFragment<?>) screen.getSupportFragmentManager()
                .findFragmentByTag(CashierSummaryFragment.class.getName());
        waitFor("the cashier row", () -> form.adapter.getCount() == 2);
        ReportTableAdapter adapter = form.adapter;
        assertEquals(UserInfo.getPhone(), cell(adapter, 0, 1));
        assertEquals("1", cell(adapter, 0, 3));
        assertEquals("40.50", cell(adapter, 0, 4));
        assertEquals("40.50", cell(adapter, 0, 5));
        assertEquals("40.50", cell(adapter, 0, 6));
        assertEquals("1", cell(adapter, 1, 3)); // the total
    }

    @Test
    public void cashierTotalPutsPayWaysBeforeTheErasedAmount() {
        ReportBaseFragment<CashierSummaryBean> form = open(R.id.tv_report_cashier_summary, CashierSummaryFragment.class);
        int[] ways = payWays();
        form.appendData(rows("[{\"user_account\":\"13800000001\",\"name\":\"小李\",\"bill_count\":3,\"pay\":100.5,"
                + "\"proceeds\":100,\"erased\":0.5,\"payments\":[{\"id\":" + ways[1] + ",\"proceeds\":100}]},"
                + "{\"user_account\":\"13800000002\",\"name\":\"小王\",\"bill_count\":2,\"pay\":50.3,\"proceeds\":50,"
                + "\"erased\":0.3,\"payments\":[{\"id\":" + ways[0] + ",\"proceeds\":20},{\"id\":" + ways[1]
                + ",\"proceeds\":30}]}]", CashierSummaryBean.class));
        ReportTableAdapter adapter = form.adapter;
        int last = ReportUtil.getPayWays().size() + 6;
        assertEquals("小王", cell(adapter, 1, 2));
        assertEquals("0.30", cell(adapter, 1, last));
        assertEquals("5", cell(adapter, 2, 3));
        assertEquals("150.80", cell(adapter, 2, 4));
        assertEquals("150.00", cell(adapter, 2, 5));
        assertEquals("20.00", cell(adapter, 2, 6));
        assertEquals("130.00", cell(adapter, 2, 7));
        assertEquals("0.80", cell(adapter, 2, last));
    }

    // ---------------------------------------------------------------- N4 staff reports

    @Test
    public void staffRankingIsSearchedAgainByStaffName() {
        ReportBaseFragment<StaffSalesRankedBean> form = open(R.id.tv_report_staff_sales_ranked,
                StaffSalesRankedFragment.class);
        int before = cloud.requests("v3/report/employees_sales");
        type(screen, R.id.et_report_staff, "小李");
        click(screen, R.id.tv_report_search);
        waitFor("the search", () -> cloud.requests("v3/report/employees_sales") == before + 1);
        String empty = screen.getString(R.string.net_data_empty);
        waitFor("the empty answer", () -> describe(form.getView()).contains(empty));
    }

    @Test
    public void staffRankingTotalFollowsTheColumnOrder() {
        ReportBaseFragment<StaffSalesRankedBean> form = open(R.id.tv_report_staff_sales_ranked,
                StaffSalesRankedFragment.class);
        form.appendData(rows("[{\"user_account\":\"a\",\"name\":\"小李\",\"position_name\":\"服务员\",\"order_count\":4,"
                + "\"order_amount\":200,\"returned_qty\":1,\"returned_amount\":20,\"sales_qty\":10,\"sales_amount\":220,"
                + "\"presented_qty\":2,\"presented_amount\":30,\"net_qty\":7,\"net_amount\":170},"
                + "{\"user_account\":\"b\",\"name\":\"小王\",\"position_name\":\"收银\",\"order_count\":1,"
                + "\"order_amount\":50,\"sales_qty\":3,\"sales_amount\":50,\"net_qty\":3,\"net_amount\":50}]",
                StaffSalesRankedBean.class));
        ReportTableAdapter adapter = form.adapter;
        assertEquals("200.00", cell(adapter, 0, 5));
        assertEquals("5.00", cell(adapter, 2, 4));
        assertEquals("250.00", cell(adapter, 2, 5));
        assertEquals("1.00", cell(adapter, 2, 6));
        assertEquals("13.00", cell(adapter, 2, 8));
        assertEquals("30.00", cell(adapter, 2, 11));
        assertEquals("220.00", cell(adapter, 2, 13));
    }
}
