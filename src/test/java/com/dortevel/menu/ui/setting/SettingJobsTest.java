/*
 * Exercises the settings screens reached from SettingMainActivity. Each test logs in through open,
 * taps an entry of the settings menu, and waits until a view of that page is shown. It then edits
 * and saves, and checks SettingInfo, the shop's stored cloud documents or the cloud's request
 * counters. Several tests check that work running past its page ends without harm: a
 * production-server test left running, a version check answered after the user moved on, and a
 * download dialog cancelled before its service binds. Before each test the app's start activity is
 * set back to the guidance page.
 */
package com.dortevel.menu.ui.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.service.DownloadApkService;
import com.dortevel.menu.print.Printers;
import com.dortevel.menu.support.widget.SettingSwitchView;
import com.dortevel.menu.ui.account.LockScreenDialog;
import com.dortevel.menu.ui.business.BusinessSetup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings jobs (and the version check from About) against the cloud stand-in. */
public class SettingJobsTest extends AppTestBase {

    /** The app as first installed: the guide pages not yet seen. */
    @org.junit.Before
    public void firstStart() {
        com.dortevel.menu.dao.config.SystemInfo.setStartActivity("GuidanceActivity", false);
    }

    /** Home ▸ Settings (logged in), then the given entry of the settings menu, loaded. */
    private SettingMainActivity open(int entry, int loadedView) {
        ShopSession.loggedIn(cloud);
        SettingMainActivity settings = start(SettingMainActivity.class);
        click(settings, entry);
        // The page's views may be missing until the entry's page has loaded, hence the null check;
        // isShown also requires every parent to be visible, which tells the page is on screen and
        // not just created.
        waitFor("the settings page", () -> {
            View v = settings.findViewById(loadedView);
            return v != null && v.isShown();
        });
        return settings;
    }

    private JSONObject shop() {
        // Parsed fresh on each call, so it reflects what the cloud holds at that moment.
        return JSON.parseObject(cloud.snapshot(ShopInfo.getShopID()));
    }

    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // The app's custom toasts carry their message in a tv_info view; a toast with such a view
        // but no tv_info gives null, and other toasts give their plain text.
        if (toast != null && toast.getView() != null) {
            TextView text = (TextView) toast.getView().findViewById(R.id.tv_info);
            return text == null ? null : text.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void toggle(SettingMainActivity settings, int switchId) {
        // A SettingSwitchView holds the actual switch as its switch_check child, and the click
        // goes to that child so the switch's own listener runs.
        settings.findViewById(switchId).findViewById(R.id.switch_check).performClick();
        idle();
    }

    // ---------------------------------------------------------------- business settings

    @Test
    public void businessSettingsSaveTheLockMinutes() {
        SettingMainActivity settings = open(R.id.ll_business, R.id.operate_time);
        // a new shop's settings, as the sync after login and this page read them: the app's defaults
        assertEquals("15", ((TextView) settings.findViewById(R.id.operate_time)).getText().toString());
        assertTrue(((SettingSwitchView) settings.findViewById(R.id.switch_print_option)).isChecked());
        assertTrue(SettingInfo.isEnableSecondIp());
        type(settings, R.id.operate_time, "7");
        click(settings, R.id.btn_save);
        waitFor("the saved lock time", () -> SettingInfo.getAutoLockScreenTime() == 7);
        // The saved lock time must reach the cloud's business settings document, which is searched
        // for the 7; the document text is also the failure message.
        assertTrue(shop().getJSONObject("documents").getString("v3/settings/business"),
                shop().getJSONObject("documents").getString("v3/settings/business").contains("7"));
    }

    @Test
    public void lockTimerWithNoTaskOfTheAppLeftLocksNothing() {
        SettingMainActivity settings = open(R.id.ll_business, R.id.operate_time);
        type(settings, R.id.operate_time, "1");
        click(settings, R.id.btn_save);
        waitFor("the saved lock time", () -> SettingInfo.getAutoLockScreenTime() == 1);
        // the minute runs out; the host lists no task of the app, as Android does when none is left
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // Every activity started meanwhile is drained, and none may be the lock screen; an intent
        // with no component is compared as null.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(LockScreenDialog.class.getName(),
                    started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void businessSettingsNeedALockTime() {
        SettingMainActivity settings = open(R.id.ll_business, R.id.operate_time);
        int before = cloud.requests("v3/settings/business/set");
        // Clearing the lock time must give the pls_input_lock_time toast and send no request, so
        // the request count stays as before.
        type(settings, R.id.operate_time, "");
        click(settings, R.id.btn_save);
        assertEquals(settings.getString(R.string.pls_input_lock_time), ShadowToast.getTextOfLatestToast());
        assertEquals(before, cloud.requests("v3/settings/business/set"));
    }

    @Test
    public void productionServerTestReportsAnUnreachableServer() {
        SettingMainActivity settings = open(R.id.ll_business, R.id.operate_time);
        type(settings, R.id.et_production_server_ip, "127.0.0.1");
        click(settings, R.id.btn_test_production_server_ip);
        String fail = settings.getString(R.string.fail_to_connect_production_server);
        // The page must show the fail_to_connect_production_server text once the test connection
        // fails.
        waitFor("the test result", () -> describe(settings.getWindow().getDecorView()).contains(fail));
    }

    @Test
    public void productionServerTestOutlivingItsPageEndsQuietly() throws Exception {
        SettingMainActivity settings = open(R.id.ll_business, R.id.operate_time);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // A background thread that throws after its page is gone would not fail the test by
        // itself, so every uncaught exception is collected here instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        List<Socket> queued = new ArrayList<>();
        // a production server too busy to take a connection: the test waits out its connect timeout
        try (ServerSocket server = new ServerSocket(12389, 1, InetAddress.getByName(Printers.IP))) {
            try {
                // Connections are queued until one times out after 200 ms, which means the queue
                // is full, or until ten are queued, so a further connection hangs until its own
                // timeout.
                while (queued.size() < 10) {
                    Socket s = new Socket();
                    queued.add(s);
                    s.connect(server.getLocalSocketAddress(), 200);
                }
            } catch (SocketTimeoutException full) {
                // the server's queue is full
            }
            type(settings, R.id.et_production_server_ip, Printers.IP);
            settings.findViewById(R.id.btn_test_production_server_ip).performClick();
            // Moving to the About page while the connection is still pending lets the test's end
            // arrive after its page has gone.
            click(settings, R.id.ll_about); // the user moves on to another page meanwhile
            long tested = System.currentTimeMillis() + 3000;
            // Three seconds are waited out so the pending test has time to finish.
            waitFor("the test's end", () -> System.currentTimeMillis() > tested);
        } finally {
            for (Socket s : queued) {
                // Each queued socket is closed even when the test fails, so the connections do not
                // outlast the test.
                s.close();
            }
        }
        // Comparing the list's text shows any collected crash in the failure message.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void productionServerTestRefusesABadAddress() {
        SettingMainActivity settings = open(R.id.ll_business, R.id.operate_time);
        // The address has three parts and a part above 255, so it is refused with a toast before
        // any connection is tried.
        type(settings, R.id.et_production_server_ip, "300.1.1");
        click(settings, R.id.btn_test_production_server_ip);
        assertEquals(settings.getString(R.string.toast_input_valid_ip_address), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- modules

    @Test
    public void moduleSwitchIsSavedInTheCloud() {
        SettingMainActivity settings = open(R.id.ll_model, R.id.switch_mobile);
        boolean was = SettingInfo.getModuleDisplay(DisplayModuleBean.MOBILE);
        toggle(settings, R.id.switch_mobile);
        waitFor("the module switch", () -> SettingInfo.getModuleDisplay(DisplayModuleBean.MOBILE) != was);
        // At least one module set request must have been sent; the check is written so the failure
        // shows as 1 against 0.
        assertEquals(1, cloud.requests("v3/settings/model/set") > 0 ? 1 : 0);
        // The on-screen switch must now show the opposite of the stored flag from before the
        // toggle.
        assertNotEquals(String.valueOf(was), String.valueOf(
                ((SettingSwitchView) settings.findViewById(R.id.switch_mobile)).isChecked()));
    }

    @Test
    public void offlineSwitchOnlyChangesTheTheme() {
        SettingMainActivity settings = open(R.id.ll_model, R.id.switch_offline);
        int sets = cloud.requests("v3/settings/model/set");
        toggle(settings, R.id.switch_offline);
        // The offline switch only sets the theme to 1; the request count stays the same, so
        // nothing is sent for it.
        assertEquals(1, Config.getTheme());
        assertEquals(sets, cloud.requests("v3/settings/model/set"));
    }

    // ---------------------------------------------------------------- authorization rules

    @Test
    public void authorizationRulesAreSaved() {
        SettingMainActivity settings = open(R.id.ll_authentication, R.id.switch_order);
        boolean order = SettingInfo.isVerifyAfterMenuOrder();
        toggle(settings, R.id.switch_order);
        click(settings, R.id.save);
        // Toggling alone does not store the rule; the wait follows the save button, and the flag
        // must end up flipped.
        waitFor("the saved rule", () -> SettingInfo.isVerifyAfterMenuOrder() != order);
        assertTrue(cloud.requests("v3/settings/authentication/set") > 0);
    }

    // ---------------------------------------------------------------- shop info

    @Test
    public void shopInfoChangeReachesTheCloud() {
        SettingMainActivity settings = open(R.id.ll_shop_info, R.id.restaurant_name);
        type(settings, R.id.restaurant_name, "新名字餐厅");
        type(settings, R.id.address, "中山路1号");
        type(settings, R.id.et_phone_number, "02088886666");
        click(settings, R.id.save);
        // The new name is awaited in the cloud's shop info; the address typed with it must arrive
        // in the same update.
        waitFor("the new name", () -> "新名字餐厅".equals(shop().getJSONObject("info").getString("shop_name")));
        assertEquals("中山路1号", shop().getJSONObject("info").getString("address"));
    }

    @Test
    public void shopInfoNeedsAName() {
        SettingMainActivity settings = open(R.id.ll_shop_info, R.id.restaurant_name);
        String before = shop().getJSONObject("info").getString("shop_name");
        int sent = cloud.requests("v3/shop/info/update");
        // A name of spaces only counts as missing: the input_restaurant_name toast shows, no
        // update is sent, and the stored name stays as it was.
        type(settings, R.id.restaurant_name, "  ");
        click(settings, R.id.save);
        assertEquals(settings.getString(R.string.input_restaurant_name), toastText());
        assertEquals(sent, cloud.requests("v3/shop/info/update"));
        assertEquals(before, shop().getJSONObject("info").getString("shop_name"));
    }

    // ---------------------------------------------------------------- about

    @Test
    public void aboutChecksTheVersionAndSaysItIsTheLatest() {
        SettingMainActivity settings = open(R.id.ll_about, R.id.tv_version_update);
        int before = cloud.requests("v3/app/version/upgrade");
        click(settings, R.id.tv_version_update);
        // With no newer version published, the answer is the version_is_latest text, and a check
        // request has been sent.
        waitFor("the answer", () -> settings.findViewById(R.id.tv_latest_version).isShown());
        assertEquals(app.getString(R.string.version_is_latest),
                ((android.widget.TextView) settings.findViewById(R.id.tv_latest_version)).getText().toString());
        assertTrue(cloud.requests("v3/app/version/upgrade") > before);
        // Every activity started is drained, and none may be the upgrade screen.
        for (android.content.Intent next; (next = shadowOf(settings).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), next.getComponent() != null
                    && SelectVersionUpgradeActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void aboutLeftBeforeANewVersionIsAnsweredStaysClosed() throws Exception {
        SettingMainActivity settings = open(R.id.ll_about, R.id.tv_version_update);
        JSONObject published = new JSONObject();
        published.put("package_name", app.getPackageName());
        // The published version code is one above the installed one, so the check finds a newer
        // version.
        published.put("version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode + 1);
        published.put("version_name", "newer");
        published.put("intro", "a newer version");
        published.put("archive", Base64.getEncoder().encodeToString("PK\3\4 not a signed archive".getBytes()));
        BusinessSetup.outside(cloud, "app_version", published);
        try {
            int before = cloud.requests("v3/app/version/upgrade");
            // Holding the cloud's monitor keeps its answer back until the user has tapped the
            // modules entry, so the answer arrives on a page already left.
            synchronized (cloud) { // the cloud holds its answer while the user moves on to another settings page
                settings.findViewById(R.id.tv_version_update).performClick();
                click(settings, R.id.ll_model);
            }
            long answered = System.currentTimeMillis() + 1000;
            // The wait lasts until the check has been answered and one more second has passed,
            // time for any screen the answer opens.
            waitFor("the answer", () -> cloud.requests("v3/app/version/upgrade") > before
                    && System.currentTimeMillis() > answered);
            // The modules page must still be the one shown, so the late answer did not bring the
            // About page or an upgrade screen back.
            assertTrue(settings.findViewById(R.id.switch_mobile).isShown());
        } finally {
            cloud.reset(); // the published version is for every shop
        }
    }

    @Test
    public void downloadCancelledBeforeItsProgressArrivesIsStopped() {
        // the system runs the download service the upgrade screen started, and binds the dialog to it
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class).create().get();
        // Binding to the download service is answered with the built service's binder, as the
        // system would do for the dialog.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadApkService.class), service.onBind(null));
        // The dialog is only created, not started, so the binding has not answered yet when cancel
        // is tapped.
        DownloadApkDialog dialog = Robolectric.buildActivity(DownloadApkDialog.class, DownloadApkDialog.newIntent()).create().get();
        click(dialog, R.id.cancel); // before the binding answers
        assertTrue(dialog.isFinishing());
        // Cancelling must both finish the dialog and stop the download service; without the stop
        // the download goes on.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("the download goes on", stopped);
        assertEquals(DownloadApkService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheHelpPage() {
        SettingMainActivity settings = open(R.id.ll_about, R.id.tv_version_help);
        click(settings, R.id.tv_version_help);
        WebView web = (WebView) settings.findViewById(R.id.web_view);
        // The help entry loads the help page from the app's assets into the web view and hides the
        // main settings view.
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(settings.findViewById(R.id.ll_main_view).isShown());
    }
}
