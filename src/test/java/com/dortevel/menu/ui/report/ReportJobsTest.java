/*
 * Robolectric UI tests for the sales reports. Each test logs a shop in and, where it needs
 * figures, creates paid bills through ReportBusiness. It then opens ReportMainActivity, clicks an
 * entry and finds the shown form fragment by the class-name tag it was added under. After waiting
 * until the form's adapter has rows or the empty message shows, it checks table cells, printed
 * text, toasts or the mail intent. The screen field is set by openRanking or by the test itself
 * and is then used for resource strings and clicks.
 */
package com.dortevel.menu.ui.report;

import android.content.Intent;
import android.text.format.DateFormat;

import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.print.Printers;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter;
import com.dortevel.menu.ui.report.form.BusinessDailyAnalysisFragment;
import com.dortevel.menu.ui.report.form.DishSalesCategoryFragment;
import com.dortevel.menu.ui.report.form.DishSalesStatRankedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Reports: Home ▸ Reports ▸ Sales ▸ dish sales ranking and the daily analysis, read from business made
 * through the app, against the cloud and printer stand-ins.
 */
public class ReportJobsTest extends AppTestBase {

    /**
     * Set by openRanking or by a test before any click or getString on it.
     */
    private ReportMainActivity screen;

    /** Reports ▸ Sales ▸ dish sales ranking: the form loads today's report from the cloud. */
    @SuppressWarnings("unchecked")
    private ReportBaseFragment<BaseReportBean> openRanking() {
        // The cast is unchecked because the tag lookup only yields a Fragment.
        screen = start(ReportMainActivity.class, new Intent(app, ReportMainActivity.class));
        click(screen, R.id.tv_report_dish_sales_stat_rank);
        ReportBaseFragment<BaseReportBean> form = (ReportBaseFragment<BaseReportBean>) screen
                .getSupportFragmentManager().findFragmentByTag(DishSalesStatRankedFragment.class.getName());
        String empty = screen.getString(R.string.net_data_empty);
        // The wait ends on either rows or the empty message, because a day with no business shows
        // no rows.
        waitFor("the report answer", () -> form.adapter.getCount() > 0 || describe(form.getView()).contains(empty));
        return form;
    }

    /** The text of the last toast (the app's toasts are plain or a custom view). */
    private static String lastToast() {
        // Returns an empty string when no toast was shown, so callers' contains checks fail
        // instead of throwing.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        String plain = ShadowToast.getTextOfLatestToast();
        // A toast with a custom view has no plain text, so its view is described instead.
        return plain != null ? plain : describe(toast.getView());
    }

    private static String cell(ReportTableAdapter adapter, int row, int column) {
        // Each adapter row is a small table read on its first line.
        return adapter.getTable(row).getCell(0, column).text;
    }

    @Test
    public void salesRankingLoadsTodaysReport() {
        ShopSession.loggedIn(cloud);
        ReportBaseFragment<BaseReportBean> form = openRanking();
        // Today's date is built in the same yyyy-MM-dd form the report shows.
        String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        String shown = describe(form.getView());
        // The date appears in quotes in the described view.
        assertTrue(shown, shown.contains("\"" + today + "\""));
        assertTrue(shown, shown.contains(screen.getString(R.string.net_data_empty)));
        assertEquals(screen.getString(R.string.report_dish_sales_stat_rank), screen.getTitleText().toString());
    }

    @Test
    public void rankingShowsTheDaysDishesAndIsSearchedByDishName() {
        ShopSession.loggedIn(cloud);
        ReportBusiness.twoPaidBills(app);
        ReportBaseFragment<BaseReportBean> form = openRanking();
        ReportTableAdapter adapter = form.adapter;
        assertEquals(3, adapter.getCount()); // two dishes and the total
        // The chicken ranks first: it sold 2 + 1 = 3 for 3 × 28 = 84.
        assertEquals("宫保鸡丁", cell(adapter, 0, 2));
        assertEquals("热菜", cell(adapter, 0, 3));
        assertEquals("3.00", cell(adapter, 0, 6));
        assertEquals("84.00", cell(adapter, 0, 7));
        // The drink sold 1 + 3 = 4 for 4 × 6 = 24.
        assertEquals("酸梅汤", cell(adapter, 1, 2));
        assertEquals("24.00", cell(adapter, 1, 7));
        assertEquals(screen.getString(R.string.total), cell(adapter, 2, 0));
        // The total row sums 3 + 4 = 7 dishes and 84 + 24 = 108.
        assertEquals("7.00", cell(adapter, 2, 6));
        assertEquals("108.00", cell(adapter, 2, 7));

        type(screen, R.id.et_dish_name, "酸梅");
        click(screen, R.id.tv_report_search);
        // The search keeps the drink and the total, so two rows are left.
        waitFor("the search", () -> adapter.getCount() == 2);
        assertEquals("酸梅汤", cell(adapter, 0, 2));
        // The total row now holds only the drink's 4 sold.
        assertEquals("4.00", cell(adapter, 1, 6));
    }

    @Test
    public void aFullPageWaitsForTheNextBeforeTheTotal() {
        ShopSession.loggedIn(cloud);
        ReportBusiness.oneBillOfDishes(app, 15); // 菜1 at 1 ... 菜15 at 15, one of each
        ReportBaseFragment<BaseReportBean> form = openRanking();
        // 15 dishes make a full page of 14 rows, and no total row is added while more may follow.
        assertEquals(14, form.adapter.getCount()); // no total yet: more may follow
        // The rows are ranked with the highest-priced 菜15 first.
        assertEquals("菜15", cell(form.adapter, 0, 2));
        // The first visible row is 10 and 4 rows are visible out of 14, so the last row is on
        // screen and the next page is asked for.
        form.listView.onScroll(form.listView, 10, 4, 14); // the user scrolls to the end
        // Rows 14 + the last dish + the total = 16.
        waitFor("the next page", () -> form.adapter.getCount() == 16);
        // The last dish's rank column reads 15, continuing the first page's numbering.
        assertEquals("15", cell(form.adapter, 14, 0));
        assertEquals("菜1", cell(form.adapter, 14, 2));
        assertEquals("15.00", cell(form.adapter, 15, 6));
        // The total is 1 + … + 15 = 120 over 15 dishes sold.
        assertEquals("120.00", cell(form.adapter, 15, 7));
    }

    @Test
    public void categoriesWithTheirDishesShownLoadTheNextPage() {
        ShopSession.loggedIn(cloud);
        ReportBusiness.oneBillOfCategories(app, 15); // 菜1 in 类1 ... 菜15 in 类15
        screen = start(ReportMainActivity.class, new Intent(app, ReportMainActivity.class));
        click(screen, R.id.tv_report_dish_sales_category);
        ReportBaseFragment<?> form = (ReportBaseFragment<?>) screen.getSupportFragmentManager()
                .findFragmentByTag(DishSalesCategoryFragment.class.getName());
        // 15 categories also fill a first page of 14 rows.
        waitFor("the first page", () -> form.adapter.getCount() == 14);
        // Showing the details adds a dish row under each category, doubling 14 rows to 28.
        click(screen, R.id.switch_show_detail); // each category gets its dish row
        assertEquals(28, form.adapter.getCount()); // a full page of 14 categories: no total yet
        // 24 + 4 = 28, so the end of the list is visible.
        form.listView.onScroll(form.listView, 24, 4, 28); // the user scrolls to the end
        // The next page adds the 15th category, its dish row and the total: 28 + 3 = 31.
        waitFor("the next page", () -> form.adapter.getCount() == 31);
        assertEquals("类15", cell(form.adapter, 28, 1));
        // The total row is last, at index 30, and holds 120 = 1 + … + 15.
        assertEquals("120.00", cell(form.adapter, 30, 4));
    }

    @Test
    public void rankingPrintsOnTheBillPrinter() throws Exception {
        ShopSession.loggedIn(cloud);
        ReportBusiness.twoPaidBills(app);
        // The net scheme must be added before printing; without it the print only toasts, as the
        // last print test shows.
        Printers.addNetScheme("前台");
        printer = Printers.startPrinterStub();
        openRanking();
        click(screen, R.id.btn_print_by_sales_qty_ranked);
        // Waits up to 10 seconds for one print job.
        assertTrue("nothing printed", Printers.awaitJobs(printer, 1, 10000));
        // Printer control bytes are turned into spaces so the text can be matched line by line.
        String text = printer.getText(0).replaceAll("\\p{Cntrl}", " ");
        assertTrue(text, text.contains("宫保鸡丁"));
        assertTrue(text, text.contains("酸梅汤"));
        // The \b stops a longer number such as 70 from matching.
        assertTrue(text, text.matches("(?s).*" + screen.getString(R.string.total) + " +7\\b.*")); // 3 + 4 sold
    }

    @Test
    public void dailyAnalysisPrintsTheDaysFigures() throws Exception {
        ShopSession.loggedIn(cloud);
        ReportBusiness.twoPaidBills(app);
        Printers.addNetScheme("前台");
        printer = Printers.startPrinterStub();
        screen = start(ReportMainActivity.class, new Intent(app, ReportMainActivity.class));
        click(screen, R.id.tv_report_business_daily_analysis);
        ReportBaseFragment<?> form = (ReportBaseFragment<?>) screen.getSupportFragmentManager()
                .findFragmentByTag(BusinessDailyAnalysisFragment.class.getName());
        // This form is waited on through its data list rather than its adapter.
        waitFor("the analysis", () -> form.data.size() > 0);
        click(screen, R.id.btn_print);
        assertTrue("nothing printed", Printers.awaitJobs(printer, 1, 10000));
        String text = printer.getText(0).replaceAll("\\p{Cntrl}", " ");
        // Two bills were paid.
        assertTrue(text, text.matches("(?s).*" + screen.getString(R.string.billed_count) + " +2\\b.*"));
        // The customers are 2 + 3 = 5.
        assertTrue(text, text.matches("(?s).*" + screen.getString(R.string.customers) + " +5\\b.*"));
        assertTrue(text, text.matches("(?s).*" + screen.getString(R.string.dish_total_amount) + " +108\\b.*"));
        // All 108 was sold in the one category.
        assertTrue(text, text.matches("(?s).*--热菜 +108\\b.*"));
        assertTrue(text, text.matches("(?s).*" + screen.getString(R.string.proceeds_amount) + " +108\\b.*"));
        List<PayWayBean> ways = ReportUtil.getPayWays();
        // Each pay way is listed with the amount paid through it: 62 and 46.
        assertTrue(text, text.matches("(?s).*--" + ways.get(0).name + " +62\\b.*"));
        assertTrue(text, text.matches("(?s).*--" + ways.get(1).name + " +46\\b.*"));
    }

    @Test
    public void printWithoutABillPrinterOnlySaysSo() {
        ShopSession.loggedIn(cloud);
        // No print scheme is added here, so there is no bill printer to print on.
        openRanking();
        click(screen, R.id.btn_print_by_sales_qty_ranked);
        assertTrue(lastToast(), lastToast().contains(screen.getString(R.string.no_set_bill_printer)));
    }

    @Test
    public void reportIsMailedForTheShownDates() {
        ShopSession.loggedIn(cloud);
        openRanking();
        click(screen, R.id.btn_send_email);
        // The mail button starts SendEmailDialog through an intent. Robolectric does not launch
        // it, so the test builds the dialog from that same intent.
        Intent intent = nextStarted(screen);
        assertEquals("DISH_SALES_STAT_RANKED", intent.getStringExtra("reportType"));
        SendEmailDialog dialog = Robolectric.buildActivity(SendEmailDialog.class, intent).setup().get();
        type(dialog, R.id.et_email, "boss@example.com");
        click(dialog, R.id.btn_confirm);
        String sent = dialog.getString(R.string.send_email_success);
        // Sending answers asynchronously, so the test waits for the success toast.
        waitFor("the mail answer", () -> lastToast().contains(sent));
    }

    @Test
    public void mailToAnInvalidAddressIsNotSent() {
        ShopSession.loggedIn(cloud);
        SendEmailDialog dialog = Robolectric.buildActivity(SendEmailDialog.class,
                SendEmailDialog.newIntent("2026-01-01", "2026-01-01", "DISH_SALES_STAT_RANKED")).setup().get();
        // An address without an at sign is rejected before anything is sent.
        type(dialog, R.id.et_email, "boss.example.com");
        click(dialog, R.id.btn_confirm);
        assertTrue(lastToast(), lastToast().contains(dialog.getString(R.string.please_input_valid_email_address)));
        // After the error the dialog stays open for another try.
        assertFalse(dialog.isFinishing());
    }
}
