/*
 * Tests that drive real business-function screens through the AppTestBase helpers (start, click,
 * waitFor, idle, describe) and then check the results in two places: the cloud's JSON snapshot of
 * the shop and the jobs that reached a started printer. The screens covered are petty cash, the
 * shift handover, settling and reversing a business day, and opening the cash drawer. Every test
 * logs in first, because stored() and the screens depend on the shop id that the session sets.
 * stored() parses a new snapshot on each call, so a waitFor condition built on it always sees the
 * latest writes.
 */
package com.dortevel.menu.ui.business.function;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.support.widget.time.DateTextView;
import com.dortevel.menu.support.widget.time.TimeTextView;
import com.dortevel.menu.ui.business.function.shift.ShiftCheckingActivity;

import com.dortevel.menu.print.Printers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.ui.business.BusinessCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business functions (G) through the real screens against the cloud stand-in. */
public class FunctionJobsTest extends AppTestBase {

    /** The shop's collection on the cloud stand-in, as JSON. */
    private JSONObject stored(String collection) {
        // The shop id comes from the session, so ShopSession.loggedIn must have run before this is
        // called.
        JSONObject shop = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
        JSONObject all = shop.getJSONObject("collections").getJSONObject(collection);
        // A collection nothing has written to yet is absent from the snapshot, so an empty object
        // is returned instead and size() and isEmpty() read as zero.
        return all == null ? new JSONObject() : all;
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown at all. A toast with its own view is read through
        // describe on that view, and any other toast gives the text ShadowToast recorded.
        return toast == null ? null : toast.getView() != null ? describe(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    private static String text(android.app.Activity activity, int id) {
        // Assumes the view with this id is a TextView and reads its current text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- petty cash

    @Test
    public void pettyCashIsRecordedAndListed() {
        ShopSession.loggedIn(cloud);
        PettyCashActivity petty = start(PettyCashActivity.class);
        // The keys 1, 2, point and 5 build 12.5 one character at a time in the imprest display.
        click(petty, R.id.one);
        click(petty, R.id.two);
        click(petty, R.id.point);
        click(petty, R.id.five);
        assertEquals("12.5", text(petty, R.id.imprest));
        click(petty, R.id.confirm);
        // The record is written asynchronously, so the test polls until exactly one petty-cash
        // entry exists.
        waitFor("the record", () -> stored("petty_cash").size() == 1);
        // With a single record in the collection, the first value is that record; its key is never
        // checked.
        JSONObject rec = (JSONObject) stored("petty_cash").values().iterator().next();
        assertEquals(12.5, rec.getDoubleValue("amount"), 0.001);
        // Waits until the list layout is shown before its rows are read.
        waitFor("the list", () -> petty.findViewById(R.id.listview_layout).isShown());
        // the list's rows (the keypad's own display still shows what was typed)
        android.widget.ListView rows = ((com.dortevel.menu.support.library.pulltorefresh.PullToRefreshListView)
                petty.findViewById(R.id.listview)).getRefreshableView();
        StringBuilder listed = new StringBuilder();
        // Each row is rendered through the adapter with no recycled view and flattened with
        // describe, so the check does not depend on which rows are laid out on screen.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            listed.append(describe(rows.getAdapter().getView(i, null, rows)));
        }
        assertTrue(listed.toString(), listed.toString().contains("12.5"));
    }

    @Test
    public void pettyCashKeypadKeepsAtMostTwoDecimalsAndDropsALeadingZero() {
        ShopSession.loggedIn(cloud);
        PettyCashActivity petty = start(PettyCashActivity.class);
        // Trace of the expected display: 0 then 7 gives 7 (the leading zero is dropped), the
        // second point is ignored, 1 and 2 fill the two decimals and 3 is refused, which gives
        // 7.12; delete then removes the last digit, which gives 7.1.
        click(petty, R.id.zero);
        click(petty, R.id.seven);
        click(petty, R.id.point);
        click(petty, R.id.point);
        click(petty, R.id.one);
        click(petty, R.id.two);
        click(petty, R.id.three);
        assertEquals("7.12", text(petty, R.id.imprest));
        click(petty, R.id.delete);
        assertEquals("7.1", text(petty, R.id.imprest));
    }

    @Test
    public void emptyPettyCashIsNotSent() {
        ShopSession.loggedIn(cloud);
        PettyCashActivity petty = start(PettyCashActivity.class);
        // Confirming with an empty display must warn with the no-empty message and send nothing.
        click(petty, R.id.confirm);
        assertTrue(lastToast().contains(petty.getString(R.string.business_imprest_no_empty)));
        // Idles first, so that any request the click queued would have reached the cloud before
        // the count is read.
        idle();
        assertEquals(0, stored("petty_cash").size());
    }

    // ---------------------------------------------------------------- shift

    @Test
    public void shiftHandoverShowsPettyCashIsConfirmedAndPrinted() throws Exception {
        ShopSession.loggedIn(cloud);
        // A printer and a network scheme are set up before the petty cash is entered, so the
        // handover receipt later has a printer to reach.
        printer = Printers.startPrinterStub();
        Printers.addNetScheme("前台");
        PettyCashActivity petty = start(PettyCashActivity.class);
        // 20 is entered here so that the shift totals later show it as the imprest sum and the
        // receipt shows it as spare money.
        click(petty, R.id.two);
        click(petty, R.id.zero);
        click(petty, R.id.confirm);
        waitFor("the petty cash", () -> stored("petty_cash").size() == 1);

        ShiftCheckingActivity shift = start(ShiftCheckingActivity.class);
        // Polls the totals field, since the shift screen fills its sums after it starts.
        waitFor("the shift totals", () -> text(shift, R.id.tv_imprest_sum).contains("20"));
        click(shift, R.id.shift);
        // The handover finishes the screen when it is done; only then is the takeoverclass record
        // counted.
        waitFor("the handover", shift::isFinishing);
        assertEquals(1, stored("takeoverclass").size());
        // Waits up to 10000 ms for one print job. The expected receipt line is the spare-money
        // label, a colon, 20 and CRLF.
        assertTrue("no shift receipt", Printers.awaitJobs(printer, 1, 10000));
        assertTrue(printer.getText(0).contains(shift.getString(R.string.spare_money) + ":20\r\n"));
    }

    // ---------------------------------------------------------------- business day

    /**
     * What the user picks in the time and date pickers: the day began ten hours ago, and it is dated today (the date
     * may lie at most 30 hours before the end, now, so a day begun yesterday evening is dated today).
     */
    private static void pickDayOfTenHours(BusinessDailySettleActivity settle) {
        // Ten hours is 36,000,000 ms, which is above the eight-hour minimum that
        // businessDayShorterThanEightHoursIsRefused checks.
        long begin = System.currentTimeMillis() - 10 * 3600 * 1000L;
        ((TimeTextView) settle.findViewById(R.id.begin_tv)).setDate(begin);
        // Local midnight today: the date picker holds a day, so hour, minute, second and
        // millisecond are cleared.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        ((DateTextView) settle.findViewById(R.id.date_tv)).setDate(day.getTimeInMillis());
    }

    @Test
    public void businessDayIsSettledThenReversed() {
        ShopSession.loggedIn(cloud);
        BusinessDailySettleActivity settle = start(BusinessDailySettleActivity.class);
        // The settle screen shows its business-day button once it has loaded. Before any
        // settlement the reverse button is disabled.
        waitFor("the business day", () -> settle.findViewById(R.id.business_day_tv).isShown());
        assertFalse(settle.findViewById(R.id.reverse_business_day).isEnabled());
        pickDayOfTenHours(settle);
        // Clicking the business-day label is what settles the day, and it writes one business_hour
        // record.
        click(settle, R.id.business_day_tv);
        waitFor("the settlement", () -> stored("business_hour").size() == 1);
        // last_business_day becomes enabled once a settled day exists; clicking it then enables
        // reverse_business_day.
        waitFor("the reverse button", () -> settle.findViewById(R.id.last_business_day).isEnabled());

        click(settle, R.id.last_business_day);
        assertTrue(settle.findViewById(R.id.reverse_business_day).isEnabled());
        click(settle, R.id.reverse_business_day);
        // Reversing removes the settled record, which leaves business_hour empty.
        waitFor("the reversal", () -> stored("business_hour").isEmpty());
    }

    @Test
    public void reversingTheOnlyBusinessDayStartsAgainFromAFirstDay() {
        ShopSession.loggedIn(cloud);
        BusinessDailySettleActivity settle = start(BusinessDailySettleActivity.class);
        waitFor("the business day", () -> settle.findViewById(R.id.business_day_tv).isShown());
        pickDayOfTenHours(settle);
        click(settle, R.id.business_day_tv);
        waitFor("the settlement", () -> stored("business_hour").size() == 1);
        waitFor("the reverse button", () -> settle.findViewById(R.id.last_business_day).isEnabled());
        click(settle, R.id.last_business_day);
        click(settle, R.id.reverse_business_day);
        waitFor("the reversal", () -> stored("business_hour").isEmpty());
        // no settled day is left: as on a first settlement, there is no previous day and the begin is free
        waitFor("the first-day buttons", () -> !settle.findViewById(R.id.last_business_day).isEnabled());
        assertTrue(settle.findViewById(R.id.begin_tv).isEnabled());
    }

    @Test
    public void businessDayShorterThanEightHoursIsRefused() {
        ShopSession.loggedIn(cloud);
        BusinessDailySettleActivity settle = start(BusinessDailySettleActivity.class);
        waitFor("the business day", () -> settle.findViewById(R.id.business_day_tv).isShown());
        ((TimeTextView) settle.findViewById(R.id.begin_tv)).setDate(System.currentTimeMillis() - 3600 * 1000L);
        // The begin is only one hour before now, which is below eight hours, so this click must
        // warn and write no record.
        click(settle, R.id.business_day_tv);
        assertTrue(lastToast().contains(settle.getString(R.string.business_day_end_time_not_low_than_begin_time_eight_hour)));
        assertTrue(stored("business_hour").isEmpty());
    }

    // ---------------------------------------------------------------- cash drawer

    /** Home ▸ Business center ▸ Function tab, then the function with the given title. */
    private static android.app.Activity pickFunction(int title) {
        // Builds the business center with its own intent, switches to the Function tab and finds
        // the first GridView in the window.
        android.app.Activity center = start(BusinessCenterActivity.class,
                BusinessCenterActivity.createIntent(RuntimeEnvironment.getApplication()));
        click(center, R.id.ll_function);
        GridView grid = findGrid(center.getWindow().getDecorView());
        String name = center.getString(title);
        // Each cell is rendered fresh and matched by its text, so the lookup works whatever order
        // the grid uses; the first match is clicked and the looper idles.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (describe(cell).contains(name)) {
                shadowOf(grid).performItemClick(i);
                idle();
                return center;
            }
        }
        // Fails the test when no cell shows the title.
        throw new AssertionError("no function " + name);
    }

    private static GridView findGrid(View view) {
        // Depth-first and pre-order: the view itself, then its children in order. The first
        // GridView found wins, and null is returned when there is none.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void openBoxKicksTheDrawerThroughTheCashBoxPrinter() throws Exception {
        ShopSession.loggedIn(cloud);
        printer = Printers.startPrinterStub();
        PrintSchemeBean scheme = Printers.addNetScheme("前台");
        // the scheme's tick and its cash-box tick in the business settings
        scheme.isChecked = true;
        scheme.isCashBoxChecked = true;
        // Both ticks are saved to the database before the function is picked, so the change is in
        // place when the open-box function runs.
        PrintSchemeDBUtils.update(ZimeApp.getDbHelper(), scheme);

        android.app.Activity center = pickFunction(R.string.business_open_box);
        // Waits up to 10000 ms for one job at the printer.
        assertTrue("nothing sent to the drawer's printer", Printers.awaitJobs(printer, 1, 10000));
        // ESC p 0 16 255: the drawer kick, on pin 2, 32 ms on and 510 ms off
        assertArrayEquals(new byte[]{0x1B, 0x70, 0, 16, (byte) 255}, printer.getJob(0));
        // After the kick, the window must show the send-cash-box tip.
        waitFor("the tip", () -> describe(center.getWindow().getDecorView())
                .contains(center.getString(R.string.send_cash_box_msg)));
    }
}
