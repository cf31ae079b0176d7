/*
 * Exercises printing end to end on Robolectric. It covers the print-scheme screen validating,
 * test-printing and saving a scheme, and the checkout flow honouring the shop's checkout-print
 * setting. It also covers the dispatcher's failure callback for an unreachable printer, a failing
 * spare and a logo that cannot be loaded. Tests that expect output first call startPrinter, which
 * keeps a NetPrinterStub in the inherited printer field, and then read the stub's received jobs as
 * text. Tests that expect failures start none, so no printer answers. Schemes come from
 * Printers.addNetScheme, and asynchronous results are polled with waitFor or Printers.awaitJobs.
 */
package com.dortevel.menu.print;

import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.BillFormatBean;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.dao.config.PrintFormatSetting;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.print.api.PrintDispatcher;
import com.dortevel.menu.print.api.PrintFlows;
import com.dortevel.menu.print.async.PrintTaskDispatcher;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.task.PrintTask;
import com.dortevel.menu.stub.NetPrinterStub;
import com.dortevel.menu.ui.data.print.AddPrintSchemeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Printing: schemes made on the print-scheme screen, receipts sent to the network printer stand-in. */
public class PrintJobsTest extends AppTestBase {

    /**
     * Stores the started stub in the inherited printer field as well as returning it, because the
     * assertions read jobs through that field.
     */
    private NetPrinterStub startPrinter() throws Exception {
        printer = Printers.startPrinterStub();
        return printer;
    }

    @Test
    public void schemeScreenSavesTheSchemeAndPrintsATestPage() throws Exception {
        ShopSession.loggedIn(cloud);
        startPrinter();
        // The screen's intent is built from a throwaway plain Activity that Robolectric sets up;
        // setup() then creates, starts and resumes the scheme screen itself.
        AddPrintSchemeActivity screen = Robolectric.buildActivity(AddPrintSchemeActivity.class,
                AddPrintSchemeActivity.createIntent(Robolectric.setupActivity(android.app.Activity.class)))
                .setup().get();
        type(screen, R.id.print_scheme_name, "前台");
        type(screen, R.id.print_scheme_ip, Printers.IP);
        click(screen, R.id.print_test_page);
        // Waits up to 10000 ms for the first job. The next assertion's failure message is the
        // received text itself, so a mismatch shows what was actually printed.
        assertTrue("no test page", Printers.awaitJobs(printer, 1, 10000));
        assertTrue(printer.getText(0), printer.getText(0).contains(screen.getString(R.string.test_note)));
        // The screen reports the test result after the print, so its success text is searched for
        // anywhere in the described window rather than checked at once.
        waitFor("the test result", () -> describe(screen.getWindow().getDecorView())
                .contains(screen.getString(R.string.print_test_success)));

        click(screen, R.id.save);
        // Saving finishes the screen. Only after that are the local database and the cloud's shop
        // snapshot checked: exactly one bill scheme with the typed address, and the typed name in
        // the cloud.
        waitFor("the scheme to be saved", screen::isFinishing);
        List<PrintSchemeBean> bills = PrintSchemeDBUtils.queryBill(ZimeApp.getDbHelper());
        assertEquals(1, bills.size());
        assertEquals(Printers.IP, bills.get(0).ip);
        assertTrue(cloud.snapshot(com.dortevel.menu.dao.config.ShopInfo.getShopID()).contains("前台"));
    }

    @Test
    public void schemeWithAnInvalidIpIsNotSaved() {
        ShopSession.loggedIn(cloud);
        AddPrintSchemeActivity screen = Robolectric.buildActivity(AddPrintSchemeActivity.class,
                AddPrintSchemeActivity.createIntent(Robolectric.setupActivity(android.app.Activity.class)))
                .setup().get();
        type(screen, R.id.print_scheme_name, "前台");
        // "300.1.1" is invalid on two counts: 300 exceeds the 255 an IPv4 octet allows, and it has
        // three parts instead of four. The assertions follow the click without any wait, so the
        // refusal (toast, screen left open, nothing stored) must happen synchronously.
        type(screen, R.id.print_scheme_ip, "300.1.1");
        click(screen, R.id.save);
        assertEquals(screen.getString(R.string.add_print_scheme_error_hint_five), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(PrintSchemeDBUtils.queryAll().isEmpty());
    }

    @Test
    public void checkoutReceiptHoldsTheDishesAndTotal() throws Exception {
        ShopSession.loggedIn(cloud);
        Printers.addNetScheme("前台");
        startPrinter();
        SettingInfo.setCheckOutPrint(true); // the shop's "print after checkout" setting
        // printCheckout returns either the flow's emitted value or its error. A Throwable here
        // means the flow failed, and its text becomes the assertion message.
        Object outcome = printCheckout();
        assertFalse(String.valueOf(outcome), outcome instanceof Throwable);
        assertTrue(Printers.awaitJobs(printer, 1, 5000));
        String receipt = printer.getText(0);
        assertTrue(receipt, receipt.contains("宫保鸡丁"));
        assertTrue(receipt, receipt.contains("米饭"));
        // This is a substring check, so it also accepts a total printed with decimals such as
        // 46.00.
        assertTrue(receipt, receipt.contains("46"));
        assertTrue(receipt, receipt.contains("现金"));
    }

    @Test
    public void checkoutPrintsNothingWhenTheShopTurnedItOff() throws Exception {
        ShopSession.loggedIn(cloud);
        Printers.addNetScheme("前台");
        startPrinter();
        SettingInfo.setCheckOutPrint(false);
        assertFalse(printCheckout() instanceof Throwable);
        // Waiting for an absence always runs the whole timeout, so a shorter 1500 ms window is
        // used than for the jobs that are expected.
        assertFalse(Printers.awaitJobs(printer, 1, 1500));
    }

    /** Prints the checkout receipt of a two-dish bill of 46 paid in cash; returns the outcome (or the error). */
    private Object printCheckout() {
        // The amounts agree throughout: 1 × 28 + 6 × 3 = 28 + 18 = 46. That is the order total,
        // the bill's total, paid and pay, and the single cash payment.
        TableBean table = new TableBean();
        OrderInfoBean order = new OrderInfoBean();
        order.sn = "A001";
        order.total = 46;
        table.order_info = order;
        List<OrderItemBean> items = new ArrayList<>(Arrays.asList(item("宫保鸡丁", 1, 28), item("米饭", 6, 3)));
        BillInfoBean bill = new BillInfoBean();
        bill.sn = "B001";
        bill.total = 46;
        bill.paid = 46;
        bill.pay = 46;
        PaymentBean cash = new PaymentBean();
        cash.payment_method_id = 1;
        cash.payment_method_name = "现金";
        cash.amount = 46;

        // The subscribe callbacks may run off the test thread, hence the AtomicReference. Both
        // branches store a value, so the wait ends on success as well as on error.
        AtomicReference<Object> outcome = new AtomicReference<>();
        PrintFlows.checkout(table, order, items, bill, Collections.singletonList(cash), new ArrayList<>())
                .subscribe(ok -> outcome.set(ok), error -> outcome.set(error));
        waitFor("the print result", () -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void unreachablePrinterReportsTheFailure() throws Exception {
        ShopSession.loggedIn(cloud);
        PrintSchemeBean scheme = Printers.addNetScheme("前台");
        // no printer stand-in started: nothing listens on this JVM's printer address
        AtomicReference<ArrayList<PrintTask>> failed = new AtomicReference<>();
        // The dispatcher takes an ArrayList, so the singleton list is copied into one.
        PrintDispatcher.enqueuePrintWithCallback(new ArrayList<>(Collections.singletonList(
                new PrintTask(scheme, NoteType.TEST, "测试"))),
                failuresInto(failed, "no spare printer was set"));
        waitFor("the failure", () -> failed.get() != null);
        // Exactly the one task sent must come back as failed.
        assertEquals(1, failed.get().size());
        assertNotNull(failed.get().get(0));
    }

    @Test
    public void printerWithoutASpareIsReportedWhenTheSpareAlsoFails() throws Exception {
        ShopSession.loggedIn(cloud);
        PrintSchemeBean bar = Printers.addNetScheme("前台");
        PrintSchemeBean kitchen = Printers.addNetScheme("厨房");
        // The spare is recorded on the bar scheme and written back to the database, and the
        // secondary-address setting is switched on, so the dispatcher has a spare to try.
        bar.spareId = Printers.addNetScheme("备用").id;
        PrintSchemeDBUtils.update(ZimeApp.getDbHelper(), bar);
        SettingInfo.setSecondIpEnable(true);
        // no printer stand-in started: the bar printer, its spare and the kitchen printer are all down
        AtomicReference<ArrayList<PrintTask>> failed = new AtomicReference<>();
        // queryById re-reads the bar scheme so that the task carries the spareId as stored; the
        // kitchen task's scheme has no spare.
        PrintDispatcher.enqueuePrintWithCallback(new ArrayList<>(Arrays.asList(
                new PrintTask(PrintSchemeDBUtils.queryById(bar.id), NoteType.TEST, "测试"),
                new PrintTask(kitchen, NoteType.TEST, "测试"))),
                failuresInto(failed, "the spare printer is down too"));
        waitFor("the failure", () -> failed.get() != null);
        // both failed tasks are reported, the kitchen one that had no spare too
        assertEquals(2, failed.get().size());
    }

    @Test
    public void receiptWhoseLogoCannotBeLoadedIsReportedAsFailed() throws Exception {
        ShopSession.loggedIn(cloud);
        PrintSchemeBean scheme = Printers.addNetScheme("前台");
        startPrinter();
        // the shop's bill format prints a logo kept at an address nothing answers
        BillFormatBean bill = new BillFormatBean();
        // The logo points to port 1 on the loopback address, where the test expects nothing to
        // answer.
        bill.print_logo = true;
        bill.logo_image = "http://127.0.0.1:1/logo.png";
        NoteFormatBean format = new NoteFormatBean();
        // The paper type is copied from the scheme's printer so that this format applies to that
        // printer's paper. It is then stored as the shop's only bill format.
        format.paper_type = scheme.printer.paperType;
        format.content = bill.toString();
        PrintFormatSetting.setBillFormat(Collections.singletonList(format));
        AtomicReference<ArrayList<PrintTask>> failed = new AtomicReference<>();
        // The task's content carries the same logo address inside a logo tag, so printing it needs
        // that image.
        PrintDispatcher.enqueuePrintWithCallback(new ArrayList<>(Collections.singletonList(
                new PrintTask(scheme, NoteType.TEST,
                        "<logo>" + bill.logo_image + "</logo>测试"))),
                failuresInto(failed, "no spare printer was set"));
        waitFor("the failure", () -> failed.get() != null);
        assertEquals(1, failed.get().size());
        // No job reached the stub: the task fails while its content is prepared, before anything
        // is sent.
        assertTrue(printer.getJobs().isEmpty());
    }

    /** A dispatch callback that keeps the failed tasks and fails the test on any other outcome. */
    private static PrintTaskDispatcher.PrintDispatchCallback failuresInto(
            AtomicReference<ArrayList<PrintTask>> failed, String spareMessage) {
        // Only onFailed records anything. Each of the other three methods throws an
        // AssertionError, and onSpareSuccess uses the caller's message, which describes the spare
        // set-up of that test.
        return new PrintTaskDispatcher.PrintDispatchCallback() {
            @Override
            public void onFailed(String ret, ArrayList<PrintTask> list) {
                // Keeps the list the dispatcher passes; the tests poll this reference until it is
                // non-null.
                failed.set(list);
            }

            @Override
            public void onSpareSuccess(String errorMsg, ArrayList<PrintTask> spareTasks) {
                throw new AssertionError(spareMessage);
            }

            @Override
            public void onNoPrinter() {
                throw new AssertionError("reported as printed");
            }

            @Override
            public void onComplete() {
                throw new AssertionError("reported as no network");
            }
        };
    }

    /**
     * The line price is qty × price, for example 米饭: 6 × 3 = 18. real_unit_price equals the unit
     * price, so no discount enters the total, and the name doubles as dish_id.
     */
    private static OrderItemBean item(String name, float qty, float price) {
        OrderItemBean item = new OrderItemBean();
        item.name = name;
        item.dish_id = name;
        item.qty = qty;
        item.unit = "份";
        item.unit_price = price;
        item.real_unit_price = price;
        item.price = qty * price;
        return item;
    }
}
