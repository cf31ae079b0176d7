/*
 * Tests the push receiver and the floating order-count bubble for a shop logged in on the cloud
 * stub. Pushes are built as intents holding JSON payloads and handed straight to
 * PushReceiver.onReceive. The bubble service is built by Robolectric from the intent startFloating
 * issues, and its private countView field is read by reflection. PushReceiver's static
 * unreceipted-table count outlives a single test, so the negative test resets it first.
 */
package com.dortevel.menu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.receiver.PushReceiver;
import com.dortevel.menu.service.OrderHeadService;
import com.dortevel.menu.ui.business.BusinessCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background jobs: push messages, the floating order-count bubble. */
public class SystemJobsTest extends AppTestBase {

    /** A Getui pass-through message with the given JSON payload, as the push SDK broadcasts it. */
    private static Intent push(String payload) {
        Intent intent = new Intent();
        intent.putExtra("action", 10001);
        // The payload travels as UTF-8 bytes, so the non-ASCII table names in it keep their
        // characters.
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        intent.putExtra("taskid", "t1");
        intent.putExtra("messageid", "m1");
        return intent;
    }

    /** Two tables ordered from phones, one of them not yet received. */
    private static String clientOrders(long shopId) {
        // The shop id is spliced in so a test can address the logged-in shop or, with id + 1,
        // another one. unreceipted_table_count 2 is the number the bubble is expected to show.
        return "{\"shop_id\":" + shopId + ",\"type\":0,\"content\":{\"unreceipted_table_count\":2,\"tables\":["
                + "{\"id\":1,\"sn\":\"A1\",\"name\":\"一号桌\",\"customers\":4,\"info\":[{\"status\":0,\"total\":88,"
                + "\"order_count\":1,\"dish_qty\":3}]},"
                + "{\"id\":2,\"sn\":\"A2\",\"name\":\"二号桌\",\"customers\":2,\"info\":[{\"status\":1,\"total\":20,"
                + "\"order_count\":1,\"dish_qty\":1}]}]}}";
    }

    /**
     * Reads a field declared on the object's own class only, not on a superclass, bypassing access
     * checks.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The shop's mobile setting: eat-in phone orders are confirmed on the pad (mode 3). */
    private static void confirmPhoneOrdersOnThePad() {
        // An existing setting is kept and only eat_in_mode is changed, so its other fields stay as
        // synced; a new bean is made when none is stored.
        com.dortevel.menu.bean.business.mobile.MpOrderSettingBean setting = SettingInfo.getMobileMpOrderSetting();
        if (setting == null) {
            setting = new com.dortevel.menu.bean.business.mobile.MpOrderSettingBean();
        }
        setting.eat_in_mode = 3;
        SettingInfo.setMobileMpOrderSetting(setting);
        SettingInfo.setMobileConfirmOrder(true);
    }

    private OrderHeadService startBubble() {
        // Drains the services already started, so the next started service read below is the one
        // startFloating requests.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the home screen started before
        }
        OrderHeadService.startFloating(app);
        // Creates the service and sends it one start command with flags 0 and start id 1, as
        // startService would.
        return Robolectric.buildService(OrderHeadService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1).get();
    }

    @Test
    public void pushedPhoneOrdersShowOnTheBubbleWhichOpensTheBusinessCenter() throws Exception {
        ShopSession.loggedIn(cloud);
        confirmPhoneOrdersOnThePad();
        // the device can play the app's sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        OrderHeadService bubble = startBubble();
        PushReceiver receiver = new PushReceiver();
        receiver.onReceive(app, push(clientOrders(ShopInfo.getShopID())));
        // countView is set after the push is handled, so it is polled by reflection, and any
        // reflection error fails the test immediately.
        waitFor("the count on the bubble", () -> {
            try {
                return field(bubble, "countView") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        TextView count = (TextView) field(bubble, "countView");
        assertEquals("2", count.getText().toString());
        assertEquals(2, PushReceiver.unreceiptedTableCount);

        ((View) count.getParent()).performClick();
        Intent opened = shadowOf(bubble).getNextStartedActivity();
        assertEquals(BusinessCenterActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void pushForAnotherShopIsIgnored() throws Exception {
        ShopSession.loggedIn(cloud);
        confirmPhoneOrdersOnThePad();
        // The static count may still hold a value from an earlier test in this JVM, so it is
        // zeroed to show this push leaves it untouched.
        PushReceiver.unreceiptedTableCount = 0;
        OrderHeadService bubble = startBubble();
        new PushReceiver().onReceive(app, push(clientOrders(ShopInfo.getShopID() + 1)));
        // Runs pending work once instead of waiting for a condition, since the expected outcome is
        // that nothing changes.
        idle();
        assertEquals(0, PushReceiver.unreceiptedTableCount);
        assertNull(field(bubble, "countView"));
    }

    @Test
    public void pushClientIdIsRegisteredWithTheCloud() {
        ShopSession.loggedIn(cloud);
        Intent intent = new Intent();
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", "cid-4711");
        new PushReceiver().onReceive(app, intent);
        // Passes once the stub's snapshot of this shop contains the client id text anywhere.
        waitFor("the client id at the cloud", () -> cloud.snapshot(ShopInfo.getShopID()).contains("cid-4711"));
    }
}
