package com.dortevel.menu.ui.report;

import android.content.Intent;
import android.text.format.DateFormat;

import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.bean.report.DishSalesStatRankedBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.print.Printers;
import com.dortevel.menu.stub.NetPrinterStub;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter;
import com.dortevel.menu.ui.report.form.DishSalesStatRankedFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reports (N1, N7, N8): Home ▸ Reports ▸ Sales ▸ dish sales ranking, against the cloud and printer stand-ins. */
public class ReportJobsTest extends AppTestBase {

    private NetPrinterStub printer;
    private ReportMainActivity screen;

    @After
    public void stopPrinter() throws Exception {
        if (printer != null) {
            printer.stop();
        }
    }

    /** Reports ▸ Sales ▸ dish sales ranking: the form loads today's report from the cloud. */
    @SuppressWarnings("unchecked")
    private ReportBaseFragment<BaseReportBean> openRanking() {
        screen = start(ReportMainActivity.class, new Intent(app, ReportMainActivity.class));
        click(screen, R.id.tv_report_dish_sales_stat_rank);
        ReportBaseFragment<BaseReportBean> form = (ReportBaseFragment<BaseReportBean>) screen
                .getSupportFragmentManager().findFragmentByTag(DishSalesStatRankedFragment.class.getName());
        String empty = screen.getString(R.string.net_data_empty);
        waitFor("the report answer", () -> describe(form.getView()).contains(empty));
        return form;
    }

    private static List<BaseReportBean> ranking(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"market_name\":\"@\",\"dish_id\":").append(i + 1)
                    .append(",\"dish_name\":\"菜").append(i + 1).append("\",\"type_name\":\"热菜\",\"unit_name\":\"份\"")
                    .append(",\"unit_price\":12.5,\"sales_qty\":2,\"sales_total\":25}");
        }
        return new ArrayList<>(JsonUtils.parseList(json.append("]").toString(), DishSalesStatRankedBean.class));
    }

    /** The text of the last toast (the app's toasts are plain or a custom view). */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        String plain = ShadowToast.getTextOfLatestToast();
        return plain != null ? plain : describe(toast.getView());
    }

    private static String cell(ReportTableAdapter adapter, int row, int column) {
        return adapter.getTable(row).getCell(0, column).text;
    }

    @Test
    public void salesRankingLoadsTodaysReport() {
        ShopSession.loggedIn(cloud);
        ReportBaseFragment<BaseReportBean> form = openRanking();
        String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        String shown = describe(form.getView());
        assertTrue(shown, shown.contains("\"" + today + "\""));
        assertEquals(screen.getString(R.string.report_dish_sales_stat_rank), screen.onLoadMore().toString());
        assertFalse(describe(form.getView()).contains(screen.getString(R.string.net_failed)));
    }

    @Test
    public void rankingRowsAndTotalComeFromTheData() {
        ShopSession.loggedIn(cloud);
        ReportBaseFragment<BaseReportBean> form = openRanking();
        List<BaseReportBean> page = ranking(3);
        page.add(0, JsonUtils.parseList("[{\"dish_id\":9,\"dish_name\":\"鱼\",\"unit_price\":58,\"sales_qty\":1.5,"
                + "\"sales_total\":87}]", DishSalesStatRankedBean.class).get(0));
        form.appendData(page);
        ReportTableAdapter adapter = form.adapter;
        assertEquals(5, adapter.getCount()); // four dishes and the total
        assertEquals("1", cell(adapter, 0, 0));
        assertEquals("鱼", cell(adapter, 0, 2));
        assertEquals("87.00", cell(adapter, 0, 7));
        assertEquals(screen.getString(R.string.total), cell(adapter, 4, 0));
        assertEquals("7.50", cell(adapter, 4, 6));
        assertEquals("162.00", cell(adapter, 4, 7));
    }

    @Test
    public void aFullPageWaitsForTheNextBeforeTheTotal() {
        ShopSession.loggedIn(cloud);
        ReportBaseFragment<BaseReportBean> form = openRanking();
        form.appendData(ranking(14));
        assertEquals(14, form.adapter.getCount()); // no total yet: more may follow
        form.appendData(ranking(1));
        assertEquals(16, form.adapter.getCount());
        assertEquals("15", cell(form.adapter, 14, 0));
        assertEquals("30.00", cell(form.adapter, 15, 6));
        assertEquals("375.00", cell(form.adapter, 15, 7));
    }

    @Test
    public void rankingPrintsOnTheBillPrinter() throws Exception {
        ShopSession.loggedIn(cloud);
        Printers.addNetScheme("前台");
        printer = Printers.startPrinterStub();
        ReportBaseFragment<BaseReportBean> form = openRanking();
        form.appendData(ranking(2));
        click(screen, R.id.btn_print_by_sales_qty_ranked);
        assertTrue("nothing printed", printer.awaitJobs(1, 10000));
        String text = printer.getText(0).replaceAll("\\p{Cntrl}", " ");
        assertTrue(text, text.contains("菜1"));
        assertTrue(text, text.contains("菜2"));
        assertTrue(text, text.matches("(?s).*" + screen.getString(R.string.total) + " +4\\b.*")); // 2 + 2 sold
    }

    @Test
    public void printWithoutABillPrinterOnlySaysSo() {
        ShopSession.loggedIn(cloud);
        ReportBaseFragment<BaseReportBean> form = openRanking();
        form.appendData(ranking(2));
        click(screen, R.id.btn_print_by_sales_qty_ranked);
        assertTrue(lastToast(), lastToast().contains(screen.getString(R.string.no_set_bill_printer)));
    }

    @Test
    public void reportIsMailedForTheShownDates() {
        ShopSession.loggedIn(cloud);
        openRanking();
        click(screen, R.id.btn_send_email);
        Intent intent = nextStarted(screen);
        assertEquals("DISH_SALES_STAT_RANKED", intent.getStringExtra("reportType"));
        SendEmailDialog dialog = Robolectric.buildActivity(SendEmailDialog.class, intent).setup().get();
        type(dialog, R.id.et_email, "boss@example.com");
        click(dialog, R.id.btn_confirm);
        String sent = dialog.getString(R.string.send_email_success);
        waitFor("the mail answer", () -> lastToast().contains(sent));
    }

    @Test
    public void mailToAnInvalidAddressIsNotSent() {
        ShopSession.loggedIn(cloud);
        SendEmailDialog dialog = Robolectric.buildActivity(SendEmailDialog.class,
                SendEmailDialog.newIntent("2026-01-01", "2026-01-01", "DISH_SALES_STAT_RANKED")).setup().get();
        type(dialog, R.id.et_email, "boss.example.com");
        click(dialog, R.id.btn_confirm);
        assertTrue(lastToast(), lastToast().contains(dialog.getString(R.string.please_input_valid_email_address)));
        assertFalse(dialog.isFinishing());
    }
}
