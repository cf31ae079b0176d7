/*
 * Tests the options a waiter uses on dishes already sent to the kitchen, and the order-level jobs
 * (tickets, lock, checkout) on the order screen. Before each test the shop session logs in and a
 * fixture opens table A1 with a sent order. A test opens the screen with orderScreen, picks a dish
 * with tapDish and opens an option panel, then polls the server's state through serverOrder and
 * serverItem until the change lands. Printing tests call billPrinter first, because printed reads
 * the printer that billPrinter starts. The rule tests change permissions or skip setup to check
 * what the screen refuses.
 */
package com.dortevel.menu.ui.business.order.options;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.Group;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.setting.BusinessSettingBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.model.cloud.basic.dish.AddDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.AddDishResponse;
import com.dortevel.menu.model.cloud.basic.dish.unit.AddDishUnitRequest;
import com.dortevel.menu.model.cloud.basic.dish.unit.AddDishUnitResponse;
import com.dortevel.menu.model.cloud.basic.table.AddTableRequest;
import com.dortevel.menu.model.cloud.basic.table.AddTableResponse;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoRequest;
import com.dortevel.menu.print.Printers;
import com.dortevel.menu.ui.account.UserAuthDialog;
import com.dortevel.menu.ui.business.DinnerBillFixture;
import com.dortevel.menu.ui.business.adapter.OrderItemAdapter;
import com.dortevel.menu.ui.business.adapter.TableOptionAdapter;
import com.dortevel.menu.ui.business.bill.BillPayActivity;
import com.dortevel.menu.ui.business.order.SelectTableForTransferDialog;
import com.dortevel.menu.ui.business.order.TableOrderActivity;
import com.dortevel.menu.ui.business.order.options.TableOptions.TableOption;
import com.dortevel.menu.ui.business.table.OutstandingTableDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.dortevel.menu.ui.business.DinnerBillFixture.options;
import static com.dortevel.menu.ui.business.DinnerBillFixture.option;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The options on sent dishes and the order's tickets: table A1 holds a sent order of 红烧肉 (38)
 * and 米饭 (2.5), made as the bill tests make it; the jobs run on the waiter's order screen.
 */
public class DishOptionJobsTest extends AppTestBase {

    /**
     * Id of table A1, set before every test; serverItem always reads this table's order.
     */
    private long tableId;
    /**
     * Phone of the logged-in owner, used later to authorise a present as a holder of the right.
     */
    private String ownerPhone;

    @Before
    public void openTableWithOrder() {
        // The login has to come first, because the fixture creates the table and order as this
        // session.
        ownerPhone = ShopSession.loggedIn(cloud);
        tableId = DinnerBillFixture.openTableWithOrder(app);
    }

    /** The order screen, opened with the intent the table map builds for an occupied table. */
    private TableOrderActivity orderScreen() {
        // The table list is fetched before the cache is read, so the bean passed to the intent
        // carries the table's current order.
        DinnerBillFixture.await("the table list", app.getAppComponent().tableService().getTableList());
        TableBean table = app.getAppComponent().getTableCache().getById(tableId);
        TableOrderActivity order = start(TableOrderActivity.class, TableOrderActivity.createIntent(app, table, TableType.SINGLE));
        // Order details load asynchronously, so the test waits until the option panel and its
        // adapter exist before it taps anything.
        waitFor("the order details", () -> options(order) != null && options(order).getAdapter() != null);
        return order;
    }
    /** Taps the named dish in the order's dish list. */
    private static void tapDish(Activity order, String name) {
        // Each dish is a group row of the expandable list; rows whose order item is null are
        // skipped by the name check.
        ExpandableListView dishes = (ExpandableListView) order.findViewById(R.id.elv_dishes);
        OrderItemAdapter adapter = (OrderItemAdapter) dishes.getExpandableListAdapter();
        for (int row = 0; row < adapter.getGroupCount(); row++) {
            if (adapter.getOrderItem(row) != null && name.equals(adapter.getOrderItem(row).name)) {
                // The group index is converted to a flat list position, because expanded groups
                // push the later rows down.
                dishes.performItemClick(null, dishes.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(row)), 0);
                idle();
                return;
            }
        }
        // Fails the test outright when no listed dish has that name.
        throw new AssertionError("no dish " + name);
    }

    /**
     * Taps OK on the screen's success tip once the answer shows it: the given message with its btn_confirm (the
     * overlay shows the same message view, without the button, while the request is on its way).
     */
    private static void confirmTip(Activity order, int success) {
        String expected = order.getString(success);
        // While the request is pending the overlay shows the same message view without the button,
        // so the wait needs both the shown button and the expected text.
        waitFor("the tip \"" + expected + "\"", () -> {
            android.view.View ok = tipButton(order);
            return ok != null && ok.isShown()
                    && expected.equals(((TextView) order.findViewById(R.id.tv_progress_msg)).getText().toString());
        });
        tipButton(order).performClick();
        idle();
    }

    /** The overlay's own btn_confirm (the option panels have buttons of that id too); null before it shows. */
    private static android.view.View tipButton(Activity order) {
        android.view.View tip = order.findViewById(R.id.tv_progress_msg);
        // Walks up from the message view to the first ancestor that contains a btn_confirm. A
        // plain findViewById on the activity could return an option panel's button instead.
        while (tip != null && tip.findViewById(R.id.btn_confirm) == null) {
            tip = tip.getParent() instanceof android.view.View ? (android.view.View) tip.getParent() : null;
        }
        // Null when the message view is absent or no ancestor holds the button; confirmTip's wait
        // treats null as not yet shown.
        return tip == null ? null : tip.findViewById(R.id.btn_confirm);
    }

    /** What the order's dish list shows in the given field of the named dish; null when the dish is not listed. */
    private static String shown(Activity order, String name, int field) {
        ExpandableListView dishes = (ExpandableListView) order.findViewById(R.id.elv_dishes);
        OrderItemAdapter adapter = (OrderItemAdapter) dishes.getExpandableListAdapter();
        for (int row = 0; row < adapter.getGroupCount(); row++) {
            if (adapter.getOrderItem(row) != null && name.equals(adapter.getOrderItem(row).name)) {
                // Builds a fresh group view from the adapter instead of reading the row on screen,
                // so the text reflects the adapter's current data.
                android.view.View view = adapter.getGroupView(row, true, null, dishes);
                return ((TextView) view.findViewById(field)).getText().toString();
            }
        }
        return null;
    }

    private JSONObject shop() {
        // The whole shop is parsed again on each call, so every poll in waitFor sees the latest
        // server state.
        return JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
    }

    /** The order of a table as the stand-in holds it. */
    private JSONObject serverOrder(long table) {
        JSONObject shop = shop();
        // Tables and orders are keyed by their id as a string; the table's order_id links the two
        // maps.
        long orderId = shop.getJSONObject("tables").getJSONObject("" + table).getLongValue("order_id");
        return shop.getJSONObject("orders").getJSONObject("" + orderId);
    }

    /** One item of A1's order on the stand-in. */
    private JSONObject serverItem(String name) {
        // Returns the first item with that name, or null when none matches; the transfer test
        // relies on that null.
        for (Object x : serverOrder(tableId).getJSONArray("items")) {
            if (name.equals(((JSONObject) x).getString("name"))) {
                return (JSONObject) x;
            }
        }
        return null;
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with no custom view carries plain text; otherwise the text sits in the custom
        // layout's tv_info.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.tv_info)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next screen the order screen started, of the given kind. */
    private static Intent started(Activity from, Class<? extends Activity> kind) {
        Intent intent = StartScreen.startedScreen(from);
        // A null intent means the screen opened nothing, so the test fails with that message
        // before the class check.
        assertNotNull("nothing opened", intent);
        assertEquals(kind.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A bill print scheme (made on the print-scheme screen) on the printer stand-in. */
    private void billPrinter() throws Exception {
        // The scheme is added before the printer stub starts, and the stub is kept in the
        // inherited printer field that printed reads.
        Printers.addNetScheme("前台");
        printer = Printers.startPrinterStub();
    }

    /** Whether one job holds all the texts. */
    private boolean printed(String... texts) {
        for (int i = 0; i < printer.getJobs().size(); i++) {
            String job = printer.getText(i);
            // True only when a single job contains every text; texts spread over several jobs do
            // not count.
            if (java.util.Arrays.stream(texts).allMatch(job::contains)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- jobs

    /** Urging a sent dish marks it urged on the order. */
    @Test
    public void urgeMarksTheDishUrged() {
        TableOrderActivity order = orderScreen();
        tapDish(order, "红烧肉");
        option(order, TableOption.URGE);
        click(order, R.id.btn_urge_dish);
        // Polled, because the urge is sent asynchronously after the button tap.
        waitFor("the urge", () -> serverItem("红烧肉").getBooleanValue("is_urged"));
        // Only the tapped dish is urged; the other dish of the same order stays unmarked.
        assertFalse(serverItem("米饭").getBooleanValue("is_urged"));
    }

    /** Presenting a sent dish records the quantity and reason; cancelling takes it back. */
    @Test
    public void presentGivesTheDishFreeAndCancelTakesItBack() {
        TableOrderActivity order = orderScreen();
        tapDish(order, "红烧肉");
        option(order, TableOption.PRESENT);
        type(order, R.id.et_present_dish_reason, "老客");
        click(order, R.id.btn_confirm);
        // One unit is presented, the whole quantity of the single ordered 红烧肉.
        waitFor("the present", () -> serverItem("红烧肉").getFloatValue("presented_qty") == 1f);
        assertEquals("老客", serverItem("红烧肉").getString("reason_of_present"));
        // The success tip is dismissed first, and the free quantity on the list is checked after
        // that.
        confirmTip(order, R.string.toast_present_dish_successfully);
        waitFor("the free quantity on the list", () -> "1".equals(shown(order, "红烧肉", R.id.tv_dish_present_qty)));

        // A second order screen is opened for the cancel, so its panel starts from the order with
        // the present already applied.
        TableOrderActivity again = orderScreen();
        tapDish(again, "红烧肉");
        option(again, TableOption.CANCEL_PRESENT);
        click(again, R.id.btn_confirm);
        waitFor("the present to be cancelled", () -> serverItem("红烧肉").getFloatValue("presented_qty") == 0f);
    }

    /** Returning a sent dish with a reason, after the confirm dialog, voids it on the order and prints the return. */
    @Test
    public void returnVoidsTheDishWithItsReason() throws Exception {
        billPrinter();
        // business settings: print the list after ordering (the front desk then gets return tickets too)
        BusinessSettingBean setting = DinnerBillFixture.await("the business settings", app.getAppComponent().getSettingService().getBusinessSetting());
        // With print-after-order on, the front desk also gets return tickets; the setting is saved
        // before the screen opens so the screen reads it.
        setting.is_print_after_order = true;
        DinnerBillFixture.await("the settings saved", app.getAppComponent().getSettingService().saveBusinessSetting(setting));
        TableOrderActivity order = orderScreen();
        tapDish(order, "米饭");
        option(order, TableOption.RETURN);
        type(order, R.id.et_return_reason, "上错菜");
        click(order, R.id.btn_cancelDish);
        // The confirm dialog is a started screen; the test hands back RESULT_OK for it instead of
        // running it.
        Intent confirm = StartScreen.startedScreen(order);
        assertNotNull("no confirm dialog", confirm);
        shadowOf(order).receiveResult(confirm, Activity.RESULT_OK, new Intent());
        waitFor("the return", () -> serverItem("米饭").getFloatValue("returned_qty") == 1f);
        assertEquals("上错菜", serverItem("米饭").getString("reason_of_return"));
        // Only the chosen 米饭 is returned; the other dish keeps a returned quantity of zero.
        assertEquals(0f, serverItem("红烧肉").getFloatValue("returned_qty"), 0.001);
        // The ticket must name the dish, the reason and the table in one job.
        waitFor("the return ticket", () -> printed("米饭", "上错菜", "A1"));
        confirmTip(order, R.string.toast_return_dish_successfully);
        assertEquals("1", shown(order, "米饭", R.id.tv_dish_cancel_qty));
    }

    /** In a sent combo, the dish of a group is changed for another of the group. */
    @Test
    public void comboDishIsChangedForAnotherOfItsGroup() {
        // combo returns the combo first and then its dishes in order, so index 1 is the default
        // choice.
        DishBean[] made = combo("双人套餐", "主菜", "清蒸鱼", "白切鸡");
        DishBean combo = made[0];
        DishBean fish = made[1];
        DishBean chicken = made[2];
        // The sync puts the new combo and its group into DishCache, which toOrderItem reads on the
        // next line.
        DinnerBillFixture.await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        // The existing order's id is passed so the combo joins A1's order rather than starting a
        // new one.
        long orderId = app.getAppComponent().getTableCache().getById(tableId).order_id;
        List<OrderItemBean> items = new ArrayList<>();
        items.add(OrderItemBean.toOrderItem(DishCache.getDishById(combo.id)));
        DinnerBillFixture.await("the combo", app.getAppComponent().orderApi().sendOrderInfo(
                new SendOrderInfoRequest(tableId, items, TableType.SINGLE).setOrderId(orderId).setCustomers(2)));

        // The first dish is selected by default, so the server holds the fish's id followed by a
        // comma.
        assertEquals(fish.id + ",", combos(serverItem("双人套餐")));
        TableOrderActivity order = orderScreen();
        tapDish(order, "双人套餐"); // a sent combo opens its change panel
        ListView groups = (ListView) order.findViewById(R.id.lv_change_dishset);
        ViewGroup group = (ViewGroup) groups.getAdapter().getView(0, null, groups);
        group.getChildAt(1).performClick(); // 清蒸鱼 off
        group.getChildAt(2).performClick(); // 白切鸡 on
        click(order, R.id.btn_change_dishset_ok);
        // Done once the chosen list holds only the chicken's id, so the fish is no longer chosen.
        waitFor("the change", () -> combos(serverItem("双人套餐")).equals(chicken.id + ","));
    }

    /**
     * A combo (type 1) of 50 with one required group choosing one of the named dishes (the first by default), all
     * on a unit made as the unit dialog makes it; returns the combo, then its dishes.
     */
    private static DishBean[] combo(String name, String groupName, String... dishNames) {
        UnitBean unitBean = new UnitBean();
        unitBean.name = "份";
        unitBean.default_qty = 1;
        // The unit is created on the server first, because every dish's unit refers to the id it
        // returns.
        AddDishUnitResponse unitAdded = DinnerBillFixture.post("the unit", l -> AddDishUnitRequest.execute(unitBean, l));
        // Slot 0 holds the combo and slots 1 to n hold the group's dishes.
        DishBean[] made = new DishBean[dishNames.length + 1];
        Group group = new Group();
        group.group_id = 1;
        group.name = groupName;
        group.limit = 1;
        // Builds every bean before anything is posted; only slot 0 becomes a combo (type 1, price
        // 50) and owns the group, and the dishes cost 20.
        for (int i = 0; i <= dishNames.length; i++) {
            DishBean dish = new DishBean();
            dish.name = i == 0 ? name : dishNames[i - 1];
            UnitPriceBean unit = new UnitPriceBean();
            unit.id = unitAdded.id;
            unit.name = "份";
            unit.price = i == 0 ? 50f : 20f;
            unit.default_qty = 1;
            dish.units.add(unit);
            if (i == 0) {
                dish.type = 1;
                dish.groups.add(group);
            }
            made[i] = dish;
        }
        // Posts in reverse order so that each group dish already has its server id when the combo,
        // last, builds its group items. With two dishes the order is made[2], made[1], then the
        // combo.
        for (int i = dishNames.length; i >= 0; i--) {
            DishBean dish = made[i];
            if (i == 0) {
                for (int j = 1; j < made.length; j++) {
                    PkgDish pkg = new PkgDish(made[j], made[j].units.get(0));
                    // The package id is the dish's position in the group (1, 2, ...), not its dish
                    // id.
                    pkg.id = j;
                    // Only the first dish is selected, which is the default choice in the group.
                    pkg.selected = j == 1 ? 1 : 0;
                    group.items.add(pkg);
                }
            }
            AddDishResponse added = DinnerBillFixture.post("the dish " + dish.name, l -> new AddDishRequest().setDish(dish).execute(l));
            // The returned id is written into the same bean, so later PkgDish objects and the
            // caller's array see it.
            dish.id = added.dish.id;
        }
        return made;
    }

    /** The dish ids chosen in a combo item as the stand-in holds it. */
    private static String combos(JSONObject item) {
        // Joins every chosen dish_id across all groups, each followed by a comma. One group
        // choosing dish 7 gives "7,".
        StringBuilder ids = new StringBuilder();
        for (Object g : item.getJSONArray("groups")) {
            for (Object c : ((JSONObject) g).getJSONArray("combos")) {
                ids.append(((JSONObject) c).getString("dish_id")).append(',');
            }
        }
        return ids.toString();
    }

    /** A sent dish moves to the (occupied) table picked in the transfer dialog. */
    @Test
    public void transferMovesTheDishToThePickedTable() {
        TableBean b2 = new TableBean();
        b2.sn = "B2";
        b2.name = "B2";
        b2.capacity = 4;
        // Creates a second table B2 on the server, seating four.
        AddTableResponse added = DinnerBillFixture.post("the second table", l -> AddTableRequest.execute(b2, l));
        // only occupied tables take dishes
        DinnerBillFixture.await("the table list", app.getAppComponent().tableService().getTableList());
        // B2 is opened for two customers so it appears among the occupied tables the dialog
        // offers.
        DinnerBillFixture.await("B2 to open", app.getAppComponent().tableService().openTable(added.id, 2, "", ""));
        TableOrderActivity order = orderScreen();
        tapDish(order, "米饭");
        option(order, TableOption.DISH_TRANSFER);
        click(order, R.id.tv_transfer_table_to);
        Intent pick = started(order, SelectTableForTransferDialog.class);
        // The started intent is run as the real transfer dialog so its table grid is used.
        SelectTableForTransferDialog dialog = start(SelectTableForTransferDialog.class, pick);
        GridView tables = (GridView) dialog.findViewById(R.id.gv_tables);
        waitFor("the tables to pick", () -> tables.getAdapter() != null && tables.getAdapter().getCount() > 0);
        // Clicks every row named B2; the loop does not stop at the first match.
        for (int i = 0; i < tables.getAdapter().getCount(); i++) {
            if ("B2".equals(((TableBean) tables.getAdapter().getItem(i)).name)) {
                shadowOf(tables).performItemClick(i);
            }
        }
        click(dialog, R.id.tv_confirm);
        // Confirming finishes the dialog; its result intent is then handed back to the order
        // screen by hand.
        assertTrue(dialog.isFinishing());
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        // The panel shows the picked table's name before the transfer is sent.
        assertEquals("B2", text(order, R.id.tv_transfer_table_to));
        click(order, R.id.btn_confirm);
        // serverItem returns null once the rice has left A1's order.
        waitFor("the transfer", () -> serverItem("米饭") == null);
        confirmTip(order, R.string.toast_transfer_dish_success);
        assertNull(shown(order, "米饭", R.id.tv_dish_name));
        // B2's order now holds exactly the one moved dish.
        JSONArray moved = serverOrder(added.id).getJSONArray("items");
        assertEquals(1, moved.size());
        assertEquals("米饭", moved.getJSONObject(0).getString("name"));
    }

    /** The pre-checkout bill locks the order and prints on the bill printer. */
    @Test
    public void preCheckoutLocksTheOrderAndPrintsTheBill() throws Exception {
        billPrinter();
        TableOrderActivity order = orderScreen();
        click(order, R.id.btn_print_advance);
        // A lock shows on the server as a locked_bill_id on the order.
        waitFor("the lock", () -> serverOrder(tableId).containsKey("locked_bill_id"));
        // 40.5 is the order total, 38 + 2.5.
        waitFor("the pre-checkout bill", () -> printed("红烧肉", "米饭", "40.5", "A1"));
        waitFor("the screen to close", order::isFinishing);
    }

    /** The total ticket prints every sent dish on the bill printer. */
    @Test
    public void totalTicketPrintsTheSentDishes() throws Exception {
        billPrinter();
        TableOrderActivity order = orderScreen();
        click(order, R.id.btn_print_all);
        waitFor("the total ticket", () -> printed("红烧肉", "米饭", "A1"));
        assertTrue(order.isFinishing());
        // Unlike the pre-checkout bill, the total ticket does not lock the order.
        assertFalse(serverOrder(tableId).containsKey("locked_bill_id"));
    }

    /** An outstanding (locked) table is unlocked from its dialog. */
    @Test
    public void outstandingTableIsUnlocked() {
        TableBean table = app.getAppComponent().getTableCache().getById(tableId);
        // Locks the order directly through the API, so the test starts from an outstanding table.
        DinnerBillFixture.await("the lock", app.getAppComponent().orderApi().lockOrder(table.order_id, tableId, null));
        assertTrue(serverOrder(tableId).containsKey("locked_bill_id"));
        // The list is fetched again so the cached table reflects the lock before the dialog's
        // intent is built.
        DinnerBillFixture.await("the table list", app.getAppComponent().tableService().getTableList());
        table = app.getAppComponent().getTableCache().getById(tableId);
        OutstandingTableDialog dialog = start(OutstandingTableDialog.class, OutstandingTableDialog.createIntent(table));
        click(dialog, R.id.tv_cancel_outstanding);
        // The dialog finishes once the unlock is answered.
        waitFor("the unlock", dialog::isFinishing);
        assertFalse(serverOrder(tableId).containsKey("locked_bill_id"));
    }

    /** Checkout goes on to the payment screen for this table. */
    @Test
    public void checkoutOpensThePaymentScreen() {
        TableOrderActivity order = orderScreen();
        click(order, R.id.btn_pay);
        Intent pay = started(order, BillPayActivity.class);
        // The payment screen gets this table's bean and the single-table type as extras.
        assertEquals(tableId, ((TableBean) pay.getSerializableExtra("table_bean")).id);
        assertEquals(TableType.SINGLE.ordinal(), pay.getIntExtra("table_type", -1));
        assertTrue(order.isFinishing());
    }

    // ---------------------------------------------------------------- rules

    /** The supervisor's authorization dialog the screen asked for, filled in and confirmed, its answer handed back. */
    private static void authorize(Activity screen, Intent asked, String phone, String password) {
        // Builds and runs the dialog's lifecycle with Robolectric from the intent the screen asked
        // with.
        UserAuthDialog dialog = org.robolectric.Robolectric.buildActivity(UserAuthDialog.class, asked).setup().get();
        ((com.dortevel.menu.support.widget.EditPhoneLayout) dialog.findViewById(R.id.el_phone_input)).setPhone(dialog, 86, phone);
        type(dialog, R.id.et_password, password);
        click(dialog, R.id.btn_confirm);
        // Hands the dialog's own result code and intent back to the screen that asked.
        shadowOf(screen).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
    }

    /**
     * Without permission 7 a present asks for a supervisor's authorization and sends nothing yet; a clerk
     * without the present right can't authorise it, a holder of it (the owner) can.
     */
    @Test
    public void presentWithoutPermissionAsksForAuthorization() throws Exception {
        // A staff card is added and its password set, so a user without the present right can try
        // to authorise.
        com.dortevel.menu.StaffCards.addStaff("小李", "13900139001", null);
        com.dortevel.menu.StaffCards.setPasswordByReset(cloud, "13900139001", "clerk1");
        // Permissions are set before the screen opens, and this set leaves out 7.
        UserInfo.setPermission(new int[]{5, 8});
        TableOrderActivity order = orderScreen();
        tapDish(order, "红烧肉");
        option(order, TableOption.PRESENT);
        click(order, R.id.btn_confirm);
        Intent auth = started(order, UserAuthDialog.class);
        assertEquals(app.getString(R.string.title_verify_present), auth.getStringExtra("title"));
        idle();
        // Nothing is sent before authorisation: the present quantity stays zero.
        assertEquals(0f, serverItem("红烧肉").getFloatValue("presented_qty"), 0.001);

        // Request count before the clerk's try, so the refusal is shown to come from a request
        // that was sent.
        int sent = cloud.requests("v3/order_item/present");
        authorize(order, auth, "13900139001", "clerk1");
        // Waits for both a new present request and the refusal text on the screen.
        waitFor("the refusal", () -> cloud.requests("v3/order_item/present") > sent
                && describe(order.getWindow().getDecorView()).contains("lacks the right"));
        assertEquals(0f, serverItem("红烧肉").getFloatValue("presented_qty"), 0.001);

        // A second confirm asks for authorisation again, and this time the owner gives it.
        click(order, R.id.btn_confirm);
        authorize(order, started(order, UserAuthDialog.class), ownerPhone, "abc123");
        waitFor("the present", () -> serverItem("红烧肉").getFloatValue("presented_qty") == 1f);
    }

    /** The whole order is returned from the same panel: every dish is voided with the reason. */
    @Test
    public void returnOfTheWholeOrderVoidsEveryDish() {
        TableOrderActivity order = orderScreen();
        tapDish(order, "米饭");
        option(order, TableOption.RETURN);
        type(order, R.id.et_return_reason, "客人离开");
        // btn_cancelTable returns the whole order, even though a single dish was tapped to open
        // the panel.
        click(order, R.id.btn_cancelTable);
        Intent confirm = StartScreen.startedScreen(order);
        assertNotNull("no confirm dialog", confirm);
        shadowOf(order).receiveResult(confirm, Activity.RESULT_OK, new Intent());
        // Both dishes were ordered once, so both reach a returned quantity of 1.
        waitFor("the return", () -> serverItem("红烧肉").getFloatValue("returned_qty") == 1f
                && serverItem("米饭").getFloatValue("returned_qty") == 1f);
        assertEquals("客人离开", serverItem("红烧肉").getString("reason_of_return"));
    }

    /** A return needs a reason, and no more can be returned than was ordered. */
    @Test
    public void returnNeedsAReasonAndNoMoreThanOrdered() {
        TableOrderActivity order = orderScreen();
        tapDish(order, "米饭");
        option(order, TableOption.RETURN);
        // 米饭 was ordered once, so raising the return count past 1 is refused with a tip.
        click(order, R.id.tv_dish_add);
        assertEquals(app.getString(R.string.tip_return_dish_count_over), lastToast());
        // The count stays at the ordered quantity.
        assertEquals("1", text(order, R.id.tv_dish_count));
        click(order, R.id.btn_cancelDish);
        // With no reason typed, a tip appears, no confirm dialog opens, and nothing reaches the
        // server.
        assertEquals(app.getString(R.string.toast_input_reason_of_return_dish), lastToast());
        assertNull(StartScreen.startedScreen(order));
        assertEquals(0f, serverItem("米饭").getFloatValue("returned_qty"), 0.001);
    }

    /** A transfer without a target table sends nothing and asks for one. */
    @Test
    public void transferWithoutTargetIsRefused() {
        TableOrderActivity order = orderScreen();
        tapDish(order, "米饭");
        option(order, TableOption.DISH_TRANSFER);
        click(order, R.id.btn_confirm);
        // No target was picked, so a tip asks for one and the dish stays on A1.
        assertEquals(app.getString(R.string.toast_please_select_table_to), lastToast());
        assertNotNull(serverItem("米饭"));
    }

    /** Without a bill print scheme the pre-checkout bill is refused and the order stays unlocked. */
    @Test
    public void preCheckoutWithoutBillPrinterIsRefused() {
        // billPrinter is not called here, so no bill print scheme exists.
        TableOrderActivity order = orderScreen();
        click(order, R.id.btn_print_advance);
        idle();
        assertEquals(app.getString(R.string.no_set_bill_printer), lastToast());
        assertFalse(serverOrder(tableId).containsKey("locked_bill_id"));
        // The screen stays open and the order stays unlocked.
        assertFalse(order.isFinishing());
    }

    /** Checkout needs permission 5. */
    @Test
    public void checkoutWithoutPermissionIsDenied() {
        // The permission set leaves out 5 and is set before the screen opens.
        UserInfo.setPermission(new int[]{7, 8});
        TableOrderActivity order = orderScreen();
        click(order, R.id.btn_pay);
        assertEquals(app.getString(R.string.toast_pay_denied), lastToast());
        // A tip refuses checkout and the screen stays open.
        assertFalse(order.isFinishing());
    }
}
