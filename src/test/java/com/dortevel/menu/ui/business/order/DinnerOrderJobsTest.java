/*
 * Tests taking a dinner order through the waiter's TableOrderActivity, the picture menu's
 * CartActivity and the dialogs they open, checking each effect in the cloud's shop snapshot.
 * openTable runs before every test: it creates tables A1 and A2 and three dishes in one category,
 * syncs the basic data, re-reads the dishes from DishCache, loads the table list and opens A1 for
 * 4 guests. sent adds lines to A1's order through the order API before a screen opens. serverItems
 * and serverTable read back by tableId, so reassigning tableId, as the tea-seat test does,
 * redirects them. Launched dialogs are caught with StartScreen.startedScreen and then started or
 * answered with receiveResult.
 */
package com.dortevel.menu.ui.business.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.print.Printers;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.model.cloud.basic.print.association.AddDishPrintRequest;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.dao.config.PrintSetting;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.di.component.AppComponent;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.basic.dish.AddDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.AddDishResponse;
import com.dortevel.menu.model.cloud.basic.dish.DeleteDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.unit.AddDishUnitRequest;
import com.dortevel.menu.model.cloud.basic.dish.unit.AddDishUnitResponse;
import com.dortevel.menu.model.cloud.basic.table.AddTableRequest;
import com.dortevel.menu.model.cloud.basic.table.AddTableResponse;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoRequest;
import com.dortevel.menu.support.widget.ChooseNumberView;
import com.dortevel.menu.ui.account.MenuVerifyDialog;
import com.dortevel.menu.ui.business.adapter.TableOptionAdapter;
import com.dortevel.menu.ui.business.bill.WarningDialog;
import com.dortevel.menu.ui.sendorder.CartActivity;
import com.dortevel.menu.ui.sendorder.dialog.ChangeTableDialog;
import com.dortevel.menu.ui.sendorder.dialog.InputCountDialog;
import com.dortevel.menu.ui.sendorder.dialog.OrderSuccessDialog;
import com.dortevel.menu.model.cache.OrderItemCart;
import com.dortevel.menu.ui.business.order.options.TableOptions.TableOption;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.dortevel.menu.ui.business.DinnerBillFixture.options;
import static com.dortevel.menu.ui.business.DinnerBillFixture.option;
import static com.dortevel.menu.ui.business.DinnerBillFixture.await;
import static com.dortevel.menu.ui.business.DinnerBillFixture.category;
import static com.dortevel.menu.ui.business.DinnerBillFixture.dish;
import static com.dortevel.menu.ui.business.DinnerBillFixture.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking a dinner order: the waiter's order screen and the picture menu's cart, against the cloud stand-in. */
public class DinnerOrderJobsTest extends AppTestBase {

    /**
     * The table whose order the helpers read: A1 from openTable, or booth B1 once
     * fewerGuestsReturnTheirTeaSeats reassigns it.
     */
    private long tableId;
    /**
     * The free table A2 that the move tests pick.
     */
    private long otherId;
    /**
     * These three dishes are replaced after the sync by their cached copies, which the order lines
     * are built from.
     */
    private DishBean pork;
    private DishBean fish;
    private DishBean tea;

    /** A logged-in shop with table A1 opened for 4 guests, a free table A2 and three dishes in one category. */
    @Before
    public void openTable() {
        ShopSession.loggedIn(cloud);
        TableBean table = new TableBean();
        table.sn = "A1";
        table.name = "A1";
        table.capacity = 4;
        // post waits for the cloud's response to the request and returns it. The new table's id is
        // kept for the helpers.
        AddTableResponse added = post("the table", l -> AddTableRequest.execute(table, l));
        tableId = added.id;
        TableBean other = new TableBean();
        other.sn = "A2";
        other.name = "A2";
        other.capacity = 4;
        otherId = ((AddTableResponse) post("the other table", l -> AddTableRequest.execute(other, l))).id;
        // category returns the new category's id, and all three dishes are created in it.
        String hot = category("热菜");
        pork = dish("红烧肉", 38f, 30f, true, hot);
        fish = dish("鲈鱼", 58f, 50f, true, hot);
        tea = dish("茶位", 2f, 2f, false, hot);
        AppComponent app = this.app.getAppComponent();
        // The sync must come before getDishById, or the cache would not hold the new dishes.
        await("the basic data", app.discountModel().syncBasicData());
        // the order items are made from the menu as synced (their update time is checked on a tap)
        pork = DishCache.getDishById(pork.id);
        fish = DishCache.getDishById(fish.id);
        tea = DishCache.getDishById(tea.id);
        // The table list is loaded into the cache before A1 is opened for 4 guests, and sent and
        // orderScreen later read A1 from that cache.
        await("the table list", app.tableService().getTableList());
        await("the table to open", app.tableService().openTable(tableId, 4, "", ""));
    }

    /** Items sent to the table's order before the screen opens (the way a send from this screen adds them). */
    private void sent(OrderItemBean... items) {
        // The order id comes from the cached table, so it exists only after openTable opened A1.
        // The lines go to that order with 4 customers, the same count the table was opened with.
        long orderId = app.getAppComponent().getTableCache().getById(tableId).order_id;
        await("the order", app.getAppComponent().orderApi().sendOrderInfo(
                new SendOrderInfoRequest(tableId, new ArrayList<>(Arrays.asList(items)), TableType.SINGLE)
                        .setOrderId(orderId).setCustomers(4)));
    }

    /** The order screen, opened with the intent the table map builds for an occupied table. */
    private TableOrderActivity orderScreen() {
        TableBean table = app.getAppComponent().getTableCache().getById(tableId);
        TableOrderActivity order = start(TableOrderActivity.class, TableOrderActivity.createIntent(app, table, TableType.SINGLE));
        // The order details have loaded once the options list exists and has an adapter.
        waitFor("the order details", () -> options(order) != null && options(order).getAdapter() != null);
        return order;
    }

    /** Taps the row of the order's dish list. */
    private static void tapDish(Activity order, int row) {
        ExpandableListView dishes = (ExpandableListView) order.findViewById(R.id.elv_dishes);
        // Expanded children take flat positions too, so the group index is packed and converted
        // before the click. idle then runs the main-looper work the tap queued.
        dishes.performItemClick(null, dishes.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(row)), 0);
        idle();
    }

    /** The table's order items as the stand-in holds them. */
    private JSONArray serverItems() {
        // In the snapshot, tables and orders are keyed by their ids as strings. The table's
        // order_id leads to that order's items array.
        JSONObject shop = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
        long orderId = shop.getJSONObject("tables").getJSONObject("" + tableId).getLongValue("order_id");
        return shop.getJSONObject("orders").getJSONObject("" + orderId).getJSONArray("items");
    }

    private JSONObject serverTable() {
        return serverTable(tableId);
    }

    private JSONObject serverTable(long id) {
        JSONObject shop = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
        return shop.getJSONObject("tables").getJSONObject("" + id);
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with a custom view is read through that view; otherwise its plain text is
        // returned.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return describe(toast.getView());
    }

    /** The question the order screen asks once the new guest count is saved. */
    private static Intent teaSeatQuestion(Activity order) {
        // The single-element array lets the lambda store the intent that ends the wait, so it can
        // be returned afterwards.
        Intent[] asked = {null};
        waitFor("the tea-seat question", () -> (asked[0] = StartScreen.startedScreen(order)) != null);
        return asked[0];
    }

    private OrderItemBean item(DishBean dish, float qty) {
        // The line is built from the dish as cached; only its quantity is then overwritten.
        OrderItemBean item = OrderItemBean.toOrderItem(dish);
        item.qty = qty;
        return item;
    }

    // ---------------------------------------------------------------- jobs

    /** A dish picked from the dish list is sent to the order; the screen closes. */
    @Test
    public void pickedDishIsSentToTheOrder() {
        TableOrderActivity order = orderScreen();
        option(order, TableOption.SELECT_DISH);
        // Of 红烧肉, 鲈鱼 and 茶位, only 红烧肉 contains 红烧, so the search leaves exactly one row.
        type(order, R.id.et_search_word, "红烧");
        ListView dishes = (ListView) order.findViewById(R.id.elv_sent_dishes);
        assertEquals(1, dishes.getAdapter().getCount());
        shadowOf(dishes).performItemClick(0);
        idle();
        assertTrue(describe(order.findViewById(R.id.elv_dishes)).contains("红烧肉"));

        click(order, R.id.btn_send_order);
        // One line arrives in the cloud with the default quantity of 1, and sending then closes
        // the screen.
        waitFor("the order to be sent", () -> serverItems().size() == 1);
        JSONObject sent = serverItems().getJSONObject(0);
        assertEquals(pork.id, sent.getString("dish_id"));
        assertEquals(1f, sent.getFloatValue("qty"), 0.001);
        waitFor("the screen to close", order::isFinishing);
    }

    /** A dish sold by weight, sent from the order screen, waits for weighing: a tap opens the weight panel; the weight becomes its quantity. */
    @Test
    public void weightOfAWeighedDishIsConfirmed() {
        // The prawn is sold by weight, in pork's category and with pork's first unit. Its id comes
        // from the response's dish.
        DishBean prawn = new DishBean();
        prawn.name = "基围虾";
        prawn.type_id = pork.type_id;
        prawn.is_weight = 1;
        prawn.units.add(pork.units.get(0));
        prawn.id = ((com.dortevel.menu.model.cloud.basic.dish.AddDishResponse) post("the prawn",
                l -> new com.dortevel.menu.model.cloud.basic.dish.AddDishRequest().setDish(prawn).execute(l))).dish.id;
        // A second sync is needed so that the order screen's dish search can find the new dish.
        await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        TableOrderActivity first = orderScreen();
        option(first, TableOption.SELECT_DISH);
        type(first, R.id.et_search_word, "基围虾");
        shadowOf((ListView) first.findViewById(R.id.elv_sent_dishes)).performItemClick(0);
        idle();
        click(first, R.id.btn_send_order);
        // The first screen must finish, which means the send is done, before a second screen is
        // opened. That screen loads the sent, still unweighed line as row 0.
        waitFor("the order to be sent", first::isFinishing);
        TableOrderActivity order = orderScreen();
        tapDish(order, 0);
        assertTrue("the weight panel", order.findViewById(R.id.et_weight_dish_heavy).isShown());
        // The typed weight 1.5 must become the line's quantity in the cloud, and
        // need_to_be_weighed must drop to 0.
        type(order, R.id.et_weight_dish_heavy, "1.5");
        click(order, R.id.btn_weight_dish_confirm);
        waitFor("the weight", () -> serverItems().getJSONObject(0).getIntValue("need_to_be_weighed") == 0);
        assertEquals(1.5f, serverItems().getJSONObject(0).getFloatValue("qty"), 0.001);
    }

    /** A dish held back (叫起) is called to be served from its Serving panel. */
    @Test
    public void heldDishIsCalled() {
        OrderItemBean held = item(pork, 1);
        // Service mode 1 holds the dish back; calling it must set service_mode to 0 in the cloud.
        held.setServiceMode(1);
        sent(held);
        TableOrderActivity order = orderScreen();
        // The row is tapped before the Serving panel opens, and the panel then names the tapped
        // dish.
        tapDish(order, 0);
        option(order, TableOption.SERVING);
        assertEquals("红烧肉", ((TextView) order.findViewById(R.id.tv_serving_dish_name)).getText().toString());
        click(order, R.id.btn_serving_dish);
        waitFor("the call", () -> serverItems().getJSONObject(0).getIntValue("service_mode") == 0);
    }

    /**
     * A table of an area with tea seats for the market of the hour opens with one for each guest;
     * fewer guests in the table info give back the tea seats of the guests who left, once confirmed.
     */
    @Test
    public void fewerGuestsReturnTheirTeaSeats() {
        // An area 大厅 is created, and then booth B1 inside it, whose id replaces tableId so that
        // serverItems and serverTable read the booth.
        com.dortevel.menu.bean.business.dinner.table.AreaBean hall = new com.dortevel.menu.bean.business.dinner.table.AreaBean();
        hall.name = "大厅";
        hall.id = ((com.dortevel.menu.model.cloud.basic.table.AddTableAreaResponse) post("the area",
                l -> com.dortevel.menu.model.cloud.basic.table.AddTableAreaRequest.execute(hall, l))).id;
        TableBean booth = new TableBean();
        booth.sn = "B1";
        booth.name = "B1";
        booth.capacity = 4;
        booth.area_id = hall.id;
        tableId = ((AddTableResponse) post("the booth", l -> AddTableRequest.execute(booth, l))).id;
        // A market starting at 00:00, named 全天.
        com.dortevel.menu.bean.basic.market.MarketBean day = new com.dortevel.menu.bean.basic.market.MarketBean();
        day.name = "全天";
        day.hour = 0;
        day.minuter = 0;
        day.id = ((com.dortevel.menu.model.cloud.basic.market.AddMarketResponse) post("the market",
                l -> com.dortevel.menu.model.cloud.basic.market.AddMarketRequest.execute(day, l))).id;
        // The tea-seat rule ties the tea dish, as TEA type, to that market and that area.
        com.dortevel.menu.bean.basic.tea.DishAndTypeBean seat = new com.dortevel.menu.bean.basic.tea.DishAndTypeBean();
        seat.dish_id = tea.id;
        seat.tea_type = com.dortevel.menu.bean.basic.tea.TeaBean.TEA;
        post("the tea seats", l -> com.dortevel.menu.model.cloud.basic.tea.AddTeaRequest.execute(
                new ArrayList<>(Arrays.asList(day)), new ArrayList<>(Arrays.asList(hall)), new ArrayList<>(Arrays.asList(seat)), l));
        // After the sync and the table list, opening the booth for 4 guests puts the tea dish
        // first on its order with quantity 4, one per guest.
        await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        await("the table list", app.getAppComponent().tableService().getTableList());
        await("the booth to open", app.getAppComponent().tableService().openTable(tableId, 4, "", ""));
        assertEquals(tea.id, serverItems().getJSONObject(0).getString("dish_id"));
        assertEquals(4f, serverItems().getJSONObject(0).getFloatValue("qty"), 0.001);
        TableOrderActivity order = orderScreen();
        option(order, TableOption.TABLE_INFO);
        ((ChooseNumberView) order.findViewById(R.id.choose_number)).setCurValue(2);
        // Lowering the guests from 4 to 2 and saving must raise the WarningDialog question, and
        // nothing is returned before it is answered.
        click(order, R.id.btn_table_info_save);
        Intent warning = teaSeatQuestion(order);
        assertEquals(WarningDialog.class.getName(), warning.getComponent().getClassName());
        assertEquals(0f, serverItems().getJSONObject(0).getFloatValue("returned_qty"), 0.001);

        // Answering RESULT_OK must return 4 − 2 = 2 tea seats as returned_qty.
        shadowOf(order).receiveResult(warning, Activity.RESULT_OK, null);
        waitFor("the tea seats back", () -> serverItems().getJSONObject(0).getFloatValue("returned_qty") > 0);
        assertEquals(2f, serverItems().getJSONObject(0).getFloatValue("returned_qty"), 0.001);
    }

    /** The picture menu's cart for the table, opened with the intent the menu builds (its cart button). */
    private CartActivity cart() {
        TableBean table = app.getAppComponent().getTableCache().getById(tableId);
        // The cart is ready once its send button is shown.
        CartActivity cart = start(CartActivity.class, CartActivity.newIntent(table));
        waitFor("the cart", () -> cart.findViewById(R.id.btn_send_order) != null
                && cart.findViewById(R.id.btn_send_order).isShown());
        return cart;
    }

    /**
     * Scans every received job, so a text matches whichever ticket it was printed on.
     */
    private boolean printed(String text) {
        for (int i = 0; i < printer.getJobs().size(); i++) {
            if (printer.getText(i).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A dish put in the cart from the picture menu is sent from the cart; success is shown. */
    @Test
    public void cartSendsItsDishes() throws Exception {
        // the pork tied to a kitchen printer, as the print association screen saves it; then the data sync
        PrintSchemeBean kitchen = Printers.addNetScheme("厨房");
        printer = Printers.startPrinterStub();
        // Pork is linked to the kitchen scheme through cd_scheme_1 with cd_print_type 1, posted to
        // the cloud and then synced, so sending pork prints on that printer.
        DishPrintBean link = new DishPrintBean();
        link.dish_id = pork.id;
        link.cd_print_type = 1;
        link.cd_scheme_1 = kitchen.id;
        post("the association", l -> AddDishPrintRequest.execute(link, l));
        await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        // OrderItemCart is used statically and shared, so it is reset before the one line with 2
        // pork is added.
        OrderItemCart.reset();
        // what a dish's price tag on a menu page adds
        OrderItemCart.addItem(item(pork, 2));
        CartActivity cart = cart();
        // The quantity is shown as float text, hence "2.0".
        assertEquals("2.0", ((TextView) cart.findViewById(R.id.tv_sending_order_qty)).getText().toString());
        click(cart, R.id.btn_send_order);
        waitFor("the order to be sent", () -> serverItems().size() == 1);
        assertEquals(pork.id, serverItems().getJSONObject(0).getString("dish_id"));
        assertEquals(2f, serverItems().getJSONObject(0).getFloatValue("qty"), 0.001);
        Intent[] shown = {null};
        waitFor("the success dialog", () -> (shown[0] = StartScreen.startedScreen(cart)) != null);
        assertEquals(OrderSuccessDialog.class.getName(), shown[0].getComponent().getClassName());
        // A successful send must also empty the cart.
        assertTrue(OrderItemCart.getItems().isEmpty());
        // the table's first send: the send-order ticket, not an added-dish one
        waitFor("the kitchen ticket", () -> printed("红烧肉"));
        assertTrue(printed(cart.getString(R.string.kitchen_send_order_note)));
        assertFalse(printed(cart.getString(R.string.kitchen_add_dish_note)));
    }

    /** A combo sent to the table whose dish was deleted from the menu afterwards still lists in the cart, the dish unnamed. */
    @Test
    public void cartListsAComboWhoseDishWasDeleted() {
        // The unit 份 is created first, and its id is reused in a price entry of 20.
        UnitBean portion = new UnitBean();
        portion.name = "份";
        portion.default_qty = 1;
        UnitPriceBean unit = new UnitPriceBean();
        unit.id = ((AddDishUnitResponse) post("the unit", l -> AddDishUnitRequest.execute(portion, l))).id;
        unit.name = "份";
        unit.price = 20f;
        unit.default_qty = 1;
        DishBean steamed = new DishBean();
        steamed.name = "清蒸鱼";
        steamed.units.add(unit);
        steamed.id = ((AddDishResponse) post("the dish", l -> new AddDishRequest().setDish(steamed).execute(l))).dish.id;
        // The group 主菜 allows one choice and holds 清蒸鱼 as selected. The combo (type 1) carries
        // that group and the same unit, in pork's category.
        Group group = new Group();
        group.group_id = 1;
        group.name = "主菜";
        group.limit = 1;
        PkgDish pkg = new PkgDish(steamed, unit);
        pkg.id = 1;
        pkg.selected = 1;
        group.items.add(pkg);
        DishBean combo = new DishBean();
        combo.name = "双人套餐";
        combo.type_id = pork.type_id;
        combo.type = 1;
        combo.units.add(unit);
        combo.groups.add(group);
        combo.id = ((AddDishResponse) post("the combo", l -> new AddDishRequest().setDish(combo).execute(l))).dish.id;
        await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        // The combo is sent after a sync so that the cache holds it. 清蒸鱼 is then deleted and
        // synced again, and the assertion checks it is gone from the cache.
        sent(item(DishCache.getDishById(combo.id), 1));
        post("the dish deleted", l -> new DeleteDishRequest(app).addDishes(Arrays.asList(steamed)).execute(l));
        await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        assertNull(DishCache.getDishById(steamed.id));
        // The cart is emptied so that only the table's already sent lines are listed.
        OrderItemCart.reset();

        CartActivity cart = cart();
        waitFor("the sent combo", () -> describe(cart.findViewById(R.id.lv_sending_order)).contains("双人套餐"));
        // The combo row must still be listed, without the deleted dish's name.
        assertFalse(describe(cart.findViewById(R.id.lv_sending_order)).contains("清蒸鱼"));
    }

    /** The cart's guests button changes the table's guest count. */
    @Test
    public void cartChangesTheGuestCount() {
        CartActivity cart = cart();
        click(cart, R.id.btn_dinner_count);
        // The guests button only launches InputCountDialog, so the test starts the dialog itself
        // from that intent.
        Intent intent = StartScreen.startedScreen(cart);
        assertEquals(InputCountDialog.class.getName(), intent.getComponent().getClassName());
        InputCountDialog count = start(InputCountDialog.class, intent);
        type(count, R.id.et_input, "6");
        click(count, R.id.tv_confirm);
        waitFor("the new count", count::isFinishing);
        // The cloud's customer_count must become 6, and the dialog must hand 6 back in
        // dinner_count; the -1 default shows a missing extra.
        assertEquals(6, serverTable().getIntValue("customer_count"));
        assertEquals(6, shadowOf(count).getResultIntent().getIntExtra("dinner_count", -1));
    }

    /** The cart's table button moves the cart to a free table, which is opened for the same guests. */
    @Test
    public void cartMovesToAFreeTable() {
        CartActivity cart = cart();
        click(cart, R.id.btn_change_table);
        Intent intent = StartScreen.startedScreen(cart);
        assertEquals(ChangeTableDialog.class.getName(), intent.getComponent().getClassName());
        ChangeTableDialog change = start(ChangeTableDialog.class, intent);
        // A2 must end up occupied (status 1) with the same 4 guests, and the result intent must
        // hand back A2.
        moveToTheOtherTable(change);
        JSONObject other = serverTable(otherId);
        assertEquals(1, other.getIntValue("status"));
        assertEquals(4, other.getIntValue("customer_count"));
        TableBean now = (TableBean) shadowOf(change).getResultIntent().getSerializableExtra("table_bean");
        assertEquals(otherId, now.id);
    }

    /** With open-table printing off, the table the move hands back carries the order opened on it. */
    @Test
    public void cartMoveHandsBackTheNewOrder() {
        // With open-table printing off, the handed-back table's order_info must carry the order id
        // the cloud recorded for A2.
        PrintSetting.setOpenTablePrint(false);
        CartActivity cart = cart();
        click(cart, R.id.btn_change_table);
        ChangeTableDialog change = start(ChangeTableDialog.class, StartScreen.startedScreen(cart));
        moveToTheOtherTable(change);
        TableBean now = (TableBean) shadowOf(change).getResultIntent().getSerializableExtra("table_bean");
        assertEquals(serverTable(otherId).getLongValue("order_id"), now.order_info.id);
    }

    /** Picks the free table A2 in the move dialog and confirms, waiting until the move is done. */
    private void moveToTheOtherTable(ChangeTableDialog change) {
        GridView tables = (GridView) change.findViewById(R.id.gv_tables);
        // Clicks the grid position whose table is A2; the loop does not stop early, but A2 appears
        // only once.
        for (int i = 0; i < tables.getAdapter().getCount(); i++) {
            if (((TableBean) tables.getAdapter().getItem(i)).id == otherId) {
                shadowOf(tables).performItemClick(i);
            }
        }
        click(change, R.id.tv_confirm);
        waitFor("the move", change::isFinishing);
    }

    /** Leaving the self-ordering menu asks for a staff account with permission 2; the owner passes. */
    @Test
    public void staffCheckLetsTheOwnerLeaveTheMenu() {
        // the check the picture menu's exit button opens (for a shop's own cookbook)
        MenuVerifyDialog check = start(MenuVerifyDialog.class, MenuVerifyDialog.createIntent(app,
                app.getString(R.string.cart_menu_exit_verify_title), 2));
        type(check, R.id.et_password, "abc123");
        click(check, R.id.btn_verify);
        waitFor("the check", check::isFinishing);
        // RESULT_OK marks a passed check, after which the dialog finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    // ---------------------------------------------------------------- rules

    /** Sending with no new dish sends nothing and says so. */
    @Test
    public void sendWithoutDishesSendsNothing() {
        TableOrderActivity order = orderScreen();
        // With no new dish, the send must show a toast, put nothing on the cloud order and leave
        // the screen open.
        click(order, R.id.btn_send_order);
        assertTrue(lastToast().contains(order.getString(R.string.no_dish_to_send_order)));
        assertTrue(serverItems().isEmpty());
        assertFalse(order.isFinishing());
    }

    /** A weight left empty is asked for and not sent. */
    @Test
    public void emptyWeightIsNotSent() {
        OrderItemBean weighed = item(fish, 1);
        // The fish line is sent already flagged as awaiting its weight. Confirming with the weight
        // field empty must show a toast and leave the flag at 1.
        weighed.need_to_be_weighed = 1;
        sent(weighed);
        TableOrderActivity order = orderScreen();
        tapDish(order, 0);
        click(order, R.id.btn_weight_dish_confirm);
        assertTrue(lastToast().contains(order.getString(R.string.toast_input_weight)));
        assertEquals(1, serverItems().getJSONObject(0).getIntValue("need_to_be_weighed"));
    }

    /** Declining the tea-seat question keeps the tea seats. */
    @Test
    public void declinedTeaSeatQuestionReturnsNothing() {
        OrderItemBean seats = item(tea, 4);
        // The four-tea line is marked with cover_charge 1, which the test relies on for the
        // tea-seat question when the guests drop from 4 to 2.
        seats.cover_charge = 1;
        sent(seats);
        TableOrderActivity order = orderScreen();
        option(order, TableOption.TABLE_INFO);
        ((ChooseNumberView) order.findViewById(R.id.choose_number)).setCurValue(2);
        click(order, R.id.btn_table_info_save);
        Intent warning = teaSeatQuestion(order);
        // Answering RESULT_CANCELED and idling must leave returned_qty at 0.
        shadowOf(order).receiveResult(warning, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(0f, serverItems().getJSONObject(0).getFloatValue("returned_qty"), 0.001);
    }

    /** An empty cart sends nothing and says so. */
    @Test
    public void emptyCartSendsNothing() {
        OrderItemCart.reset();
        CartActivity cart = cart();
        click(cart, R.id.btn_send_order);
        assertTrue(lastToast().contains(cart.getString(R.string.cart_activity_dish_empty_hint)));
        assertTrue(serverItems().isEmpty());
    }

    /** Zero guests are refused and the table keeps its count. */
    @Test
    public void zeroGuestsAreRefused() {
        TableBean table = app.getAppComponent().getTableCache().getById(tableId);
        // The dialog is started directly from A1's cached table. A count of "0" must be refused at
        // once: a toast, the dialog left open and the cloud still at 4.
        InputCountDialog count = start(InputCountDialog.class, InputCountDialog.createIntent(table));
        type(count, R.id.et_input, "0");
        click(count, R.id.tv_confirm);
        assertTrue(lastToast().contains(count.getString(R.string.toast_dinner_count_cant_zero)));
        assertFalse(count.isFinishing());
        assertEquals(4, serverTable().getIntValue("customer_count"));
    }

    /** A wrong password keeps the customer in the menu. */
    @Test
    public void staffCheckWithAWrongPasswordIsRefused() {
        MenuVerifyDialog check = start(MenuVerifyDialog.class, MenuVerifyDialog.createIntent(app, "exit", 2));
        type(check, R.id.et_password, "wrong1");
        click(check, R.id.btn_verify);
        // The refusal may appear in the window or as a toast. String.valueOf turns missing toast
        // text into "null", so the contains check cannot throw.
        waitFor("the refusal", () -> describe(check.getWindow().getDecorView()).contains(check.getString(R.string.verify_failed))
                || String.valueOf(lastToast()).contains(check.getString(R.string.verify_failed)));
        assertFalse(check.isFinishing());
    }
}
