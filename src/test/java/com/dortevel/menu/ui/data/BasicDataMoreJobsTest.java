/*
 * Drives basic-data features through the real activities under Robolectric and checks the shop's
 * collections held by `cloud` as well as the pad's local database. The features are dish sets,
 * cook ways and their types, cook-way links, dish print associations, ticket formats, markets, tea
 * seats and staff. Helpers at the top read the shop's snapshot as JSON (stored, only, find), chain
 * screens started for a result (openFor, then returnResult), and seed data straight through
 * request classes (category, dish, kitchenScheme). syncBasicData then pulls that seeded data onto
 * the pad. Each test calls ShopSession.loggedIn(cloud) first, because every snapshot read is keyed
 * by ShopInfo.getShopID(). Refusal tests check the toast text, that the screen stayed open, and
 * that the collection gained nothing.
 */
package com.dortevel.menu.ui.data;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.utils.CookWayDBUtils;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.ui.data.dish.cookway.CookwayActivity;
import com.dortevel.menu.ui.data.dish.cookway.CookwayEditDialog;
import com.dortevel.menu.ui.data.dish.cookway.CookwayTypeDialog;
import com.dortevel.menu.dao.utils.CookWayTypeDBUtils;
import com.dortevel.menu.ui.data.dish.cookway.EditTypeActivity;
import com.dortevel.menu.ui.data.dish.cookway.SelectTypeActivity;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import android.widget.AdapterView;
import com.dortevel.menu.ui.data.market.AddMarketActivity;
import com.dortevel.menu.ui.data.market.MarketSettingActivity;
import com.dortevel.menu.ui.data.market.SelectTimeActivity;
import com.dortevel.menu.ui.data.staff.StaffInfoActivity;
import com.dortevel.menu.ui.data.staff.StaffInfoEditActivity;

import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.DishPrintDBUtils;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.model.cloud.basic.dish.AddDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.AddDishResponse;
import com.dortevel.menu.model.cloud.basic.dish.category.AddDishCategoryRequest;
import com.dortevel.menu.model.cloud.basic.dish.category.AddDishCategoryResponse;
import com.dortevel.menu.model.cloud.basic.print.AddPrintSchemeRequest;
import com.dortevel.menu.model.cloud.basic.print.AddPrintSchemeResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.ui.business.DinnerBillFixture;
import com.dortevel.menu.ui.data.dish.link.LinkActivity;
import com.dortevel.menu.ui.data.dish.link.SetLinkDialog;
import com.dortevel.menu.ui.data.print.association.AddDishPrintSchemeActivity;
import com.dortevel.menu.ui.data.print.association.DishPrintActivity;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.dao.utils.TeaDBUtils;
import com.dortevel.menu.ui.data.table.AddAreaActivity;
import com.dortevel.menu.ui.data.tea.AddTeaActivity;
import com.dortevel.menu.ui.data.tea.SelectTeaTypeActivity;
import com.dortevel.menu.ui.data.tea.TeaSettingActivity;
import com.dortevel.menu.ui.dialog.SelectDishActivity;

import android.widget.HeaderViewListAdapter;

import com.dortevel.menu.ui.data.dish.dishset.DishSetEditActivity;
import com.dortevel.menu.ui.data.dish.dishset.SelectDishGroupActivity;
import com.dortevel.menu.ui.data.dish.dishset.adapter.GroupEditAdapter;

import com.dortevel.menu.bean.print.BillFormatBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.support.widget.SettingSwitchView;
import com.dortevel.menu.ui.data.print.PrintSchemeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More basic-data jobs through the real screens against the cloud stand-in. */
public class BasicDataMoreJobsTest extends AppTestBase {

    /** One collection of the logged-in shop as the stand-in holds it. */
    private JSONObject stored(String collection) {
        // The snapshot is parsed anew on every call, so each read sees what the cloud holds at
        // that moment rather than a value cached earlier in the test.
        JSONObject shop = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
        JSONObject all = shop.getJSONObject("collections").getJSONObject(collection);
        // A collection nothing has written to is absent from the snapshot; an empty object is
        // returned in its place so callers can ask size() and get 0.
        return all == null ? new JSONObject() : all;
    }

    /** The only record of a collection the stand-in holds. */
    private JSONObject only(String collection) {
        JSONObject all = stored(collection);
        // Fails on zero or several records and puts the whole collection in the message. For
        // example, two cook ways report "expected 1 but was 2" with both records shown.
        assertEquals(all.toString(), 1, all.size());
        // Records sit under their own keys, as the dishes collection is read by id elsewhere. With
        // exactly one key, the first key's value is the record.
        return all.getJSONObject(all.keySet().iterator().next());
    }

    /** The record of a collection whose field has the value, or null. */
    private JSONObject find(String collection, String field, String value) {
        JSONObject all = stored(collection);
        for (String key : all.keySet()) {
            // The call is written as value.equals so that a record lacking the field, whose
            // getString gives null, simply does not match. The value passed in must not be null.
            // The first match in key order wins.
            if (value.equals(all.getJSONObject(key).getString(field))) {
                return all.getJSONObject(key);
            }
        }
        return null;
    }

    private MenuDBHelper db() {
        return MenuDBHelper.getInstance(app);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the intent the screen built targets the expected class before building the
        // activity. A screen that starts the wrong activity then fails here with both class names
        // shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views and listeners exist when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the caller started for a result (left on the caller's list for returnResult). */
    private static <T extends Activity> T openFor(Activity caller, Class<T> type) {
        // Peeks rather than takes, so the started intent stays queued on the caller until
        // returnResult removes it. Calling openFor twice on the same caller without a returnResult
        // in between would open the same intent again.
        return open(type, shadowOf(caller).peekNextStartedActivityForResult().intent);
    }

    private static void returnResult(Activity caller, Activity dialog) {
        // Takes the oldest queued intent off the caller. Calls must therefore pair with openFor in
        // the order the screens were opened on that caller.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Hands the opened screen's result code and result intent to the caller's
        // onActivityResult, as the framework would on finish.
        shadowOf(caller).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
    }

    /** Picks a row of the drop-down list the screen showed last. */
    private static void pickFromPopup(int position) {
        // Assumes the latest popup window's content is a ListView; any other content view makes
        // this cast throw.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Builds a fresh, detached row and clicks it. Only a click listener the adapter set on the
        // row itself fires this way; the ListView's item-click listener is not reached.
        list.getAdapter().getView(position, null, list).performClick();
        idle();
    }

    /** The text of the last toast (the app's own toast view or a plain one). */
    private static String toast() {
        android.widget.Toast last = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Null when no toast has been shown.
        if (last == null) {
            return null;
        }
        // The app's own toast layout carries its text in tv_info. A toast without that view falls
        // back to the plain toast text Robolectric records.
        View info = last.getView() == null ? null : last.getView().findViewById(R.id.tv_info);
        return info instanceof TextView ? ((TextView) info).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private static String screen(Activity activity) {
        // The whole window rendered as text by describe, which waitFor conditions search for names
        // appearing on screen.
        return describe(activity.getWindow().getDecorView());
    }

    /** Adds a cook-way type through the cook-way screen's type dialog. */
    private void addCookWayType(String name) {
        // A fresh cook-way screen on every call, so no state from an earlier screen is carried
        // over.
        CookwayActivity screen = start(CookwayActivity.class);
        click(screen, R.id.cookway_type_tv);
        // The type dialog is opened for a result from the screen, and the name screen for a result
        // from the dialog. Only the name screen's result is fed back (to the dialog); the screen's
        // queued intent is left unused.
        CookwayTypeDialog types = openFor(screen, CookwayTypeDialog.class);
        click(types, R.id.btn_bottom_right);
        EditTypeActivity edit = openFor(types, EditTypeActivity.class);
        type(edit, R.id.widget_name_et, name);
        click(edit, R.id.widget_ok_btn);
        returnResult(types, edit);
        // Done once the cloud holds a type of that name, not when the dialog closes.
        waitFor("the cook-way type", () -> find("cookwaytype", "name", name) != null);
    }

    /** Adds a cook way to the first type from the cook-way screen. */
    private void addCookWay(String name, String price) {
        CookwayActivity screen = start(CookwayActivity.class);
        // Waits until the first stored type's name is on screen, so the type list has loaded
        // before a new cook way is created under the screen's first type. With two types, the test
        // reads the chosen type back afterwards rather than assuming it.
        waitFor("the listed types", () -> stored("cookwaytype").size() > 0
                && screen(screen).contains(stored("cookwaytype").getJSONObject(
                        stored("cookwaytype").keySet().iterator().next()).getString("name")));
        click(screen, R.id.cookway_new_tv);
        CookwayEditDialog way = openFor(screen, CookwayEditDialog.class);
        type(way, R.id.cookway_edit_name_et, name);
        type(way, R.id.cookway_edit_price_et, price);
        click(way, R.id.cookway_edit_save_btn);
        // The edit dialog finishing is taken as the sign that its save went through.
        waitFor("the cook way", way::isFinishing);
    }

    /** A dish category, added through the request the datum screen's category dialog sends; its id. */
    private String category(String name) {
        CategoryBean category = new CategoryBean();
        category.first_name = name;
        // Awaits the same request the category dialog sends; the new id comes from the response
        // and is returned as a string.
        AddDishCategoryResponse added = DinnerBillFixture.await("the category",
                ZimeServer.getSetting().addDishCategory(new AddDishCategoryRequest(category)));
        return String.valueOf(added.id);
    }

    /** A dish (type 1: a dish set) of one unit at 30, added through the request the dish dialog sends; its id. */
    private String dish(String categoryId, String name, int type) {
        DishBean dish = new DishBean();
        dish.name = name;
        dish.type_id = categoryId;
        dish.type = type;
        UnitPriceBean unit = new UnitPriceBean();
        // One unit with id 1, price 30 and default quantity 1 gives every seeded dish a valid
        // price line.
        unit.id = 1;
        unit.name = "份";
        unit.price = 30;
        unit.default_qty = 1;
        dish.units.add(unit);
        // Unlike category, this request reports through a listener l, so post is used instead of
        // await.
        AddDishResponse added = DinnerBillFixture.post("the dish", l -> new AddDishRequest().setDish(dish).execute(l));
        return String.valueOf(added.dish.id);
    }

    /** The basic-data sync that brings the cloud's data into the local DB and caches. */
    private void syncBasicData() {
        DinnerBillFixture.await("the basic data", app.getAppComponent().discountModel().syncBasicData());
    }

    /** A category with one dish in it, synced to this pad. */
    private DishBean dishInCategory(String categoryName, String dishName) {
        // The seeded dish exists only in the cloud until the sync runs. The local copy returned
        // carries the id and type_id that later steps reuse.
        String id = dish(category(categoryName), dishName, 0);
        syncBasicData();
        return DishDBUtils.queryDishById(db(), id);
    }

    /** Opens the edit screen of a dish set (as its row on the dish-set screen does) and names its first group. */
    private DishSetEditActivity editSetWithGroup(String setId, String groupName) {
        // Opened directly with the dishId extra, the same input a row on the dish-set screen
        // supplies.
        DishSetEditActivity edit = open(DishSetEditActivity.class,
                new Intent(app, DishSetEditActivity.class).putExtra("dishId", setId));
        ListView groups = (ListView) edit.findViewById(R.id.lv_dish_set_list);
        // The list has a header, so its adapter is a HeaderViewListAdapter that must be unwrapped
        // to reach the GroupEditAdapter.
        GroupEditAdapter adapter = (GroupEditAdapter) ((HeaderViewListAdapter) groups.getAdapter()).getWrappedAdapter();
        assertEquals("a new set starts with one blank group", 1, adapter.getCount());
        // The name is set on a freshly built row. The test relies on that text reaching the
        // adapter's group, and dishSetGetsAGroupOfDishes asserts it arrives in the saved set.
        View row = adapter.getView(0, null, groups);
        ((TextView) row.findViewById(R.id.et_group_name)).setText(groupName);
        return edit;
    }

    /** A dish set gets a group with a dish chosen from the group picker; the cloud and the pad keep it. */
    @Test
    public void dishSetGetsAGroupOfDishes() {
        ShopSession.loggedIn(cloud);
        // Three seeding requests and then one sync, so the local DB holds both the set and the
        // rice dish before the edit screen opens.
        String categoryId = category("套餐");
        String setId = dish(categoryId, "双人餐", 1);
        String riceId = dish(categoryId, "米饭", 0);
        syncBasicData();
        DishSetEditActivity edit = editSetWithGroup(setId, "主食");
        // Fetched again and a new row built, because the row made inside editSetWithGroup is not
        // kept.
        GroupEditAdapter adapter = (GroupEditAdapter) ((HeaderViewListAdapter) ((ListView) edit.findViewById(
                R.id.lv_dish_set_list)).getAdapter()).getWrappedAdapter();
        // Opens the group's dish picker from the add-dish view of group 0, the set's only group.
        adapter.getView(0, null, (ListView) edit.findViewById(R.id.lv_dish_set_list))
                .findViewById(R.id.tv_group_add_dish).performClick();
        SelectDishGroupActivity pick = openFor(edit, SelectDishGroupActivity.class);
        ListView dishes = (ListView) pick.findViewById(R.id.lv_dishes);
        waitFor("the dishes", () -> screen(pick).contains("米饭"));
        // Scans every row and keeps the last index whose name matches. The index stays -1 when no
        // row matches, and the click below then fails.
        int rice = -1;
        for (int i = 0; i < dishes.getAdapter().getCount(); i++) {
            View item = dishes.getAdapter().getView(i, null, dishes);
            rice = "米饭".equals(((TextView) item.findViewById(R.id.tv_dish_name)).getText().toString()) ? i : rice;
        }
        shadowOf(dishes).performItemClick(rice);
        click(pick, R.id.btn_confirm);
        // Returns the picker's chosen dish to the edit screen before saving, so the group has a
        // dish when save is pressed.
        returnResult(edit, pick);
        click(edit, R.id.btn_save);
        waitFor("the dish set", edit::isFinishing);

        // The set's "meal" array holds one entry per group; index 0 is the group named above.
        JSONObject meal = stored("dishes").getJSONObject(setId).getJSONArray("meal").getJSONObject(0);
        assertEquals("主食", meal.getString("group_name"));
        assertEquals(1, meal.getJSONArray("dishlist").size());
        assertEquals(riceId, meal.getJSONArray("dishlist").getJSONObject(0).getString("dish_id"));
        // After the save the pad's copy of the set also carries the group and its one item, with
        // no sync needed.
        DishBean local = DishDBUtils.queryDishById(db(), setId);
        assertEquals(1, local.groups.size());
        assertEquals("主食", local.groups.get(0).name);
        assertEquals(1, local.groups.get(0).items.size());
    }

    /** Rule: a group without dishes is refused and nothing is sent. */
    @Test
    public void dishSetGroupWithoutDishesIsRefused() {
        ShopSession.loggedIn(cloud);
        String setId = dish(category("套餐"), "双人餐", 1);
        syncBasicData();
        DishSetEditActivity edit = editSetWithGroup(setId, "主食");
        // The group has a name but no dish, so save must be refused on the screen itself.
        click(edit, R.id.btn_save);
        assertEquals(app.getString(R.string.dish_set_edit_activity_hint), toast());
        assertFalse(edit.isFinishing());
        // The set's meal array still has zero entries, showing that no request changed the record.
        assertEquals(0, stored("dishes").getJSONObject(setId).getJSONArray("meal").size());
    }

    /** A cook-way type, then a cook way in it, from the cook-way screen. */
    @Test
    public void cookWayIsAddedUnderANewType() {
        ShopSession.loggedIn(cloud);
        addCookWayType("辣度");
        // The type id is read from the cloud so the cook way can be checked against it.
        String typeId = find("cookwaytype", "name", "辣度").getString("id");
        addCookWay("微辣", "2");
        JSONObject stored = only("cookway");
        assertEquals("微辣", stored.getString("name"));
        assertEquals(typeId, stored.getString("type_id"));
        CookWayBean local = CookWayDBUtils.query(db()).get(0);
        assertEquals("微辣", local.name);
        assertEquals(stored.getString("id"), local.id);
        assertEquals(typeId, local.type_id);
        // The price typed as the text "2" arrives as 2f, compared within a tolerance of 0.001.
        assertEquals(2f, local.add_price, 0.001f);
    }

    /** A cook way moved to a type of its own from the edit dialog, then deleted under that type on the same screen. */
    @Test
    public void cookWayMovedToAnotherTypeIsDeletedThere() {
        ShopSession.loggedIn(cloud);
        addCookWayType("辣度");
        addCookWayType("甜度");
        addCookWay("微辣", "2");
        // Whichever type the new cook way landed on is the origin; the target is the other type.
        // For example, a way under 辣度 makes 甜度 the target.
        String from = only("cookway").getString("type_id");
        String to = find("cookwaytype", "name", "辣度").getString("id").equals(from)
                ? find("cookwaytype", "name", "甜度").getString("id") : find("cookwaytype", "name", "辣度").getString("id");

        CookwayActivity screen = start(CookwayActivity.class);
        ListView ways = (ListView) screen.findViewById(R.id.cookway_detail_listview);
        waitFor("the cook way", () -> screen(screen).contains("微辣"));
        // Row 0 is the only cook way there is.
        shadowOf(ways).performItemClick(0);
        CookwayEditDialog edit = openFor(screen, CookwayEditDialog.class);
        click(edit, R.id.cookway_edit_type_tv);
        SelectTypeActivity pick = openFor(edit, SelectTypeActivity.class);
        ListView types = (ListView) pick.findViewById(R.id.type_select_listview);
        // Selected by id rather than position, because the test does not fix the order in which
        // the picker lists types.
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (to.equals(((CookWayTypeBean) types.getAdapter().getItem(i)).id)) {
                shadowOf(types).performItemClick(i);
            }
        }
        returnResult(edit, pick);
        click(edit, R.id.cookway_edit_save_btn);
        waitFor("the edit", edit::isFinishing);
        assertEquals(to, only("cookway").getString("type_id"));

        // the new type's tab, then the delete panel with the moved cook way marked
        AdapterView<?> tabs = (AdapterView<?>) screen.findViewById(R.id.cookway_top_select_listview);
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            if (to.equals(((CookWayTypeBean) tabs.getAdapter().getItem(i)).id)) {
                tabs.performItemClick(null, i, i);
            }
        }
        // The tab switch is processed before the list is counted.
        idle();
        // Under the target tab, only the moved cook way is listed.
        assertEquals(1, ways.getAdapter().getCount());
        // Enters delete mode, marks row 0 (the moved way) and confirms on the delete panel.
        click(screen, R.id.cookway_del_tv);
        shadowOf(ways).performItemClick(0);
        click(screen, R.id.btn_panel_del);
        // Waits on the local DB, then checks that the cloud and the on-screen list are both empty
        // too.
        waitFor("the delete", () -> CookWayDBUtils.query(db()).isEmpty());
        assertEquals(0, stored("cookway").size());
        assertEquals(0, ways.getAdapter().getCount());
    }

    /** A cook-way type deleted from the type dialog leaves the cloud and the pad. */
    @Test
    public void cookWayTypeIsDeletedFromTheTypeDialog() {
        ShopSession.loggedIn(cloud);
        addCookWayType("辣度");
        // Waits for the local copy because the type dialog lists types from the pad.
        waitFor("the local type", () -> CookWayTypeDBUtils.query(db()).size() == 1);
        CookwayActivity screen = start(CookwayActivity.class);
        click(screen, R.id.cookway_type_tv);
        CookwayTypeDialog types = openFor(screen, CookwayTypeDialog.class);
        ListView list = (ListView) types.findViewById(R.id.cookway_type_listview);
        // The delete icon on row 0, the only type, is clicked directly on a freshly built row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_iv).performClick();
        waitFor("the local type to go", () -> CookWayTypeDBUtils.query(db()).isEmpty());
        assertEquals(0, stored("cookwaytype").size());
    }

    /** A cook way linked to one dish from the link screen; the cloud gets the link, the dish keeps it. */
    @Test
    public void cookWayIsLinkedToADish() {
        ShopSession.loggedIn(cloud);
        addCookWayType("辣度");
        addCookWay("微辣", "0");
        String wayId = only("cookway").getString("id");
        DishBean dish = dishInCategory("热菜", "水煮鱼");

        LinkActivity screen = start(LinkActivity.class);
        ListView dishes = (ListView) screen.findViewById(R.id.link_detail_listview);
        waitFor("the dish list", () -> screen(screen).contains("水煮鱼"));
        shadowOf(dishes).performItemClick(0);
        // The link dialog is started from the dish row, and its intent is taken with nextStarted,
        // not through openFor.
        SetLinkDialog link = open(SetLinkDialog.class, nextStarted(screen));
        ListView ways = (ListView) link.findViewById(R.id.link_multi_cookway_lv);
        // Marks the first listed cook way, the only one, through the row's select view.
        ways.getAdapter().getView(0, null, ways).findViewById(R.id.select_tv).performClick();
        click(link, R.id.btn_bottom_right);
        waitFor("the link", link::isFinishing);
        JSONObject cloudDish = stored("dishes").getJSONObject(dish.id);
        assertEquals(1, cloudDish.getJSONArray("cookways").size());
        assertEquals(wayId, cloudDish.getJSONArray("cookways").getJSONObject(0).getString("id"));
        DishBean local = DishDBUtils.queryDishById(db(), dish.id);
        assertEquals(1, local.cookways.size());
        assertEquals("微辣", local.cookways.get(0).name);
        // the next sync brings the dish back from the cloud with its link
        syncBasicData();
        local = DishDBUtils.queryDishById(db(), dish.id);
        assertEquals(1, local.cookways.size());
        assertEquals(wayId, local.cookways.get(0).id);

        // the cook way linked to the whole category reaches its other dish, and stays after the sync
        String other = dish(dish.type_id, "酸菜鱼", 0);
        syncBasicData();
        // A null dish opens the dialog for a batch link by category; the cast picks the overload
        // taking a DishBean.
        SetLinkDialog batch = open(SetLinkDialog.class, SetLinkDialog.createIntent((DishBean) null));
        click(batch, R.id.link_multi_category_tv);
        com.dortevel.menu.ui.data.dish.SelectCategoryDialog category =
                openFor(batch, com.dortevel.menu.ui.data.dish.SelectCategoryDialog.class);
        ListView categories = (ListView) category.findViewById(R.id.lv_name);
        // The category is picked by id, the first dish's type_id, rather than by position.
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            if (dish.type_id.equals(((com.dortevel.menu.bean.basic.dish.CategoryBean) categories.getAdapter().getItem(i)).id)) {
                shadowOf(categories).performItemClick(i);
            }
        }
        returnResult(batch, category);
        ListView batchWays = (ListView) batch.findViewById(R.id.link_multi_cookway_lv);
        batchWays.getAdapter().getView(0, null, batchWays).findViewById(R.id.select_tv).performClick();
        click(batch, R.id.btn_bottom_right);
        waitFor("the category link", batch::isFinishing);
        // The link is checked after a sync, so it has to come from the cloud's records and not
        // only from local writes.
        syncBasicData();
        DishBean otherLocal = DishDBUtils.queryDishById(db(), other);
        assertEquals(1, otherLocal.cookways.size());
        assertEquals(wayId, otherLocal.cookways.get(0).id);
        assertEquals(wayId, DishDBUtils.queryDishById(db(), dish.id).cookways.get(0).id);
    }

    /** Rule: a batch link needs a category; nothing is sent without one. */
    @Test
    public void batchLinkWithoutCategoryIsRefused() {
        ShopSession.loggedIn(cloud);
        // A batch dialog with no category chosen; saving must show the select-category hint and
        // stay open.
        SetLinkDialog link = open(SetLinkDialog.class, SetLinkDialog.createIntent((DishBean) null));
        click(link, R.id.btn_bottom_right);
        assertEquals(app.getString(R.string.dish_category_select), toast());
        assertFalse(link.isFinishing());
    }

    /** A kitchen print scheme, saved the way the print scheme screen saves one. */
    private PrintSchemeBean kitchenScheme(String name) {
        PrintSchemeBean scheme = new PrintSchemeBean();
        scheme.name = name;
        scheme.ip = com.dortevel.menu.print.Printers.IP;
        // A network interface and the kitchen type, with the IP from Printers.IP.
        scheme.interface_type = PrintSchemeBean.InterfaceType_NET;
        scheme.type = PrintSchemeBean.PrintType_KITCHEN;
        scheme.isChecked = true;
        AddPrintSchemeResponse added = DinnerBillFixture.post("the print scheme",
                l -> AddPrintSchemeRequest.execute(scheme, l));
        // The cloud's id is written back onto the bean, and the bean is inserted into the local DB
        // directly, since no sync follows.
        scheme.id = "" + added.id;
        PrintSchemeDBUtils.insert(db(), scheme);
        return scheme;
    }

    /** A dish tied to a kitchen print scheme from the print association screen. */
    @Test
    public void dishIsTiedToAKitchenPrintScheme() {
        ShopSession.loggedIn(cloud);
        PrintSchemeBean scheme = kitchenScheme("厨房");
        DishBean dish = dishInCategory("热菜", "水煮鱼");

        DishPrintActivity screen = start(DishPrintActivity.class);
        waitFor("the dish list", () -> screen(screen).contains("水煮鱼"));
        shadowOf((ListView) screen.findViewById(R.id.listview)).performItemClick(0);
        AddDishPrintSchemeActivity add = openFor(screen, AddDishPrintSchemeActivity.class);
        ((android.widget.RadioGroup) add.findViewById(R.id.cd_type)).check(R.id.cd_type_one);
        click(add, R.id.cd_one);
        pickFromPopup(1);
        click(add, R.id.save);
        waitFor("the association", add::isFinishing);
        // The association is stored with the dish id in category_id and the scheme id in
        // cd_scheme_1.
        JSONObject link = only("categorylink");
        assertEquals(dish.id, link.getString("category_id"));
        assertEquals(scheme.id, link.getString("cd_scheme_1"));
        DishPrintBean local = DishPrintDBUtils.queryByDishId(db(), dish.id);
        // The pad keeps print type 1 to match the radio choice.
        assertEquals(1, local.cd_print_type);
        assertEquals(scheme.id, local.cd_scheme_1);
    }

    /** Rule: printing chosen without a scheme is refused and nothing is sent. */
    @Test
    public void associationWithoutSchemeIsRefused() {
        ShopSession.loggedIn(cloud);
        DishBean dish = dishInCategory("热菜", "水煮鱼");
        AddDishPrintSchemeActivity add = open(AddDishPrintSchemeActivity.class,
                new Intent(app, AddDishPrintSchemeActivity.class).putExtra("dishId", dish.id));
        ((android.widget.RadioGroup) add.findViewById(R.id.cd_type)).check(R.id.cd_type_one);
        click(add, R.id.save);
        assertEquals(app.getString(R.string.bind_print_scheme_error_hint_two), toast());
        // No association record was written to the cloud.
        assertEquals(0, stored("categorylink").size());
    }

    /** The ticket format of one type (0 bill, 2 kitchen, 3 label) as the stand-in holds it, or null. */
    private NoteFormatBean storedFormat(int type) {
        // The formats live in the snapshot's documents under "v3/print_format". This is null until
        // a format has been saved, and then storedFormat returns null.
        JSONObject doc = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("documents")
                .getJSONObject("v3/print_format");
        if (doc == null || doc.getJSONArray("print_format_settings") == null) {
            return null;
        }
        for (Object o : doc.getJSONArray("print_format_settings")) {
            // The first entry whose type matches is returned, converted to a NoteFormatBean.
            NoteFormatBean format = ((JSONObject) o).toJavaObject(NoteFormatBean.class);
            if (format.type == type) {
                return format;
            }
        }
        return null;
    }

    private KitchenFormatBean storedKitchenFormat() {
        // The kitchen format's content is a string parsed by KitchenFormatBean.valueOf, so a
        // kitchen format must already be stored.
        return KitchenFormatBean.valueOf(storedFormat(NoteFormatBean.TYPE_KITCHEN_NOTE).content);
    }

    /** The print scheme screen's format dialog of one row of the format list (0 bill, 1 kitchen, 2 label), once loaded. */
    private PrintSchemeActivity openFormat(int row, int loadedView) {
        // The list row index is not the format type: rows 0, 1 and 2 map to types 0, 2 and 3.
        PrintSchemeActivity screen = start(PrintSchemeActivity.class);
        click(screen, R.id.ll_set_print_format);
        ListView types = (ListView) screen.findViewById(R.id.lv_print_format_index);
        shadowOf(types).performItemClick(row);
        // The dialog counts as loaded once a view from its layout, loadedView, can be found.
        waitFor("the format dialog", () -> screen.findViewById(loadedView) != null);
        return screen;
    }

    /** The kitchen ticket format of a new shop changed from the print scheme screen's format dialogs. */
    @Test
    public void kitchenTicketFormatIsChanged() {
        ShopSession.loggedIn(cloud);
        PrintSchemeActivity screen = openFormat(1, R.id.switch_print_tail_line);
        SettingSwitchView tailLine = (SettingSwitchView) screen.findViewById(R.id.switch_print_tail_line);
        // A new shop's kitchen ticket starts with the total line on.
        assertTrue("a new shop's kitchen ticket prints the total line", tailLine.isChecked());
        // The inner switch_check is clicked; the asserts read the resulting state from the
        // SettingSwitchView itself.
        tailLine.findViewById(R.id.switch_check).performClick();
        assertFalse(tailLine.isChecked());
        click(screen, R.id.btn_save);
        // The dialog has closed once its switch can no longer be found.
        waitFor("the closed dialog", () -> screen.findViewById(R.id.switch_print_tail_line) == null);
        assertFalse(storedKitchenFormat().tail_total_line);
        // the bill format dialog gets the bill formats alone, not the kitchen ones just saved
        PrintSchemeActivity bill = openFormat(0, R.id.switch_print_logo);
        assertEquals(app.getString(R.string.zime_internet_catering),
                ((TextView) bill.findViewById(R.id.et_tail_info_0)).getText().toString());
    }

    /** Rule: a bill format's local logo file is uploaded first, and the format is saved with its cloud address. */
    @Test
    public void billLogoIsUploadedBeforeTheFormatIsSaved() throws Exception {
        ShopSession.loggedIn(cloud);
        // a new shop's bill format opens with the app's footer lines
        PrintSchemeActivity screen = openFormat(0, R.id.switch_print_logo);
        assertEquals(app.getString(R.string.zime_internet_catering),
                ((TextView) screen.findViewById(R.id.et_tail_info_0)).getText().toString());
        // A small file written in the app's files dir; its bytes are compared back after the
        // upload.
        java.io.File logo = new java.io.File(app.getFilesDir(), "logo.png");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        java.nio.file.Files.write(logo.toPath(), image);
        BillFormatBean content = new BillFormatBean();
        // logo_image holds a local path here; after the save it must hold the uploaded file's
        // address.
        content.logo_image = logo.getPath();
        NoteFormatBean format = new NoteFormatBean();
        format.type = NoteFormatBean.TYPE_BILL_NOTE;
        format.content = content.toString();
        // Saved through the print-scheme API's saveNoteFormats for the bill type with this one
        // format.
        DinnerBillFixture.await("the format", app.getAppComponent().getPrintSchemeApi()
                .saveNoteFormats(NoteFormatBean.TYPE_BILL_NOTE, java.util.Collections.singletonList(format)));

        String url = BillFormatBean.valueOf(storedFormat(NoteFormatBean.TYPE_BILL_NOTE).content).logo_image;
        // The stored logo must be an address on the cloud's host under /files/, not the local
        // path.
        assertTrue(url, url.startsWith(cloud.getServerHost() + "/files/"));
        // Fetches that address and compares the body byte for byte with what was written.
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = get.getInputStream()) {
            org.junit.Assert.assertArrayEquals(image, in.readAllBytes());
        }
    }

    /** Rule: a cook way needs a type; nothing is sent without one. */
    @Test
    public void cookWayWithoutTypeIsRefused() {
        ShopSession.loggedIn(cloud);
        // No extras are given, so the dialog has no cook-way type chosen when save is pressed.
        CookwayEditDialog way = open(CookwayEditDialog.class, new Intent(app, CookwayEditDialog.class));
        type(way, R.id.cookway_edit_name_et, "微辣");
        click(way, R.id.cookway_edit_save_btn);
        assertEquals(app.getString(R.string.toast_choice_cookway_type), toast());
        assertFalse(way.isFinishing());
        assertEquals(0, stored("cookway").size());
    }

    /** Rule: a second cook-way type of the same name is refused in the name dialog. */
    @Test
    public void duplicateCookWayTypeIsRefused() {
        ShopSession.loggedIn(cloud);
        addCookWayType("辣度");
        // createIntent(null) opens the name dialog for a new type; the name typed already exists.
        EditTypeActivity edit = open(EditTypeActivity.class, EditTypeActivity.createIntent(null));
        type(edit, R.id.widget_name_et, "辣度");
        click(edit, R.id.widget_ok_btn);
        assertEquals(app.getString(R.string.toast_cookway_type_is_exist), toast());
        assertFalse(edit.isFinishing());
    }

    /** Adds a market from the market screen with the time the picker shows; gives {hour, minute}. */
    private int[] addMarket(String name) {
        MarketSettingActivity screen = start(MarketSettingActivity.class);
        click(screen, R.id.add_market);
        AddMarketActivity add = openFor(screen, AddMarketActivity.class);
        type(add, R.id.market_name, name);
        click(add, R.id.market_time);
        SelectTimeActivity time = openFor(add, SelectTimeActivity.class);
        // The picker is confirmed with whatever time it shows by default.
        click(time, R.id.confirm);
        assertTrue(time.isFinishing());
        // The result intent is read before returnResult so the picked hour and minute can be
        // returned. Each is -1 if its extra is missing.
        Intent picked = shadowOf(time).getResultIntent();
        returnResult(add, time);
        click(add, R.id.confirm);
        waitFor("the market", add::isFinishing);
        return new int[]{picked.getIntExtra("hour", -1), picked.getIntExtra("minute", -1)};
    }

    /** A market (seasonal) period with its start time, from the market screen. */
    @Test
    public void marketIsAddedWithItsStartTime() {
        ShopSession.loggedIn(cloud);
        int[] time = addMarket("午市");
        JSONObject stored = only("market");
        assertEquals("午市", stored.getString("market_name"));
        // The start time is zero-padded as hours and minutes; for example, 9 and 5 give "09:05".
        assertEquals(String.format("%02d:%02d", time[0], time[1]), stored.getString("start_time"));
        MarketBean local = MarketDBUtils.queryAllMarket(db()).get(0);
        assertEquals("午市", local.name);
        assertEquals(stored.getString("id"), local.id);
        assertEquals(time[0], local.hour);
        // The local bean keeps the minute in its minuter field.
        assertEquals(time[1], local.minuter);
    }

    /** Ticks the first market and area of the tea-seat form and sets its dish row to the dish with the tea type picked. */
    private void fillTeaSeat(AddTeaActivity add, int teaTypeId) {
        ((CheckBox) ((ViewGroup) add.findViewById(R.id.market)).getChildAt(0)).setChecked(true);
        ((CheckBox) ((ViewGroup) add.findViewById(R.id.area)).getChildAt(0)).setChecked(true);
        // One row view is built and kept for both the dish click and the tea-type click.
        ListView rows = (ListView) add.findViewById(R.id.listview);
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.dish).performClick();
        SelectDishActivity select = openFor(add, SelectDishActivity.class);
        // Waits for the seeded dish's name before picking row 0 of the dish list.
        waitFor("the dishes", () -> screen(select).contains("茶位费"));
        shadowOf((ListView) select.findViewById(R.id.dish_container)).performItemClick(0);
        returnResult(add, select);
        row.findViewById(R.id.tv_type).performClick();
        SelectTeaTypeActivity teaType = openFor(add, SelectTeaTypeActivity.class);
        // Each tea type has its own button id in the type picker, passed in as teaTypeId.
        click(teaType, teaTypeId);
        returnResult(add, teaType);
    }

    /** Tea-seat charges for a market, an area and a dish, from the tea screen; a second add keeps the first. */
    @Test
    public void teaSeatIsAddedForMarketAreaAndDish() {
        ShopSession.loggedIn(cloud);
        addMarket("早市");
        // The "add" extra opens the area screen to add a new area.
        AddAreaActivity area = open(AddAreaActivity.class, new Intent(app, AddAreaActivity.class).putExtra("add", true));
        type(area, R.id.tv_name, "大厅");
        click(area, R.id.confirm);
        waitFor("the area", area::isFinishing);
        DishBean dish = dishInCategory("茶位", "茶位费");

        TeaSettingActivity screen = start(TeaSettingActivity.class);
        click(screen, R.id.add);
        AddTeaActivity add = openFor(screen, AddTeaActivity.class);
        // The first seat uses mode_one; continue_add saves it and keeps the form open.
        fillTeaSeat(add, R.id.mode_one);
        click(add, R.id.continue_add);
        // the form is emptied for the next one once the first is saved
        waitFor("the first tea seat", () -> !((CheckBox) ((ViewGroup) add.findViewById(R.id.market)).getChildAt(0)).isChecked());
        fillTeaSeat(add, R.id.mode_two);
        click(add, R.id.save);
        waitFor("the tea seat", add::isFinishing);

        assertEquals(2, stored("teaseat").size());
        // One of the two seats is stored with tea_type "1"; that record's dish and market are
        // checked.
        JSONObject stored = find("teaseat", "tea_type", "1");
        assertNotNull(stored("teaseat").toString(), stored);
        assertEquals(dish.id, stored.getString("category_id"));
        assertEquals(only("market").getString("id"), stored.getString("market_id"));
        java.util.List<TeaBean> local = TeaDBUtils.queryAllTeaBean(db());
        assertEquals("the pad keeps both tea seats", 2, local.size());
        for (TeaBean tea : local) {
            assertEquals(dish.id, tea.dish_id);
            // Both seats point to the only area there is.
            assertEquals(TableDBUtils.queryAllArea(db()).get(0).id, tea.area_id);
        }
        // The sum of the two local tea types equals TEA plus SNACK, so the pad holds one of each
        // whatever the order.
        assertEquals(TeaBean.TEA + TeaBean.SNACK, local.get(0).tea_type + local.get(1).tea_type);
    }

    /** Rule: a tea seat needs a market; nothing is sent without one. */
    @Test
    public void teaSeatWithoutMarketIsRefused() {
        ShopSession.loggedIn(cloud);
        // No market is ticked, so save must show the select-market hint.
        AddTeaActivity add = open(AddTeaActivity.class, new Intent(app, AddTeaActivity.class));
        click(add, R.id.save);
        assertEquals(app.getString(R.string.please_select_market), toast());
        assertFalse(add.isFinishing());
        assertEquals(0, stored("teaseat").size());
    }

    /** Rule: a market needs a start time; nothing is sent without one. */
    @Test
    public void marketWithoutTimeIsRefused() {
        ShopSession.loggedIn(cloud);
        AddMarketActivity add = open(AddMarketActivity.class,
                new Intent(app, AddMarketActivity.class).putExtra("add", true));
        type(add, R.id.market_name, "午市");
        click(add, R.id.confirm);
        assertEquals(app.getString(R.string.add_market_error_hint_four), toast());
        assertFalse(add.isFinishing());
        assertEquals(0, stored("market").size());
    }

    /** A staff member with a job (and its permissions), from the staff screen. */
    @Test
    public void staffIsAddedWithAJob() {
        ShopSession.loggedIn(cloud);
        StaffInfoActivity screen = start(StaffInfoActivity.class);
        click(screen, R.id.addStaff);
        StaffInfoEditActivity edit = openFor(screen, StaffInfoEditActivity.class);
        type(edit, R.id.et_staff_name, "小王");
        type(edit, R.id.et_phone_number, "13800138001");
        click(edit, R.id.stv_staff_job);
        // Row 0 of the job popup, whose id is later checked to be positive.
        pickFromPopup(0);
        click(edit, R.id.save);
        waitFor("the staff", edit::isFinishing);
        JSONObject stored = find("employee", "name", "小王");
        assertNotNull(stored("employee").toString(), stored);
        assertEquals("13800138001", stored.getString("account_phone"));
        StaffBean local = null;
        // Matched by the cloud's id, keeping the last staff member whose id matches.
        for (StaffBean staff : StaffDBUtils.queryAllStaff(db())) {
            local = stored.getString("id").equals(staff.id) ? staff : local;
        }
        assertNotNull(local);
        assertEquals("小王", local.name);
        // The job id read from the cloud's position_id.
        assertEquals(stored.getIntValue("position_id"), local.job);
        assertTrue(local.job > 0);
    }

    /** Rule: a malformed phone number is refused before any request. */
    @Test
    public void staffWithBadPhoneIsRefused() {
        ShopSession.loggedIn(cloud);
        // Compared against the count at the start, not zero, so any employees the shop already
        // holds make no difference.
        int before = stored("employee").size();
        StaffInfoEditActivity edit = open(StaffInfoEditActivity.class,
                new Intent(app, StaffInfoEditActivity.class).putExtra("isAdd", true));
        type(edit, R.id.et_staff_name, "小王");
        // A five-digit phone number that must be refused before any request.
        type(edit, R.id.et_phone_number, "12345");
        click(edit, R.id.save);
        assertEquals(app.getString(R.string.edit_staff_error_hint_two), toast());
        assertEquals(before, stored("employee").size());
    }
}
