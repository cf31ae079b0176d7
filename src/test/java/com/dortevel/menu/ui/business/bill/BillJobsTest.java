/*
 * Runs the dinner bill-payment screen against the cloud stub and a printer stub. Before each test
 * a session is logged in and a table is opened with a 38 and a 2.5 dish, so every bill starts at
 * 40.5. Each test opens BillPayActivity on that table and drives its keys, spinners and dialogs.
 * It then checks the stub's stored bill through bill(), the app's cached bill through
 * BillInfoHolder, and the printed jobs through printed. Tests that print call billPrinter first,
 * since it both starts the printer stub and registers a bill print scheme.
 */
package com.dortevel.menu.ui.business.bill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.setting.BusinessSettingBean;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.model.cloud.basic.print.AddPrintSchemeRequest;
import com.dortevel.menu.model.cloud.basic.print.AddPrintSchemeResponse;
import com.dortevel.menu.print.Printers;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.di.component.AppComponent;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.dish.AddDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.AddDishResponse;
import com.dortevel.menu.model.cloud.basic.table.AddTableRequest;
import com.dortevel.menu.model.cloud.basic.table.AddTableResponse;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoRequest;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.ui.business.DinnerBillFixture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

import static com.dortevel.menu.ui.business.DinnerBillFixture.await;
import static com.dortevel.menu.ui.business.DinnerBillFixture.dish;
import static com.dortevel.menu.ui.business.DinnerBillFixture.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dinner bill jobs: a table opened and ordered the way the app does it, then paid on BillPayActivity. */
public class BillJobsTest extends AppTestBase {

    /**
     * Id of the table opened before each test; every bill checked here belongs to it.
     */
    private long tableId;

    @Before
    public void openTableWithOrder() {
        // Logs in before the fixture runs, since the fixture sends its requests as the shop.
        ShopSession.loggedIn(cloud);
        tableId = DinnerBillFixture.openTableWithOrder(app);
    }

    private JSONObject bill() {
        // Reads the shop's bills fresh from the stub on every call and takes the first; with one
        // table per test that is this test's bill.
        JSONObject shop = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
        JSONObject bills = shop.getJSONObject("bills");
        return bills.getJSONObject(bills.keySet().iterator().next());
    }

    private BillPayActivity openBill() {
        TableBean table = app.getAppComponent().getTableCache().getById(tableId);
        // The screen is started with the table as currently cached, so it depends on the table
        // having been opened before each test.
        BillPayActivity bill = start(BillPayActivity.class, BillPayActivity.createIntent(table, TableType.SINGLE));
        // the layout's own labels stand there until the bill's figures arrive
        waitFor("the bill", () -> text(bill, R.id.tv_pay_total).matches("[0-9.]+")
                && text(bill, R.id.tv_pay_paid).matches("[0-9.]+"));
        return bill;
    }

    private static String text(Activity activity, int id) {
        android.widget.TextView view = (android.widget.TextView) activity.findViewById(id);
        // A missing view reads as empty, which never matches the digit pattern openBill waits for.
        return view == null ? "" : view.getText().toString();
    }

    private static void keys(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // '.' maps to the point key and a digit d to the d-th key of the array, e.g. '5' - '0'
            // = 5 selects tv_five; any other character indexes outside the array.
            int id = c == '.' ? R.id.tv_point : new int[]{R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three,
                    R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight, R.id.tv_nine}[c - '0'];
            click(activity, id);
        }
    }

    /** A bill print scheme on the printer stand-in, saved the way the print scheme screen saves one. */
    private void billPrinter() throws Exception {
        // Starts the printer stub into the printer field that printed() and the drawer check read.
        printer = Printers.startPrinterStub();
        PrintSchemeBean scheme = new PrintSchemeBean();
        scheme.name = "前台";
        scheme.ip = Printers.IP;
        scheme.interface_type = PrintSchemeBean.InterfaceType_NET;
        scheme.type = PrintSchemeBean.PrintType_BILL;
        scheme.isChecked = true;
        scheme.isCashBoxChecked = true;
        AddPrintSchemeResponse added = post("the print scheme", l -> AddPrintSchemeRequest.execute(scheme, l));
        // The server's numeric id becomes the scheme's string id before the scheme is written to
        // the local database.
        scheme.id = "" + added.id;
        PrintSchemeDBUtils.insert(ZimeApp.getDbHelper(), scheme);
        // business settings: print the bill after checkout
        BusinessSettingBean setting = await("the business settings", app.getAppComponent().getSettingService().getBusinessSetting());
        // Printing after checkout is turned on by reading the whole business setting, changing one
        // flag and saving it back.
        setting.is_print_after_checkout = true;
        await("the settings saved", app.getAppComponent().getSettingService().saveBusinessSetting(setting));
    }

    /** Opens the spinner's list and picks the entry whose bean has the given id. */
    private static void choose(Activity activity, int spinnerId, int itemId) throws Exception {
        click(activity, spinnerId);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The list is found inside the popup's content view; each entry's bean must have a public
        // int field id.
        ListView list = find(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item.getClass().getField("id").getInt(item) == itemId) {
                list.getAdapter().getView(i, null, list).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + itemId);
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Only the given view is cast to ViewGroup, so the root must be a ListView or a ViewGroup,
        // while children that are not groups are skipped.
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity next(Activity from) {
        // The intent the screen started is built into an activity and taken through setup so the
        // test can drive it.
        Intent intent = nextStarted(from);
        assertNotNull("nothing opened", intent);
        return Robolectric.buildActivity(StartScreen.intentClass(intent), intent).setup().get();
    }

    /** The last toast's text; the app's toasts carry their own view. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast without a custom view gives its plain text; otherwise the text is gathered from
        // the toast's view.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return describe(toast.getView());
    }

    private static float payments(JSONObject bill, int method) {
        // Sums the amounts of every payment with the given method id; 0 when none match.
        float sum = 0;
        for (Object p : bill.getJSONArray("payments")) {
            if (((JSONObject) p).getIntValue("payment_method_id") == method) {
                sum += ((JSONObject) p).getFloatValue("amount");
            }
        }
        return sum;
    }

    @Test
    public void cashSettlesTheBillPrintsTheReceiptAndOpensTheDrawer() throws Exception {
        billPrinter();
        BillPayActivity screen = openBill();
        // 38 + 2.5 = 40.5 due.
        assertEquals("40.5", text(screen, R.id.tv_pay_total));
        keys(screen, "50");
        // Tendering 50 against 40.5 leaves 9.5 change.
        assertEquals("9.5", text(screen, R.id.tv_pay_change));
        click(screen, R.id.btn_pay_cash);
        waitFor("the payment", screen::isFinishing);
        JSONObject bill = bill();
        // Status 1 is the settled bill, and the cash recorded is the 50 tendered, not the 40.5
        // due.
        assertEquals(1, bill.getIntValue("status"));
        assertEquals(50f, payments(bill, 1), 0.001);
        // The receipt must list both dishes and the total within one job.
        waitFor("the receipt", () -> printed("红烧肉", "米饭", "40.5"));
        // The drawer kick is a job of its own, so it is matched on its exact bytes.
        waitFor("the drawer", () -> printer.getJobs().stream().anyMatch(BillJobsTest::opensDrawer));
    }

    /** Whether one job holds all the texts. */
    private boolean printed(String... texts) {
        // Each job is checked on its own, so texts split across two jobs do not count.
        for (int i = 0; i < printer.getJobs().size(); i++) {
            String job = printer.getText(i);
            if (java.util.Arrays.stream(texts).allMatch(job::contains)) {
                return true;
            }
        }
        return false;
    }

    /** A job that is the drawer kick, ESC p 0 16 255, sent on a connection of its own. */
    private static boolean opensDrawer(byte[] job) {
        return java.util.Arrays.equals(new byte[]{0x1B, 0x70, 0, 16, (byte) 255}, job);
    }

    @Test
    public void bankCardPaysWithItsVoucher() {
        BillPayActivity screen = openBill();
        click(screen, R.id.btn_bankcard_pay);
        // The card dialog opens as its own activity, built from the intent the screen started.
        Activity card = next(screen);
        assertTrue(card instanceof PayVoucherDialog);
        type(card, R.id.et_voucher, "6222001");
        assertEquals(".", text(card, R.id.btn_point)); // the key the cashier presses for the decimal point
        // the amount field takes the keys; more than is due is not taken
        for (int key : new int[]{R.id.btn_4, R.id.btn_0, R.id.btn_point, R.id.btn_5, R.id.btn_9}) {
            // The keys 4, 0, ., 5, 9 would make 40.59, above the 40.5 due, so the last key is
            // refused and the field reads 40.5.
            click(card, key);
        }
        assertEquals("40.5", text(card, R.id.et_input));
        click(card, R.id.btn_confirm);
        waitFor("the card payment", card::isFinishing);
        JSONObject bill = bill();
        assertEquals(1, bill.getIntValue("status"));
        JSONObject payment = bill.getJSONArray("payments").getJSONObject(0);
        // The card payment is recorded under method 2, with the typed voucher and the full amount.
        assertEquals(2, payment.getIntValue("payment_method_id"));
        assertEquals("6222001", payment.getString("voucher"));
        assertEquals(40.5f, payment.getFloatValue("amount"), 0.001);
    }

    @Test
    public void partPaymentLeavesTheRestDueAndRollsBack() {
        BillPayActivity screen = openBill();
        // Pays 20 of 40.5, leaving 20.5 due and the bill open with status 0.
        keys(screen, "20");
        click(screen, R.id.btn_pay_cash);
        waitFor("the payment", () -> bill().getJSONArray("payments").size() == 1);
        waitFor("what is left", () -> "20.5".equals(text(screen, R.id.tv_real_pay)));
        assertFalse(screen.isFinishing());
        assertEquals(0, bill().getIntValue("status"));

        ListView paid = (ListView) screen.findViewById(R.id.lv_paid_details);
        assertEquals(1, paid.getAdapter().getCount());
        // Deleting the row's payment rolls it back on the stub and removes it from the list, so
        // 40.5 is unpaid again.
        paid.getAdapter().getView(0, null, paid).findViewById(R.id.ll_delete).performClick();
        waitFor("the rollback", () -> bill().getJSONArray("payments").isEmpty());
        waitFor("the payment to leave the list", () -> paid.getAdapter().getCount() == 0);
        assertEquals(40.5f, BillInfoHolder.getBillInfo().unpaid, 0.001);
    }

    @Test
    public void discountRateLowersWhatIsDue() throws Exception {
        billPrinter();
        BillPayActivity screen = openBill();
        // Entry 1 of the discount spinner opens the whole-bill rate dialog.
        choose(screen, R.id.tv_discount_bill, 1);
        Activity rate = next(screen);
        assertTrue(rate instanceof PayDiscountAllDialog);
        // A rate of 80 takes 20% off the discountable 38, which is 7.6, so 40.5 - 7.6 = 32.9 is
        // due.
        type(rate, R.id.et_input, "80");
        click(rate, R.id.tv_confirm);
        waitFor("the discount", () -> BillInfoHolder.getBillInfo().discount > 0);
        // 80% of the discountable 38; the rice (2.5) is not discountable
        assertEquals(7.6f, BillInfoHolder.getBillInfo().discount, 0.001);
        assertEquals(32.9f, BillInfoHolder.getBillInfo().pay, 0.001);
        assertEquals("32.9", text(screen, R.id.tv_pay_receivable));
        // the receipt names the discount method and its rate
        keys(screen, "50");
        click(screen, R.id.btn_pay_cash);
        waitFor("the receipt", () -> printed("红烧肉"));
        assertTrue(printed(app.getString(R.string.bill_pay_discount_all)));
        // The rate 80 is printed as 8.0 followed by the app's zhe string.
        assertTrue(printed("8.0" + app.getString(R.string.zhe)));
    }

    @Test
    public void dishDiscountAppliesToTheChosenDishOnly() throws Exception {
        BillPayActivity screen = openBill();
        // Entry 3 opens the per-dish discount dialog.
        choose(screen, R.id.tv_discount_bill, 3);
        Activity dishes = next(screen);
        assertTrue(dishes instanceof PayDiscountDishDialog);
        ListView list = (ListView) dishes.findViewById(R.id.lv_discount_dishes);
        // only the discountable dish is offered
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        ((android.widget.TextView) row.findViewById(R.id.et_discount_rate)).setText("50");
        // A rate of 50 on the 38 dish takes 19 off, leaving 40.5 - 19 = 21.5 due.
        click(dishes, R.id.btn_confirm);
        waitFor("the dish discount", () -> BillInfoHolder.getBillInfo().discount > 0);
        assertEquals(19f, BillInfoHolder.getBillInfo().discount, 0.001);
        assertEquals(21.5f, BillInfoHolder.getBillInfo().pay, 0.001);
    }

    @Test
    public void memberPricesReplaceTheDishPrices() throws Exception {
        // business settings: member prices on
        BusinessSettingBean setting = await("the business settings", app.getAppComponent().getSettingService().getBusinessSetting());
        // Member prices must be enabled in the business settings before entry 5 of the spinner can
        // apply them.
        setting.is_enable_member_price = true;
        await("the settings saved", app.getAppComponent().getSettingService().saveBusinessSetting(setting));
        BillPayActivity screen = openBill();
        choose(screen, R.id.tv_discount_bill, 5);
        Intent warning = nextStarted(screen);
        assertEquals(WarningDialog.class.getName(), warning.getComponent().getClassName());
        // Confirms the warning by handing its result back to the screen as if the user had pressed
        // OK.
        shadowOf(screen).receiveResult(warning, Activity.RESULT_OK, null);
        waitFor("the member prices", () -> BillInfoHolder.getBillInfo().pay < 40.5f);
        // 30 + 2 instead of 38 + 2.5
        assertEquals(32f, BillInfoHolder.getBillInfo().pay, 0.001);
        // The stub's bill records the switch as use_member_price 1.
        assertEquals(1, bill().getIntValue("use_member_price"));
    }

    @Test
    public void discountRateOutOfRangeIsNotSent() throws Exception {
        BillPayActivity screen = openBill();
        choose(screen, R.id.tv_discount_bill, 1);
        Activity rate = next(screen);
        // 120 is outside the accepted rate range, so the dialog stays open and the stub's bill
        // never gets a discount_rate.
        type(rate, R.id.et_input, "120");
        click(rate, R.id.tv_confirm);
        assertFalse(rate.isFinishing());
        assertFalse(bill().containsKey("discount_rate"));
    }

    @Test
    public void roundOffErasesTheCentsAndIsUndone() throws Exception {
        billPrinter();
        BillPayActivity screen = openBill();
        // Each press toggles rounding: on, off, then on again before paying.
        click(screen, R.id.btn_erase_switch);
        waitFor("the rounding", () -> BillInfoHolder.getBillInfo().rounding_off);
        // pay is what is receivable before the rounding, what is due the rest
        assertEquals(40.5f, BillInfoHolder.getBillInfo().pay, 0.001);
        // Rounding 40.5 erases 0.5; pay keeps the 40.5 receivable, and only the amount due shows
        // 40.0.
        assertEquals(0.5f, BillInfoHolder.getBillInfo().erased, 0.001);
        assertEquals("40.0", text(screen, R.id.tv_real_pay));
        click(screen, R.id.btn_erase_switch);
        waitFor("the rounding undone", () -> !BillInfoHolder.getBillInfo().rounding_off);
        // Undoing the rounding restores the full 40.5 unpaid.
        assertEquals(40.5f, BillInfoHolder.getBillInfo().unpaid, 0.001);
        click(screen, R.id.btn_erase_switch);
        waitFor("the rounding again", () -> BillInfoHolder.getBillInfo().rounding_off);
        // 40 covers the rounded amount exactly, so the bill settles.
        keys(screen, "40");
        click(screen, R.id.btn_pay_cash);
        waitFor("the payment", screen::isFinishing);
        assertEquals(1, bill().getIntValue("status"));
        waitFor("the receipt", () -> printed(app.getString(R.string.payable_amount) + ":"));
        // the amount due is 40.5 less the 0.5 rounded off (the line ends in its print mode's ESC)
        assertTrue(printed(app.getString(R.string.payable_amount) + ":40\u001b"));
    }

    @Test
    public void freeWaivesPartOfTheBill() throws Exception {
        BillPayActivity screen = openBill();
        // Entry 4 of the other-methods spinner opens the waiver dialog.
        choose(screen, R.id.tv_pay_method_others, 4);
        Activity free = next(screen);
        assertTrue(free instanceof PayFreeDialog);
        type(free, R.id.et_amount_of_free, "0.5");
        click(free, R.id.btn_confirm);
        waitFor("the waiver", free::isFinishing);
        // The 0.5 waived is recorded as a method-4 payment, leaving 40 unpaid and the bill still
        // open.
        assertEquals(0.5f, payments(bill(), 4), 0.001);
        assertEquals(40f, BillInfoHolder.getBillInfo().unpaid, 0.001);
        assertEquals(0, bill().getIntValue("status"));
    }

    @Test
    public void printAdvanceLocksTheBillAndPrintsThePreCheckout() throws Exception {
        billPrinter();
        BillPayActivity screen = openBill();
        click(screen, R.id.btn_print_advance);
        // The pre-checkout lock shows up on the stub's bill as locked_at.
        waitFor("the lock", () -> bill().containsKey("locked_at"));
        // Waits for at least one job to reach the printer stub before checking what it holds.
        assertTrue("the pre-checkout bill", Printers.awaitJobs(printer, 1, 10000));
        assertTrue(printed("红烧肉", "米饭", "40.5"));
        waitFor("the screen to close", screen::isFinishing);
    }

    @Test
    public void printAdvanceWithoutABillPrinterLocksNothing() {
        BillPayActivity screen = openBill();
        // With no bill print scheme registered, the screen only shows a toast.
        click(screen, R.id.btn_print_advance);
        assertTrue(lastToast().contains(screen.getString(R.string.no_set_bill_printer)));
        assertFalse(bill().containsKey("locked_at"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cashWithNothingTypedIsNotSent() {
        BillPayActivity screen = openBill();
        click(screen, R.id.btn_pay_cash);
        assertTrue(lastToast().contains(screen.getString(R.string.toast_please_input_cash)));
        assertTrue(bill().getJSONArray("payments").isEmpty());
    }

    @Test
    public void paymentOnABillSettledOnAnotherPadIsRefused() {
        BillPayActivity first = openBill();
        // Two screens on the same bill act as two pads.
        BillPayActivity second = openBill();
        keys(first, "50");
        click(first, R.id.btn_pay_cash);
        waitFor("the first payment", first::isFinishing);
        keys(second, "50");
        click(second, R.id.btn_pay_cash);
        // The refusal may come as a dialog in the screen's window or as a toast; either must carry
        // the message.
        waitFor("the refusal", () -> describe(second.getWindow().getDecorView()).contains("the bill is settled")
                || String.valueOf(lastToast()).contains("the bill is settled"));
        assertFalse(second.isFinishing());
        // Only the first pad's payment reached the stub.
        assertEquals(1, bill().getJSONArray("payments").size());
    }

    @Test
    public void aDishHeldBackIsWarnedOfBeforePaying() {
        OrderItemBean held = OrderItemBean.toOrderItem(dish("鱼", 20f, 18f, true));
        // The fish is sent with service mode 1 on the same order the fixture created.
        held.setServiceMode(1);
        long orderId = app.getAppComponent().getTableCache().getById(tableId).order_id;
        await("the held dish", app.getAppComponent().orderApi().sendOrderInfo(
                new SendOrderInfoRequest(tableId, new ArrayList<>(List.of(held)), TableType.SINGLE).setOrderId(orderId)));
        BillPayActivity screen = openBill();
        // 70 covers the new total of 40.5 + 20 = 60.5.
        keys(screen, "70");
        click(screen, R.id.btn_pay_cash);
        Intent warning = nextStarted(screen);
        assertEquals(WarningDialog.class.getName(), warning.getComponent().getClassName());
        // Nothing is paid while the warning is showing.
        assertTrue(bill().getJSONArray("payments").isEmpty());
        // the user goes on regardless
        shadowOf(screen).receiveResult(warning, Activity.RESULT_OK, null);
        waitFor("the payment", screen::isFinishing);
        // Once the warning is confirmed, all 70 tendered is recorded as cash and the bill settles.
        assertEquals(70f, payments(bill(), 1), 0.001);
        assertEquals(1, bill().getIntValue("status"));
    }
}
