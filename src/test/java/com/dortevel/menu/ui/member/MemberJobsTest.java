/*
 * Drives the member-management screens end to end under Robolectric. Each test logs a shop in,
 * opens the member center, and steps through its dialogs by taps and typed text. It then reads the
 * shop's cloud snapshot to check what was stored. The helpers build on one another: a member can
 * only be added once a category exists to pick, and points or gift exchanges need a member in the
 * list. Results of child activities are handed back by hand with receiveResult, because
 * Robolectric does not deliver them between activities on its own. The fast-click guard is reset
 * before each test, and pause advances the main looper so that a user's separate taps are not
 * merged into one.
 */
package com.dortevel.menu.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.ui.member.add.MemberEditDialog;
import com.dortevel.menu.ui.member.category.MemberCategoryDialog;
import com.dortevel.menu.ui.member.gift.GiftManageActivity;
import com.dortevel.menu.ui.member.parameter.MemberParameterDialog;
import com.dortevel.menu.ui.member.points.ChangePointsDialog;
import com.dortevel.menu.ui.member.points.ExchangeGiftDialog;
import com.dortevel.menu.ui.member.recharge.MemberRechargeActivity;
import com.dortevel.menu.ui.member.recharge.WeChatRechargeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member jobs through the real screens against the cloud stand-in. */
public class MemberJobsTest extends AppTestBase {

    /**
     * The one phone number every member in these tests is added with; the recharge screen is later
     * opened by it and the relisted member center is searched for it.
     */
    private static final String PHONE = "13912345678";

    /** The fast-click guard's last tap is per process; a new process has none. */
    @org.junit.Before
    public void forgetLastTap() {
        // Without this reset, the first tap of a test could land inside the guard's window left by
        // an earlier test in the same process and be dropped.
        com.dortevel.menu.lib.utils.common.ViewClicks.reset(app);
    }

    /** One collection of the shop's cloud data, by record id. */
    private JSONObject stored(String collection) {
        // The snapshot holds the shop's data under "collections", keyed by collection name such as
        // "member" or "member/type" and then by record id. A missing collection gives an empty
        // object, so the tests that expect nothing stored can call isEmpty instead of checking for
        // null.
        JSONObject shop = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
        JSONObject c = shop.getJSONObject("collections").getJSONObject(collection);
        return c == null ? new JSONObject() : c;
    }

    private JSONObject storedMember() {
        // Gives the first member record in iteration order, or null when none is stored; each test
        // adds at most one member, so that first record is the one under test.
        return stored("member").values().stream().map(o -> (JSONObject) o).findFirst().orElse(null);
    }

    /** The activity the given one started last, set up. */
    private static Activity open(Activity from, Class<?> expected) {
        // The class-name check runs before the activity is built, so an unexpected screen fails
        // here with both names shown rather than later in a cast.
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built from the class that StartScreen.intentClass gives for the intent,
        // with the intent itself, and is taken through setup so its views exist before the caller
        // taps them.
        return Robolectric.buildActivity(StartScreen.intentClass(intent), intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it with the given intent. */
    private static void returnResult(Activity caller, Intent started, Activity finished) {
        // The finished activity's result code and data go to the caller as the system would
        // deliver them, and idle then runs the caller's handling on the main looper before the
        // test goes on.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private MemberCenterActivity memberCenter() {
        MemberCenterActivity center = start(MemberCenterActivity.class);
        // The fragment is found by its tag "member", and the center is returned only once
        // isEditing reports false, so the taps that follow reach a settled list.
        MemberCenterFragment fragment = (MemberCenterFragment) center.getSupportFragmentManager().findFragmentByTag("member");
        waitFor("the member list", () -> !fragment.isEditing());
        return center;
    }

    /** Adds a member category through the category dialog. */
    private void addCategory(MemberCenterActivity center, String name, boolean rechargeable) {
        click(center, R.id.ll_member_type);
        Activity categories = open(center, MemberCategoryDialog.class);
        click(categories, R.id.btn_add);
        Activity edit = open(categories, com.dortevel.menu.ui.member.category.EditMemberCategoryDialog.class);
        type(edit, R.id.et_category_name, name);
        // A points unit is always typed, because a category saved without one is not sent (see
        // categoryWithoutPointsUnitIsNotSent).
        type(edit, R.id.et_points_unit, "10");
        if (rechargeable) {
            // Tapping the card image marks the category rechargeable, which
            // categoryAddedInTheCategoryDialogIsStored finds stored as type 1.
            click(edit, R.id.iv_rechargeable_card);
        }
        click(edit, R.id.btn_confirm);
        waitFor("the category to be saved", edit::isFinishing);
        // The category list is closed directly, since the tests never go back through it.
        categories.finish();
    }

    /** Opens the category dialog's add screen. */
    private static Activity newCategoryDialog(MemberCenterActivity center) {
        // Takes the same path as addCategory up to the edit screen but fills nothing in, so each
        // test can choose which fields to leave empty.
        click(center, R.id.ll_member_type);
        Activity categories = open(center, MemberCategoryDialog.class);
        click(categories, R.id.btn_add);
        return open(categories, com.dortevel.menu.ui.member.category.EditMemberCategoryDialog.class);
    }

    /** Opens the add-member dialog and picks the first category. */
    private MemberEditDialog addMemberDialog(MemberCenterActivity center) {
        click(center, R.id.ll_member_add);
        MemberEditDialog edit = (MemberEditDialog) open(center, MemberEditDialog.class);
        // The dialog's own start-up work is run first, so the category chooser it opens next sees
        // a finished screen.
        idle();
        click(edit, R.id.tv_select_member_category);
        Intent select = nextStarted(edit);
        Activity categories = Robolectric.buildActivity(StartScreen.intentClass(select), select).setup().get();
        ListView list = (ListView) categories.findViewById(R.id.lv_category_list);
        // The chooser loads its categories asynchronously; this wait only ends if a category was
        // added beforehand, so callers must run addCategory first.
        waitFor("the categories", () -> list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        // Handing the chooser's result back is what puts the picked category into the edit dialog;
        // without it the save would have no category.
        returnResult(edit, select, categories);
        return edit;
    }

    /** A member added through the add-member dialog, in the list of the member center. */
    private void addMember(MemberCenterActivity center, String name) {
        MemberEditDialog edit = addMemberDialog(center);
        type(edit, R.id.et_phone_number, PHONE);
        type(edit, R.id.et_person_name, name);
        click(edit, R.id.btn_save);
        waitFor("the member to be added", edit::isFinishing);
        // The request intent is rebuilt from the dialog's class rather than taken from
        // nextStarted, because open has already used up that started intent.
        shadowOf(center).receiveResult(new Intent(center, MemberEditDialog.class),
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
    }

    private static ListView memberList(Activity center) {
        return (ListView) center.findViewById(R.id.lv_member_info_list);
    }

    /** Taps the row's number, which marks it in points or delete mode. */
    private static void tapRow(Activity center, int position) {
        ListView list = memberList(center);
        // The row is built from the adapter instead of taken from the on-screen children, so the
        // click listener that getView sets on tv_id marks the member at that position whether or
        // not the row was laid out.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.tv_id).performClick();
        idle();
    }

    @Test
    public void categoryAddedInTheCategoryDialogIsStored() {
        ShopSession.loggedIn(cloud);
        addCategory(memberCenter(), "金卡", true);
        // Exactly one category was added, so the first value is it. A rechargeable category is
        // stored with type 1, and the typed points unit 10 comes back as the float 10.
        JSONObject category = (JSONObject) stored("member/type").values().iterator().next();
        assertEquals("金卡", category.getString("name"));
        assertEquals(1, category.getIntValue("type"));
        assertEquals(10f, category.getFloatValue("unit"), 0.001f);
    }

    @Test
    public void categoryPointsScopeChosenIsStored() {
        ShopSession.loggedIn(cloud);
        Activity edit = newCategoryDialog(memberCenter());
        type(edit, R.id.et_category_name, "金卡");
        type(edit, R.id.et_points_unit, "10");
        // the second scope: points on the amount consumed (scope 0)
        click(edit, R.id.tv_consumption_integration_range);
        // The scope choice opens as a popup window whose content view is a list; row 1 is built
        // through the adapter and clicked to choose it.
        ListView scopes = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        scopes.getAdapter().getView(1, null, scopes).performClick();
        click(edit, R.id.btn_confirm);
        waitFor("the category to be saved", edit::isFinishing);
        assertEquals(0, ((JSONObject) stored("member/type").values().iterator().next()).getIntValue("scope"));
    }

    @Test
    public void categoryWithoutPointsUnitIsNotSent() {
        ShopSession.loggedIn(cloud);
        Activity edit = newCategoryDialog(memberCenter());
        type(edit, R.id.et_category_name, "银卡");
        // Only the name is filled in, so confirming must leave the dialog open and send nothing;
        // stored gives an empty object when no category collection exists yet.
        click(edit, R.id.btn_confirm);
        idle();
        assertFalse(edit.isFinishing());
        assertTrue(stored("member/type").isEmpty());
    }

    @Test
    public void memberAddedInTheEditDialogIsStoredAndListed() {
        ShopSession.loggedIn(cloud);
        MemberCenterActivity center = memberCenter();
        addCategory(center, "金卡", false);
        addMember(center, "张三");
        JSONObject member = storedMember();
        assertEquals("张三", member.getString("name"));
        assertEquals(PHONE, member.getString("phone"));
        // a new visit lists it from the server
        MemberCenterActivity again = memberCenter();
        assertTrue(describe(again.getWindow().getDecorView()).contains(PHONE));
    }

    @Test
    public void memberNameOfOneCharacterStopsTheRequest() {
        ShopSession.loggedIn(cloud);
        MemberCenterActivity center = memberCenter();
        addCategory(center, "金卡", false);
        MemberEditDialog edit = addMemberDialog(center);
        type(edit, R.id.et_phone_number, PHONE);
        // A one-character name is refused before sending: the dialog stays open and storedMember
        // stays null.
        type(edit, R.id.et_person_name, "张");
        click(edit, R.id.btn_save);
        idle();
        assertFalse(edit.isFinishing());
        assertNull(storedMember());
    }

    @Test
    public void deleteModeDeletesTheMarkedMember() {
        ShopSession.loggedIn(cloud);
        MemberCenterActivity center = memberCenter();
        addCategory(center, "金卡", false);
        addMember(center, "张三");
        // In delete mode, tapping a row's number marks it, and the delete button starts a
        // confirmation screen.
        click(center, R.id.ll_member_delete);
        tapRow(center, 0);
        click(center, R.id.btn_delete);
        Intent confirm = nextStarted(center);
        // The confirmation is answered with RESULT_OK without building its activity, which is all
        // the center needs to go ahead.
        shadowOf(center).receiveResult(confirm, Activity.RESULT_OK, new Intent());
        // The deletion is awaited twice: first in the cloud, where storedMember becomes null, then
        // in the list, whose adapter must drop to zero rows.
        waitFor("the member to be deleted", () -> storedMember() == null);
        waitFor("the row to go", () -> memberList(center).getAdapter().getCount() == 0);
    }

    /** Opens the points dialog of the first member from points mode. */
    private ChangePointsDialog pointsDialog(MemberCenterActivity center) {
        // Points mode is switched on first, so that tapping row 0's number marks that member for
        // the points button.
        click(center, R.id.ll_member_points_management);
        tapRow(center, 0);
        click(center, R.id.btn_charge_reduced_points);
        return (ChangePointsDialog) open(center, ChangePointsDialog.class);
    }

    @Test
    public void pointsAddedAndTakenAwayReachTheMember() {
        ShopSession.loggedIn(cloud);
        MemberCenterActivity center = memberCenter();
        addCategory(center, "金卡", false);
        addMember(center, "张三");
        ChangePointsDialog add = pointsDialog(center);
        type(add, R.id.et_Charge_reduced_points_value, "50");
        click(add, R.id.btn_confirm);
        waitFor("the points to be added", add::isFinishing);
        // The member starts with no points, so adding 50 stores exactly 50.
        assertEquals(50, storedMember().getIntValue("points"));

        // Points are taken away from a newly opened member center, so the row marked is the member
        // as listed after the first change; 50 less 20 must store 30.
        MemberCenterActivity again = memberCenter();
        ChangePointsDialog take = pointsDialog(again);
        click(take, R.id.iv_reduced_points);
        type(take, R.id.et_Charge_reduced_points_value, "20");
        click(take, R.id.btn_confirm);
        waitFor("the points to be taken away", take::isFinishing);
        assertEquals(30, storedMember().getIntValue("points"));
    }

    @Test
    public void takingAwayMorePointsThanHeldIsRefusedBeforeSending() {
        ShopSession.loggedIn(cloud);
        MemberCenterActivity center = memberCenter();
        addCategory(center, "金卡", false);
        addMember(center, "张三");
        ChangePointsDialog take = pointsDialog(center);
        click(take, R.id.iv_reduced_points);
        // The new member holds 0 points, so taking 5 is refused in the dialog: it stays open and
        // the stored points stay 0.
        type(take, R.id.et_Charge_reduced_points_value, "5");
        click(take, R.id.btn_confirm);
        idle();
        assertFalse(take.isFinishing());
        assertEquals(0, storedMember().getIntValue("points"));
    }

    /** Adds a gift through the gift catalogue. */
    private void addGift(MemberCenterActivity center, String name, String points) {
        click(center, R.id.ll_gift_management);
        Activity gifts = open(center, GiftManageActivity.class);
        click(gifts, R.id.add_gift_tv);
        Intent started = nextStarted(gifts);
        // The edit screen is built from the started intent and its result is returned to the
        // catalogue; only then is the wait for the stored gift meaningful.
        Activity edit = Robolectric.buildActivity(StartScreen.intentClass(started), started).setup().get();
        type(edit, R.id.name_ed, name);
        type(edit, R.id.points_ed, points);
        click(edit, R.id.confirm_tv);
        returnResult(gifts, started, edit);
        // The gift collection is absent until the first gift is stored, and stored then gives an
        // empty object, so this wait ends when the gift lands.
        waitFor("the gift to be stored", () -> !stored("member/gift").isEmpty());
    }

    @Test
    public void giftAddedInTheCatalogueIsStored() {
        ShopSession.loggedIn(cloud);
        addGift(memberCenter(), "雨伞", "30");
        JSONObject gift = (JSONObject) stored("member/gift").values().iterator().next();
        assertEquals("雨伞", gift.getString("gift_name"));
        assertEquals(30, gift.getIntValue("points"));
    }

    /** A gift added on the server, as another till would. */
    private static void giftOnServer(String name, int points) {
        // The gift is sent straight through AddGiftRequest by DinnerBillFixture.post, without any
        // screen, so the app's own caches do not know about it.
        com.dortevel.menu.bean.member.GiftBean gift = new com.dortevel.menu.bean.member.GiftBean();
        gift.gift_name = name;
        gift.points = points;
        com.dortevel.menu.ui.business.DinnerBillFixture.post("the gift",
                l -> com.dortevel.menu.model.cloud.member.gift.AddGiftRequest.execute(gift, l));
    }

    @Test
    public void catalogueListsAGiftAddedOnAnotherTill() {
        ShopSession.loggedIn(cloud);
        giftOnServer("雨伞", 30);
        MemberCenterActivity center = memberCenter();
        // The first gift is only on the server, so this wait proves the member center loaded gifts
        // into GiftCache when it opened.
        waitFor("the member center's gifts", () -> com.dortevel.menu.model.cache.member.GiftCache.getGiftCount() == 1);
        // The second gift is added after that load; the catalogue must show both, so it cannot be
        // relying on the count already cached.
        giftOnServer("水杯", 20);
        click(center, R.id.ll_gift_management);
        Activity gifts = open(center, GiftManageActivity.class);
        ListView list = (ListView) gifts.findViewById(R.id.gift_lv);
        waitFor("both gifts", () -> list.getCount() == 2);
    }

    /** Member 张三 given 50 points, then Points ▸ 张三 ▸ Exchange gift with gift 雨伞 (30 points) picked from the list. */
    private ExchangeGiftDialog exchangeWithTheFirstGift() {
        ShopSession.loggedIn(cloud);
        MemberCenterActivity center = memberCenter();
        addCategory(center, "金卡", false);
        addMember(center, "张三");
        addGift(center, "雨伞", "30");
        ChangePointsDialog add = pointsDialog(center);
        // 50 points are given first, enough for the 30-point gift.
        type(add, R.id.et_Charge_reduced_points_value, "50");
        click(add, R.id.btn_confirm);
        waitFor("the points to be added", add::isFinishing);

        // A fresh member center is opened after the points change, and points mode and the row
        // mark are set again on it.
        center = memberCenter();
        click(center, R.id.ll_member_points_management);
        tapRow(center, 0);
        click(center, R.id.btn_exchange_gift);
        ExchangeGiftDialog exchange = (ExchangeGiftDialog) open(center, ExchangeGiftDialog.class);
        click(exchange, R.id.tv_select_gifts);
        Intent select = nextStarted(exchange);
        Activity gifts = Robolectric.buildActivity(StartScreen.intentClass(select), select).setup().get();
        ListView list = (ListView) gifts.findViewById(R.id.lv_gift_list);
        View row = list.getAdapter().getView(0, null, list);
        // The gift row's points label is checked before it is picked, so the chosen row is known
        // to be the 30-point gift.
        assertEquals("所需积分：30", ((android.widget.TextView) row.findViewById(R.id.tv_gift_points)).getText().toString());
        row.performClick();
        // The returned dialog has its gift chosen but not confirmed, leaving each caller to decide
        // when to confirm.
        returnResult(exchange, select, gifts);
        return exchange;
    }

    @Test
    public void giftExchangeTakesItsPoints() {
        ExchangeGiftDialog exchange = exchangeWithTheFirstGift();
        click(exchange, R.id.btn_confirm);
        waitFor("the exchange", exchange::isFinishing);
        // The member held 50 points and the gift costs 30, so 20 remain.
        assertEquals(20, storedMember().getIntValue("points"));
    }

    @Test
    public void giftExchangeRetriedAfterAFailureTakesItsPointsOnce() {
        ExchangeGiftDialog exchange = exchangeWithTheFirstGift();

        // the points are spent elsewhere meanwhile, so the first exchange is refused
        ChangePointsDialog take = pointsDialog(memberCenter());
        click(take, R.id.iv_reduced_points);
        type(take, R.id.et_Charge_reduced_points_value, "50");
        click(take, R.id.btn_confirm);
        waitFor("the points to be taken away", take::isFinishing);
        click(exchange, R.id.btn_confirm);
        waitFor("the refusal", () -> describe(exchange.getWindow().getDecorView()).contains("not enough points"));
        assertFalse(exchange.isFinishing());

        // The 50 points are given back, and the same dialog is confirmed again. 20 stored points,
        // not 50 less two gifts, shows the refused attempt took nothing.
        ChangePointsDialog back = pointsDialog(memberCenter());
        type(back, R.id.et_Charge_reduced_points_value, "50");
        click(back, R.id.btn_confirm);
        waitFor("the points to be given back", back::isFinishing);
        click(exchange, R.id.btn_confirm);
        waitFor("the exchange", exchange::isFinishing);
        assertEquals(20, storedMember().getIntValue("points"));
        // The member handed back in the result intent must also show the 20 points left after the
        // retry, not the count from before it.
        MemberBean returned = (MemberBean) shadowOf(exchange).getResultIntent().getSerializableExtra("memberBean");
        assertEquals(20, returned.points);
    }

    @Test
    public void parametersSavedInTheDialogAreStored() {
        ShopSession.loggedIn(cloud);
        MemberCenterActivity center = memberCenter();
        click(center, R.id.ll_member_parameter);
        MemberParameterDialog dialog = (MemberParameterDialog) open(center, MemberParameterDialog.class);
        // The dialog fills its fields from the server; typing before the maximum-recharge field
        // has a value could be overwritten by that load.
        waitFor("the parameters", () -> dialog.findViewById(R.id.et_max_recharge_value) != null
                && ((android.widget.TextView) dialog.findViewById(R.id.et_max_recharge_value)).length() > 0);
        type(dialog, R.id.et_max_recharge_value, "500");
        click(dialog, R.id.cb_is_selected1);
        click(dialog, R.id.btn_save);
        waitFor("the parameters to be saved", dialog::isFinishing);
        // The parameters are stored as a shop document, so the whole documents object is read as
        // text and searched for the typed 500.
        String doc = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getString("documents");
        assertTrue(doc, doc.contains("500"));
    }

    @Test
    public void cashRechargeAddsToTheBalance() {
        ShopSession.loggedIn(cloud);
        MemberCenterActivity center = memberCenter();
        // The category is made rechargeable here; a member of a category without that mark is
        // refused (see rechargeOfADiscountCardMemberIsRefused).
        addCategory(center, "储值卡", true);
        addMember(center, "张三");
        MemberRechargeActivity recharge = (MemberRechargeActivity) start(MemberRechargeActivity.class,
                MemberRechargeActivity.newIntent(center, PHONE));
        // The screen looks the member up by phone; the name appearing means the query has
        // answered, and only then is paying possible.
        waitFor("the member", () -> "张三".equals(((android.widget.TextView) recharge.findViewById(R.id.tv_member_name))
                .getText().toString()));
        // 100 is what the customer pays and 120 what is credited: the balance becomes 120 while
        // the recharge record's income is 100.
        type(recharge, R.id.et_actual_sum, "100");
        type(recharge, R.id.et_recharge_amount, "120");
        // The typing just before counts as taps for the fast-click guard, so the cash tap is
        // spaced out by a pause to keep it from being dropped.
        pause();
        click(recharge, R.id.tv_cash_payment);
        waitFor("the recharge", recharge::isFinishing);
        assertEquals(120f, storedMember().getFloatValue("balance"), 0.001f);
        JSONObject record = (JSONObject) stored("member_recharge").values().iterator().next();
        assertEquals(100f, record.getFloatValue("income"), 0.001f);
    }

    @Test
    public void rechargeOfADiscountCardMemberIsRefused() {
        ShopSession.loggedIn(cloud);
        MemberCenterActivity center = memberCenter();
        // The category is added without the rechargeable mark, so its member is the kind the
        // recharge query refuses.
        addCategory(center, "折扣卡", false);
        addMember(center, "张三");
        MemberRechargeActivity recharge = (MemberRechargeActivity) start(MemberRechargeActivity.class,
                MemberRechargeActivity.newIntent(center, PHONE));
        // the member query's answer: a discount-card member cannot be recharged
        String refused = recharge.getString(R.string.query_member_hint3);
        // The refusal comes as a toast with a custom view, so its text is read from the tv_info
        // view and compared with the query_member_hint3 string.
        waitFor("the query's refusal", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getLatestToast().getView() != null
                && refused.equals(((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
                .getView().findViewById(R.id.tv_info)).getText().toString()));
        type(recharge, R.id.et_actual_sum, "100");
        type(recharge, R.id.et_recharge_amount, "120");
        pause();
        // Paying after the refusal must do nothing: the screen stays open and the stored balance
        // stays 0.
        click(recharge, R.id.tv_cash_payment);
        idle();
        assertFalse(recharge.isFinishing());
        assertEquals(0f, storedMember().getFloatValue("balance"), 0.001f);
    }

    @Test
    public void weChatRechargeDialogShowsItsCodeWithoutHoldingTheScreen() {
        ShopSession.loggedIn(cloud);
        long opened = System.currentTimeMillis();
        // The dialog is opened with amounts of 120 and 100, a payment-code URL, the reference "R1"
        // and an empty member.
        WeChatRechargeDialog dialog = start(WeChatRechargeDialog.class,
                WeChatRechargeDialog.newIntent(120f, 100f, "weixin://wxpay/bizpayurl?pr=R1", "R1", new MemberBean()));
        assertTrue(((android.widget.ImageView) dialog.findViewById(R.id.iv_scanCode)).getDrawable() != null);
        // The code image must be set, and the start must return within 3 seconds, so making the
        // code does not hold up the screen.
        assertTrue(System.currentTimeMillis() - opened < 3000);
    }

    /** A user's taps are more than the fast-click guard's half second apart. */
    private static void pause() {
        // Running the main looper on for one second moves the clock past the half-second guard, so
        // the next tap counts as a new one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
