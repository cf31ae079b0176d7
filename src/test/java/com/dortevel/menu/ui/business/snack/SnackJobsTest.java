/*
 * Tests the snack counter: ordering on the business center's snack tab, the bill screen, pending
 * orders, documents and printing. prepareShop logs in, turns on snack mode, creates a category
 * with 牛肉面 (18) and 可乐 (5), syncs basic data and saves serial numbering; openCenter then opens the
 * tab. Tests tap dishes with order, use the More popup through more, open SnackBillActivity with
 * settle or started, and pay with payCash, which passes the result back to the center through
 * billIntent. Results are checked in the server's fast_food_bill collection through uploaded and
 * in printer jobs through receipt. pause is called between taps that would otherwise count as one.
 */
package com.dortevel.menu.ui.business.snack;

import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.basic.dish.AddDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.AddDishResponse;
import com.dortevel.menu.model.cloud.basic.dish.category.AddDishCategoryRequest;
import com.dortevel.menu.model.cloud.basic.dish.category.AddDishCategoryResponse;
import com.dortevel.menu.ui.business.BusinessCenterActivity;
import com.dortevel.menu.ui.business.BusinessSetup;
import com.dortevel.menu.ui.business.function.doc.BusinessDocumentActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.mvp.vus.snack.SnackMoreAction;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.model.cloud.basic.print.association.AddDishPrintRequest;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.menu.StartScreen;
import com.dortevel.menu.bean.business.snack.SnackSettingBean;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.print.Printers;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

import static com.dortevel.menu.ui.business.DinnerBillFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The snack counter jobs: BC ▸ Snack tab, the bill screen, pending orders, documents, printing. */
public class SnackJobsTest extends AppTestBase {

    /**
     * The business center, set by openCenter; most helpers read it.
     */
    private BusinessCenterActivity center;

    /** A logged-in shop in snack mode with two dishes on its menu, the business center on its snack tab. */
    private void openSnack() {
        // prepareShop and openCenter are separate so that some tests can add offers, members or
        // plans to the shop before the center opens.
        prepareShop();
        openCenter();
    }

    private void prepareShop() {
        ShopSession.loggedIn(cloud);
        BusinessSetup.enableModes(DisplayModuleBean.SNACK);
        CategoryBean category = new CategoryBean();
        category.code = "01";
        category.first_name = "主食";
        AddDishCategoryResponse c = await("the category",
                ZimeServer.getSetting().addDishCategory(new AddDishCategoryRequest(category)));
        // The noodles' id is kept for the offer, the discount plan and the print link that later
        // tests build.
        noodles = dish(c.id, "牛肉面", 18f);
        dish(c.id, "可乐", 5f);
        await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        // Serial numbering (mode 2) is the default; some tests switch to mode 1 afterwards.
        snackSetting(2);
    }

    private void openCenter() {
        center = start(BusinessCenterActivity.class);
        click(center, R.id.ll_snack);
        idle();
    }

    /** The snack numbering of Settings ▸ Mode, saved the way that screen saves it (1 brand number, 2 serial). */
    private void snackSetting(int cardNoMode) {
        SnackSettingBean setting = new SnackSettingBean();
        setting.card_no_mode = cardNoMode;
        setting.start_running_no = 1;
        setting.running_no_name = "取餐号";
        // The repository is reached through a freshly built activity component, the same way that
        // screen saves the setting.
        await("the snack setting", ActivityComponentBuilder.builder().repository(app.getAppComponent())
                .module(new PresenterModule()).build().getSnackRepository().saveSetting(setting));
    }

    /**
     * Server id of 牛肉面, set by prepareShop.
     */
    private String noodles;

    private String dish(String categoryId, String name, float price) {
        DishBean dish = new DishBean();
        dish.name = name;
        dish.type_id = categoryId;
        dish.is_discountable = 1;
        UnitPriceBean unit = new UnitPriceBean();
        // Every dish gets unit id 1 and the name 份.
        unit.id = 1;
        unit.name = "份";
        unit.price = price;
        unit.default_qty = 1;
        dish.units.add(unit);
        // The listener stores either the response or the error; the wait ends on whichever comes
        // first.
        AtomicReference<Object> got = new AtomicReference<>();
        new AddDishRequest().setDish(dish).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                got.set(response);
            }

            @Override
            public void onFail(ResponseError error) {
                got.set(error);
            }
        });
        waitFor("the dish " + name, () -> got.get() != null);
        // Anything but an AddDishResponse fails the test and shows what came back.
        if (!(got.get() instanceof AddDishResponse)) {
            throw new AssertionError("dish refused: " + got.get());
        }
        return ((AddDishResponse) got.get()).dish.id;
    }

    /** The intent of the bill screen last started, for handing its result back. */
    private Intent billIntent;

    /** Taps the dish with the given name in the snack menu grid. */
    private void order(String name) {
        GridView grid = (GridView) center.findViewById(R.id.gv_dish);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Matches on the DishBean that the grid's adapter holds, not on the cell's text.
            if (name.equals(((DishBean) grid.getAdapter().getItem(i)).name)) {
                shadowOf(grid).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no dish " + name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Settle ▸ the bill screen the snack order opens. */
    private SnackBillActivity settle() {
        click(center, R.id.btn_settle_account);
        return started();
    }

    /** The bill screen the snack order started. */
    private SnackBillActivity started() {
        // Checks the started intent is the bill screen before running it as a real activity.
        Intent intent = StartScreen.startedScreen(center);
        assertEquals(SnackBillActivity.class.getName(), intent.getComponent().getClassName());
        billIntent = intent;
        return start(SnackBillActivity.class, intent);
    }

    private boolean printed(String text) {
        return receipt(text) != null;
    }

    private String receipt(String text) {
        // Returns the first job containing the text, or null when there is none.
        for (int i = 0; i < printer.getJobs().size(); i++) {
            if (printer.getText(i).contains(text)) {
                return printer.getText(i);
            }
        }
        return null;
    }

    /** A user's pause between two taps (taps closer than half a second count as one). */
    private static void pause() {
        // Advances the main looper by 600 ms, just over the half second that joins two taps into
        // one.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Pays the bill in cash with the keypad's 50 key; the screen saves the bill and closes. */
    private SnackLocalDocBean payCash(SnackBillActivity bill) {
        // The cash field takes focus so the 50 key types into it.
        bill.findViewById(R.id.et_bill_cash).requestFocus();
        click(bill, R.id.btn_key_50);
        pause();
        click(bill, R.id.btn_bill);
        waitFor("the bill to be saved", bill::isFinishing);
        Intent result = shadowOf(bill).getResultIntent();
        // The bill's result is handed back to the center with the intent it was started with; the
        // saved document comes from that result.
        shadowOf(center).receiveResult(billIntent, shadowOf(bill).getResultCode(), result);
        idle();
        return (SnackLocalDocBean) result.getSerializableExtra(SnackBillActivity.SNACK_LOCAL_DOC_EXTRA);
    }

    /** More ▸ the given action, picked from the popup menu the More button opens. */
    private void more(SnackMoreAction action) {
        click(center, R.id.tv_more);
        // The popup is the latest one the application shows; its ListView is searched for, because
        // it may sit inside other views.
        PopupWindow popup = shadowOf(center.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by identity with the enum constant.
            if (list.getAdapter().getItem(i) == action) {
                // The row view built by the adapter carries the click handler, so clicking it runs
                // the action.
                list.getAdapter().getView(i, null, list).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no action " + action);
    }

    private static ListView find(View view) {
        // Depth-first: returns the first ListView found, or null when the tree has none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int lines() {
        // The number of lines on the current order.
        return ((ListView) center.findViewById(R.id.lv_order_container)).getAdapter().getCount();
    }

    private JSONObject uploaded(String sn) {
        JSONObject bills = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("collections")
                .getJSONObject("fast_food_bill");
        // A missing collection is treated as empty; the bill is found by its sn, not by its key.
        for (String key : bills == null ? java.util.Collections.<String>emptySet() : bills.keySet()) {
            if (sn.equals(bills.getJSONObject(key).getString("sn"))) {
                return bills.getJSONObject(key);
            }
        }
        return null;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown; otherwise the custom tv_info text or the plain text.
        if (toast == null) {
            return null;
        }
        TextView info = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tv_info);
        return info == null ? ShadowToast.getTextOfLatestToast() : info.getText().toString();
    }

    // ---------------------------------------------------------------- ordering

    @Test
    public void dishesTappedOnTheMenuAreRungUpWithTheirTotal() {
        openSnack();
        order("牛肉面");
        order("可乐");
        order("可乐");
        // Each tap adds its own line: three lines, 18 + 5 + 5 = 28.
        assertEquals(3, lines());
        assertEquals("28", text(center, R.id.tv_amount));
    }

    @Test
    public void returnedLineCountsAgainstTheTotal() {
        openSnack();
        order("可乐");
        order("牛肉面"); // the new line is the selected one
        more(SnackMoreAction.RETURN);
        type(center, R.id.et_return_reason, "上错菜");
        click(center, R.id.btn_confirm);
        // a returned line counts against the order: 5 - 18
        assertEquals("-13", text(center, R.id.tv_amount));
        // The returned line stays on the order as a line of its own.
        assertEquals(2, lines());
    }

    @Test
    public void presentedLineIsFree() {
        openSnack();
        order("可乐");
        order("牛肉面");
        more(SnackMoreAction.PRESENT);
        // The selected noodles become free, leaving only the cola's 5.
        assertEquals("5", text(center, R.id.tv_amount));
        // the menu now offers to take the present back
        more(SnackMoreAction.CANCEL_PRESENT);
        // Taking the present back restores 18 + 5 = 23.
        assertEquals("23", text(center, R.id.tv_amount));
    }

    @Test
    public void secondNoodlesAreHalfPriceUnderTheShopsOffer() {
        prepareShop();
        // a second-unit offer made in the web manager; the push makes the pad fetch the shop's offers
        BusinessSetup.outside(cloud, "marketing_activity", JSON.parseObject("{status:1,name:'第二份半价',type_id:5,"
                + "discount_mode:0,discount_rate:50,discount_size:2,end:" + (System.currentTimeMillis() + 86400000L * 2)
                + ",dishes:[{id:'" + noodles + "',name:'牛肉面'}]}"));
        // The offers are fetched before the center opens, so its order uses them.
        await("the offers", app.getAppComponent().discountModel().getDiscountMarkingActivities());
        openCenter();
        order("牛肉面");
        order("可乐");
        assertEquals("23", text(center, R.id.tv_amount));
        order("牛肉面");
        // The second noodles cost half: 23 + 9 = 32.
        assertEquals("32", text(center, R.id.tv_amount));
        // the offer is cancelled from the More menu
        more(SnackMoreAction.CANCEL_SPECIAL_OFFER);
        // Without the offer the second noodles cost the full 18: 18 + 5 + 18 = 41.
        assertEquals("41", text(center, R.id.tv_amount));
    }

    @Test
    public void settlingAnEmptyOrderOpensNoBill() {
        openSnack();
        click(center, R.id.btn_settle_account);
        assertEquals(center.getString(R.string.toast_please_order_dishes), toast());
        // Nothing is started, so no bill screen opened.
        assertNull(StartScreen.startedScreen(center));
    }

    // ---------------------------------------------------------------- pend and pick

    @Test
    public void pendedOrderIsPickedUpAgain() {
        openSnack();
        order("牛肉面");
        order("可乐");
        more(SnackMoreAction.PEND_ORDER);
        // the pend's own toast (with its number), shown when the pend is answered
        waitFor("the pended order", () -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && ShadowToast.getLatestToast().getView().findViewById(R.id.tv_pend_order_id) != null);
        // Pending clears the current order.
        assertEquals("0", text(center, R.id.tv_amount));
        more(SnackMoreAction.PICK_ORDER);
        click(center, R.id.btn_pick_order);
        // Picking restores the two lines and their 23.
        waitFor("the picked order", () -> "23".equals(text(center, R.id.tv_amount)));
        assertEquals(2, lines());
    }

    @Test
    public void pickingWithNothingPendedIsRefused() {
        openSnack();
        more(SnackMoreAction.PICK_ORDER);
        assertEquals(center.getString(R.string.toast_no_order_to_pick), toast());
    }

    // ---------------------------------------------------------------- settle

    @Test
    public void cashBillIsSavedUploadedAndPrinted() throws Exception {
        openSnack();
        Printers.addNetScheme("前台");
        printer = Printers.startPrinterStub();
        order("牛肉面");
        order("可乐");
        // 23 paid with the 50 key leaves 27 in change.
        SnackLocalDocBean doc = payCash(settle());
        String sn = doc.bill_detail.getSn();
        // P + date + pad number + the running number in four digits
        assertTrue(sn, sn.matches("P" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())
                + ShopInfo.getPadNumString() + "0001"));
        // The upload is asynchronous, so the test polls the server for the bill's sn.
        waitFor("the bill on the server", () -> uploaded(sn) != null);
        assertEquals(23f, uploaded(sn).getJSONObject("billing_info").getFloatValue("total"), 0.001);
        assertEquals(27f, doc.bill_detail.getChange(), 0.001);
        waitFor("the receipt", () -> printed("牛肉面"));
        String receipt = receipt("牛肉面");
        assertTrue(receipt, receipt.contains(sn));
        // The receipt carries the bill's sn and the change.
        assertTrue(receipt, receipt.contains("27"));
        // the order stays on screen as billed until the next edit
        assertTrue(center.findViewById(R.id.iv_checkout_flag).isShown());
    }

    // ---------------------------------------------------------------- snack document, reached from More ▸ Documents

    @Test
    public void returningOneLineOfTheDocumentReturnsThatLineAlone() {
        openSnack();
        order("牛肉面");
        order("可乐");
        String sn = payCash(settle()).bill_detail.getSn();
        waitFor("the bill on the server", () -> uploaded(sn) != null);
        // The pause keeps the More tap from being joined with the last tap on the bill screen.
        pause();
        more(SnackMoreAction.BUSINESS_DOC);
        Intent intent = StartScreen.startedScreen(center);
        assertEquals(BusinessDocumentActivity.class.getName(), intent.getComponent().getClassName());
        Activity docs = start(BusinessDocumentActivity.class, intent);
        AdapterView<?> list = (AdapterView<?>) docs.findViewById(R.id.lv_document);
        waitFor("the documents", () -> describe(list).contains(sn));
        // When row 0 holds a null item it is not a document, so the click goes to row 1.
        list.performItemClick(null, list.getAdapter().getItem(0) == null ? 1 : 0, 0);
        waitFor("the document's lines", () -> docs.findViewById(R.id.lv_order) != null
                && ((ListView) docs.findViewById(R.id.lv_order)).getAdapter() != null
                && ((ListView) docs.findViewById(R.id.lv_order)).getAdapter().getCount() == 2);
        ListView lines = (ListView) docs.findViewById(R.id.lv_order);
        // Finds which of the two lines is the cola by the text of its row view.
        int cola = describe(lines.getAdapter().getView(0, null, lines)).contains("可乐") ? 0 : 1;
        lines.performItemClick(null, cola, 0);
        click(docs, R.id.btn_return_dish);
        GridView reasons = (GridView) docs.findViewById(R.id.gv_reasons);
        // The first return reason in the grid is chosen.
        shadowOf(reasons).performItemClick(0);
        ViewGroup dialog = (ViewGroup) reasons.getParent();
        // Walks up from the reason grid to the dialog that holds the confirm button.
        while (dialog.findViewById(R.id.btn_confirm) == null) {
            dialog = (ViewGroup) dialog.getParent();
        }
        pause();
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor("the return", () -> uploaded(sn).getJSONObject("billing_info").getFloatValue("returned_amount") > 0);
        // Only the cola's 5 is returned; the noodles stay billed.
        assertEquals(5f, uploaded(sn).getJSONObject("billing_info").getFloatValue("returned_amount"), 0.001);
    }

    @Test
    public void nextBillTakesTheNextSerial() {
        openSnack();
        order("可乐");
        String first = payCash(settle()).bill_detail.getSn();
        pause();
        order("牛肉面");
        // The first tap after a bill starts a new order, so the total shows only the noodles.
        assertEquals("18", text(center, R.id.tv_amount));
        String second = payCash(settle()).bill_detail.getSn();
        assertTrue(first, first.endsWith("0001"));
        // The running number goes up by one with each bill.
        assertTrue(second, second.endsWith("0002"));
    }

    /** The button of the bill screen's overlay (login, card payment, plan...) that holds the given view. */
    private static View inOverlay(View inside, int id) {
        View v = inside;
        // No null check: the loop assumes some ancestor holds the id.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    @Test
    public void memberCardPaysTheBillFromItsBalance() {
        prepareShop();
        // a stored-value card at 90%
        com.dortevel.menu.bean.member.MemberBean member = com.dortevel.menu.ui.business.PaymentFixture.member(app, 100, 90);
        openCenter();
        order("牛肉面");
        SnackBillActivity bill = settle();
        pause();
        click(bill, R.id.btn_member_card);
        type(bill, R.id.et_member_card, com.dortevel.menu.ui.business.PaymentFixture.CARD);
        inOverlay(bill.findViewById(R.id.et_member_card), R.id.btn_confirm).performClick();
        waitFor("the card's payment dialog", () -> bill.findViewById(R.id.et_pay) != null && bill.findViewById(R.id.et_pay).isShown());
        // 18 at 90% is 16.2, rounded to 16
        assertEquals("16.00", ((TextView) bill.findViewById(R.id.et_pay)).getText().toString());
        pause();
        inOverlay(bill.findViewById(R.id.et_pay), R.id.btn_confirm).performClick();
        waitFor("the bill to be saved", bill::isFinishing);
        // The card's balance drops by the 16 paid, 100 − 16 = 84.
        assertEquals(84f, JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("collections")
                .getJSONObject("member").getJSONObject(member.id).getFloatValue("balance"), 0.001);
    }

    @Test
    public void discountPlanTakesItsRateOffTheDishesOfItsCategory() throws Exception {
        prepareShop();
        com.dortevel.menu.bean.business.common.discount.DiscountPlanBean plan = new com.dortevel.menu.bean.business.common.discount.DiscountPlanBean();
        plan.name = "主食半价";
        com.dortevel.menu.bean.business.common.discount.DiscountPlanItemBean staple = new com.dortevel.menu.bean.business.common.discount.DiscountPlanItemBean();
        // The category id comes from the cached noodles, whose type_id is a string.
        staple.type_id = Long.parseLong(com.dortevel.menu.model.cache.category.DishCache.getDishById(noodles).type_id);
        staple.name = "主食";
        staple.rate = 50;
        plan.items.add(staple);
        com.dortevel.menu.ui.business.DinnerBillFixture.post("the plan",
                l -> com.dortevel.menu.model.cloud.basic.discount.AddDiscountPlanRequest.execute(plan, l));
        // The plan is synced into local data before the center opens, so the bill screen can offer
        // it.
        await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        openCenter();
        order("牛肉面");
        order("可乐");
        SnackBillActivity bill = settle();
        // 18 + 5 before any discount.
        assertEquals("23", text(bill, R.id.tv_bill_unpaid));
        com.dortevel.menu.ui.business.PaymentFixture.choose(bill, R.id.tv_discount, 2);
        ListView plans = (ListView) bill.findViewById(R.id.lv_discount_plan);
        // The first plan in the list is picked and confirmed in its overlay.
        shadowOf(plans).performItemClick(0);
        inOverlay(plans, R.id.btn_confirm).performClick();
        idle();
        // both dishes are staple food: 23 at half price is 11.5, rounded to 12
        assertEquals("12", text(bill, R.id.tv_bill_unpaid));
    }

    @Test
    public void freeRateAboveAHundredPercentIsRefused() throws Exception {
        openSnack();
        // Six noodles at 18 make 108.
        for (int i = 0; i < 6; i++) {
            order("牛肉面");
        }
        SnackBillActivity bill = settle();
        assertEquals("108", text(bill, R.id.tv_bill_unpaid));
        pause();
        com.dortevel.menu.ui.business.PaymentFixture.choose(bill, R.id.tv_pay_others, 4);
        // the free dialog fills in the unpaid 108.00; switched to rate, that reads as 108%
        click(bill, R.id.rbtn_rate);
        pause();
        inOverlay(bill.findViewById(R.id.rbtn_rate), R.id.btn_confirm).performClick();
        idle();
        // The refusal shows a tip and the unpaid amount is unchanged.
        assertEquals(bill.getString(R.string.toast_input_free_amount), toast());
        assertEquals("108", text(bill, R.id.tv_bill_unpaid));
    }

    @Test
    public void brandNumberModeRefusesPaymentWithoutANumber() {
        openSnack();
        // Brand number mode is saved after the shop is set up, so the bill screen reads it.
        snackSetting(1);
        order("可乐");
        SnackBillActivity bill = settle();
        pause();
        // Billing with no number entered is refused and the bill screen stays open.
        click(bill, R.id.btn_bill);
        assertEquals(bill.getString(R.string.toast_input_brand_number), toast());
        assertFalse(bill.isFinishing());
        assertEquals("5", text(bill, R.id.tv_bill_unpaid));
    }

    @Test
    public void kitchenTicketGoesToThePrinterTheDishIsTiedTo() throws Exception {
        openSnack();
        PrintSchemeBean kitchen = Printers.addNetScheme("厨房");
        printer = Printers.startPrinterStub();
        // the noodles tied to the kitchen printer, as the print association screen saves it; then the data sync
        DishPrintBean link = new DishPrintBean();
        link.dish_id = noodles;
        link.cd_print_type = 1;
        // The noodles are linked to the kitchen scheme just made; the cola gets no link.
        link.cd_scheme_1 = kitchen.id;
        link.cp_print_type = 0;
        AtomicReference<Object> done = new AtomicReference<>();
        AddDishPrintRequest.execute(link, new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                done.set(response);
            }

            @Override
            public void onFail(ResponseError error) {
                done.set(error);
            }
        });
        waitFor("the association", () -> done.get() != null);
        // The sync brings the link into local data before the order is paid.
        await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        order("牛肉面");
        order("可乐");
        payCash(settle());
        // the receipt holds both dishes; the kitchen ticket only the noodles
        waitFor("the kitchen ticket", () -> printedTimes("牛肉面") >= 2);
    }

    private int printedTimes(String text) {
        int times = 0;
        for (int i = 0; i < printer.getJobs().size(); i++) {
            // Splitting with limit −1 keeps trailing empty parts, so the part count minus one is
            // the number of occurrences. "x牛肉面y牛肉面" splits into 3 parts, which counts 2.
            times += printer.getText(i).split(text, -1).length - 1;
        }
        return times;
    }

    // ---------------------------------------------------------------- supplement bill

    @Test
    public void supplementBillIsUploadedButNotPrinted() throws Exception {
        openSnack();
        Printers.addNetScheme("前台");
        printer = Printers.startPrinterStub();
        order("牛肉面");
        more(SnackMoreAction.SUPPLEMENT_BILL);
        // Supplement Bill starts the bill screen itself, so started() is used in place of settle.
        SnackBillActivity bill = started();
        SnackLocalDocBean doc = payCash(bill);
        assertTrue(doc.is_supplement_bill);
        String sn = doc.bill_detail.getSn();
        waitFor("the bill on the server", () -> uploaded(sn) != null);
        // The server stores the flag as 1, and the remark names the supplement action.
        assertEquals(1, uploaded(sn).getIntValue("is_supplement_bill"));
        assertTrue(uploaded(sn).getString("remark").contains(center.getString(R.string.action_supplement_bill)));
        // a print would follow the bill's save: give it the time one takes
        assertFalse(Printers.awaitJobs(printer, 1, 1500));
    }

    @Test
    public void supplementBillKeepsTheOrderRemark() {
        openSnack();
        snackSetting(1);
        order("牛肉面");
        click(center, R.id.et_order_remark);
        TextView remark = (TextView) center.findViewById(R.id.et_input_remark);
        // The remark is typed into the remark dialog and confirmed in its overlay.
        remark.setText("少辣");
        inOverlay(remark, R.id.btn_confirm).performClick();
        idle();
        more(SnackMoreAction.SUPPLEMENT_BILL);
        String sn = payCash(started()).bill_detail.getSn();
        waitFor("the bill on the server", () -> uploaded(sn) != null);
        // The server's remark is the bracketed action name followed by the typed remark.
        assertEquals("【" + center.getString(R.string.action_supplement_bill) + "】少辣", uploaded(sn).getString("remark"));
    }

    // ---------------------------------------------------------------- reprint

    @Test
    public void lastBillIsReprinted() throws Exception {
        openSnack();
        Printers.addNetScheme("前台");
        printer = Printers.startPrinterStub();
        order("牛肉面");
        String sn = payCash(settle()).bill_detail.getSn();
        waitFor("the receipt", () -> printed("牛肉面"));
        // Job count before the reprint; the reprint is read as the last job after that.
        int jobs = printer.getJobs().size();
        pause();
        more(SnackMoreAction.REPRINT);
        waitFor("the reprint", () -> printer.getJobs().size() > jobs);
        String reprint = printer.getText(printer.getJobs().size() - 1);
        assertTrue(reprint, reprint.contains("牛肉面") && reprint.contains(sn));
    }

    @Test
    public void reprintBeforeAnyBillIsRefused() {
        openSnack();
        more(SnackMoreAction.REPRINT);
        // With no bill yet, the reprint is refused with a tip.
        assertEquals(center.getString(R.string.toast_no_checkout_cannot_reprint), toast());
    }

    // ---------------------------------------------------------------- documents, refund

    @Test
    public void billIsListedInTheDocumentsAndRefunded() {
        openSnack();
        order("牛肉面");
        String sn = payCash(settle()).bill_detail.getSn();
        waitFor("the bill on the server", () -> uploaded(sn) != null);
        pause();
        more(SnackMoreAction.BUSINESS_DOC);
        Intent intent = StartScreen.startedScreen(center);
        // The documents screen is run as whichever class the intent names.
        Activity docs = start(StartScreen.intentClass(intent), intent);
        AdapterView<?> list = (AdapterView<?>) docs.findViewById(R.id.lv_document);
        waitFor("the documents", () -> describe(docs.getWindow().getDecorView()).contains(sn));
        // Picks the last row whose item is not null.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                row = i;
            }
        }
        list.performItemClick(null, row, 0);
        waitFor("the document", () -> docs.findViewById(R.id.btn_return_order) != null
                && docs.findViewById(R.id.btn_return_order).isShown());
        click(docs, R.id.btn_return_order);
        // After the refund the bill's status on the server is 2.
        waitFor("the refund", () -> uploaded(sn).getIntValue("status") == 2);
    }
}
