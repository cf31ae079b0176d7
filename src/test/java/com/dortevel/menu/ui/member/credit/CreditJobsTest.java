/*
 * Exercises the credit-customer screens: categories, customers, deletion and the settle screen's
 * all tab, checking the shop data that `cloud` holds. Each test logs in itself. creditCenter opens
 * the customer center, and tapButton presses the buttons in its bottom bar. addCategory must run
 * before addMember, because memberDialog picks the first entry of the category list. open skips
 * started intents aimed at other screens. stored returns an empty object while a collection does
 * not exist, so the size and emptiness checks work before anything is stored.
 */
package com.dortevel.menu.ui.member.credit;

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
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.ui.business.PaymentFixture;
import com.dortevel.menu.ui.member.MemberCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit (on-account) customer jobs through the real screens against the cloud stand-in. */
public class CreditJobsTest extends AppTestBase {

    /** One collection of the shop's cloud data, by record id. */
    private JSONObject stored(String collection) {
        // Parses a fresh snapshot on every call, so changes made by the screens since the last
        // call are seen.
        JSONObject shop = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
        JSONObject c = shop.getJSONObject("collections").getJSONObject(collection);
        // An absent collection yields an empty object rather than null, so isEmpty() is true and
        // size() is 0 before the first save.
        return c == null ? new JSONObject() : c;
    }

    private static Activity open(Activity from, Class<?> expected) {
        // Reads the started intents one at a time and discards any that do not target the expected
        // class.
        Intent intent = nextStarted(from);
        // An intent without a component is compared against null, which never equals a class name,
        // so it is skipped too.
        while (intent != null && !expected.getName().equals(intent.getComponent() == null ? null
                : intent.getComponent().getClassName())) {
            // the system's permission request the screen made when it started, or an earlier test's late redirect
            intent = nextStarted(from);
        }
        // Reaching null means that no started intent targeted the expected class.
        assertTrue("nothing started", intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartScreen.intentClass(intent), intent).setup().get();
    }

    /** Member center ▸ Credit ▸ Credit customers. */
    private CreditCenterActivity creditCenter() {
        MemberCenterActivity members = start(MemberCenterActivity.class);
        click(members, R.id.ll_credit_manage);
        click(members, R.id.tv_credit_member);
        CreditCenterActivity center = (CreditCenterActivity) open(members, CreditCenterActivity.class);
        idle();
        return center;
    }

    /** Taps one of the center's buttons below the list (the list header has views of the same ids). */
    private static void tapButton(CreditCenterActivity center, int id) {
        // The bottom buttons are siblings of the fragment container, so only that parent's direct
        // children are searched; findViewById on the activity could return the header's view with
        // the same id.
        android.view.ViewGroup bar = (android.view.ViewGroup) center.findViewById(R.id.fl_fragment_container).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getId() == id) {
                // There is no break, so every direct child with the id is clicked.
                bar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    private Activity categoryAddDialog(CreditCenterActivity center) {
        // The category list opens first, and its add button then opens the add dialog, each step
        // checked by open.
        tapButton(center, R.id.tv_credit_type);
        Activity categories = open(center, CreditMemberCategoryDialog.class);
        click(categories, R.id.btn_add);
        return open(categories, CreditMemberCategoryAddDialog.class);
    }

    private void addCategory(CreditCenterActivity center, String name) {
        Activity add = categoryAddDialog(center);
        type(add, R.id.etMemberCategoryName, name);
        click(add, R.id.btn_add);
        waitFor("the category to be added", add::isFinishing);
    }

    /** The add-customer dialog with the first credit category picked. */
    private Activity memberDialog(CreditCenterActivity center) {
        tapButton(center, R.id.tv_credit_add);
        Activity details = open(center, CreditMemberDetailsDialog.class);
        click(details, R.id.tv_select_member_category);
        // The category picker's intent is built directly, without open's class check.
        Intent select = nextStarted(details);
        Activity categories = Robolectric.buildActivity(StartScreen.intentClass(select), select).setup().get();
        // Row 0 is the category that addCategory stored just before.
        shadowOf((ListView) categories.findViewById(R.id.lv)).performItemClick(0);
        // Hands the picker's result code and data back to the details dialog, because the two
        // activities were built separately.
        shadowOf(details).receiveResult(select, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        idle();
        return details;
    }

    private void addMember(CreditCenterActivity center, String company) {
        Activity details = memberDialog(center);
        type(details, R.id.et_company_name, company);
        type(details, R.id.et_respond_person, "李四");
        type(details, R.id.et_phone, "13912345678");
        click(details, R.id.btn_save);
        waitFor("the customer to be added", details::isFinishing);
        // Gives the center an OK result for the details dialog, in place of the result the
        // finished dialog would deliver.
        shadowOf(center).receiveResult(new Intent(center, CreditMemberDetailsDialog.class), Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void categoryAddedIsStoredAndASecondOfTheSameNameIsRefused() {
        ShopSession.loggedIn(cloud);
        CreditCenterActivity center = creditCenter();
        addCategory(center, "单位");
        // Only one category exists, so the first stored value is the record just added.
        assertEquals("单位", ((JSONObject) stored("credit/type").values().iterator().next()).getString("name"));

        Activity again = categoryAddDialog(center);
        type(again, R.id.etMemberCategoryName, "单位");
        click(again, R.id.btn_add);
        idle();
        // The duplicate name keeps the dialog open, and the collection still holds one record.
        assertFalse(again.isFinishing());
        assertEquals(1, stored("credit/type").size());
    }

    @Test
    public void customerAddedIsStoredAndListed() {
        ShopSession.loggedIn(cloud);
        CreditCenterActivity center = creditCenter();
        addCategory(center, "单位");
        addMember(center, "星光公司");
        JSONObject member = (JSONObject) stored("credit/member").values().iterator().next();
        assertEquals("星光公司", member.getString("name"));
        assertEquals("李四", member.getString("principal"));
        // a new visit lists it from the server
        CreditCenterActivity again = creditCenter();
        waitFor("the list", () -> describe(again.getWindow().getDecorView()).contains("星光公司"));
    }

    @Test
    public void customerWithAShortPhoneIsNotSent() {
        ShopSession.loggedIn(cloud);
        CreditCenterActivity center = creditCenter();
        addCategory(center, "单位");
        Activity details = memberDialog(center);
        type(details, R.id.et_company_name, "星光公司");
        type(details, R.id.et_respond_person, "李四");
        // Seven digits: the short number is refused, the dialog stays open and nothing is stored.
        type(details, R.id.et_phone, "1391234");
        click(details, R.id.btn_save);
        idle();
        assertFalse(details.isFinishing());
        assertTrue(stored("credit/member").isEmpty());
    }

    @Test
    public void markedCustomerIsDeleted() {
        ShopSession.loggedIn(cloud);
        CreditCenterActivity center = creditCenter();
        addCategory(center, "单位");
        addMember(center, "星光公司");
        tapButton(center, R.id.tv_credit_delete);
        click(center, R.id.btn_select_all);
        click(center, R.id.btn_delete);
        // The delete confirmation is answered directly with RESULT_OK and an empty intent.
        Intent confirm = nextStarted(center);
        shadowOf(center).receiveResult(confirm, Activity.RESULT_OK, new Intent());
        waitFor("the customer to be deleted", () -> stored("credit/member").isEmpty());
    }

    @Test
    public void afterASettlementTheAllTabListsTheCustomerOnce() {
        ShopSession.loggedIn(cloud);
        PaymentFixture.creditChargedBill(app);

        MemberCenterActivity members = start(MemberCenterActivity.class);
        click(members, R.id.ll_credit_manage);
        click(members, R.id.tv_credit_settle);
        Activity settle = open(members, CreditSettleActivity.class);
        ListView customers = (ListView) settle.findViewById(R.id.lv_credit_info);
        waitFor("the credit customers", () -> customers.getAdapter() != null && customers.getAdapter().getCount() > 1);
        android.widget.AdapterView<?> tabs = (android.widget.AdapterView<?>) settle.findViewById(R.id.lv_credit_type_select);
        // Position 0 selects the all tab, both before the settlement and after it.
        tabs.performItemClick(null, 0, 0);
        shadowOf(customers).performItemClick(0);
        waitFor("the customer's bills", () -> settle.findViewById(R.id.btn_settle) != null);
        settle.findViewById(R.id.zcb_checked).performClick();
        idle();
        click(settle, R.id.btn_settle);
        // The total reads "0" once the list has reloaded after the settled bill.
        waitFor("the list to reload", () -> "0".equals(((TextView) settle.findViewById(R.id.tv_total)).getText().toString()));
        tabs.performItemClick(null, 0, 0);
        // the customer's row and the total below it
        assertEquals(2, customers.getAdapter().getCount());
    }
}
