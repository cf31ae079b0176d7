/*
 * Drives the shop's basic-data screens (areas and tables, dish units, categories and dishes,
 * departments, discount plans, payment methods and print schemes) as Robolectric activities, then
 * checks what landed in the cloud snapshot for the logged-in shop and in the local database.
 * Screens are chained by taking the intent each one started and building the next activity from it
 * through open, which first asserts the target class. For-result dialogs are opened with openFor
 * and answered with returnResult, which must run in that order on the same caller. Each test first
 * calls ShopSession.loggedIn(cloud), and stored reads the snapshot under ShopInfo.getShopID(). The
 * rule tests expect a toast and an unchanged collection count.
 */
package com.dortevel.menu.ui.data;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.UnitDBUtils;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.model.cloud.basic.dish.unit.AddDishUnitRequest;
import com.dortevel.menu.model.cloud.basic.table.UpdateTableRequest;
import com.dortevel.menu.ui.business.DinnerBillFixture;
import com.dortevel.menu.ui.data.dish.datum.CategoryDialog;
import com.dortevel.menu.ui.data.dish.datum.DatumActivity;
import com.dortevel.menu.ui.data.dish.datum.EditCategoryDialog;
import com.dortevel.menu.ui.data.dish.datum.EditDishDialog;
import com.dortevel.menu.ui.data.dish.datum.EditUnitDialog;
import com.dortevel.menu.ui.data.dish.datum.SelectUnitDialog;
import com.dortevel.menu.ui.data.dish.datum.SetUnitDialog;
import com.dortevel.menu.dao.utils.DepartmentDBUtils;
import com.dortevel.menu.dao.utils.DiscountPlanDBUtils;
import com.dortevel.menu.ui.data.department.DepartmentActivity;
import com.dortevel.menu.ui.data.department.EditDepartmentDialog;
import com.dortevel.menu.ui.data.discount.DiscountPlanActivity;
import com.dortevel.menu.ui.data.discount.DiscountPlanEditActivity;
import com.dortevel.menu.dao.utils.PayWayDBUtils;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.print.Printers;
import com.dortevel.menu.ui.data.pay.AddPayWayActivity;
import com.dortevel.menu.ui.data.pay.PayWayActivity;
import com.dortevel.menu.ui.data.print.AddPrintSchemeActivity;
import com.dortevel.menu.ui.data.print.PrintSchemeActivity;
import com.dortevel.menu.ui.data.table.AddAreaActivity;
import com.dortevel.menu.ui.data.table.AddTableActivity;
import com.dortevel.menu.ui.data.table.AreaManageActivity;
import com.dortevel.menu.ui.data.table.TableSettingActivity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The basic-data jobs through the real screens against the cloud stand-in. */
public class BasicDataJobsTest extends AppTestBase {

    /** Picks a row of the drop-down list the screen showed last. */
    private static void pickFromPopup(int position) {
        // The popup's content view is cast to ListView, so a popup holding anything else fails
        // here with a ClassCastException.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // getView builds a fresh row (null convertView), and performClick fires that row's own
        // click listener rather than the ListView's item-click listener.
        list.getAdapter().getView(position, null, list).performClick();
        idle();
    }

    /** One collection of the logged-in shop as the stand-in holds it. */
    private JSONObject stored(String collection) {
        // The whole shop snapshot is parsed on every call, so each call sees the latest writes.
        JSONObject shop = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
        JSONObject all = shop.getJSONObject("collections").getJSONObject(collection);
        // A collection that was never written comes back as an empty object, so size() checks read
        // 0 instead of failing on null.
        return all == null ? new JSONObject() : all;
    }

    private MenuDBHelper db() {
        return MenuDBHelper.getInstance(app);
    }

    /** The only record of a collection the stand-in holds. */
    private JSONObject only(String collection) {
        JSONObject all = stored(collection);
        // The collection itself is the assertion message, so a wrong count shows what was stored.
        assertEquals(all.toString(), 1, all.size());
        // With exactly one key, the iterator's first key is that record's key, and its value is
        // the record.
        return all.getJSONObject(all.keySet().iterator().next());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the screen started the expected activity before building it, so a wrong
        // navigation fails here; an intent with no component throws instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are ready when the method returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void areaAndTableAreAddedFromTheTableSettings() {
        ShopSession.loggedIn(cloud);
        TableSettingActivity settings = start(TableSettingActivity.class);
        click(settings, R.id.table_setting_area_manage);
        AreaManageActivity manage = open(AreaManageActivity.class, nextStarted(settings));
        click(manage, R.id.add);
        AddAreaActivity addArea = open(AddAreaActivity.class, nextStarted(manage));
        type(addArea, R.id.tv_name, "大厅");
        click(addArea, R.id.confirm);
        // The add screen finishes only after its save completes, so waiting on isFinishing orders
        // the cloud assertion after the write.
        waitFor("the area", addArea::isFinishing);
        assertEquals("大厅", only("tabletype").getString("tabletype_name"));
        // Only one area exists at this point, so index 0 is the one just added; its local id keys
        // the table queries below.
        long areaId = TableDBUtils.queryAllArea(db()).get(0).id;

        // Opened directly from an intent built with the new area's id, not through the area manage
        // screen.
        AddTableActivity addTable = open(AddTableActivity.class, AddTableActivity.createIntent(true, -1, areaId));
        type(addTable, R.id.table_number, "A01");
        type(addTable, R.id.table_name, "一号桌");
        click(addTable, R.id.confirm);
        waitFor("the table", addTable::isFinishing);
        assertEquals("一号桌", only("table").getString("name"));
        // The table number is stored locally as sn, while the cloud record holds the table's name.
        assertEquals("A01", TableDBUtils.queryTableByAreaID(db(), areaId).get(0).sn);
        assertTrue(TableDBUtils.isExistTableByNumber(db(), areaId, "A01"));
    }

    /** An area of the given name with one table, added through their dialogs. */
    private long areaWithTable(String area, String table) {
        AddAreaActivity addArea = open(AddAreaActivity.class, new Intent(app, AddAreaActivity.class).putExtra("add", true));
        type(addArea, R.id.tv_name, area);
        click(addArea, R.id.confirm);
        waitFor("the area", addArea::isFinishing);
        // Takes the last area the query returns as the newly added one, which relies on the query
        // listing areas in insertion order.
        long areaId = TableDBUtils.queryAllArea(db()).get(TableDBUtils.queryAllArea(db()).size() - 1).id;
        // The same string is typed as both number and name, so later assertions on the cloud
        // "name" field can use the table number.
        AddTableActivity addTable = open(AddTableActivity.class, AddTableActivity.createIntent(true, -1, areaId));
        type(addTable, R.id.table_number, table);
        type(addTable, R.id.table_name, table);
        click(addTable, R.id.confirm);
        waitFor("the table", addTable::isFinishing);
        return areaId;
    }

    @Test
    public void tableMarkedInAnotherAreaIsNotDeleted() {
        ShopSession.loggedIn(cloud);
        areaWithTable("大厅", "A01");
        areaWithTable("包间", "B01");
        TableSettingActivity settings = start(TableSettingActivity.class);
        android.widget.GridView grid = (android.widget.GridView) settings.findViewById(R.id.table_setting_table_gridview);
        // The grid shows only the first area's tables, so it counts 1 although two tables exist.
        waitFor("the tables", () -> grid.getAdapter().getCount() == 1);
        click(settings, R.id.table_setting_delete);
        // Marks A01 in the first area while delete mode is on.
        shadowOf(grid).performItemClick(0);
        android.widget.AdapterView<?> areas = (android.widget.AdapterView<?>) settings.findViewById(R.id.hlv_table_setting_area);
        // Switches to the second area (position 1), whose grid then lists B01.
        areas.performItemClick(null, 1, 1);
        idle();
        // Marks B01, the first cell of the second area's grid.
        shadowOf(grid).performItemClick(0);
        click(settings, R.id.table_setting_delete_table);
        click(settings, R.id.btn_confirm);
        // Waits until the two stored tables drop below two, that is, until one deletion reached
        // the cloud.
        waitFor("the delete", () -> stored("table").size() < 2);
        // A01, marked before the area switch, survives, so only the mark made in the area being
        // shown is deleted.
        assertEquals("A01", only("table").getString("name"));
    }

    /** An update-table request changes the table's capacity. */
    @Test
    public void tableCapacityIsUpdated() {
        ShopSession.loggedIn(cloud);
        areaWithTable("大厅", "A01");
        String id = only("table").getString("id");
        // Posts the request with no screen; the capacity goes out as the string "8" and is read
        // back from the record as an int.
        DinnerBillFixture.post("the update", l -> new UpdateTableRequest(app, id, null, "8", null, l));
        assertEquals(8, only("table").getIntValue("capacity"));
    }

    /** The text of the last toast (the app's own toast view or a plain one). */
    private static String toast() {
        android.widget.Toast last = org.robolectric.shadows.ShadowToast.getLatestToast();
        // With no toast shown this returns null, so a rule test's assertEquals fails with a null
        // actual value.
        if (last == null) {
            return null;
        }
        // The app's toasts carry a custom view with tv_info; a plain toast has no such view and
        // falls through to the shadow's text.
        View info = last.getView() == null ? null : last.getView().findViewById(R.id.tv_info);
        return info instanceof TextView ? ((TextView) info).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Opens the dialog a screen started for a result, runs it, and hands its result back to the screen. */
    private static <T extends Activity> T openFor(Activity caller, Class<T> type) {
        // passes over dialogs an earlier step started and left (e.g. the category dialog)
        while (shadowOf(caller).peekNextStartedActivityForResult().intent.getComponent() == null
                || !type.getName().equals(
                shadowOf(caller).peekNextStartedActivityForResult().intent.getComponent().getClassName())) {
            // Pops started intents in order until the head one targets the wanted type.
            shadowOf(caller).getNextStartedActivityForResult();
        }
        // peek, not get, leaves the dialog's intent queued so returnResult can pop it and match
        // the result to it.
        return open(type, shadowOf(caller).peekNextStartedActivityForResult().intent);
    }

    private static void returnResult(Activity caller, Activity dialog) {
        // Pops the intent openFor left at the head of the queue; calling this without a prior
        // openFor would pop some other started intent.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Delivers the dialog's result code and intent to the caller as its activity result, so
        // the caller reacts as if the dialog had returned.
        shadowOf(caller).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
    }

    /** Adds a dish category through the datum screen's category dialog. */
    private void addCategory(DatumActivity datum, String name) {
        // Counts first, so the wait below works even when categories already exist.
        int before = stored("category").size();
        click(datum, R.id.tv_datum_category);
        CategoryDialog categories = open(CategoryDialog.class, nextStarted(datum));
        click(categories, R.id.btn_bottom_right);
        EditCategoryDialog category = openFor(categories, EditCategoryDialog.class);
        type(category, R.id.et_category_name, name);
        click(category, R.id.btn_confirm);
        // Confirm finishes the edit dialog at once, before its result is handed back.
        assertTrue(category.isFinishing());
        returnResult(categories, category);
        // The category reaches the cloud only after the category dialog receives the result, so
        // the wait comes after returnResult.
        waitFor("the category", () -> stored("category").size() == before + 1);
    }

    /** A unit and a category, then a dish in it, from the dish datum screen. */
    @Test
    public void dishIsAddedWithCategoryAndUnitFromTheDatumScreen() {
        ShopSession.loggedIn(cloud);
        DatumActivity datum = start(DatumActivity.class);
        click(datum, R.id.tv_datum_unit);
        SetUnitDialog units = open(SetUnitDialog.class, nextStarted(datum));
        click(units, R.id.btn_bottom_right);
        EditUnitDialog unit = openFor(units, EditUnitDialog.class);
        type(unit, R.id.unit_name_et, "份");
        // A default quantity of 1 is entered along with the unit's name.
        type(unit, R.id.unit_qty_et, "1");
        click(unit, R.id.unit_ok_btn);
        waitFor("the unit", unit::isFinishing);
        assertEquals("份", only("dishunit").getString("unit_name"));

        addCategory(datum, "热菜");
        assertEquals("热菜", only("category").getString("category_cn"));

        // A fresh datum screen is started so it loads the category added above; the wait polls its
        // views until the name shows.
        DatumActivity again = start(DatumActivity.class);
        waitFor("the categories", () -> describe(again.getWindow().getDecorView()).contains("热菜"));
        click(again, R.id.tv_datum_add);
        EditDishDialog dish = open(EditDishDialog.class, nextStarted(again));
        type(dish, R.id.tv_name, "鱼香肉丝");
        View defaultUnit = dish.findViewById(R.id.default_unit_price);
        // Clicking the unit field inside the default unit row starts the unit picker for a result.
        defaultUnit.findViewById(R.id.unit).performClick();
        SelectUnitDialog select = openFor(dish, SelectUnitDialog.class);
        // Row 0 is the only unit created above.
        shadowOf((ListView) select.findViewById(R.id.ll_unit_container)).performItemClick(0);
        returnResult(dish, select);
        ((TextView) defaultUnit.findViewById(R.id.price)).setText("28");
        // the member price is left empty: it counts as 0
        click(dish, R.id.btn_bottom_right);
        waitFor("the dish", dish::isFinishing);
        // The cloud record's id is used to look the dish up locally, so both stores must share the
        // dish id.
        JSONObject stored = only("dishes");
        assertEquals("鱼香肉丝", stored.getString("name"));
        DishBean local = DishDBUtils.queryDishById(db(), stored.getString("id"));
        assertEquals("鱼香肉丝", local.name);
        assertEquals("份", local.getDefaultUnit().name);
        // The price typed as the text "28" is stored as the float 28.
        assertEquals(28f, local.getDefaultUnit().price, 0.001f);
        assertEquals(0f, local.getDefaultUnit().member_price, 0.001f);
    }

    /** A unit added with a code keeps it: the synced unit carries the same code. */
    @Test
    public void unitIsAddedWithItsCode() {
        ShopSession.loggedIn(cloud);
        UnitBean portion = new UnitBean();
        portion.code = "FEN";
        portion.name = "份";
        portion.default_qty = 1;
        // The unit is posted directly with its code, then a basic-data sync pulls it into the
        // local database.
        DinnerBillFixture.post("the unit", l -> AddDishUnitRequest.execute(portion, l));
        DinnerBillFixture.await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        // Only one unit exists, so index 0 is it; its code must survive the round trip.
        assertEquals("FEN", UnitDBUtils.query(db()).get(0).code);
    }

    /** A department added from the department screen; the dialog stays open for the next one. */
    @Test
    public void departmentIsAddedAndListed() {
        ShopSession.loggedIn(cloud);
        DepartmentActivity screen = start(DepartmentActivity.class);
        click(screen, R.id.tv_create_department);
        EditDepartmentDialog edit = open(EditDepartmentDialog.class, nextStarted(screen));
        type(edit, R.id.et_name, "凉菜间");
        click(edit, R.id.btn_bottom_right);
        // Two waits: one for the cloud write, then one for the local save that follows it.
        waitFor("the department", () -> stored("department").size() == 1);
        waitFor("the saved department", () -> DepartmentDBUtils.queryAll(db()).size() == 1);
        assertEquals("凉菜间", only("department").getString("name"));
        assertEquals("凉菜间", DepartmentDBUtils.queryAll(db()).get(0).name);
        // After saving, the dialog stays open with the name field cleared for the next entry.
        assertEquals("", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        assertTrue(describe(screen.getWindow().getDecorView()).contains("凉菜间"));
    }

    /** Rule: an empty department name is refused before any request. */
    @Test
    public void departmentWithoutNameIsRefused() {
        ShopSession.loggedIn(cloud);
        // Opened directly for a new department (null argument) with nothing typed.
        EditDepartmentDialog edit = open(EditDepartmentDialog.class, EditDepartmentDialog.createIntent(null));
        click(edit, R.id.btn_bottom_right);
        assertEquals(app.getString(R.string.toast_department_name_cant_empty), toast());
        assertEquals(0, stored("department").size());
    }

    /** A discount plan over the shop's categories, added from the discount plan screen. */
    @Test
    public void discountPlanIsAddedForTheCategories() {
        ShopSession.loggedIn(cloud);
        addCategory(start(DatumActivity.class), "热菜");
        // The category must be in the local database before the plan screen opens, so the plan's
        // items can be checked for its name.
        waitFor("the category in the local database", () -> !com.dortevel.menu.dao.utils.CategoryDBUtils
                .query(ZimeApp.getDbHelper()).isEmpty());
        DiscountPlanActivity screen = start(DiscountPlanActivity.class);
        click(screen, R.id.addDiscountPlan);
        DiscountPlanEditActivity edit = openFor(screen, DiscountPlanEditActivity.class);
        type(edit, R.id.et_discount_plan_name, "九折");
        // A rate of 90 lies within the 0–100 limit the rule test below checks.
        type(edit, R.id.et_fee_discount_rate, "90");
        click(edit, R.id.btn_save);
        waitFor("the plan", edit::isFinishing);
        JSONObject plan = only("discountplan");
        assertEquals("九折", plan.getString("name"));
        // The items field is checked as a string containing the category name; it is also the
        // assertion message.
        assertTrue(plan.getString("items"), plan.getString("items").contains("热菜"));
        assertEquals("九折", DiscountPlanDBUtils.queryAllDiscountPlan(db()).get(0).name);
    }

    /** Rule: a rate above 100 is refused and nothing is sent. */
    @Test
    public void discountRateAboveHundredIsRefused() {
        ShopSession.loggedIn(cloud);
        Intent intent = new Intent(app, DiscountPlanEditActivity.class).putExtra("isAdd", true);
        DiscountPlanEditActivity edit = open(DiscountPlanEditActivity.class, intent);
        type(edit, R.id.et_discount_plan_name, "超额");
        // 120 exceeds 100, so saving must be refused with a toast.
        type(edit, R.id.et_fee_discount_rate, "120");
        click(edit, R.id.btn_save);
        assertEquals(app.getString(R.string.discount_plan_no_more_than_one_hundred), toast());
        assertEquals(0, stored("discountplan").size());
        // A refused save keeps the edit screen open.
        assertTrue(!edit.isFinishing());
    }

    /** A new payment method with its type, added from the payment method screen. */
    @Test
    public void payWayIsAddedWithItsType() {
        ShopSession.loggedIn(cloud);
        // Counts first, since the collection may already hold payment methods.
        int before = stored("payment_method").size();
        PayWayActivity screen = start(PayWayActivity.class);
        click(screen, R.id.tv_add_pay);
        AddPayWayActivity add = openFor(screen, AddPayWayActivity.class);
        type(add, R.id.et_pay_way, "美团券");
        click(add, R.id.tv_type);
        // Picks the first row of the type drop-down; the local check below expects that row to
        // give type 1.
        pickFromPopup(0);
        click(add, R.id.confirm);
        waitFor("the payment method", add::isFinishing);
        assertEquals(before + 1, stored("payment_method").size());
        assertTrue(stored("payment_method").toString().contains("美团券"));
        boolean local = false;
        for (com.dortevel.menu.bean.basic.payment.PayWayBean way : PayWayDBUtils.queryAllPayWayBean(db())) {
            // OR-accumulates over every local method, so any one match with this name and type 1
            // passes.
            local |= "美团券".equals(way.name) && way.type == 1;
        }
        assertTrue(local);
    }

    /** Rule: a payment method without a type is refused before any request. */
    @Test
    public void payWayWithoutTypeIsRefused() {
        ShopSession.loggedIn(cloud);
        int before = stored("payment_method").size();
        // Built with createIntent(true) and no type is chosen before confirming.
        AddPayWayActivity add = open(AddPayWayActivity.class, AddPayWayActivity.createIntent(true));
        type(add, R.id.et_pay_way, "美团券");
        click(add, R.id.confirm);
        assertEquals(app.getString(R.string.hint_select_type), toast());
        assertEquals(before, stored("payment_method").size());
    }

    /** A network print scheme added from the print scheme screen; its test page reaches the printer. */
    @Test
    public void printSchemeIsAddedAndPrintsATestPage() throws Exception {
        ShopSession.loggedIn(cloud);
        // Starts a network printer stub and keeps it in the printer field for the assertions
        // below.
        printer = Printers.startPrinterStub();
        PrintSchemeActivity screen = start(PrintSchemeActivity.class);
        click(screen, R.id.ll_add_print_scheme);
        AddPrintSchemeActivity add = openFor(screen, AddPrintSchemeActivity.class);
        type(add, R.id.print_scheme_name, "前台");
        type(add, R.id.print_scheme_ip, Printers.IP);
        click(add, R.id.print_test_page);
        // Waits up to 15000 ms for one print job to arrive.
        assertTrue("the test page", Printers.awaitJobs(printer, 1, 15000));
        // The printed text must contain the screen's test_note string; the text is also the
        // message.
        assertTrue(printer.getText(0), printer.getText(0).contains(add.getString(R.string.test_note)));
        // Saving comes after the test print, so the scheme is stored with the same name and IP.
        click(add, R.id.save);
        waitFor("the scheme", add::isFinishing);
        JSONObject scheme = only("printscheme");
        assertEquals("前台", scheme.getString("plan_name"));
        assertEquals(Printers.IP, scheme.getString("print_ip"));
        assertEquals("前台", PrintSchemeDBUtils.queryAll().get(0).name);
    }

    /** Rule: a network printer needs a valid IP address. */
    @Test
    public void printSchemeWithBadIpIsRefused() {
        ShopSession.loggedIn(cloud);
        // The caller passed to createIntent is a built but never started PrintSchemeActivity.
        AddPrintSchemeActivity add = open(AddPrintSchemeActivity.class, AddPrintSchemeActivity.createIntent(
                Robolectric.buildActivity(PrintSchemeActivity.class).get()));
        type(add, R.id.print_scheme_name, "前台");
        // "127.0.0" has only three parts, so it fails the IP check.
        type(add, R.id.print_scheme_ip, "127.0.0");
        click(add, R.id.save);
        assertEquals(app.getString(R.string.add_print_scheme_error_hint_five), toast());
        assertEquals(0, stored("printscheme").size());
    }

    /** Rule: a table number already used in the area is refused before any request. */
    @Test
    public void duplicateTableNumberIsRefused() {
        ShopSession.loggedIn(cloud);
        AddAreaActivity addArea = open(AddAreaActivity.class, new Intent(app, AddAreaActivity.class).putExtra("add", true));
        type(addArea, R.id.tv_name, "大厅");
        click(addArea, R.id.confirm);
        waitFor("the area", addArea::isFinishing);
        long areaId = TableDBUtils.queryAllArea(db()).get(0).id;
        AddTableActivity first = open(AddTableActivity.class, AddTableActivity.createIntent(true, -1, areaId));
        type(first, R.id.table_number, "A01");
        type(first, R.id.table_name, "一号桌");
        click(first, R.id.confirm);
        waitFor("the table", first::isFinishing);

        // A second table is added in the same area with the same number but a different name.
        AddTableActivity second = open(AddTableActivity.class, AddTableActivity.createIntent(true, -1, areaId));
        type(second, R.id.table_number, "A01");
        type(second, R.id.table_name, "二号桌");
        click(second, R.id.confirm);
        // The refusal comes from the local number check, so the cloud still holds one table and
        // the screen stays open.
        assertEquals(app.getString(R.string.add_table_error_hint_three), toast());
        assertEquals(1, stored("table").size());
        assertTrue(!second.isFinishing());
    }
}
