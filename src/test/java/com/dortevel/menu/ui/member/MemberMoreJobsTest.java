/*
 * Drives the member-center screens through Robolectric and checks each job both on screen and in
 * the shop data held by `cloud`. The screens are walked step by step: editDialog opens the first
 * member's edit dialog, withdrawal takes the first more-operations entry, and creditScreen opens
 * one tab under the credit entry. At every step, open follows the intent that the previous screen
 * started, asserts its target class and builds that activity. Each click must therefore start
 * exactly the expected screen. stored and bill read a freshly parsed snapshot of the shop data to
 * confirm what the screens sent.
 */
package com.dortevel.menu.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.ui.business.DinnerBillFixture;
import com.dortevel.menu.ui.member.add.CashWithdrawalDialog;
import com.dortevel.menu.ui.member.add.MemberEditDialog;
import com.dortevel.menu.ui.member.credit.CreditSettleActivity;
import com.dortevel.menu.ui.member.credit.form.CreditFormActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.dortevel.menu.ui.business.PaymentFixture.choose;
import static com.dortevel.menu.ui.business.PaymentFixture.creditChargedBill;
import static com.dortevel.menu.ui.business.PaymentFixture.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * More member jobs: cash withdrawal, the member's log, settling a credit customer's bills and the
 * credit document report, through the member center against the cloud stand-in.
 */
public class MemberMoreJobsTest extends AppTestBase {

    @Before
    public void logIn() {
        // Runs before every test, so each test starts logged in against `cloud`, and the member
        // and credit fixtures then write into that shop.
        ShopSession.loggedIn(cloud);
    }

    private JSONObject stored(String collection, String id) {
        // Parses a new snapshot on every call, so the result reflects requests made since the last
        // call; an absent collection or id makes the chain throw a NullPointerException instead of
        // returning empty.
        return JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("collections")
                .getJSONObject(collection).getJSONObject(id);
    }

    private JSONObject bill() {
        JSONObject bills = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("bills");
        // Takes the first key of the bills object, which is the only bill because the credit tests
        // create just one through creditChargedBill; with no bills, next() throws
        // NoSuchElementException.
        return bills.getJSONObject(bills.keySet().iterator().next());
    }

    private static Activity open(Activity from, Class<?> expected) {
        Intent intent = StartScreen.startedScreen(from);
        // A null intent means the click started nothing, and the test fails with that message
        // before the class check runs.
        assertNotNull("nothing opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup takes the new screen through create, start and resume, so its views exist and its
        // loading has begun before the test touches it.
        return Robolectric.buildActivity(StartScreen.intentClass(intent), intent).setup().get();
    }

    private static String screen(Activity activity) {
        return describe(activity.getWindow().getDecorView());
    }

    // ------------------------------------------------------------------ from the member's edit dialog

    /** Member center ▸ the member's row ▸ its edit dialog. */
    private MemberEditDialog editDialog() {
        MemberCenterActivity center = start(MemberCenterActivity.class);
        ListView list = (ListView) center.findViewById(R.id.lv_member_info_list);
        // The member list fills asynchronously, so the row must exist before it is clicked.
        waitFor("the member list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Builds the first row's view and clicks it, on the assumption that the member the test
        // created is row 0.
        list.getAdapter().getView(0, null, list).performClick();
        idle();
        // idle runs between the click and open so that the started edit dialog has been recorded
        // when open reads it.
        MemberEditDialog edit = (MemberEditDialog) open(center, MemberEditDialog.class);
        idle();
        return edit;
    }

    private CashWithdrawalDialog withdrawal(MemberEditDialog edit) throws Exception {
        // Entry 0 of the more-operations choice is expected to start CashWithdrawalDialog, and
        // open asserts this.
        choose(edit, R.id.btn_more_operation, 0);
        return (CashWithdrawalDialog) open(edit, CashWithdrawalDialog.class);
    }

    @Test
    public void withdrawalPaysOutPartOfTheBalance() throws Exception {
        MemberBean member = member(app, 100);
        MemberEditDialog edit = editDialog();
        CashWithdrawalDialog cash = withdrawal(edit);
        type(cash, R.id.et_input, "30");
        click(cash, R.id.tv_confirm);
        waitFor("the withdrawal", cash::isFinishing);
        // The balance of 100 minus the 30 typed gives 70; the 0.001 tolerance absorbs float
        // rounding.
        assertEquals(70f, stored("member", member.id).getFloatValue("balance"), 0.001);
        // The dialog returns the amount exactly as it was typed, "30", under CRASH_EXTRA.
        assertEquals("30", shadowOf(cash).getResultIntent().getStringExtra(CashWithdrawalDialog.CRASH_EXTRA));
    }

    @Test
    public void withdrawingTheWholeBalanceIsSent() throws Exception {
        // A fractional balance checks that withdrawing exactly the balance is not refused: 50.3
        // minus 50.3 must be stored as 0.
        MemberBean member = member(app, 50.3f);
        CashWithdrawalDialog cash = withdrawal(editDialog());
        type(cash, R.id.et_input, "50.3");
        click(cash, R.id.tv_confirm);
        waitFor("the withdrawal", cash::isFinishing);
        assertEquals(0f, stored("member", member.id).getFloatValue("balance"), 0.001);
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsNotSent() throws Exception {
        MemberBean member = member(app, 100);
        CashWithdrawalDialog cash = withdrawal(editDialog());
        // Counts the member/take requests before the confirm, so the later equality shows that
        // this click sent none, whatever the setup sent before.
        int before = cloud.requests("member/take");
        type(cash, R.id.et_input, "120");
        click(cash, R.id.tv_confirm);
        // Checked right after the click, with no wait: the dialog stays open, and the stored
        // balance is still 100.
        assertFalse(cash.isFinishing());
        assertEquals(before, cloud.requests("member/take"));
        assertEquals(100f, stored("member", member.id).getFloatValue("balance"), 0.001);
    }

    @Test
    public void logListsTheTopUpAndTheWithdrawal() throws Exception {
        // The log is expected to hold exactly two rows, in this order: the fixture's top-up of
        // 100, then the withdrawal of 30.
        member(app, 100);
        CashWithdrawalDialog cash = withdrawal(editDialog());
        type(cash, R.id.et_input, "30");
        click(cash, R.id.tv_confirm);
        waitFor("the withdrawal", cash::isFinishing);

        // A fresh member center and edit dialog are opened so that the log loads after the
        // withdrawal has been stored.
        MemberEditDialog edit = editDialog();
        click(edit, R.id.tv_member_logs);
        ListView logs = (ListView) edit.findViewById(R.id.lv_log_list);
        waitFor("the log", () -> logs.getAdapter() != null && logs.getAdapter().getCount() == 2);
        String topUp = describe(logs.getAdapter().getView(0, null, logs));
        String withdrawn = describe(logs.getAdapter().getView(1, null, logs));
        assertTrue(topUp, topUp.contains(edit.getString(R.string.recharge_colon) + "100"));
        assertTrue(withdrawn, withdrawn.contains(edit.getString(R.string.member_cash_withdrawal)));
        // The withdrawal row shows the amount as a float, "30.0", inside the yuan format, while
        // the top-up row shows "100" after the recharge label.
        assertTrue(withdrawn, withdrawn.contains(edit.getString(R.string.format_unit_yuan, "30.0")));
    }

    // ------------------------------------------------------------------ on a bill charged to a credit customer

    /** Member center ▸ Credit ▸ the given tab. */
    private Activity creditScreen(int tab, Class<?> expected) {
        MemberCenterActivity members = start(MemberCenterActivity.class);
        click(members, R.id.ll_credit_manage);
        // The tab id decides which credit screen opens, and open checks the expected class.
        click(members, tab);
        return open(members, expected);
    }

    private Activity settleDialog() {
        Activity settle = creditScreen(R.id.tv_credit_settle, CreditSettleActivity.class);
        ListView customers = (ListView) settle.findViewById(R.id.lv_credit_info);
        // More than one row is awaited because the list holds the customer rows plus a total row.
        waitFor("the credit customers", () -> customers.getAdapter() != null && customers.getAdapter().getCount() > 1);
        // Row 0 must be the customer from creditChargedBill; if it is not, the whole screen text
        // is reported.
        assertTrue(screen(settle), describe(customers.getAdapter().getView(0, null, customers)).contains("星光公司"));
        shadowOf(customers).performItemClick(0);
        // Waits until the settle button exists and the bill list holds the one bill charged to
        // this customer.
        waitFor("the customer's bills", () -> settle.findViewById(R.id.btn_settle) != null
                && ((ListView) settle.findViewById(R.id.lv_credit_members)).getAdapter().getCount() == 1);
        return settle;
    }

    @Test
    public void settlingTheCheckedBillsClearsTheCustomersDebt() {
        creditChargedBill(app);
        Activity settle = settleDialog();
        // Checking the single bill fills the settle amount with its charged 40.5.
        settle.findViewById(R.id.zcb_checked).performClick();
        idle();
        assertEquals("40.5", ((TextView) settle.findViewById(R.id.tv_settle_amount)).getText().toString());
        click(settle, R.id.btn_settle);
        // The settlement shows in the stored bill: its first payment gains credit_settled true.
        waitFor("the settlement", () -> bill().getJSONArray("payments").getJSONObject(0).getBooleanValue("credit_settled"));
    }

    @Test
    public void settlingWithNoBillCheckedIsNotSent() {
        creditChargedBill(app);
        Activity settle = settleDialog();
        // Clears earlier toasts, so the latest toast is the one this click raises.
        ShadowToast.reset();
        click(settle, R.id.btn_settle);
        assertEquals(settle.getString(R.string.toast_select_credit_bill_before_settle), ShadowToast.getTextOfLatestToast());
        // No settle request went out, and the payment below stays unsettled.
        assertEquals(0, cloud.requests("v3/credit_info/settle"));
        assertFalse(bill().getJSONArray("payments").getJSONObject(0).getBooleanValue("credit_settled"));
    }

    @Test
    public void creditReportListsTheChargedBill() {
        creditChargedBill(app);
        Activity report = creditScreen(R.id.tv_credit_form, CreditFormActivity.class);
        // The report loads asynchronously, so the test waits for the customer's name, then checks
        // the bill's sn and the amount with two decimals, "40.50".
        waitFor("the report", () -> screen(report).contains("星光公司"));
        assertTrue(screen(report), screen(report).contains(bill().getString("sn")));
        assertTrue(screen(report), screen(report).contains("40.50"));
        // the user column: the cashier who took the credit payment
        String cashier = bill().getJSONArray("payments").getJSONObject(0).getJSONObject("cashier").getString("name");
        // The non-empty check matters: contains("") is always true, so an empty name would pass
        // without showing the user column.
        assertTrue(screen(report), !cashier.isEmpty() && screen(report).contains(cashier));
    }
}
