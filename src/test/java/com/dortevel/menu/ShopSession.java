/*
 * Registers a shop and logs in through the app's own screens under Robolectric. StartScreen
 * supplies the launcher and home screen. The login and create-shop dialogs are built from the
 * intents each screen starts, and verification codes are read back from the cloud server stub.
 * loggedIn chains these steps and then waits for the home screen's post-login sync and cache
 * rebuild, so callers get a fully initialized session. All phone numbers in a JVM run come from
 * one shared counter.
 */
package com.dortevel.menu;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.stub.CloudServerStub;
import com.dortevel.menu.support.widget.EditPhoneLayout;
import com.dortevel.menu.ui.account.CreateShopDialog;
import com.dortevel.menu.ui.account.LoginDialog;
import com.dortevel.menu.ui.home.HomeActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop registered and logged in the way a user does it: launcher, home, login dialog, create-shop dialog. */
public final class ShopSession {

    /**
     * Shared by every test in the JVM, and the atomic increment keeps numbers distinct even across
     * threads.
     */
    private static final AtomicInteger phones = new AtomicInteger(1000);

    private ShopSession() {
    }

    /** A phone number no other test has used in this run. */
    public static String newPhone() {
        // The counter starts at 1000, so the first call yields "13900001001" and the next
        // "13900001002".
        return "1390000" + phones.incrementAndGet();
    }

    /** From the launcher to the login dialog the home screen opens when nobody is logged in. */
    public static LoginDialog openLogin() {
        return openLogin(StartScreen.toHome(StartScreen.launch()));
    }

    /** The login dialog the given home screen opens when nobody is logged in. */
    private static LoginDialog openLogin(Activity home) {
        // Only a home screen opens the login dialog, so any other activity means start-up took a
        // different path.
        assertTrue(home instanceof HomeActivity);
        // startedScreen skips intents without a component, so a system screen started meanwhile is
        // not taken for the login dialog.
        Intent login = StartScreen.startedScreen(home);
        return (LoginDialog) Robolectric.buildActivity(LoginDialog.class, login).setup().get();
    }

    /** Registers a shop through the login dialog's create-shop dialog; the app saves the new session. */
    public static void createShop(CloudServerStub cloud, LoginDialog login, String shopName, String phone,
                                  String password, boolean own) {
        AppTestBase.click(login, R.id.login_create_tv);
        // The create-shop dialog is built from the exact intent the login dialog started, so it
        // gets whatever extras that intent carries.
        Intent intent = AppTestBase.nextStarted(login);
        CreateShopDialog create = Robolectric.buildActivity(CreateShopDialog.class, intent).setup().get();
        AppTestBase.type(create, R.id.et_shop_name, shopName);
        // the region: the first entry of each level, down to a place with no deeper level
        AppTestBase.click(create, R.id.tv_area);
        ListView areas = (ListView) create.findViewById(R.id.lv_cshop_area);
        // At most four levels are clicked, and the loop stops early once the list is no longer
        // shown.
        for (int level = 0; level < 4 && areas.isShown(); level++) {
            shadowOf(areas).performItemClick(0);
            // Lets pending work run after each click so the list's next level, or its hiding, is
            // in place before the loop checks isShown again.
            AppTestBase.idle();
        }
        ((EditPhoneLayout) create.findViewById(R.id.el_phone_input)).setPhone(create, 86, phone);
        AppTestBase.type(create, R.id.et_password, password);
        // When own is true the isown checkbox is clicked and no code is requested. Otherwise the
        // code the stub recorded for country 86 and this phone is typed in.
        if (own) {
            AppTestBase.click(create, R.id.isown_cb);
        } else {
            AppTestBase.click(create, R.id.auth_btn);
            AppTestBase.waitFor("the verify code", () -> cloud.lastVerifyCode(86, phone) != null);
            AppTestBase.type(create, R.id.et_auth, cloud.lastVerifyCode(86, phone));
        }
        AppTestBase.click(create, R.id.btn_create);
        AppTestBase.waitFor("the shop to be created", create::isFinishing);
        // The dialog finishing alone does not prove success, so its result code must also be
        // RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    /**
     * A new shop, logged in, its data synced as the home screen does after a login into another shop (the sync's last
     * step is the cookbook sync); returns the account's phone (password "abc123").
     */
    public static String loggedIn(CloudServerStub cloud) {
        String phone = newPhone();
        Activity home = StartScreen.toHome(StartScreen.launch());
        createShop(cloud, openLogin(home), "测试餐厅", phone, "abc123", false);
        // the home screen shows the sync's steps (1/3..3/3) and an empty line when the last one is answered; then it
        // rebuilds the caches from the synced data on a thread of its own
        AppTestBase.waitFor("the shop's data sync", () -> {
            android.widget.TextView step = (android.widget.TextView) home.findViewById(R.id.tv_progress_msg);
            return step != null && step.isShown() && step.getText().length() == 0;
        });
        // The cache rebuild counts as done once no live thread named InitCacheTask remains in the
        // JVM.
        AppTestBase.waitFor("the caches", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> "InitCacheTask".equals(thread.getName()) && thread.isAlive()));
        return phone;
    }

    /**
     * Types the phone under country code 86 and the password, then presses login. It does not wait
     * for the outcome, so callers must wait for whatever the login leads to.
     */
    public static void logIn(LoginDialog login, String phone, String password) {
        ((EditPhoneLayout) login.findViewById(R.id.el_phone_input)).setPhone(login, 86, phone);
        AppTestBase.type(login, R.id.login_pwd_et, password);
        AppTestBase.click(login, R.id.login_in_btn);
    }
}
