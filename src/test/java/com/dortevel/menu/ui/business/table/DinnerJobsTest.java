/*
 * Drives the dinner-mode table workflows end to end through the real activities under Robolectric,
 * then checks the result in the cloud stub's snapshot. The static helpers build the scene in a
 * fixed order: log in, switch dinner mode on, create an area and its tables through the basic-data
 * screens, then open the business center on its table tab. Other helpers find grids and adapter
 * views in a view tree, tap tables by name, and start the dialogs whose intents the screen under
 * test recorded. Tests read the server side through serverTable, and pause separates taps so the
 * tap record does not merge them.
 */
package com.dortevel.menu.ui.business.table;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.setting.ModifyModeSettingRequest;
import com.dortevel.menu.support.widget.ChooseNumberView;
import com.dortevel.menu.ui.business.BusinessCenterActivity;
import com.dortevel.menu.ui.business.DinnerBillFixture;
import com.dortevel.menu.ui.business.adapter.TableOptionAdapter;
import com.dortevel.menu.ui.business.order.TableOrderActivity;
import com.dortevel.menu.ui.business.order.options.TableOptions;
import com.dortevel.menu.ui.business.table.merge.MergeTableDialog;
import com.dortevel.menu.ui.business.table.transfer.TransferTableDialog;
import com.dortevel.menu.ui.data.table.AddAreaActivity;
import com.dortevel.menu.ui.data.table.AddTableActivity;
import com.dortevel.menu.ui.data.table.TableSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dinner (table) jobs (B) through the real screens against the cloud stand-in. */
public class DinnerJobsTest extends AppTestBase {

    /** A new process has no tap recorded yet; the clock starts anew each test while the record is static. */
    @Before
    public void noTapYet() {
        ViewClicks.reset(app);
    }

    /** The dinner mode switched on, the way the mode settings screen does it. */
    static void dinnerMode() {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but still needs to set the flag.
        boolean[] done = {false};
        // Sends the mode change first and flips the local module display only inside onSuccess, so
        // the local setting never changes without a server answer.
        ModifyModeSettingRequest.execute(12, true, new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                SettingInfo.setModuleDisplay(DisplayModuleBean.DINNER, true);
                done[0] = true;
            }

            @Override
            public void onFail(ResponseError error) {
                // Throwing turns a refused request into a test failure instead of leaving the flag
                // false.
                throw new AssertionError(error.getMessage());
            }
        });
        // Returns only after the success callback has set the flag.
        waitFor("the dinner mode", () -> done[0]);
    }

    /** An area made through the basic-data area dialog; returns its id. */
    static long addArea(String name) {
        AddAreaActivity area = start(AddAreaActivity.class);
        type(area, R.id.tv_name, name);
        // Confirming saves the area; the dialog finishing is the sign that the save is done.
        area.onClick(area.findViewById(R.id.confirm));
        waitFor("the area to be added", area::isFinishing);
        // The dialog hands back no id, so it is read back from the local database by name; with
        // duplicate names the first row in query order wins.
        for (AreaBean a : TableDBUtils.queryAllArea(MenuDBHelper.getInstance(RuntimeEnvironment.getApplication()))) {
            if (name.equals(a.name)) {
                return a.id;
            }
        }
        // No matching row means the confirm never stored the area.
        throw new AssertionError("area not saved");
    }

    /** A table made through the basic-data table dialog. */
    static void addTable(long areaId, String sn, String name) {
        // The intent puts the new table in the given area.
        AddTableActivity add = start(AddTableActivity.class, AddTableActivity.createIntent(true, 0, areaId));
        type(add, R.id.table_number, sn);
        type(add, R.id.table_name, name);
        // Calls the save handler directly with a null view instead of going through a click.
        add.saveTable(null);
        waitFor("the table to be added", add::isFinishing);
    }

    /** A logged-in shop in dinner mode with the given tables in one area, the business center on its dinner tab. */
    static BusinessCenterActivity dinnerCenter(com.dortevel.menu.stub.CloudServerStub cloud, String... names) {
        ShopSession.loggedIn(cloud);
        dinnerMode();
        // the basic-data table screen: an area and its tables; leaving the screen refreshes the area cache
        ActivityController<TableSettingActivity> settings = Robolectric.buildActivity(TableSettingActivity.class).setup();
        long area = addArea("大厅");
        for (int i = 0; i < names.length; i++) {
            // Table numbers follow the order of the names: three names give A1, A2 and A3.
            addTable(area, "A" + (i + 1), names[i]);
        }
        // Runs only after every table is added, so the refresh on leaving the screen sees them
        // all.
        settings.pause().stop().destroy();
        BusinessCenterActivity center = start(BusinessCenterActivity.class);
        // Switches the business center to its table tab.
        click(center, R.id.ll_table);
        try {
            // Waits until the total label carries the number of tables created, for example 2 for
            // two names.
            waitFor("the table map", () -> screen(center).contains("全部(" + names.length + ")"));
        } catch (AssertionError e) {
            // Rethrows with the whole screen text appended, so a timeout shows what was actually
            // displayed.
            throw new AssertionError(e.getMessage() + " on\n" + screen(center));
        }
        return center;
    }

    /** A user's pause between two taps (taps closer than half a second count as one). */
    static void pause() {
        // 600 ms of main-looper time is just over the half second, so the next tap counts as new.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** The text of the last toast (the screens show it in their own toast layout). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet.
        if (toast == null) {
            return null;
        }
        // A toast with its own view is read from tv_info in that layout; a plain toast falls back
        // to its text.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.tv_info)).getText().toString();
    }

    static String screen(Activity activity) {
        // Turns the whole window, from the decor view down, into the text that tests search for
        // labels and counts.
        return describe(activity.getWindow().getDecorView());
    }

    /** The first grid inside the view. */
    static GridView grid(View view) {
        // Depth-first and pre-order: the view itself is checked before its children, and the first
        // grid found wins; null when there is none.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the named table in the grid. */
    static void tap(GridView grid, String name) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches on the TableBean name, so every adapter item must be a TableBean; with
            // duplicate names the first position is tapped.
            if (name.equals(((TableBean) adapter.getItem(i)).name)) {
                shadowOf(grid).performItemClick(i);
                // Runs the work the click posted before the caller looks at the result.
                idle();
                return;
            }
        }
        throw new AssertionError("no table " + name + " in the grid");
    }

    static void tapOnMap(Activity center, String name) {
        // gv_tables is searched with grid, so it may be the grid itself or a container that holds
        // it.
        tap(grid(center.findViewById(R.id.gv_tables)), name);
    }

    /** From the map: taps a free table, fills the open-table dialog and opens it; the map gets the result. */
    static void openTable(Activity center, String name, int guests, String remark) {
        tapOnMap(center, name);
        // The map only records the intent it started, so the test checks the target class and then
        // starts that dialog itself.
        Intent intent = nextStarted(center);
        assertEquals(OpenTableDialog.class.getName(), intent.getComponent().getClassName());
        OpenTableDialog dialog = start(OpenTableDialog.class, intent);
        ((ChooseNumberView) dialog.findViewById(R.id.choose_number)).setCurValue(guests);
        type(dialog, R.id.et_remark, remark);
        // Sends the guest count and remark set above.
        click(dialog, R.id.btn_open);
        waitFor("the table to open", dialog::isFinishing);
        // The result is not passed back on its own, so it is handed to the map with the same
        // intent and no data, the way a finished dialog would return it.
        shadowOf(center).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
    }

    /** The list view (inside the view) whose adapter is of the given type. */
    static android.widget.AdapterView<?> listOf(View view, Class<?> adapterType) {
        // Matches on the adapter type with isInstance, so subclasses match too; a view with a null
        // adapter never matches. The search order is the same as in grid.
        if (view instanceof android.widget.AdapterView && adapterType.isInstance(((android.widget.AdapterView<?>) view).getAdapter())) {
            return (android.widget.AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.AdapterView<?> found = listOf(((ViewGroup) view).getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps an occupied table on the map: the order screen opens and loads the table's order. */
    static TableOrderActivity orderScreen(Activity center, String name) {
        // Separates this tap from an earlier one, for example the open-table tap just before it.
        pause();
        tapOnMap(center, name);
        Intent intent = nextStarted(center);
        assertEquals(TableOrderActivity.class.getName(), intent.getComponent().getClassName());
        TableOrderActivity order = start(TableOrderActivity.class, intent);
        // The order counts as loaded once a list backed by TableOptionAdapter appears in the
        // window.
        waitFor("the order details", () -> listOf(order.getWindow().getDecorView(), TableOptionAdapter.class) != null);
        return order;
    }

    /** The table as the stand-in holds it: its record and its dining state. */
    JSONObject serverTable(String name) {
        // Reparsed on every call, so each read shows the server's current state.
        JSONObject shop = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
        JSONObject tables = shop.getJSONObject("collections").getJSONObject("table");
        for (String id : tables.keySet()) {
            JSONObject t = tables.getJSONObject(id);
            if (name.equals(t.getString("name"))) {
                // Table records live under collections.table and their dining state under tables,
                // both keyed by the same id.
                JSONObject state = shop.getJSONObject("tables").getJSONObject(id);
                if (state != null) {
                    // The state is merged over the record, so its keys win. A table that was never
                    // opened has no state entry and gives only its record.
                    t.putAll(state);
                }
                return t;
            }
        }
        throw new AssertionError("no table " + name + " on the server");
    }

    // ---------------------------------------------------------------- jobs

    /** The map counts the tables; opening a free one sends guests and remark and marks it occupied. */
    @Test
    public void openingAFreeTableOccupiesIt() {
        BusinessCenterActivity center = dinnerCenter(cloud, "一号桌", "二号桌");
        // Before opening, both tables are counted in the free label.
        assertTrue(screen(center).contains("空闲(2)"));

        openTable(center, "一号桌", 4, "靠窗");

        JSONObject table = serverTable("一号桌");
        assertEquals(1, table.getIntValue("status"));
        assertEquals(4, table.getIntValue("customer_count"));
        assertEquals("靠窗", table.getString("remark"));
        // The map updates after the open is answered, so the occupied count is waited for rather
        // than checked at once.
        waitFor("the map to show it occupied", () -> screen(center).contains("占用(1)"));
        assertTrue(screen(center).contains("空闲(1)"));
    }

    /** The status filters list only the tables in that state. */
    @Test
    public void freeFilterListsOnlyFreeTables() {
        BusinessCenterActivity center = dinnerCenter(cloud, "一号桌", "二号桌");
        openTable(center, "一号桌", 2, "");
        waitFor("the map to show it occupied", () -> screen(center).contains("占用(1)"));

        // Separates the filter tap from the open-table tap before it.
        pause();
        click(center, R.id.tv_table_status_free);
        // The adapter is taken once and read again after the occupied filter, so the check below
        // depends on the grid keeping this adapter and changing its contents in place.
        ListAdapter shown = grid(center.findViewById(R.id.gv_tables)).getAdapter();
        assertEquals(1, shown.getCount());
        assertEquals("二号桌", ((TableBean) shown.getItem(0)).name);
        pause();
        click(center, R.id.tv_table_status_occupied);
        assertEquals("一号桌", ((TableBean) shown.getItem(0)).name);
    }

    /** A table's order moves to a free table; the source is free again. */
    @Test
    public void transferMovesTheOrderToAFreeTable() {
        BusinessCenterActivity center = dinnerCenter(cloud, "一号桌", "二号桌");
        openTable(center, "一号桌", 3, "");
        // The order id is taken before the transfer, so the target can be shown to hold the same
        // order.
        long order = serverTable("一号桌").getLongValue("order_id");

        pause();
        click(center, R.id.tv_change_table);
        Intent intent = nextStarted(center);
        TransferTableDialog dialog = start(TransferTableDialog.class, intent);
        // The dialog loads its tables after it starts; tapping before they are there would fail to
        // find the table.
        waitFor("the tables to pick", () -> grid(dialog.findViewById(R.id.fl_tableContainer_self)).getCount() > 0);
        // The source is picked in the left grid, the target in the other one.
        tap(grid(dialog.findViewById(R.id.fl_tableContainer_self)), "一号桌");
        tap(grid(dialog.findViewById(R.id.fl_tableContainer_to)), "二号桌");
        click(dialog, R.id.tv_changeTable);
        // The target turning occupied marks the transfer as done on the server.
        waitFor("the transfer", () -> serverTable("二号桌").getIntValue("status") == 1);

        assertEquals(order, serverTable("二号桌").getLongValue("order_id"));
        assertEquals(3, serverTable("二号桌").getIntValue("customer_count"));
        // Status 0 means the source table is free again.
        assertEquals(0, serverTable("一号桌").getIntValue("status"));
    }

    /** Two occupied tables merge into one bill. */
    @Test
    public void mergeJoinsTablesIntoOneBill() {
        BusinessCenterActivity center = dinnerCenter(cloud, "一号桌", "二号桌");
        openTable(center, "一号桌", 2, "");
        openTable(center, "二号桌", 2, "");

        pause();
        click(center, R.id.tv_merge_table);
        MergeTableDialog dialog = start(MergeTableDialog.class, nextStarted(center));
        GridView tables = grid(dialog.findViewById(R.id.gv_tables));
        tap(tables, "一号桌");
        tap(tables, "二号桌");
        click(dialog, R.id.tv_merge_table);
        // The merged_table key appearing on the first table marks the merge as stored.
        waitFor("the merge", () -> serverTable("一号桌").containsKey("merged_table"));

        // Both tables share one bill and point at the same merged table.
        assertEquals(serverTable("一号桌").getLongValue("bill_id"), serverTable("二号桌").getLongValue("bill_id"));
        assertEquals(serverTable("一号桌").getJSONObject("merged_table").getLongValue("id"),
                serverTable("二号桌").getJSONObject("merged_table").getLongValue("id"));
    }

    /** The table info option edits guests and remark, and clears the table. */
    @Test
    public void tableInfoEditsAndClearsTheTable() {
        BusinessCenterActivity center = dinnerCenter(cloud, "一号桌");
        openTable(center, "一号桌", 2, "");
        TableOrderActivity order = orderScreen(center, "一号桌");

        // Opens the table info panel on the order screen.
        DinnerBillFixture.option(order, TableOptions.TableOption.TABLE_INFO);
        ((ChooseNumberView) order.findViewById(R.id.choose_number)).setCurValue(5);
        type(order, R.id.et_remark, "生日");
        click(order, R.id.btn_table_info_save);
        waitFor("the new guest count", () -> serverTable("一号桌").getIntValue("customer_count") == 5);
        assertEquals("生日", serverTable("一号桌").getString("remark"));
        // the "modifying" overlay goes once the answer is back on the screen
        waitFor("the save to be answered", () -> !order.findViewById(R.id.tv_progress_msg).isShown());

        // The panel is opened again because the save closed it.
        DinnerBillFixture.option(order, TableOptions.TableOption.TABLE_INFO);
        click(order, R.id.btn_table_info_close);
        // Closing the table sets its status back to 0 on the server.
        waitFor("the table to be cleared", () -> serverTable("一号桌").getIntValue("status") == 0);
    }

    /** Print advance on the order screen leaves the table outstanding; a tap opens the outstanding dialog, which unlocks it. */
    @Test
    public void printAdvanceLeavesTheTableOutstanding() throws Exception {
        // A network printer stub is started so the print-advance step has a printer to reach;
        // finally stops it even when the test fails.
        com.dortevel.menu.stub.NetPrinterStub printer = com.dortevel.menu.print.Printers.startPrinterStub();
        try {
            BusinessCenterActivity center = dinnerCenter(cloud, "一号桌");
            // The print scheme is added after the shop is logged in.
            com.dortevel.menu.print.Printers.addNetScheme("前台");
            openTable(center, "一号桌", 2, "");
            TableOrderActivity order = orderScreen(center, "一号桌");
            click(order, R.id.btn_print_advance);
            // Print advance closes the order screen once it is done.
            waitFor("the screen to close", order::isFinishing);

            // A new business center is started so the map is read afresh after the order screen
            // has closed.
            BusinessCenterActivity again = start(BusinessCenterActivity.class);
            click(again, R.id.ll_table);
            waitFor("the map to show it outstanding", () -> screen(again).contains("未结(1)"));
            // Separates this tap from the one that opened the center's table tab.
            pause();
            tapOnMap(again, "一号桌");
            Intent intent = nextStarted(again);
            assertEquals(OutstandingTableDialog.class.getName(), intent.getComponent().getClassName());
            OutstandingTableDialog dialog = start(OutstandingTableDialog.class, intent);
            click(dialog, R.id.tv_cancel_outstanding);
            waitFor("the unlock", dialog::isFinishing);
            // The order is looked up in the snapshot's orders by the table's order id as a string;
            // status 0 shows the unlock reached the server.
            assertEquals(0, JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("orders")
                    .getJSONObject(serverTable("一号桌").getString("order_id")).getIntValue("status"));
        } finally {
            printer.stop();
        }
    }

    // ---------------------------------------------------------------- rules

    /** Merging needs two tables: one alone sends nothing. */
    @Test
    public void mergeOfOneTableIsRefused() {
        BusinessCenterActivity center = dinnerCenter(cloud, "一号桌", "二号桌");
        openTable(center, "一号桌", 2, "");
        // The bill id is kept as a string so it can be compared unchanged after the refused merge.
        String billBefore = serverTable("一号桌").getString("bill_id");

        pause();
        click(center, R.id.tv_merge_table);
        MergeTableDialog dialog = start(MergeTableDialog.class, nextStarted(center));
        tap(grid(dialog.findViewById(R.id.gv_tables)), "一号桌");
        click(dialog, R.id.tv_merge_table);
        // Lets the toast be posted before it is read.
        idle();

        assertEquals(app.getString(R.string.select_two_table), lastToast());
        assertFalse(serverTable("一号桌").containsKey("merged_table"));
        // An unchanged bill id and no merged_table key show that nothing was sent.
        assertEquals(billBefore, serverTable("一号桌").getString("bill_id"));
    }

    /** A transfer without a target table sends nothing and says so (one free table alone is picked for the user). */
    @Test
    public void transferWithoutTargetIsRefused() {
        // Three tables leave two free after one is opened, so the dialog cannot pick the target by
        // itself and the target stays empty.
        BusinessCenterActivity center = dinnerCenter(cloud, "一号桌", "二号桌", "三号桌");
        openTable(center, "一号桌", 2, "");

        pause();
        click(center, R.id.tv_change_table);
        TransferTableDialog dialog = start(TransferTableDialog.class, nextStarted(center));
        waitFor("the tables to pick", () -> grid(dialog.findViewById(R.id.fl_tableContainer_self)).getCount() > 0);
        tap(grid(dialog.findViewById(R.id.fl_tableContainer_self)), "一号桌");
        click(dialog, R.id.tv_changeTable);

        // The refusal is shown as a toast and no request is sent.
        assertEquals(app.getString(R.string.business_table_target_empty),
                lastToast());
        // No table changed state: the source stays occupied and both others stay free.
        assertEquals(1, serverTable("一号桌").getIntValue("status"));
        assertEquals(0, serverTable("二号桌").getIntValue("status"));
        assertEquals(0, serverTable("三号桌").getIntValue("status"));
    }
}
