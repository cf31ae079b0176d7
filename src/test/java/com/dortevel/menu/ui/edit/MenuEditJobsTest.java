/*
 * Drives cookbook creation through real screens and checks the outcome in two places: the cloud
 * object's shop snapshot and the local database and config. openEditMenu repeats the startup
 * handshake, in which the select screen launches a sync dialog for a result and must survive
 * receiving it. Each test logs in against the shared cloud object before any screen opens.
 */
package com.dortevel.menu.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.utils.CookBookDBUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu (cookbook) editing jobs through the real screens against the cloud stand-in. */
public class MenuEditJobsTest extends AppTestBase {

    /**
     * Parses the cloud's JSON snapshot of the current shop and returns its cookbook collection
     * keyed by id. A missing collection reads as empty, so counts start at zero.
     */
    private JSONObject cookbooks() {
        JSONObject shop = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
        JSONObject all = shop.getJSONObject("collections").getJSONObject("cookbook");
        return all == null ? new JSONObject() : all;
    }

    private static <T extends Activity> T openFor(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        // The pending intent must target the expected class before the screen is built from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void returnResult(Activity caller, Activity dialog) {
        // Removes the pending start that openFor only peeked at, so the two calls must pair in
        // that order.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
    }

    /** The edit-menu screen opens with a sync dialog of type 1, which closes at once (only type 3 syncs). */
    private SelectMenuActivity openEditMenu() {
        SelectMenuActivity select = start(SelectMenuActivity.class);
        MenuSyncDialog sync = openFor(select, MenuSyncDialog.class);
        // The type 1 sync dialog has already finished by the end of setup.
        assertTrue(sync.isFinishing());
        returnResult(select, sync);
        // The select screen must stay open after it receives the sync result.
        assertFalse(select.isFinishing());
        return select;
    }

    /** A new cookbook is created, uploaded, saved and made the one in use. */
    @Test
    public void cookbookIsCreatedAfterTheStartSync() {
        ShopSession.loggedIn(cloud);
        SelectMenuActivity select = openEditMenu();
        click(select, R.id.plus);
        MenuAddDialog add = openFor(select, MenuAddDialog.class);
        type(add, R.id.edit_menuName, "午市菜单");
        click(add, R.id.confirm);
        waitFor("the cookbook", add::isFinishing);
        // With exactly one cookbook in the cloud, the first key of the collection is the new
        // cookbook's id.
        assertEquals(1, cookbooks().size());
        JSONObject stored = cookbooks().getJSONObject(cookbooks().keySet().iterator().next());
        assertEquals("午市菜单", stored.getString("name_cn"));
        // The id handed back to the caller must match both the cookbook in use and the local
        // record.
        String id = shadowOf(add).getResultIntent().getStringExtra("menu_id");
        assertEquals(id, CookBookInfo.getUseCookBookID());
        assertNotNull(CookBookDBUtils.getCookBookById(MenuDBHelper.getInstance(app), id));
    }

    /** Rule: a cookbook needs a name; nothing is sent without one. */
    @Test
    public void cookbookWithoutNameIsRefused() {
        ShopSession.loggedIn(cloud);
        // Built on its own, with no editor screen, because only the dialog's name check is under
        // test.
        MenuAddDialog add = Robolectric.buildActivity(MenuAddDialog.class).setup().get();
        click(add, R.id.confirm);
        // An empty name field gives the toast, the dialog stays open, and the cloud still holds no
        // cookbook.
        assertEquals(app.getString(R.string.please_enter_menu_name), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, cookbooks().size());
    }
}
