/*
 * Tests that drive the business center's Mobile tab in two modes. In self-help mode the pad claims
 * orders for printing and reports the outcome back; in confirm mode guest client orders are listed
 * by table and handled on the pad. Orders are written to the cloud with BusinessSetup.outside, the
 * pad lists them, and the tests watch the window text through describe, together with the cloud
 * records and request counts. Counts are read before an action and compared after it, so only that
 * action's calls are measured. The fields center, tableId and clientOrderId are shared by the
 * helpers, so mobileShop or clientOrderWaiting must run before screen(), openClientOrder() or
 * clientOrder().
 */
package com.dortevel.menu.ui.business.mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.print.Printers;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.ui.business.BusinessCenterActivity;
import com.dortevel.menu.ui.business.BusinessSetup;
import com.dortevel.menu.ui.business.order.TableOrderActivity;
import com.dortevel.menu.ui.business.order.options.TableOptions.TableOption;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.business.mobile.MpOrderSettingBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.model.cloud.mobile.CancelClientOrderRequest;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.basic.table.AddTableRequest;
import com.dortevel.menu.model.cloud.basic.table.AddTableResponse;
import com.dortevel.menu.ui.business.DinnerBillFixture;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshListView;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mobile and self-help order jobs through BC ▸ Mobile against the cloud stand-in. */
public class MobileJobsTest extends AppTestBase {

    /**
     * Set by openSelfHelp, clientOrderWaiting or the test itself. screen() reads its window, so it
     * must be started first.
     */
    private BusinessCenterActivity center;

    private String screen() {
        return describe(center.getWindow().getDecorView());
    }

    /** A logged-in shop with the mobile mode on. */
    private void mobileShop() {
        // Logs in, turns on the mobile display module and allows sounds. Every test starts here,
        // either directly or through clientOrderWaiting.
        ShopSession.loggedIn(cloud);
        BusinessSetup.enableModes(DisplayModuleBean.MOBILE);
        BusinessSetup.allowSounds(app);
    }

    private long selfOrder(String sn, int mode) {
        // Builds the order as JSON text with sn pasted between single quotes, so sn must not
        // contain one. created_at is in seconds, and the total of 30 is qty 2 at price 15. Returns
        // the id the cloud assigned.
        return BusinessSetup.outside(cloud, "shop_mp_order", JSON.parseObject("{sn:'" + sn + "',status:1,print_status:0,"
                + "mode:" + mode + ",mp_member:{id:5,name:'小李'},created_at:" + System.currentTimeMillis() / 1000 + ",total:30,"
                + "items:[{id:81,name:'鸡腿饭',qty:2,price:15,dish:{id:8,name:'鸡腿饭'},unit:{id:1,name:'份',price:15}}]}"))
                .getLongValue("id");
    }

    /** BC ▸ Mobile in self-help mode, refreshed. */
    private void openSelfHelp() {
        // Confirm mode is turned off before the center starts, so the Mobile tab opens the
        // self-help view; Refresh then fetches the list.
        SettingInfo.setMobileConfirmOrder(false);
        center = start(BusinessCenterActivity.class);
        click(center, R.id.ll_mobile);
        click(center, R.id.btn_refresh);
    }

    private JSONObject selfRecord(long id) {
        // Reads the order's current record, so each call sees the latest state.
        return BusinessSetup.record(cloud, ShopInfo.getShopID(), "shop_mp_order", id);
    }

    @Test
    public void selfHelpOrderIsClaimedPrintedAndListed() {
        mobileShop();
        // With auto-accept on, the order is claimed for printing once it is listed.
        SettingInfo.setAutoAcceptMobileSnackOrder(true);
        long id = selfOrder("M-301", 1);
        // Request counts taken before the screen opens; later checks use the difference.
        int claims = cloud.requests("v3/shop_mp_order/query_printable");
        int reports = cloud.requests("v3/shop_mp_order/feedback_printable");
        openSelfHelp();
        // no printer: the claimed order's ticket fails, which the pad reports back and shows
        waitFor("the order in the list", () -> screen().contains("M-301") && screen().contains(ResourceUtils.getString(R.string.toast_self_order_print_failed)));
        // The new-orders tab counts one order, and the member's name is shown.
        assertTrue(screen().contains("新订单(1)"));
        assertTrue(screen().contains("小李"));
        waitFor("the print report", () -> cloud.requests("v3/shop_mp_order/feedback_printable") > reports);
        // Exactly one claim call was made for this refresh.
        assertEquals(1, cloud.requests("v3/shop_mp_order/query_printable") - claims);
        // reported as failed: free to be claimed again, listed as failed (MpSelfOrderBean.PRINT_FAILED) since the report
        assertFalse(selfRecord(id).getBooleanValue("print_claimed"));
        assertEquals(MpSelfOrderBean.PRINT_FAILED, selfRecord(id).getIntValue("print_status"));
        // The report changed the record after it was created.
        assertTrue(selfRecord(id).getLongValue("updated_at") > selfRecord(id).getLongValue("created_at"));
    }

    @Test
    public void selfHelpOrderPrintedOnTheBillPrinterIsReportedPrinted() throws Exception {
        mobileShop();
        SettingInfo.setAutoAcceptMobileSnackOrder(true);
        // Bill printing is on, with a network scheme and a printer started, so the ticket has a
        // printer to reach.
        SettingInfo.setEnablePrintMobileBill(true);
        Printers.addNetScheme("前台");
        printer = Printers.startPrinterStub();
        long id = selfOrder("M-304", 1);
        openSelfHelp();
        waitFor("the ticket", () -> printer.getJobs().size() > 0);
        // A print_status of 2 is what this test waits for after the ticket printed.
        waitFor("the print report", () -> selfRecord(id).getIntValue("print_status") == 2);
        // printed and accepted: listed under the placed orders, as printed
        waitFor("the order placed", () -> screen().contains("已下单(1)"));
        android.widget.AdapterView<?> tabs = center.findViewById(R.id.hlv_order_status);
        // Switches to the status tab at position 1, where the placed orders are listed.
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        waitFor("the order listed as printed", () -> screen().contains("M-304")
                && screen().contains(ResourceUtils.getString(R.string.toast_self_order_print_success)));
        assertFalse(screen().contains(ResourceUtils.getString(R.string.toast_self_order_print_failed)));
        // a later list (Refresh) brings the order back as the cloud holds it since the report: still placed
        String refreshing = ResourceUtils.getString(R.string.toast_refreshing_self_help_order_list);
        // The first refresh must end before the second is started, so that the later list is not
        // mixed up with the first one.
        waitFor("the first refresh to end", () -> !screen().contains(refreshing));
        // The record's updated_at after the report; the later list must carry exactly this value.
        long reported = selfRecord(id).getLongValue("updated_at");
        click(center, R.id.btn_refresh);
        // Waits until refreshing is over and the pad's cache holds the reported updated_at, which
        // shows the list came from the cloud's current copy.
        waitFor("the later list", () -> !screen().contains(refreshing) && cachedUpdatedAt(id) == reported);
        assertTrue(screen().contains("已下单(1)"));
        assertTrue(screen().contains("M-304"));
    }

    /** When the pad's cached copy of the self-help order was last changed, as the list answers gave it. */
    private long cachedUpdatedAt(long id) {
        // Scans the cached self-help orders by id and returns 0 when the order is not cached.
        for (MpSelfOrderBean order : app.getAppComponent().getSelfHelpApi().getCachedSelfOrders()) {
            if (order.id == id) {
                return order.updated_at;
            }
        }
        return 0;
    }

    @Test
    public void withoutAutoAcceptASnackSelfOrderIsListedUnclaimed() {
        mobileShop();
        // With auto-accept off, the listed order must not be claimed.
        SettingInfo.setAutoAcceptMobileSnackOrder(false);
        long id = selfOrder("M-302", 1);
        int claims = cloud.requests("v3/shop_mp_order/query_printable");
        openSelfHelp();
        waitFor("the order in the list", () -> screen().contains("M-302"));
        assertTrue(screen().contains(ResourceUtils.getString(R.string.toast_self_order_print_none)));
        // No claim call was made, and the record stays unclaimed.
        assertEquals(claims, cloud.requests("v3/shop_mp_order/query_printable"));
        assertFalse(selfRecord(id).getBooleanValue("print_claimed"));
    }

    @Test
    public void selfOrderItemsAreReturnedFromItsDetail() {
        mobileShop();
        SettingInfo.setAutoAcceptMobileSnackOrder(true);
        long id = selfOrder("M-303", 1);
        openSelfHelp();
        // an order is returned once its ticket went out (here: failed, no printer)
        waitFor("the order in the list", () -> screen().contains("M-303") && screen().contains(ResourceUtils.getString(R.string.toast_self_order_print_failed)));
        android.widget.GridView grid = center.findViewById(R.id.gv_mobile_self_help_orders);
        // Clicking the first order cell starts its detail screen, which is built here from the
        // started intent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        Intent intent = StartScreen.startedScreen(center);
        Activity detail = org.robolectric.Robolectric.buildActivity(StartScreen.intentClass(intent), intent).setup().get();
        // Selects all the items, asks to return them with a reason, and confirms.
        click(detail, R.id.cb_select_all);
        click(detail, R.id.btn_self_order_return);
        type(detail, R.id.et_return_reason, "太咸");
        click(detail, R.id.btn_confirm);
        // Polls the order's returned_qty until the return lands.
        waitFor("the return", () -> selfRecord(id).getFloatValue("returned_qty") > 0);
        JSONObject item = selfRecord(id).getJSONArray("items").getJSONObject(0);
        assertEquals(2f, item.getFloatValue("returned_qty"), 0.001f);
        assertEquals("太咸", item.getString("reason_of_return"));
        // Both portions were returned: 2 × 15 gives 30.
        assertEquals(30f, selfRecord(id).getFloatValue("returned_amount"), 0.001f);
    }

    // ---------------------------------------------------------------- client (WeChat) orders, confirm mode

    private long tableId;
    /**
     * tableId and clientOrderId are set by clientOrderWaiting and read by the client-order tests
     * and by clientOrder().
     */
    private long clientOrderId;

    /** Table A1 and dish 红烧肉 (38) made the way the basic-data screens make them; a guest's order for A1 sent in. */
    private void clientOrderWaiting() {
        mobileShop();
        TableBean table = new TableBean();
        table.sn = "A1";
        table.name = "A1";
        table.capacity = 4;
        // Table A1 is created through the same request the basic-data screen uses; its id ties the
        // guest order to it.
        AddTableResponse added = DinnerBillFixture.post("the table", l -> AddTableRequest.execute(table, l));
        tableId = added.id;
        // The dish is priced 38 in a new category. Basic data and the table list are then synced,
        // so the pad knows both.
        DishBean dish = DinnerBillFixture.dish("红烧肉", 38f, 30f, true, DinnerBillFixture.category("热菜"));
        DinnerBillFixture.await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        DinnerBillFixture.await("the table list", app.getAppComponent().tableService().getTableList());
        // A guest order with status 0 and two portions at 38, so 76 in all. Here updated_at is in
        // milliseconds, unlike created_at in selfOrder, and dish_id is sent as a string.
        clientOrderId = BusinessSetup.outside(cloud, "client_order", JSON.parseObject("{table_id:" + tableId
                + ",customers:2,status:0,customer:{name:'小王'},updated_at:" + System.currentTimeMillis()
                + ",items:[{dish_id:'" + dish.id + "',name:'红烧肉',qty:2,unit_price:38,price:76,unit:'份',unit_id:1,cookways:[]}]}"))
                .getLongValue("id");
        // the WeChat account's dine-in mode 3 (confirm on the pad), as the settings sync stores it
        SettingInfo.setMobileMpOrderSetting(JSON.parseObject("{eat_in_mode:3}", MpOrderSettingBean.class));
        // Confirm mode is turned on before the center starts, so the Mobile tab lists client
        // orders by table.
        SettingInfo.setMobileConfirmOrder(true);
        center = start(BusinessCenterActivity.class);
        click(center, R.id.ll_mobile);
        // Waits for A1 to appear in the list before the tests act on it.
        waitFor("the table in the list", () -> screen().contains("A1"));
    }

    /** Picks the table's row in the list and waits for its orders in the detail. */
    private void openClientOrder() {
        ListView list = ((PullToRefreshListView) center.findViewById(R.id.lv_order_list)).getRefreshableView();
        // Clicks position 1 of the refreshable list; the detail is ready once the guest's name is
        // shown.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor("the order detail", () -> screen().contains("小王"));
    }

    private JSONObject clientOrder() {
        return BusinessSetup.record(cloud, ShopInfo.getShopID(), "client_order", clientOrderId);
    }

    /** The latest toast's text, from its own view when the app gave it one. */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Returns an empty string when no toast was shown, so callers can call contains() without
        // a null check.
        return toast == null ? "" : toast.getView() == null ? ShadowToast.getTextOfLatestToast() : describe(toast.getView());
    }

    private boolean refusalShown(String message) {
        // A refusal may appear in the window or as a toast, and either one counts.
        return screen().contains(message) || toast().contains(message);
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void clientOrderIsListedByTableAndReceived() {
        clientOrderWaiting();
        // One table under the new-opened tab, and 2 × 38 shown with two decimals as 76.00.
        assertTrue(screen().contains("新开台(1)"));
        assertTrue(screen().contains("76.00"));
        openClientOrder();
        // The sent count of 2.00 matches the guest's two portions.
        assertEquals("2.00", text(center, R.id.tv_send_count));
        assertEquals("76.00", text(center, R.id.tv_dishes_total));
        click(center, R.id.btn_order_receive);
        // Status 1 marks the order received; the list then moves it under the received tab.
        waitFor("the receipt", () -> clientOrder().getIntValue("status") == 1);
        waitFor("the list to move on", () -> screen().contains("已接单(1)"));
    }

    @Test
    public void clientOrderIsPlacedOnItsTable() {
        clientOrderWaiting();
        openClientOrder();
        click(center, R.id.btn_order_create);
        // Status 2 marks the order placed; the cloud then holds an order on the same table with
        // the guest's item.
        waitFor("the order", () -> clientOrder().getIntValue("status") == 2);
        JSONObject orders = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("orders");
        // Takes the first order in the snapshot, which is the only one this test makes.
        JSONObject order = orders.getJSONObject(orders.keySet().iterator().next());
        assertEquals(tableId, order.getLongValue("table_id"));
        JSONObject item = order.getJSONArray("items").getJSONObject(0);
        assertEquals("红烧肉", item.getString("name"));
        assertEquals(2f, item.getFloatValue("qty"), 0.001f);
    }

    @Test
    public void clientOrderIsEditedFirstThenOrdered() {
        // the guests' order came in on a table not opened on the pad; the pad's table map shows it opened
        clientOrderWaiting();
        // The table list is synced again, so the pad's map holds the table as opened.
        DinnerBillFixture.await("the table map", app.getAppComponent().tableService().getTableList());
        openClientOrder();
        click(center, R.id.btn_order_mod);
        Intent intent = StartScreen.startedScreen(center);
        assertEquals(TableOrderActivity.class.getName(), intent.getComponent().getClassName());
        // Edit starts TableOrderActivity, which the test starts here from that intent.
        TableOrderActivity order = start(TableOrderActivity.class, intent);
        waitFor("the order screen", () -> order.findViewById(R.id.elv_dishes) != null
                && describe(order.findViewById(R.id.elv_dishes)).contains("红烧肉"));
        // The guest's name is filled into the waiter field.
        assertEquals("小王", text(order, R.id.tv_waiter));
        // the edit: one more portion picked from the dish list
        DinnerBillFixture.option(order, TableOption.SELECT_DISH);
        type(order, R.id.et_search_word, "红烧");
        shadowOf((ListView) order.findViewById(R.id.elv_sent_dishes)).performItemClick(0);
        idle();
        click(order, R.id.btn_send_order);
        waitFor("the order", () -> clientOrder().getIntValue("status") == 2);
        JSONObject orders = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("orders");
        JSONObject placed = orders.getJSONObject(orders.keySet().iterator().next());
        assertEquals(tableId, placed.getLongValue("table_id"));
        float qty = 0;
        for (Object item : placed.getJSONArray("items")) {
            qty += ((JSONObject) item).getFloatValue("qty");
        }
        // Quantities are summed over all lines: 2 from the guest plus the 1 added gives 3.
        assertEquals(3f, qty, 0.001f);
        waitFor("the screen to close", order::isFinishing);
    }

    @Test
    public void clientOrderIsClosedAfterTheQuestion() {
        clientOrderWaiting();
        openClientOrder();
        // Close first asks a question, and answering RESULT_OK to it confirms the close.
        click(center, R.id.btn_order_close);
        Intent question = StartScreen.startedScreen(center);
        Shadows.shadowOf(center).receiveResult(question, Activity.RESULT_OK, null);
        // Status 3 after the close, and the new-opened tab count then drops to 0.
        waitFor("the close", () -> clientOrder().getIntValue("status") == 3);
        waitFor("the list to move on", () -> screen().contains("新开台(0)"));
    }

    @Test
    public void clientOrderRejectedFromItsRowAfterTheQuestion() {
        clientOrderWaiting();
        openClientOrder();
        // Reject calls are counted, so that exactly one can be checked after the question is
        // confirmed.
        int rejects = cloud.requests("v3/client_order/reject");
        click(center, R.id.btn_order_reject);
        Intent question = StartScreen.startedScreen(center);
        Shadows.shadowOf(center).receiveResult(question, Activity.RESULT_OK, null);
        waitFor("the rejection", () -> clientOrder().getIntValue("status") == 3);
        assertEquals(1, cloud.requests("v3/client_order/reject") - rejects);
    }

    @Test
    public void answeringNoToTheQuestionClosesNothing() {
        clientOrderWaiting();
        openClientOrder();
        int cancels = cloud.requests("v3/client_order/cancel");
        click(center, R.id.btn_order_close);
        Intent question = StartScreen.startedScreen(center);
        // RESULT_CANCELED declines the question. Idling lets any work the answer started run
        // before the counts are compared.
        Shadows.shadowOf(center).receiveResult(question, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(cancels, cloud.requests("v3/client_order/cancel"));
        // The order keeps status 0.
        assertEquals(0, clientOrder().getIntValue("status"));
    }

    @Test
    public void receivingWithNoTablePickedSendsNothing() {
        clientOrderWaiting();
        int receipts = cloud.requests("v3/client_order/receipt");
        // openClientOrder was not called, so no row is picked; receive must warn and make no
        // receipt call.
        click(center, R.id.btn_order_receive);
        assertTrue(toast().contains(ResourceUtils.getString(R.string.toast_please_select_mobile_list_item)));
        assertEquals(receipts, cloud.requests("v3/client_order/receipt"));
    }

    @Test
    public void placingAnOrderTheServerClosedShowsItsRefusal() {
        clientOrderWaiting();
        openClientOrder();
        // closed meanwhile on another pad
        ClientOrderDetailItem other = new ClientOrderDetailItem();
        // Cancels the same order id directly on the cloud before the pad places it; the id is
        // narrowed to int for the item.
        other.id = (int) clientOrderId;
        DinnerBillFixture.post("the close elsewhere", l -> new CancelClientOrderRequest(
                java.util.Collections.singletonList(other)).execute(l));
        click(center, R.id.btn_order_create);
        // Placing fails, and the server's message shows either on screen or as a toast.
        waitFor("the refusal", () -> refusalShown("already ordered or closed"));
        // the guests' table holds no dish
        for (Object placed : JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("orders").values()) {
            assertTrue(((JSONObject) placed).getJSONArray("items").isEmpty());
        }
    }

    // ---------------------------------------------------------------- settings

    @Test
    public void selfHelpModeIsSavedInTheMobileSettings() {
        mobileShop();
        center = start(BusinessCenterActivity.class);
        click(center, R.id.ll_mobile);
        // Get calls are counted before the settings open, so the wait can tell that the screen
        // loaded them.
        int gets = cloud.requests("v3/mobile_setting/get");
        click(center, R.id.iv_setting);
        Intent intent = StartScreen.startedScreen(center);
        MobileSettingActivity settings = (MobileSettingActivity) org.robolectric.Robolectric
                .buildActivity(StartScreen.intentClass(intent), intent).setup().get();
        // Waits until a new get has been made and the confirm-order radio button is checked.
        waitFor("the settings", () -> cloud.requests("v3/mobile_setting/get") > gets
                && ((android.widget.RadioButton) settings.findViewById(R.id.rb_confirm_order)).isChecked());
        // Switches to self-help, then closes through the title bar's close button, which saves the
        // setting and finishes the screen.
        click(settings, R.id.rb_self_help_order);
        settings.findViewById(R.id.dialog_title_bar).findViewById(R.id.iv_close).performClick();
        waitFor("the save", settings::isFinishing);
        JSONObject saved = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("documents")
                .getJSONObject("v3/mobile_setting");
        // The saved mobile-setting document holds mode 1 for self-help.
        assertEquals(1, saved.getIntValue("mode"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
    }
}
