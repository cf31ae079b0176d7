/*
 * Exercises renaming, deleting, page editing, preview and two-way menu sync by driving the real
 * dialogs and activities. It then checks the cloud object's shop snapshot and the local database.
 * Screens the app opens from intent extras are built directly with those extras. Screens launched
 * for a result are picked up with openFor and answered with returnResult, in that order. Most
 * tests log in and create a fresh cookbook through addCookbook, so each starts from one cookbook.
 * Waits poll until asynchronous requests finish.
 */
package com.dortevel.menu.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.utils.CookBookDBUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.menu.UploadCookBookRequest;
import com.dortevel.menu.dao.config.Config;

import android.widget.GridView;

import android.support.v4.view.ViewPager;

import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.dao.utils.CookPageDBUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.dortevel.menu.ui.edit.MenuEditFixture.addCookbook;
import static com.dortevel.menu.ui.edit.MenuEditFixture.open;
import static com.dortevel.menu.ui.edit.MenuEditFixture.openFor;
import static com.dortevel.menu.ui.edit.MenuEditFixture.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More menu (cookbook) jobs through the real screens against the cloud stand-in. */
public class MenuEditMoreJobsTest extends AppTestBase {

    /**
     * Reads the shop's cookbook collection from the cloud snapshot, keyed by id. It is empty when
     * the shop has none yet.
     */
    private JSONObject cookbooks() {
        JSONObject shop = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
        JSONObject all = shop.getJSONObject("collections").getJSONObject("cookbook");
        return all == null ? new JSONObject() : all;
    }

    private MenuDBHelper db() {
        return MenuDBHelper.getInstance(app);
    }

    /** The operate dialog as the edit-menu screen opens it on a long press of a cookbook. */
    private MenuOperateDialog operate(String cookbookId) {
        // The cookbook id travels as the cookbook_id extra, which is the only extra this intent
        // carries.
        return open(MenuOperateDialog.class,
                new Intent(app, MenuOperateDialog.class).putExtra("cookbook_id", cookbookId));
    }

    /** A cookbook renamed from its operate dialog; the cloud and the local DB hold the new name. */
    @Test
    public void cookbookIsRenamed() {
        ShopSession.loggedIn(cloud);
        String id = addCookbook("午市菜单");
        MenuOperateDialog dialog = operate(id);
        // Modify shows the name editor inside the same dialog; no new screen opens.
        click(dialog, R.id.modifyMenu);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.modify_name_layout).getVisibility());
        type(dialog, R.id.edit_menuName, "晚市菜单");
        click(dialog, R.id.confirm);
        waitFor("the rename", dialog::isFinishing);
        assertEquals("晚市菜单", cookbooks().getJSONObject(id).getString("name_cn"));
        assertEquals("晚市菜单", CookBookDBUtils.getCookBookById(db(), id).name);
        // The dialog reports what it did in the operate extra: 2 for a rename, 3 for the delete
        // checked below. -1 is only the default when the extra is absent.
        assertEquals(2, shadowOf(dialog).getResultIntent().getIntExtra("operate", -1));
    }

    /** Rule: an empty new name is refused and nothing is sent. */
    @Test
    public void cookbookRenameWithoutNameIsRefused() {
        ShopSession.loggedIn(cloud);
        String id = addCookbook("午市菜单");
        MenuOperateDialog dialog = operate(id);
        click(dialog, R.id.modifyMenu);
        // Text made only of spaces is refused just like an empty field.
        type(dialog, R.id.edit_menuName, "  ");
        click(dialog, R.id.confirm);
        assertEquals(app.getString(R.string.please_enter_menu_name), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        // The cloud copy still has the original name, so no rename went out.
        assertEquals("午市菜单", cookbooks().getJSONObject(id).getString("name_cn"));
    }

    /** A cookbook deleted after the confirmation; the cloud drops it and the dialog reports it. */
    @Test
    public void cookbookIsDeletedAfterConfirmation() {
        ShopSession.loggedIn(cloud);
        String id = addCookbook("午市菜单");
        MenuOperateDialog dialog = operate(id);
        click(dialog, R.id.deleteMenu);
        // Delete first opens a separate confirmation dialog for a result.
        DeleteMenuDialog confirm = openFor(dialog, DeleteMenuDialog.class);
        click(confirm, R.id.delete);
        // The confirmation's result must reach the operate dialog before it sends the delete. The
        // wait then covers the asynchronous request.
        returnResult(dialog, confirm);
        waitFor("the delete", dialog::isFinishing);
        // The snapshot is the failure message, so a failed check shows what remained.
        assertFalse(cookbooks().toString(), cookbooks().containsKey(id));
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals(3, result.getIntExtra("operate", -1));
        assertEquals(id, result.getStringExtra("cookbook_id"));
    }

    /** The confirmation's back button deletes nothing. */
    @Test
    public void cookbookStaysWhenDeleteIsCancelled() {
        ShopSession.loggedIn(cloud);
        String id = addCookbook("午市菜单");
        MenuOperateDialog dialog = operate(id);
        click(dialog, R.id.deleteMenu);
        DeleteMenuDialog confirm = openFor(dialog, DeleteMenuDialog.class);
        click(confirm, R.id.back);
        // Back also returns a result, yet the operate dialog stays open and the cookbook survives.
        returnResult(dialog, confirm);
        assertFalse(dialog.isFinishing());
        assertTrue(cookbooks().containsKey(id));
    }

    /** The editor as the edit-menu screen opens it on a tap of a cookbook. */
    private EditMenuActivity edit(String cookbookId) {
        return open(EditMenuActivity.class,
                new Intent(app, EditMenuActivity.class).putExtra("cookbook_id", cookbookId));
    }

    /** A new cookbook gets its two cover pages; a page added from a template into a new category is kept. */
    @Test
    public void pageIsAddedFromATemplateIntoANewCategory() {
        ShopSession.loggedIn(cloud);
        String id = addCookbook("午市菜单");
        EditMenuActivity edit = edit(id);
        // Opening the editor for a new cookbook leaves two pages in the local database.
        assertEquals(2, CookPageDBUtils.queryCookPageListByCookBookID(db(), id).size());

        click(edit, R.id.page_add);
        SelectTemplateDialog template = openFor(edit, SelectTemplateDialog.class);
        // Picking the first template finishes that dialog. Its result makes the editor ask for a
        // category next.
        shadowOf((GridView) template.findViewById(R.id.gridView)).performItemClick(0);
        returnResult(edit, template);
        CategorySelectDialog category = openFor(edit, CategorySelectDialog.class);
        type(category, R.id.first_name, "热菜");
        click(category, R.id.confirm);
        // The new category comes back as a serialized CategoryBean under the CategoryBean extra.
        // Its id is used below to find the added page.
        String categoryId = ((CategoryBean) shadowOf(category).getResultIntent()
                .getSerializableExtra("CategoryBean")).id;
        returnResult(edit, category);
        // After back closes the editor, the local database already holds the added page; nothing
        // waits on the cloud.
        click(edit, R.id.back);
        assertTrue(edit.isFinishing());

        ArrayList<CookPageBean> pages = CookPageDBUtils.queryCookPageListByCookBookID(db(), id);
        assertEquals(3, pages.size());
        CookPageBean added = null;
        for (CookPageBean page : pages) {
            // Keeps the last page whose category is the new one; other pages leave the match
            // unchanged.
            added = categoryId.equals(page.category_id) ? page : added;
        }
        assertNotNull(added);
        // 1 is the operation type the newly added page carries. The sync test shows 3 for an
        // edited page and 0 after a sync.
        assertEquals(1, added.opearate_type);
        assertEquals("热菜", CategoryDBUtils.query(db()).stream().filter(c -> c.id.equals(categoryId))
                .findFirst().get().first_name);
    }

    /** Rule: a page's category needs a name; the dialog stays open without one. */
    @Test
    public void pageCategoryWithoutNameIsRefused() {
        ShopSession.loggedIn(cloud);
        // Opened with a bare intent because the name check needs no caller data.
        CategorySelectDialog category = open(CategorySelectDialog.class, new Intent(app, CategorySelectDialog.class));
        click(category, R.id.confirm);
        assertEquals(app.getString(R.string.category_name_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(category.isFinishing());
    }

    /** The preview shows the cookbook's pages and hands the page it ends on back to the editor. */
    @Test
    public void previewShowsThePagesAndReturnsThePosition() {
        ShopSession.loggedIn(cloud);
        String id = addCookbook("午市菜单");
        EditMenuActivity edit = edit(id);
        click(edit, R.id.preview);
        PreviewMenuActivity preview = openFor(edit, PreviewMenuActivity.class);
        ViewPager pager = (ViewPager) preview.findViewById(R.id.menu);
        // The pager's two pages match the two cover pages of a new cookbook.
        assertEquals(2, pager.getAdapter().getCount());
        // Jumps to the second page without animation. idle lets the pager settle before back is
        // pressed.
        pager.setCurrentItem(1, false);
        idle();
        click(preview, R.id.back);
        assertTrue(preview.isFinishing());
        // The position returns as selectPosition. Once the result is delivered, the editor's own
        // pager moves to it.
        assertEquals(1, shadowOf(preview).getResultIntent().getIntExtra("selectPosition", -1));
        returnResult(edit, preview);
        assertEquals(1, ((ViewPager) edit.findViewById(R.id.viewpage)).getCurrentItem());
    }

    /** Sends a request the way the app does and waits for its success. */
    private static void post(String what, java.util.function.Consumer<PostTask.OnPostListener> request) {
        // Set only by a successful response. A failure or a non-success response leaves it false,
        // so waitFor keeps polling until its own limit.
        AtomicBoolean done = new AtomicBoolean();
        request.accept(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                done.set(response.isSuccess());
            }

            @Override
            public void onFail(ResponseError error) {
            }
        });
        waitFor(what, done::get);
    }

    /** The menu sync (type 3) the editor's sync entry runs, to its success page. */
    private void syncMenus() {
        // Sync type 3 really syncs, unlike the type 1 dialog the edit screen opens.
        MenuSyncDialog sync = open(MenuSyncDialog.class,
                new Intent(app, MenuSyncDialog.class).putExtra("sync_type", 3));
        // the success page shows 200 ms after the sync ends
        waitFor("the sync", () -> {
            // Advances the main looper in 50 ms steps so the delayed switch to a result page can
            // run between polls.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Stops on either result page so an error ends the wait at once. The assertion after
            // it then tells the two apart.
            return sync.findViewById(R.id.menu_sync_success_layout).getVisibility() == View.VISIBLE
                    || sync.findViewById(R.id.menu_sync_error_layout).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, sync.findViewById(R.id.menu_sync_success_layout).getVisibility());
    }

    /** The first text field the screen shows. */
    private static android.widget.EditText firstField(View view) {
        // Searches depth-first in child order. isShown skips fields that are hidden themselves or
        // sit inside a hidden parent.
        if (view instanceof android.widget.EditText && view.isShown()) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText field = firstField(((android.view.ViewGroup) view).getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        // Returns null when no field is visible, which the caller reports as a cover page without
        // text.
        return null;
    }

    /**
     * After editing, the sync sends this pad's new pages and their order up, and brings down a cookbook made
     * on another pad, with its page.
     */
    @Test
    public void syncBringsDownACookbookFromTheCloud() {
        ShopSession.loggedIn(cloud);
        String mine = addCookbook("午市菜单");
        EditMenuActivity edit = edit(mine);
        click(edit, R.id.back);
        // Leaving the new cookbook's editor keeps its two pages locally, so the sync has pages to
        // send up.
        assertEquals(2, CookPageDBUtils.queryCookPageListByCookBookID(db(), mine).size());

        // made on another pad: a cookbook with one page
        CookBookBean book = new CookBookBean();
        // Sent straight through the upload requests, so this cookbook exists in the cloud but not
        // in the local database.
        book.cookbook_id = Config.buildId();
        book.name = "早茶菜单";
        book.type = 2;
        book.template_id = "00001";
        post("the cookbook", l -> UploadCookBookRequest.execute(book, l));
        CookPageBean page = new CookPageBean();
        page.cookbook_id = book.cookbook_id;
        // The page id is the cookbook id with 1 appended.
        page.cookpage_id = book.cookbook_id + "1";
        page.template_page_id = "1";
        page.type = 1;
        page.thumb = "thumb1";
        page.content = "{\"title\":\"点心\"}";
        page.dishList = new ArrayList<>();
        post("the page", l -> com.dortevel.menu.model.cloud.menu.UploadCookPageRequest.execute(page, l));
        // Before the sync, looking up the unknown id gives a bean with an empty cookbook_id rather
        // than null.
        assertEquals("", CookBookDBUtils.getCookBookById(db(), book.cookbook_id).cookbook_id);

        syncMenus();
        CookBookBean local = CookBookDBUtils.getCookBookById(db(), book.cookbook_id);
        assertEquals(book.cookbook_id, local.cookbook_id);
        assertEquals("早茶菜单", local.name);
        ArrayList<CookPageBean> down = CookPageDBUtils.queryCookPageListByCookBookID(db(), book.cookbook_id);
        assertEquals(1, down.size());
        // The page's JSON content comes down unchanged.
        assertEquals(page.content, down.get(0).content);

        // this pad's pages went up, then their order
        JSONObject pages = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("collections")
                .getJSONObject("cookpage");
        int up = 0;
        for (CookPageBean kept : CookPageDBUtils.queryCookPageListByCookBookID(db(), mine)) {
            // After the sync, each local page is back to operation type 0 and sits in the cloud's
            // cookpage collection under its own id.
            assertEquals(0, kept.opearate_type);
            assertNotNull(kept.cookpage_id, pages.getJSONObject(kept.cookpage_id));
            up++;
        }
        assertEquals(2, up);
        // The order upload shows as at least one call to v3/seqno/reset. After it, the page order
        // stored locally for the cookbook is empty.
        assertTrue(cloud.requests("v3/seqno/reset") > 0);
        assertEquals("", com.dortevel.menu.dao.config.CookBookInfo.getCookPageSeqnoByID(mine));

        // a page edited on this pad afterwards goes up at the next sync
        EditMenuActivity again = edit(mine);
        // Types into the first visible text field of the cover page, as a user entering a shop
        // name would.
        android.widget.EditText name = firstField(again.getWindow().getDecorView());
        assertNotNull("no text on the cover page", name);
        name.setText("新店名");
        click(again, R.id.back);
        CookPageBean edited = null;
        for (CookPageBean kept : CookPageDBUtils.queryCookPageListByCookBookID(db(), mine)) {
            // An edited page carries operation type 3 until the next sync.
            edited = kept.opearate_type == 3 ? kept : edited;
        }
        assertNotNull("no page marked as edited", edited);
        syncMenus();
        String held = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("collections")
                .getJSONObject("cookpage").getJSONObject(edited.cookpage_id).getString("content");
        // The cloud copy's content must now include the typed text; that content is the failure
        // message.
        assertTrue(held, held.contains("新店名"));
        for (CookPageBean kept : CookPageDBUtils.queryCookPageListByCookBookID(db(), mine)) {
            assertEquals(0, kept.opearate_type);
        }
    }

    /** The template test screen starts on a dish page template and names its category. */
    @Test
    public void templateTestScreenShowsADishPage() {
        // TestActivity exposes its current page through a static field, read after the looper
        // idles.
        start(com.dortevel.menu.test.TestActivity.class);
        idle();
        com.dortevel.menu.support.protocol.page.Page page = com.dortevel.menu.test.TestActivity.currentPage;
        assertTrue(String.valueOf(page), page instanceof com.dortevel.menu.support.protocol.page.DishPage);
        // The page's JSON must contain the 湘菜 category name.
        assertTrue(page.toJson().toJSONString().contains("湘菜"));
    }
}
