/*
 * Drives the business-document, print-record and printer-status screens on Robolectric. A
 * delivered takeout order is posted into the cloud with BusinessSetup.outside, then listed, opened
 * and refunded from the documents screen, including a close before the refund's answer is handled.
 * A failed print record is reprinted from the record screen, and the status screen checks a
 * network printer. The view helpers read the whole window: screen turns it into text for contains
 * checks, all and first search views by id, and rowOf finds the first list row with data. Effects
 * are confirmed by reading records back with BusinessSetup.record.
 */
package com.dortevel.menu.ui.business.function;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.print.Printers;
import com.dortevel.menu.ui.business.BusinessSetup;
import com.dortevel.menu.ui.business.function.doc.BusinessDocumentActivity;
import com.dortevel.menu.ui.business.table.PrinterStatusActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Business documents and printing functions through the real screens against the stand-ins. */
public class DocumentJobsTest extends AppTestBase {

    /**
     * All content checks in these tests go through this text rendering of the whole window.
     */
    private static String screen(Activity activity) {
        return describe(activity.getWindow().getDecorView());
    }

    /**
     * Returns the first position whose item is non-null, or -1 when the adapter is missing, empty
     * or holds only null items. The tests use the result both as the signal that the list has
     * loaded and as the row to click.
     */
    private static int rowOf(AdapterView<?> list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Every view with the given id under the view, in layout order. */
    private static List<View> all(View view, int id, List<View> out) {
        // Depth-first and pre-order: a matching parent is added before its children, so the list
        // is in layout order. Matches collect into out, which is returned for chaining.
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
        return out;
    }

    /**
     * Throws an AssertionError naming the id's resource entry when nothing matches, so a missing
     * view fails with a clear message instead of a null dereference.
     */
    private static View first(Activity activity, int id) {
        List<View> found = all(activity.getWindow().getDecorView(), id, new ArrayList<>());
        if (found.isEmpty()) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return found.get(0);
    }

    // ---------------------------------------------------------------- takeout document refund

    /** A delivered platform order of 36, settled on another pad (a takeout bill), sent in from outside; returns its id. */
    private long deliveredTakeout() {
        // Logs in and enables the takeout mode before posting, so the documents screen of that
        // business type can list the order.
        ShopSession.loggedIn(cloud);
        BusinessSetup.enableModes(DisplayModuleBean.TAKE_OUT);
        // fastjson accepts the unquoted keys and single quotes used here. The amounts agree: 2
        // bowls × 18 = 36, equal to the total, the billing total and the cash proceeds and pay,
        // with 0 change. The returned record's id is the cloud's id for the order.
        return BusinessSetup.outside(cloud, "delivery_order", JSON.parseObject("{sn:'T-902',source:1,total:36,"
                + "status:4,delivery_status:2,billed_at:" + System.currentTimeMillis() + ",cashier:{id:1,name:'店长'},"
                + "billing_info:{sn:'T-902',total:36,erased:0,fee:0,baling_charges:0},"
                + "payments:[{payment_method_id:1,payment_method_name:'现金',proceeds:36,pay:36,change:0}],"
                + "recipient:{name:'王五',phone:'13811112222',address1:'一路1号'},"
                + "items:[{id:72,name:'牛肉面',qty:2,price:18,dish:{id:7,name:'牛肉面'},unit:{id:1,name:'碗',price:18}}]}"))
                .getLongValue("id");
    }

    @Test
    public void takeoutDocumentIsRefunded() {
        long id = deliveredTakeout();
        Activity docs = start(BusinessDocumentActivity.class,
                BusinessDocumentActivity.createIntent(RuntimeEnvironment.getApplication(), BusinessType.TAKE_OUT));
        AdapterView<?> list = (AdapterView<?>) docs.findViewById(R.id.lv_document);
        // The same helper first signals that a row with data exists and then picks it to click.
        waitFor("the documents", () -> rowOf(list) >= 0);
        assertTrue(screen(docs).contains("T-902"));
        list.performItemClick(null, rowOf(list), 0);
        // The document is open once its return button is shown and the dish 牛肉面 is listed.
        waitFor("the document", () -> docs.findViewById(R.id.btn_return_order) != null
                && docs.findViewById(R.id.btn_return_order).isShown() && screen(docs).contains("牛肉面"));
        click(docs, R.id.btn_return_order);
        // The refund is booked when the cloud record's status becomes 3, and the full 36 must be
        // recorded as returned, within 0.001.
        waitFor("the refund", () -> BusinessSetup.record(cloud, ShopInfo.getShopID(), "delivery_order", id)
                .getIntValue("status") == 3);
        assertEquals(36f, BusinessSetup.record(cloud, ShopInfo.getShopID(), "delivery_order", id)
                .getFloatValue("returned_amount"), 0.001);
    }

    // ---------------------------------------------------------------- print records

    @Test
    public void failedPrintRecordIsReprintedAndMarkedPrinted() throws Exception {
        ShopSession.loggedIn(cloud);
        PrintSchemeBean scheme = Printers.addNetScheme("前台");
        printer = Printers.startPrinterStub();
        // a print that failed on another pad, as the cloud keeps it
        long id = BusinessSetup.outside(cloud, "print_task", JSON.parseObject("{bill_id:'B-77',table_name:'A1',"
                + "note_type:1,print_result:0,print_scheme_id:'" + scheme.id + "',print_msg:'补打内容'}"))
                .getLongValue("id");
        PrintRecordActivity records = start(PrintRecordActivity.class);
        waitFor("the record", () -> screen(records).contains("B-77"));
        assertTrue(screen(records).contains(records.getString(R.string.failure)));
        // There is one record, so the first print button in layout order is its own.
        first(records, R.id.tv_print).performClick();
        assertTrue("nothing printed", Printers.awaitJobs(printer, 1, 10000));
        assertTrue(printer.getText(0), printer.getText(0).contains("补打内容"));
        // The reprint must change the cloud record's print_result from 0 to 1, and the row must
        // then show the success text.
        waitFor("the record marked", () -> BusinessSetup.record(cloud, ShopInfo.getShopID(), "print_task", id)
                .getIntValue("print_result") == 1);
        assertTrue(screen(records).contains(records.getString(R.string.success)));
    }

    @Test
    public void recordWithoutAKnownSchemeCannotBeReprinted() {
        ShopSession.loggedIn(cloud);
        // The scheme id matches no scheme in the shop.
        BusinessSetup.outside(cloud, "print_task", JSON.parseObject("{bill_id:'B-78',table_name:'A2',"
                + "note_type:1,print_result:0,print_scheme_id:'no-such-scheme'}"));
        PrintRecordActivity records = start(PrintRecordActivity.class);
        waitFor("the record", () -> screen(records).contains("B-78"));
        // first throws when the view is absent, so the button exists in the row but is hidden.
        assertFalse(first(records, R.id.tv_print).isShown());
    }

    // ---------------------------------------------------------------- printer status

    private String checkPrinter() {
        // Expects a scheme named 前台 to be listed, so callers add one first. The status text is
        // polled until it shows either the success or the failure string and is then returned, so
        // the caller asserts which one.
        PrinterStatusActivity status = start(PrinterStatusActivity.class,
                PrinterStatusActivity.createIntent(RuntimeEnvironment.getApplication()));
        assertTrue(screen(status).contains("前台"));
        first(status, R.id.tv_monitor).performClick();
        String ok = status.getString(R.string.connecting_successful);
        String failed = status.getString(R.string.connecting_failed);
        waitFor("the check", () -> {
            String shown = ((TextView) first(status, R.id.tv_printer_status)).getText().toString();
            return shown.equals(ok) || shown.equals(failed);
        });
        return ((TextView) first(status, R.id.tv_printer_status)).getText().toString();
    }

    @Test
    public void printerCheckReachesTheNetPrinter() throws Exception {
        ShopSession.loggedIn(cloud);
        Printers.addNetScheme("前台");
        printer = Printers.startPrinterStub();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connecting_successful), checkPrinter());
    }

    @Test
    public void takeoutDocumentLeftBeforeItsRefundIsAnsweredShowsNoError() throws Exception {
        long id = deliveredTakeout();
        Activity docs = start(BusinessDocumentActivity.class,
                BusinessDocumentActivity.createIntent(RuntimeEnvironment.getApplication(), BusinessType.TAKE_OUT));
        AdapterView<?> list = (AdapterView<?>) docs.findViewById(R.id.lv_document);
        waitFor("the documents", () -> rowOf(list) >= 0);
        list.performItemClick(null, rowOf(list), 0);
        waitFor("the document", () -> docs.findViewById(R.id.btn_return_order) != null
                && docs.findViewById(R.id.btn_return_order).isShown() && screen(docs).contains("牛肉面"));
        docs.findViewById(R.id.btn_return_order).performClick();
        // the cloud books the refund while its answer waits on the main looper, and the user closes the document
        long end = System.currentTimeMillis() + 15000;
        while (BusinessSetup.record(cloud, ShopInfo.getShopID(), "delivery_order", id).getIntValue("status") != 3
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        docs.findViewById(R.id.iv_close).performClick();
        // This fails when the poll above ended by timeout rather than by the refund being booked.
        assertEquals(3, BusinessSetup.record(cloud, ShopInfo.getShopID(), "delivery_order", id).getIntValue("status"));
        // A further second passes through waitFor, so the answer held back above arrives after the
        // close. The progress message must then not be shown.
        long answered = System.currentTimeMillis() + 1000;
        waitFor("the answer", () -> System.currentTimeMillis() > answered);
        assertFalse(first(docs, R.id.tv_progress_msg).isShown());
    }
}
