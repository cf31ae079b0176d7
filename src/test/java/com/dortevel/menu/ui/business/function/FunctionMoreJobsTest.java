/*
 * Tests that cover issuing an invoice for a settled bill, marking a dish sold out, reversing a
 * bill from its business document, and the kitchen display settings. Each one drives the real
 * activities and then checks the cloud's JSON snapshot of the shop or the app settings. When a
 * screen opens another screen, the test takes the started intent with nextStarted and builds that
 * activity itself with Robolectric. Results are handed back with receiveResult, because activities
 * built apart do not pass results to each other on their own. settledBill prepares a dinner bill
 * paid in full at 40.5, which both the invoice test and the document test reuse.
 */
package com.dortevel.menu.ui.business.function;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.dao.config.ProductionSetting;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillRequest;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshListView;
import com.dortevel.menu.ui.business.DinnerBillFixture;
import com.dortevel.menu.ui.business.function.doc.BusinessDocumentActivity;
import com.dortevel.menu.ui.business.function.invoice.InvoicingActivity;
import com.dortevel.menu.ui.business.function.invoice.SelectBillDialog;
import com.dortevel.menu.ui.business.function.soldout.EditSoldOutDialog;
import com.dortevel.menu.ui.business.function.soldout.SoldOutActivity;
import com.dortevel.menu.ui.business.function.soldout.SoldOutSelectDishDialog;
import com.dortevel.menu.ui.production.ProductionSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invoices, sold-out dishes, business documents and the kitchen display settings. */
public class FunctionMoreJobsTest extends AppTestBase {

    private JSONObject shop() {
        // Parses a new snapshot on each call, so repeated polls see the current state.
        return JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
    }

    private JSONObject stored(String collection) {
        JSONObject all = shop().getJSONObject("collections").getJSONObject(collection);
        // An absent collection is read as empty, so size() and isEmpty() work before anything is
        // stored.
        return all == null ? new JSONObject() : all;
    }

    /** The only dinner bill on the stand-in. */
    private JSONObject bill() {
        JSONObject bills = shop().getJSONObject("bills");
        // Takes the first key of bills, so it only has meaning while exactly one bill exists.
        return bills.getJSONObject(bills.keySet().iterator().next());
    }

    /** A table ordered (40.5 due) and paid in cash the way the bill screen pays: a settled dinner bill. */
    private JSONObject settledBill() {
        ShopSession.loggedIn(cloud);
        DinnerBillFixture.openTableWithOrder(app);
        // The bill's id is read from the snapshot after the fixture has opened the table with its
        // order.
        long billId = bill().getLongValue("id");
        // Pays the full 40.5 due in cash through the same request the bill screen sends.
        DinnerBillFixture.post("the payment", l -> new PayBillRequest(billId, new PaymentBean(1, "cash", 40.5f)).execute(l));
        // Status 1 is the settled state this test expects after a full payment.
        assertEquals(1, bill().getIntValue("status"));
        // Reads the bill again, so the caller gets the settled copy together with its sn.
        return bill();
    }

    private static Activity open(Activity from) {
        // Takes the intent the source screen started and fails if there was none. It then builds
        // the class resolved by StartScreen.intentClass and runs setup() on it, which creates,
        // starts and resumes the activity.
        Intent intent = nextStarted(from);
        assertNotNull("nothing opened", intent);
        return Robolectric.buildActivity(com.dortevel.menu.StartScreen.intentClass(intent), intent).setup().get();
    }

    private static String screen(Activity activity) {
        return describe(activity.getWindow().getDecorView());
    }

    /** Clicks the first view under root that shows exactly this text. */
    private static boolean clickText(View root, String text) {
        // Searches depth-first. A TextView matches only on exact text; it is clicked and the
        // looper idles, so the click's work runs before true is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    private static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Returns null when no toast was shown, which is why callers wrap it in String.valueOf.
        return toast == null ? null : toast.getView() != null ? describe(toast.getView())
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private static String minutesFromNow(long minutes) {
        // Formats now plus the given minutes at minute precision in the default locale. A negative
        // count gives a past time; for example, -120 gives two hours ago.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    // ---------------------------------------------------------------- invoices

    @Test
    public void invoiceIsIssuedForAChosenSettledBill() {
        JSONObject bill = settledBill();
        Activity invoicing = start(InvoicingActivity.class, InvoicingActivity.createIntent());
        // Tapping the bill number starts SelectBillDialog. The test checks that intent and builds
        // the dialog from it.
        click(invoicing, R.id.tv_bill_sn);
        Intent pick = nextStarted(invoicing);
        assertEquals(SelectBillDialog.class.getName(), pick.getComponent().getClassName());
        SelectBillDialog dialog = Robolectric.buildActivity(SelectBillDialog.class, pick).setup().get();
        PullToRefreshListView bills = (PullToRefreshListView) dialog.findViewById(R.id.lv_table_bill);
        // Waits until the settled bill's sn appears in the dialog.
        waitFor("the bills", () -> screen(dialog).contains(bill.getString("sn")));
        // Clicks position 1 of the inner list; the dialog then shows that bill's 40.5 as the
        // amount.
        bills.getRefreshableView().performItemClick(null, 1, 0);
        idle();
        assertEquals(40.5f, Float.parseFloat(((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString()), 0.001);
        click(dialog, R.id.btn_confirm);
        assertTrue(dialog.isFinishing());
        // The dialog's result intent is delivered to the invoicing screen by hand, as it would
        // arrive when the dialog returns.
        shadowOf(invoicing).receiveResult(pick, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        idle();
        assertTrue(((TextView) invoicing.findViewById(R.id.tv_bill_sn)).getText().toString().contains(bill.getString("sn")));
        // Confirm issues the invoice for the picked bill.
        click(invoicing, R.id.btn_confirm);
        waitFor("the invoice", () -> stored("invoice").size() == 1);
        JSONObject invoice = (JSONObject) stored("invoice").values().iterator().next();
        assertEquals(40.5, invoice.getDoubleValue("amount"), 0.001);
        // The invoice refers to the bill through the first id in bill_ids.
        assertEquals(bill.getLongValue("id"), invoice.getJSONArray("bill_ids").getLongValue(0));
        waitFor("the screen to close", invoicing::isFinishing);
    }

    @Test
    public void invoiceWithoutAnAmountIsNotSent() {
        ShopSession.loggedIn(cloud);
        Activity invoicing = start(InvoicingActivity.class, InvoicingActivity.createIntent());
        // Confirming with no bill picked must warn with the select-a-bill message.
        click(invoicing, R.id.btn_confirm);
        assertTrue(String.valueOf(lastToast())
                .contains(invoicing.getString(R.string.toast_please_select_one_bill)));
        // Idles, so that any request the click queued would have arrived before the collection is
        // checked.
        idle();
        assertTrue(stored("invoice").isEmpty());
    }

    // ---------------------------------------------------------------- sold out

    /** Sold-out list ▸ add ▸ search the dish ▸ pick it: the editor for a new sell-out. */
    private EditSoldOutDialog newSellOutOf(String dishName, SoldOutActivity list) {
        // Add starts the dish picker, which open() follows.
        click(list, R.id.add_sold_out);
        SoldOutSelectDishDialog picker = (SoldOutSelectDishDialog) open(list);
        ((TextView) picker.findViewById(R.id.et_search_word)).setText(dishName.substring(0, 1));
        // Only the first character of the dish name is typed, so the search must narrow the grid
        // to one dish on that prefix. The main looper is then advanced 200 ms, so work posted with
        // a delay runs before the grid is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        GridView grid = (GridView) picker.findViewById(R.id.gv_dish);
        assertEquals(1, grid.getAdapter().getCount());
        // The dish name is found inside the rendered cell and clicked, which starts the editor.
        assertTrue(clickText(grid.getAdapter().getView(0, null, grid), dishName));
        return (EditSoldOutDialog) open(picker);
    }

    private static void pickEnd(EditSoldOutDialog editor, String time) {
        // end_time starts a picker. Its intent is taken and answered with RESULT_OK and the time
        // under the newdata extra, the way the picker returns it.
        click(editor, R.id.end_time);
        Intent picker = nextStarted(editor);
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("newdata", time));
        idle();
    }

    @Test
    public void dishIsMarkedSoldOutAndListed() {
        ShopSession.loggedIn(cloud);
        DinnerBillFixture.dish("红烧肉", 38f, 30f, true);
        // The dish is created on the cloud and synced down, so the picker can find it.
        DinnerBillFixture.await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        // Kept as a controller, so the list screen can be paused and resumed later in the test.
        org.robolectric.android.controller.ActivityController<SoldOutActivity> screen =
                Robolectric.buildActivity(SoldOutActivity.class).setup();
        SoldOutActivity list = screen.get();
        EditSoldOutDialog editor = newSellOutOf("红烧肉", list);
        // A clear count of 5 and an end two hours ahead make a valid sell-out.
        type(editor, R.id.clear_count, "5");
        pickEnd(editor, minutesFromNow(120));
        click(editor, R.id.save);
        waitFor("the sell-out", () -> stored("sellout").size() == 1);
        JSONObject sellout = (JSONObject) stored("sellout").values().iterator().next();
        assertEquals(5f, sellout.getFloatValue("clear_count"), 0.001);
        waitFor("the editor to close", editor::isFinishing);
        // Pauses and resumes the list screen; the new row is expected once the screen comes back.
        screen.pause().resume();
        waitFor("the list", () -> screen(list).contains("红烧肉"));
    }

    @Test
    public void sellOutEndingBeforeItBeginsIsRefused() {
        ShopSession.loggedIn(cloud);
        DinnerBillFixture.dish("红烧肉", 38f, 30f, true);
        DinnerBillFixture.await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        SoldOutActivity list = start(SoldOutActivity.class);
        EditSoldOutDialog editor = newSellOutOf("红烧肉", list);
        type(editor, R.id.clear_count, "5");
        // The end is two hours in the past, before the start, so save must warn, the editor must
        // stay open and nothing must be stored.
        pickEnd(editor, minutesFromNow(-120));
        click(editor, R.id.save);
        assertTrue(String.valueOf(lastToast())
                .contains(editor.getString(R.string.toast_end_time_should_be_later_than_start_time)));
        assertFalse(editor.isFinishing());
        // Idles, so that any request the click queued would have arrived before the check.
        idle();
        assertTrue(stored("sellout").isEmpty());
    }

    // ---------------------------------------------------------------- business documents

    @Test
    public void settledBillIsListedThenReversedFromItsDocument() {
        JSONObject bill = settledBill();
        Activity docs = start(BusinessDocumentActivity.class,
                BusinessDocumentActivity.createIntent(RuntimeEnvironment.getApplication(), BusinessType.DINNER));
        AdapterView<?> list = (AdapterView<?>) docs.findViewById(R.id.lv_document);
        // Polls until the list holds a non-null item.
        waitFor("the documents", () -> rowOf(list) >= 0);
        assertTrue(screen(docs).contains(bill.getString("sn")));
        // Clicks the first real row. Its detail must then offer the reverse button and show the
        // 40.5 amount.
        list.performItemClick(null, rowOf(list), 0);
        waitFor("the document", () -> docs.findViewById(R.id.btn_reverse_bill) != null
                && screen(docs).contains("40.5"));
        click(docs, R.id.btn_reverse_bill);
        // Status 3 is the reversed state the test waits for.
        waitFor("the reversal", () -> bill().getIntValue("status") == 3);
    }

    private static int rowOf(AdapterView<?> list) {
        // Returns the first position with a non-null item, or -1 when there is no adapter or no
        // such item. The result serves both as the loading check and as the click position.
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- kitchen display settings

    @Test
    public void kitchenDisplaySettingsAreKeptOnClose() {
        ShopSession.loggedIn(cloud);
        ProductionSettingActivity settings = start(ProductionSettingActivity.class);
        // Waits until settingBean is set; the last test also reads its timeout field directly.
        waitFor("the settings", () -> settings.settingBean != null);
        type(settings, R.id.et_speech_content, "请取餐");
        type(settings, R.id.et_warning_duration, "7");
        // Closing is what keeps the values: after close, ProductionSetting holds the typed text
        // and minutes, and the result code is RESULT_OK.
        click(settings, R.id.iv_close);
        waitFor("the screen to close", settings::isFinishing);
        assertEquals("请取餐", ProductionSetting.getTakeMealsVoiceContent());
        assertEquals(7, ProductionSetting.getTimeoutWarningMinutes());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void kitchenDisplayRefusesUnspeakableTextAndAZeroTimeout() {
        ShopSession.loggedIn(cloud);
        ProductionSettingActivity settings = start(ProductionSettingActivity.class);
        waitFor("the settings", () -> settings.settingBean != null);
        // Text containing # is refused whole, so the field stays empty.
        type(settings, R.id.et_speech_content, "取餐#");
        assertEquals("", ((TextView) settings.findViewById(R.id.et_speech_content)).getText().toString());
        // A timeout of 0 is raised to 1 in the bean.
        type(settings, R.id.et_warning_duration, "0");
        assertEquals(1, settings.settingBean.timeout_warning_duration);
    }
}
