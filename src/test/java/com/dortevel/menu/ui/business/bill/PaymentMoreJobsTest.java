/*
 * Drives dinner payments on the bill screen end to end and checks what the cloud ends up storing:
 * scan-code pay, member card, credit customer and discount plans. Every test starts from the same
 * table with an order totalling 40.5 (38 + 2.5), opens the bill screen, then walks each dialog in
 * turn. A dialog is opened by picking a method, checking the started intent and building that
 * screen. Any result the dialog returns is handed back to the screen that started it by hand. Each
 * test then reads a fresh cloud snapshot, so the payments, status and balances it checks are the
 * stored ones rather than the screen's copy.
 */
package com.dortevel.menu.ui.business.bill;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanItemBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.model.cloud.basic.dish.category.AddDishCategoryRequest;
import com.dortevel.menu.model.cache.BillInfoHolder;
import com.dortevel.menu.model.cloud.basic.discount.AddDiscountPlanRequest;
import com.dortevel.menu.model.cloud.basic.discount.AddDiscountPlanResponse;
import com.dortevel.menu.model.cloud.basic.dish.AddDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.AddDishResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoRequest;
import com.dortevel.menu.ui.business.DinnerBillFixture;
import com.dortevel.menu.ui.business.member.MemberCardPayDialog;
import com.dortevel.menu.ui.business.member.MemberLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.dortevel.menu.ui.business.DinnerBillFixture.await;
import static com.dortevel.menu.ui.business.DinnerBillFixture.post;
import static com.dortevel.menu.ui.business.PaymentFixture.CARD;
import static com.dortevel.menu.ui.business.PaymentFixture.choose;
import static com.dortevel.menu.ui.business.PaymentFixture.creditCustomer;
import static com.dortevel.menu.ui.business.PaymentFixture.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * More dinner payment jobs on BillPayActivity: scan-code pay, member card, credit customer and a
 * discount plan, on table A1 with 红烧肉 38 (discountable) and 米饭 2.5.
 */
public class PaymentMoreJobsTest extends AppTestBase {

    private static final String CODE = "134567890123456789";

    private long tableId;

    @Before
    public void openTableWithOrder() {
        // The session must be logged in before the table is opened, since opening it goes through
        // the cloud as this shop.
        ShopSession.loggedIn(cloud);
        tableId = DinnerBillFixture.openTableWithOrder(app);
    }

    private JSONObject bill() {
        // Takes the first entry of the snapshot's bills, so it assumes the snapshot holds the
        // single bill opened in setup; a fresh snapshot is parsed on every call, so callers see
        // the state after the latest request.
        JSONObject bills = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("bills");
        return bills.getJSONObject(bills.keySet().iterator().next());
    }

    private JSONObject stored(String collection, String id) {
        // Reads a stored record by collection and id from a fresh snapshot, for state the bill
        // does not hold, such as a member's balance.
        return JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("collections")
                .getJSONObject(collection).getJSONObject(id);
    }

    private BillPayActivity openBill() {
        // The intent is built from the cached table, so setup must have opened the table before
        // this runs.
        BillPayActivity bill = start(BillPayActivity.class, BillPayActivity.createIntent(
                app.getAppComponent().getTableCache().getById(tableId), TableType.SINGLE));
        // the layout's own labels stand there until the bill's figures arrive
        waitFor("the bill", () -> text(bill, R.id.tv_pay_total).matches("[0-9.]+")
                && text(bill, R.id.tv_pay_paid).matches("[0-9.]+"));
        return bill;
    }

    private static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // An absent view yields an empty string rather than an exception, so polling conditions
        // can call this before the layout is in place.
        return view == null ? "" : view.getText().toString();
    }

    private static Activity next(Activity from, Class<?> expected) {
        // Only the intent the screen last started is checked; the activity built from it is a new
        // instance, so any result it returns must be passed back by the caller.
        Intent intent = StartScreen.startedScreen(from);
        assertNotNull("nothing opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartScreen.intentClass(intent), intent).setup().get();
    }

    private static float payments(JSONObject bill, int method) {
        // Sums every payment under one method id and gives 0 when none match, so a split payment
        // under the same method is checked as one total.
        float sum = 0;
        for (Object p : bill.getJSONArray("payments")) {
            if (((JSONObject) p).getIntValue("payment_method_id") == method) {
                sum += ((JSONObject) p).getFloatValue("amount");
            }
        }
        return sum;
    }

    /** The keyboard-wedge scanner: each digit a key press, close together. */
    private static void wedge(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Relies on KEYCODE_0 to KEYCODE_9 being consecutive, so '7' maps to KEYCODE_0 + 7;
            // only digits give a meaningful key.
            int code = KeyEvent.KEYCODE_0 + (c - '0');
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // Lets the main looper run the handlers the key events queued, so the dialog has reacted
        // to the whole code before the caller checks anything.
        idle();
    }

    // ------------------------------------------------------------------ scan-code pay

    private PayScanCodeDialog scanDialog(BillPayActivity screen, int method) throws Exception {
        // Picks the method from the list behind the other-methods label, and the dialog that opens
        // must be the scan-code one.
        choose(screen, R.id.tv_pay_method_others, method);
        return (PayScanCodeDialog) next(screen, PayScanCodeDialog.class);
    }

    @Test
    public void scannedWechatCodePaysTheWholeBill() throws Exception {
        // With the limit equal to the 40.5 bill, the code is paid without a password, so no
        // follow-up order query may be sent.
        cloud.scanNoPasswordLimit = 40.5f;
        BillPayActivity screen = openBill();
        PayScanCodeDialog scan = scanDialog(screen, 3);
        int asked = cloud.requests("v3/bill/wxpay/query_order");
        wedge(scan, CODE);
        waitFor("the scan payment", scan::isFinishing);
        // Comparing the query count from before the scan proves the payment finished on the first
        // request.
        assertEquals(asked, cloud.requests("v3/bill/wxpay/query_order"));
        JSONObject bill = bill();
        assertEquals(1, bill.getIntValue("status"));
        assertEquals(40.5f, payments(bill, 3), 0.001);
        assertEquals(CODE, bill.getJSONArray("payments").getJSONObject(0).getString("auth_code"));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    }

    /** A WeChat code above the no-password limit: the password panel, then the app asks again 5 s later. */
    private PayScanCodeDialog scanAskedAgain() throws Exception {
        // The bill of 40.5 is above this limit of 40, so the payment waits for the customer's
        // password instead of finishing.
        cloud.scanNoPasswordLimit = 40;
        PayScanCodeDialog scan = scanDialog(openBill(), 3);
        int asked = cloud.requests("v3/bill/wxpay/query_order");
        wedge(scan, CODE);
        waitFor("the password panel", () -> scan.findViewById(R.id.ll_input_pwd).getVisibility() == View.VISIBLE);
        // No query may go out while the password panel first shows; the app only asks again once
        // the main looper is moved on 5 seconds.
        assertEquals(asked, cloud.requests("v3/bill/wxpay/query_order"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor("the inquiry", () -> cloud.requests("v3/bill/wxpay/query_order") == asked + 1);
        return scan;
    }

    @Test
    public void aCodeAboveTheNoPasswordLimitWaitsForThePasswordAndCanBeRevoked() throws Exception {
        int revoked = cloud.requests("v3/bill/wxpay/reverse");
        PayScanCodeDialog scan = scanAskedAgain();
        // Once the query is answered and the customer has still not confirmed, the panel stays up
        // and nothing is recorded on the bill.
        idle();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_input_pwd).getVisibility());
        assertTrue(bill().getJSONArray("payments").isEmpty());
        click(scan, R.id.btn_revoke);
        waitFor("the revoke", scan::isFinishing);
        // Revoking sends exactly one reverse request, and the bill is left unpaid with no
        // payments.
        assertEquals(revoked + 1, cloud.requests("v3/bill/wxpay/reverse"));
        assertEquals(0, bill().getIntValue("status"));
        assertTrue(bill().getJSONArray("payments").isEmpty());
    }

    @Test
    public void aCodeAboveTheNoPasswordLimitIsPaidOnceTheCustomerConfirms() throws Exception {
        // With confirmation taking no time, the query sent after 5 seconds already finds the order
        // paid.
        cloud.scanConfirmMs = 0; // the customer types the password before the app asks again
        PayScanCodeDialog scan = scanAskedAgain();
        waitFor("the scan payment", scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The dialog hands the paid bill back in its result under BILL_INFO, and it must agree
        // with what the cloud stored.
        BillInfoBean paid = (BillInfoBean) shadowOf(scan).getResultIntent().getSerializableExtra("BILL_INFO");
        assertEquals(1, paid.status);
        assertEquals(40.5f, paid.paid, 0.001);
        JSONObject bill = bill();
        assertEquals(1, bill.getIntValue("status"));
        assertEquals(40.5f, payments(bill, 3), 0.001);
        assertEquals(CODE, bill.getJSONArray("payments").getJSONObject(0).getString("auth_code"));
    }

    @Test
    public void aCodeShorterThanEighteenDigitsIsNotSent() throws Exception {
        BillPayActivity screen = openBill();
        PayScanCodeDialog scan = scanDialog(screen, 8);
        int before = cloud.requests("v3/bill/alipay/f2fpay");
        // Dropping the first digit leaves 17 digits; the dialog must neither send the face-to-face
        // pay request nor close.
        wedge(scan, CODE.substring(1));
        assertFalse(scan.isFinishing());
        assertEquals(before, cloud.requests("v3/bill/alipay/f2fpay"));
        assertTrue(bill().getJSONArray("payments").isEmpty());
    }

    // ------------------------------------------------------------------ member card

    /** Member card button, the card typed on the login dialog's keys, the login's answer back to the bill. */
    private Activity memberLogin(BillPayActivity screen, String card, boolean known) {
        // The member card button must start the login dialog, and the card is typed on that
        // dialog's own key field.
        click(screen, R.id.btn_member_card);
        Intent started = StartScreen.startedScreen(screen);
        assertEquals(MemberLoginDialog.class.getName(), started.getComponent().getClassName());
        MemberLoginDialog login = Robolectric.buildActivity(MemberLoginDialog.class, started).setup().get();
        type(login, R.id.et_account_key, card);
        // Clearing toasts first means a toast seen afterwards came from this confirm.
        ShadowToast.reset();
        click(login, R.id.tv_confirm);
        if (known) {
            waitFor("the member login", login::isFinishing);
            // The login is built apart from the bill screen, so its result is passed back to the
            // bill screen here; idle() then lets the screen act on it.
            shadowOf(screen).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            idle();
        } else {
            // An unknown card is shown only as a toast, so the wait ends on the first toast rather
            // than on the dialog closing.
            waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        }
        return login;
    }

    @Test
    public void memberCardPaysFromTheBalance() {
        // The member starts with 100, and paying the 40.5 bill should leave 59.5 stored.
        MemberBean member = member(app, 100);
        BillPayActivity screen = openBill();
        memberLogin(screen, CARD, true);
        MemberCardPayDialog pay = (MemberCardPayDialog) next(screen, MemberCardPayDialog.class);
        // The amount field is filled in with the bill's whole 40.5.
        assertEquals("40.5", text(pay, R.id.et_pay));
        click(pay, R.id.btn_confirm);
        waitFor("the card payment", () -> bill().getIntValue("status") == 1);
        assertEquals(40.5f, payments(bill(), 5), 0.001);
        assertEquals(59.5f, stored("member", member.id).getFloatValue("balance"), 0.001);
    }

    @Test
    public void anUnknownCardIsRefusedAndTheLoginStaysOpen() {
        member(app, 100);
        BillPayActivity screen = openBill();
        Activity login = memberLogin(screen, "999999", false);
        assertFalse(login.isFinishing());
        // The typed card number stays in the field, so it can be corrected without typing it all
        // again.
        assertEquals("999999", text(login, R.id.et_account_key));
        assertTrue(bill().getJSONArray("payments").isEmpty());
    }

    @Test
    public void moreThanTheBalanceOffersATopUpInsteadOfPaying() {
        // A balance of 20 is below the 40.5 bill, so confirming must neither close the dialog nor
        // record a payment.
        member(app, 20);
        BillPayActivity screen = openBill();
        memberLogin(screen, CARD, true);
        MemberCardPayDialog pay = (MemberCardPayDialog) next(screen, MemberCardPayDialog.class);
        click(pay, R.id.btn_confirm);
        assertFalse(pay.isFinishing());
        assertTrue(bill().getJSONArray("payments").isEmpty());
    }

    // ------------------------------------------------------------------ credit customer

    @Test
    public void creditCustomerIsChargedTheBill() throws Exception {
        // The credit customer must exist before the bill is opened, so the picker can list it.
        CreditMemberBean customer = creditCustomer();
        BillPayActivity screen = openBill();
        choose(screen, R.id.tv_pay_method_others, 6);
        Activity credit = next(screen, PayCreditDialog.class);
        click(credit, R.id.tv_credit_user);
        // Choosing the customer opens a list screen; its result is passed back to the credit
        // dialog by hand, and idle() lets the label update.
        Intent select = nextStarted(credit);
        Activity users = Robolectric.buildActivity(StartScreen.intentClass(select), select).setup().get();
        // The customer made above is expected as the list's first row.
        shadowOf((ListView) users.findViewById(R.id.lv_credit)).performItemClick(0);
        shadowOf(credit).receiveResult(select, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        idle();
        assertEquals("星光公司", text(credit, R.id.tv_credit_user));
        click(credit, R.id.btn_confirm);
        waitFor("the credit payment", credit::isFinishing);
        JSONObject bill = bill();
        assertEquals(1, bill.getIntValue("status"));
        JSONObject payment = bill.getJSONArray("payments").getJSONObject(0);
        assertEquals(6, payment.getIntValue("payment_method_id"));
        assertEquals(40.5f, payment.getFloatValue("amount"), 0.001);
        // The payment must carry the chosen customer's id so the charge is held against that
        // customer.
        assertEquals((long) customer.getId(), payment.getLongValue("credit_member_id"));
    }

    @Test
    public void creditWithoutACustomerIsNotSent() throws Exception {
        creditCustomer();
        // Confirming with no customer chosen must keep the dialog open and send nothing.
        BillPayActivity screen = openBill();
        choose(screen, R.id.tv_pay_method_others, 6);
        Activity credit = next(screen, PayCreditDialog.class);
        click(credit, R.id.btn_confirm);
        assertFalse(credit.isFinishing());
        assertTrue(bill().getJSONArray("payments").isEmpty());
    }

    // ------------------------------------------------------------------ discount plan

    @Test
    public void discountPlanLowersTheDishesOfItsCategory() throws Exception {
        // a category made as the category dialog makes it, a dish in it ordered on the table
        CategoryBean hot = new CategoryBean();
        // The category's id comes back from the cloud, and the dish must be filed under that id
        // for the plan to reach it.
        hot.first_name = "热菜";
        hot.id = await("the category", ZimeServer.getSetting().addDishCategory(new AddDishCategoryRequest(hot))).id;
        DishBean fish = new DishBean();
        fish.name = "鱼";
        fish.type_id = hot.id;
        // Only a discountable dish is lowered by the plan.
        fish.is_discountable = 1;
        UnitPriceBean unit = new UnitPriceBean();
        unit.id = 1;
        unit.name = "份";
        unit.price = 20f;
        unit.default_qty = 1;
        fish.units.add(unit);
        fish.id = ((AddDishResponse) post("the dish", l -> new AddDishRequest().setDish(fish).execute(l))).dish.id;
        // The fish is added to the table's existing order by its order id, so the bill becomes 38
        // + 2.5 + 20 = 60.5.
        long orderId = app.getAppComponent().getTableCache().getById(tableId).order_id;
        await("the fish", app.getAppComponent().orderApi().sendOrderInfo(new SendOrderInfoRequest(tableId,
                new ArrayList<>(List.of(OrderItemBean.toOrderItem(fish))), TableType.SINGLE).setOrderId(orderId)));
        // the plan: that category at 80%
        DiscountPlanBean plan = new DiscountPlanBean();
        plan.name = "热菜八折";
        // The plan item covers the whole category at a rate of 80, meaning 80% is paid.
        DiscountPlanItemBean item = DiscountPlanItemBean.create(hot);
        item.rate = 80;
        plan.items.add(item);
        AddDiscountPlanResponse added = post("the plan", l -> AddDiscountPlanRequest.execute(plan, l));
        // The app's discount data is synced before the bill opens, so the new plan shows in the
        // plan list.
        await("the basic data", app.getAppComponent().discountModel().syncBasicData());

        BillPayActivity screen = openBill();
        assertEquals("60.5", text(screen, R.id.tv_pay_total));
        // Entry 2 of the discount menu must open the plan dialog, and its first row is taken as
        // the new plan.
        choose(screen, R.id.tv_discount_bill, 2);
        Activity plans = next(screen, PayDiscountPlanDialog.class);
        shadowOf((ListView) plans.findViewById(R.id.lv_discount_plan)).performItemClick(0);
        click(plans, R.id.btn_discount_plan_confirm);
        waitFor("the plan", plans::isFinishing);
        assertEquals(added.id, bill().getString("discount_plan_id"));
        // only the fish (20) is in the category: 4 off
        assertEquals(4f, BillInfoHolder.getBillInfo().discount, 0.001);
        // Only the fish is in the category: 20 × 20% = 4 off, so 60.5 − 4 = 56.5 is left to pay.
        assertEquals(56.5f, BillInfoHolder.getBillInfo().pay, 0.001);

        // dish rates: the pork at half, the fish left at 100 keeps the plan's 80%
        choose(screen, R.id.tv_discount_bill, 3);
        Activity dishes = next(screen, PayDiscountDishDialog.class);
        ListView rows = (ListView) dishes.findViewById(R.id.lv_discount_dishes);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The row view is built afresh and never attached, so the typed rate only counts
            // because the adapter's row passes it back to its item.
            if ("红烧肉".equals(((OrderItemBean) rows.getAdapter().getItem(i)).name)) {
                ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.et_discount_rate)).setText("50");
            }
        }
        click(dishes, R.id.btn_confirm);
        // The wait ends once the discount moves past the plan's 4, that is once the dish rates
        // have been applied.
        waitFor("the dish rates", () -> BillInfoHolder.getBillInfo().discount > 4.001f);
        // The pork at 50 gives 38 × 50% = 19 off, and the fish keeps the plan's 4, so the discount
        // is 19 + 4 = 23.
        assertEquals(23f, BillInfoHolder.getBillInfo().discount, 0.001);
    }

    @Test
    public void discountPlanConfirmedWithNoneChosenIsNotSent() throws Exception {
        BillPayActivity screen = openBill();
        choose(screen, R.id.tv_discount_bill, 2);
        Activity plans = next(screen, PayDiscountPlanDialog.class);
        // Confirming with no plan picked must keep the dialog open and store no plan on the bill.
        click(plans, R.id.btn_discount_plan_confirm);
        assertFalse(plans.isFinishing());
        assertFalse(bill().containsKey("discount_plan_id"));
    }
}
