/*
 * Drives the menu editor, the photo selector and the picture menu through real activities under
 * Robolectric. editorWithDish builds a cookbook page that holds one dish. The tests then either
 * take a camera photo of that dish and follow it through cropping to the cloud record, or leave
 * the editor and open OrderActivity to tap the dish into OrderItemCart. Dish slots and price
 * buttons are built at run time, so views are found by walking the whole window tree with views
 * rather than by id. placedDishId is set only by editorWithDish, so each test that checks it must
 * call editorWithDish first.
 */
package com.dortevel.menu.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.model.cloud.basic.dish.AddDishRequest;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.support.protocol.dish.DishProtocol;
import com.dortevel.menu.ui.dialog.RepeatOrderDialog;
import com.dortevel.menu.ui.account.LoginDialog;
import com.dortevel.menu.ui.sendorder.OrderActivity;
import com.dortevel.menu.model.cache.OrderItemCart;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.model.cache.menu.TemplateCache;
import com.dortevel.menu.support.protocol.image.DishImageElement;
import com.dortevel.menu.ui.business.DinnerBillFixture;
import com.dortevel.menu.ui.data.dish.SelectDishDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.dortevel.menu.ui.edit.MenuEditFixture.open;
import static com.dortevel.menu.ui.edit.MenuEditFixture.openFor;
import static com.dortevel.menu.ui.edit.MenuEditFixture.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dish photos in the menu editor and the picture menu's cookbook pages. */
public class MenuPhotoJobsTest extends AppTestBase {

    /**
     * Depth-first, pre-order walk: each view is added before its children, so a parent always
     * comes before its descendants in the list, and callers that keep the last match get the
     * latest view in that order.
     */
    private static void views(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static List<View> views(Activity activity) {
        List<View> all = new ArrayList<>();
        // Starts at the decor view, so the page views the editor and menu build at run time are
        // collected along with the content layout.
        views(activity.getWindow().getDecorView(), all);
        return all;
    }

    /** The grid position of the first template page that has dish photo slots. */
    private static int dishTemplate() {
        // The index returned is the template's place in getAllTemplates, which the caller uses as
        // the grid position to click. getAllTemplates is called again on every pass.
        for (int i = 0; i < TemplateCache.getAllTemplates().size(); i++) {
            String content = TemplateCache.getAllTemplates().get(i).content;
            if (content != null && content.contains("DishImage")) {
                return i;
            }
        }
        // Failing here, rather than returning a default index, keeps a missing template from
        // becoming a click on some other grid item.
        throw new AssertionError("no template with dish photos");
    }

    /** The dish placed on the page by editorWithDish. */
    private String placedDishId;

    /**
     * A cookbook's dish page made in the editor: a dish added to a category of the basic data, a page
     * from a dish template in that category, the dish placed on the page's first slot. Leaves the
     * editor open.
     */
    private EditMenuActivity editorWithDish(String cookbookId, String dishName) {
        DishBean dish = new DishBean();
        dish.name = dishName;
        dish.type_id = DinnerBillFixture.category("热菜");
        dish.is_menu_visible = 1;
        // One unit priced 38 with default quantity 1, so one tap on its price in the picture menu
        // should add exactly one cart item.
        UnitPriceBean unit = new UnitPriceBean();
        unit.id = 1;
        unit.name = "份";
        unit.price = 38f;
        unit.default_qty = 1;
        dish.units.add(unit);
        // The dish is created on the cloud through AddDishRequest before the basic-data sync
        // below, which is the step that brings it into local data for the category and dish
        // pickers.
        DinnerBillFixture.post("the dish", l -> new AddDishRequest().setDish(dish).execute(l));
        // the page's category is picked by name from the basic data
        DinnerBillFixture.await("the basic data", app.getAppComponent().discountModel().syncBasicData());
        // as the cookbook list does when a cookbook is tapped
        CookBookInfo.setEditCookBookID(cookbookId);
        // The cookbook id reaches the editor both through CookBookInfo and through the cookbook_id
        // extra.
        EditMenuActivity edit = open(EditMenuActivity.class,
                new Intent(app, EditMenuActivity.class).putExtra("cookbook_id", cookbookId));
        // Adding a page is a chain of two dialogs: the template grid, then the category picker.
        // Each is handed back with returnResult before the next one is opened.
        click(edit, R.id.page_add);
        SelectTemplateDialog template = openFor(edit, SelectTemplateDialog.class);
        // The index from dishTemplate picks a page that has DishImage slots; without one, the slot
        // loop below would find nothing to click.
        shadowOf((GridView) template.findViewById(R.id.gridView)).performItemClick(dishTemplate());
        returnResult(edit, template);
        CategorySelectDialog category = openFor(edit, CategorySelectDialog.class);
        type(category, R.id.first_name, "热菜");
        click(category, R.id.confirm);
        // Checks that the category dialog resolved the typed name to the id the dish was posted
        // with, so the page and the dish share a category.
        assertEquals(dish.type_id, ((CategoryBean) shadowOf(category).getResultIntent()
                .getSerializableExtra("CategoryBean")).id);
        returnResult(edit, category);

        // Slots have no id, so every shown, clickable view whose class is exactly LinearLayout
        // (not a subclass, and not the photo button) is clicked in turn. The first click that
        // makes the editor start SelectDishDialog marks the dish slot.
        for (View view : views(edit)) {
            if (view.hasOnClickListeners() && view.isShown() && !(view instanceof DishImageElement.ImageSelectButton)
                    && view.getClass() == android.widget.LinearLayout.class) {
                view.performClick();
                // peek leaves the intent queued; getNextStartedActivity below removes it only when
                // it is the dish picker.
                Intent next = shadowOf(edit).peekNextStartedActivity();
                if (next != null && SelectDishDialog.class.getName().equals(next.getComponent().getClassName())) {
                    SelectDishDialog select = Robolectric.buildActivity(SelectDishDialog.class,
                            shadowOf(edit).getNextStartedActivity()).setup().get();
                    ListView list = (ListView) select.findViewById(R.id.dish_container);
                    // populateItems lays out the list's rows, so getChildAt(0) exists and the
                    // first dish listed can be clicked.
                    shadowOf(list).populateItems();
                    list.getChildAt(0).performClick();
                    // Picking a dish finishes the picker; DishProtocol.current is read straight
                    // after, while it still refers to the slot just filled.
                    assertTrue(select.isFinishing());
                    placedDishId = DishProtocol.current.dishId;
                    return edit;
                }
            }
        }
        throw new AssertionError("no dish slot on the page");
    }

    /** The photo button of the page's dish slot that holds a dish. */
    private static DishImageElement.ImageSelectButton photoButton(Activity edit) {
        // Keeps the last matching button in tree order. Buttons of empty slots are skipped by the
        // null-or-empty dishId test.
        DishImageElement.ImageSelectButton photo = null;
        for (View view : views(edit)) {
            if (view instanceof DishImageElement.ImageSelectButton
                    && ((DishImageElement.ImageSelectButton) view).owner.dishItem.dishId != null
                    && !((DishImageElement.ImageSelectButton) view).owner.dishItem.dishId.isEmpty()) {
                photo = (DishImageElement.ImageSelectButton) view;
            }
        }
        assertNotNull(photo);
        return photo;
    }

    /**
     * The device's media provider, which the host lacks: for an app targeting below SDK 30 the platform hands a
     * camera a media-store content URI in place of the file:// output the app asked for
     * (Intent.maybeConvertFileToContentUri, MediaStore.scanFile); this gives each scanned file such a URI and
     * keeps the file behind it, where the camera's picture lands.
     */
    public static class MediaProvider extends android.content.ContentProvider {
        private final java.util.Map<Uri, File> scanned = new java.util.HashMap<>();

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // Each scan gets the next sequential id under external/file (1, 2, ...) from the map's
            // size, so URIs stay distinct within one provider instance.
            Uri uri = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/file/" + (scanned.size() + 1));
            // arg carries the scanned file's path. It is kept under the URI so takePhoto can turn
            // the camera's EXTRA_OUTPUT back into a writable file.
            scanned.put(uri, new File(arg));
            android.os.Bundle out = new android.os.Bundle();
            // The new URI goes back to the caller under EXTRA_STREAM in the returned bundle.
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The camera opened from the selector writes its photo where the selector asked it to. */
    private static void takePhoto(ImageSelector selector) throws Exception {
        // The provider is registered before the camera button is clicked, because the output URI
        // is produced while the camera intent is being built.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        click(selector, R.id.camera);

        Intent camera = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A null file here means the EXTRA_OUTPUT URI did not come from this provider's scan, and
        // the FileOutputStream below would then fail.
        File shot = media.scanned.get((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A 400 by 300 solid-colour bitmap is written as a quality-90 JPEG into the file the
        // selector named, as the camera's picture.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFCC3300);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries an empty intent, so the selector has to read the photo from the file
        // it named, not from the result data.
        shadowOf(selector).receiveResult(camera, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** A dish photo taken with the camera, cropped and sent to the cloud as the dish's menu image. */
    @Test
    public void dishPhotoIsTakenCroppedAndUploaded() throws Exception {
        ShopSession.loggedIn(cloud);
        String cookbookId = MenuEditFixture.addCookbook("午市菜单");
        EditMenuActivity edit = editorWithDish(cookbookId, "红烧肉");
        DishImageElement.ImageSelectButton photo = photoButton(edit);
        String dishId = photo.owner.dishItem.dishId;
        photo.performClick();
        // Clicking the photo button opens ImageSelector, which starts the camera and then the crop
        // screen.
        ImageSelector selector = openFor(edit, ImageSelector.class);
        takePhoto(selector);

        // The selector starts ClipImageActivity itself once the camera result arrives. Clicking
        // clip and returning its result finishes the selector.
        ClipImageActivity clip = openFor(selector, ClipImageActivity.class);
        click(clip, R.id.clip);
        returnResult(selector, clip);
        assertTrue(selector.isFinishing());

        // A one-element array lets the lambda hand the name out. It is re-read on every poll until
        // the upload has set it.
        String[] imageName = new String[1];
        waitFor("the menu image upload", () -> {
            idle();
            // The dish record is looked up by the id taken from the slot before the photo was
            // picked.
            JSONObject dishes = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()))
                    .getJSONObject("collections").getJSONObject("dishes");
            imageName[0] = dishes.getJSONObject(dishId).getString("image_name");
            return imageName[0] != null && !imageName[0].isEmpty();
        });
        // The slot shows the image by its cloud name, so the button's foreground must equal
        // image_name.
        assertEquals(imageName[0], photo.owner.foreground);
        // The thumbnail path is derived from the cookbook id and the image name. It may appear
        // after the upload has finished, so it is polled as well.
        waitFor("the scaled photo", () -> new File(StoragePaths.getMenuThumbFile(cookbookId, imageName[0])).exists());
    }

    /** The picture menu as a table opens it (SO), turned to the dish page. */
    private static OrderActivity pictureMenuAtTheDishPage() {
        TableBean table = new TableBean();
        table.name = "A1";
        // The menu is opened for table A1 from OrderActivity.newIntent with false as the second
        // argument.
        OrderActivity menu = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.newIntent(table, false)).setup().get();
        ViewPager pager = (ViewPager) menu.findViewById(R.id.menu);
        // two cover pages, the category index page and the dish page
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages, the dish page. Scrolling is turned off so the
        // page becomes current at once, and idle lets it lay out.
        pager.setCurrentItem(3, false);
        idle();
        return menu;
    }

    /** The price (unit) the guest taps to order the dish on the shown page. */
    private static View unitOf(Activity menu) {
        // The price unit is a clickable, shown view that has water_ripples as a direct child.
        // findViewById also matches deeper views, so getParent() == view is what makes the child
        // direct. The last such view in tree order wins.
        View unit = null;
        for (View view : views(menu)) {
            View ripples = view.findViewById(R.id.water_ripples);
            if (view.hasOnClickListeners() && view.isShown() && ripples != null && ripples.getParent() == view) {
                unit = view;
            }
        }
        assertNotNull(unit);
        return unit;
    }

    /** The picture menu shows the cookbook's pages as edited, and a dish tapped on its page goes into the cart. */
    @Test
    public void pictureMenuShowsThePagesAndADishGoesIntoTheCart() {
        ShopSession.loggedIn(cloud);
        String cookbookId = MenuEditFixture.addCookbook("午市菜单");
        EditMenuActivity edit = editorWithDish(cookbookId, "红烧肉");
        click(edit, R.id.back);
        // The editor must have finished before the picture menu is opened.
        assertTrue(edit.isFinishing());

        OrderActivity menu = pictureMenuAtTheDishPage();
        View unit = unitOf(menu);
        // The cart must start empty, so the size check after the tap counts only this tap.
        assertTrue(OrderItemCart.getItems().isEmpty());
        unit.performClick();
        waitFor("the dish in the cart", () -> {
            // Each poll advances the main looper by 100 ms, so delayed UI work after the tap can
            // run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !OrderItemCart.getItems().isEmpty();
        });
        assertEquals(1, OrderItemCart.getItems().size());
        // The cart item is the dish placed in the editor, which ties the editor's page to what the
        // picture menu orders.
        assertEquals(placedDishId, OrderItemCart.getItems().get(0).dish_id);
        // The num view shows how many items are in the cart.
        assertEquals("1", ((TextView) menu.findViewById(R.id.num)).getText().toString());
    }

    /**
     * Demo: logged out, Home ▸ Start order shows the demo cookbook's dish pages; a dish tapped goes into the
     * cart, and the menu is left without a check.
     */
    @Test
    public void demoMenuIsLeftWithoutACheck() {
        Activity home = StartScreen.toHome(StartScreen.launch());
        // logged out: the home screen asks for a login, which the user leaves, and starts an order
        assertEquals(LoginDialog.class.getName(), StartScreen.startedScreen(home).getComponent().getClassName());
        click(home, R.id.iv_home_menu_order);
        Intent started = StartScreen.startedScreen(home);
        assertEquals(OrderActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is set up directly, so the menu opens exactly as the home screen
        // asked for it.
        OrderActivity menu = Robolectric.buildActivity(OrderActivity.class, started).setup().get();
        ViewPager pager = (ViewPager) menu.findViewById(R.id.menu);
        // cover, head page, category index and the two dish pages
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        // the category bar opens on the first dish page
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // describe turns the category bar into one string, so both category names can be checked
        // at once and the string is shown if the check fails.
        String bar = describe(menu.findViewById(R.id.listView));
        assertTrue(bar, bar.contains("热菜") && bar.contains("凉菜"));
        View dish = null;
        for (View view : views(menu)) {
            if (view instanceof TextView && "宫保鸡丁".equals(((TextView) view).getText().toString())) {
                // The dish's container is the name view's grandparent. Its price is then reached
                // through the parent of its water_ripples child, the same shape unitOf looks for.
                dish = (View) view.getParent().getParent();
            }
        }
        assertNotNull(dish);
        // the guest taps the dish's price
        ((View) dish.findViewById(R.id.water_ripples).getParent()).performClick();
        waitFor("the dish in the cart", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !OrderItemCart.getItems().isEmpty();
        });
        // Checked against a literal id because the demo dish comes from the demo data, not from
        // this test.
        assertEquals("9000201", OrderItemCart.getItems().get(0).dish_id);
        assertEquals("1", ((TextView) menu.findViewById(R.id.num)).getText().toString());
        // The pager returns to the first page before ll_back is clicked. No screen is started
        // afterwards and the menu finishes, so no check follows the demo.
        pager.setCurrentItem(0, false);
        idle();
        click(menu, R.id.ll_back);
        assertEquals(null, StartScreen.startedScreen(menu));
        assertTrue(menu.isFinishing());
    }

    /** Rule: a photo whose crop is cancelled is not used; the selector stays open and nothing is sent. */
    @Test
    public void cancelledCropSendsNothing() throws Exception {
        ShopSession.loggedIn(cloud);
        String cookbookId = MenuEditFixture.addCookbook("午市菜单");
        EditMenuActivity edit = editorWithDish(cookbookId, "红烧肉");
        DishImageElement.ImageSelectButton photo = photoButton(edit);
        photo.performClick();
        ImageSelector selector = openFor(edit, ImageSelector.class);
        takePhoto(selector);
        ClipImageActivity clip = openFor(selector, ClipImageActivity.class);
        // Leaving the crop with back finishes it, and handing its result to the selector must
        // leave the selector open.
        click(clip, R.id.back);
        assertTrue(clip.isFinishing());
        returnResult(selector, clip);
        assertFalse(selector.isFinishing());
        // Neither the slot nor the cloud record gets an image: foreground stays null and
        // image_name is absent.
        assertNull(photo.owner.foreground);
        JSONObject dish = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()))
                .getJSONObject("collections").getJSONObject("dishes").getJSONObject(placedDishId);
        assertNull(dish.getString("image_name"));
    }

    /** Rule: a dish already in the cart is not added again; tapping it asks about the repeat instead. */
    @Test
    public void dishAlreadyInTheCartIsNotAddedAgain() {
        ShopSession.loggedIn(cloud);
        String cookbookId = MenuEditFixture.addCookbook("午市菜单");
        click(editorWithDish(cookbookId, "红烧肉"), R.id.back);
        OrderActivity menu = pictureMenuAtTheDishPage();
        // The first tap adds the dish, and the wait makes sure it is in the cart before the second
        // tap.
        unitOf(menu).performClick();
        waitFor("the dish in the cart", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !OrderItemCart.getItems().isEmpty();
        });
        // A second tap on the same unit must not add another item; the menu starts
        // RepeatOrderDialog instead, and the cart still holds one item.
        unitOf(menu).performClick();
        idle();
        assertEquals(RepeatOrderDialog.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, OrderItemCart.getItems().size());
    }
}
