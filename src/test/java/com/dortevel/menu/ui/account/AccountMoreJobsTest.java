/*
 * Runs further account jobs through real screens against the cloud: the version check and upgrade
 * download, the web back office, first login of new staff, password reset and change, switching
 * operator by staff card, the lock screen and its idle timer, data sync, the push client id,
 * feedback and supervisor authorization. Most tests begin from a logged-in shop made by
 * ShopSession.loggedIn and check either local state (UserInfo, ShopInfo, SystemInfo, the local
 * database) or what the cloud recorded, through its snapshot JSON and per-path request counts.
 * firstStart runs before every test. The upgrade test resets the cloud after it runs, because a
 * published version is seen by every shop in the JVM.
 */
package com.dortevel.menu.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.lib.utils.common.CardCrypto;
import com.dortevel.menu.model.SessionModel;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.staff.AddStaffRequest;
import com.dortevel.menu.support.widget.EditPhoneLayout;
import com.dortevel.menu.service.DownloadApkService;
import com.dortevel.menu.ui.home.FeedBackActivity;
import com.dortevel.menu.ui.home.HomeActivity;
import com.dortevel.menu.ui.setting.SelectVersionUpgradeActivity;
import com.dortevel.menu.ui.webmanage.WebManageSysActivity;
import com.dortevel.menu.bean.ResponseError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dortevel.menu.StaffCards.addStaff;
import static com.dortevel.menu.StaffCards.cardTap;
import static com.dortevel.menu.StaffCards.setPasswordByReset;

/** More account jobs through the real screens against the cloud stand-in. */
public class AccountMoreJobsTest extends AppTestBase {

    /**
     * The text of the activity's whole view tree, used to look for messages shown inside a screen.
     */
    private static String screen(Activity activity) {
        return describe(activity.getWindow().getDecorView());
    }

    /**
     * ShopInfo's int id widened to long, so it compares with the shop ids the tests keep as long.
     */
    private long shopId() {
        return ShopInfo.getShopID();
    }

    /** The app as first installed: the guide pages not yet seen. */
    @org.junit.Before
    public void firstStart() {
        // Runs before each test, so StartScreen.launch in homeChecksTheVersion begins at the guide
        // pages.
        SystemInfo.setStartActivity("GuidanceActivity", false);
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    private static String toastText() {
        // Toasts with their own view carry their text in tv_info; if that view lacks tv_info the
        // result is null, and toasts without a view fall back to Robolectric's recorded text.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            android.widget.TextView text = (android.widget.TextView) toast.getView().findViewById(R.id.tv_info);
            return text == null ? null : text.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private LoginDialog loggedOutLogin() {
        // Clearing the token before building the dialog makes every re-login below start as if
        // logged out.
        UserInfo.setAccessToken("");
        return Robolectric.buildActivity(LoginDialog.class).setup().get();
    }

    // ---------------------------------------------------------------- start-up checks

    /** Publishes a version of this app with the given code (and an archive) on the cloud, as its makers do. */
    private JSONObject publish(int version, String name, String intro) {
        // The package name and version code are what the version check compares against the
        // installed app; the archive is base64 of a fixed byte string that carries no signature.
        JSONObject published = new JSONObject();
        published.put("package_name", app.getPackageName());
        published.put("version", version);
        published.put("version_name", name);
        published.put("intro", intro);
        published.put("archive", java.util.Base64.getEncoder().encodeToString("PK\3\4 not a signed archive".getBytes()));
        // Stores the record on the cloud under app_version and returns it as stored; the upgrade
        // test reads apkurl from it.
        return com.dortevel.menu.ui.business.BusinessSetup.outside(cloud, "app_version", published);
    }

    private int installedVersion() throws Exception {
        // The installed versionCode: publishing it means up to date, and publishing it plus one
        // means a newer version.
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    /** The home screen's start-up version check, run as the system runs the service it starts. */
    private void homeChecksTheVersion() {
        // The count taken before the check lets the wait below tell this check's request apart
        // from any earlier one.
        int before = cloud.requests("v3/app/version/upgrade");
        StartScreen.toHome(StartScreen.launch());
        // the system runs the service the home screen started
        Intent check = shadowOf(app).getNextStartedService();
        while (!DownloadApkService.class.getName().equals(check.getComponent().getClassName())) {
            check = shadowOf(app).getNextStartedService();
        }
        // Creates the service and delivers its start command with flags 0 and start id 1, as the
        // system would.
        Robolectric.buildService(DownloadApkService.class, check).create().startCommand(0, 1);
        waitFor("the version answer", () -> cloud.requests("v3/app/version/upgrade") > before);
        // Lets the main looper handle the version answer after the request has been counted.
        idle();
    }

    @Test
    public void homeChecksTheVersionAndStaysWhenUpToDate() throws Exception {
        publish(installedVersion(), "installed", "the version installed");
        DownloadApkService.hasNewVersion = true; // as left by an earlier check: the answer must clear it
        homeChecksTheVersion();
        waitFor("the up-to-date answer", () -> !DownloadApkService.hasNewVersion);
        // Takes every started activity off the queue; none may be the upgrade screen, and intents
        // without a component count as no match.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), SelectVersionUpgradeActivity.class.getName()
                    .equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
    }

    /**
     * A newer published version opens the upgrade screen from the home's check; its download ends in the
     * app's own refusal, since the host gives no signature for the archive.
     */
    @Test
    public void newerVersionOpensTheUpgradeAndItsUnsignedArchiveIsRefused() throws Exception {
        try {
            newerVersionIsOffered();
        } finally {
            // Runs even when the test fails, so the published newer version cannot reach later
            // tests.
            cloud.reset(); // the published version is for every shop: later tests in this JVM run as up to date
        }
    }

    private void newerVersionIsOffered() throws Exception {
        JSONObject published = publish(installedVersion() + 1, "3.2.0", "新功能");
        homeChecksTheVersion();
        // A one-slot array, so the lambda below can hand the found intent back.
        Intent[] shown = new Intent[1];
        waitFor("the upgrade screen", () -> {
            // Each poll takes every started activity off the queue and keeps the upgrade screen's
            // intent once it shows.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null
                        && SelectVersionUpgradeActivity.class.getName().equals(next.getComponent().getClassName())) {
                    shown[0] = next;
                }
            }
            return shown[0] != null;
        });
        assertTrue(DownloadApkService.hasNewVersion);
        Activity upgrade = Robolectric.buildActivity(SelectVersionUpgradeActivity.class, shown[0]).setup().get();
        String text = screen(upgrade);
        assertTrue(text, text.contains("3.2.0"));
        assertTrue(text, text.contains("新功能"));

        // Confirming starts the download service with the DOWNLOAD_APP action and apkurl as its
        // URL extra.
        click(upgrade, R.id.tv_confirm);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("com.dortevel.mango.DOWNLOAD_APP", download.getAction());
        assertEquals(published.getString("apkurl"), download.getStringExtra("URL"));
        // The download needs external storage reported as mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Start id 2 follows the check's start id 1.
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, download).create()
                .startCommand(0, 2).get();
        // the whole archive comes down, and the app refuses it for its signature (logged last, after the state)
        waitFor("the app's refusal", () -> org.robolectric.shadows.ShadowLog.getLogsForTag("menu").stream().anyMatch(
                log -> ("download error: " + "安装包签名与当前应用不一致").equals(log.msg)));
        assertEquals(DownloadApkService.ERROR_STATE, service.getTotalBytes());
        // The file name is what follows the last slash of apkurl, e.g. ".../a/b.apk" gives
        // "b.apk"; the refused archive must be gone from storage.
        String file = published.getString("apkurl").substring(published.getString("apkurl").lastIndexOf('/') + 1);
        assertFalse(new java.io.File(android.os.Environment.getExternalStorageDirectory(), file).exists());
        // After the refusal the service must also report that no download is running.
        assertFalse(DownloadApkService.isDownloading);
    }

    @Test
    public void webManageIconOpensTheBackOffice() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Takes the login dialog that home starts with no session off the queue, so the next
        // intent is the web page.
        nextStarted(home); // the login dialog
        click(home, R.id.iv_home_web_manage);
        Intent web = nextStarted(home);
        assertNotNull(web);
        assertEquals(WebManageSysActivity.class.getName(), web.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebManageSysActivity.class, web).setup().get();
        // The web view must have loaded the static webManageUrl.
        assertEquals(WebManageSysActivity.webManageUrl,
                shadowOf((android.webkit.WebView) find(page, android.webkit.WebView.class)).getLastLoadedUrl());
    }

    /**
     * Breadth-first search of the view tree from the decor view; it returns the first view of the
     * type in that order and fails the test when there is none.
     */
    private static android.view.View find(Activity a, Class<?> type) {
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<>();
        todo.add(a.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            android.view.View v = todo.poll();
            if (type.isInstance(v)) {
                return v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    todo.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // ---------------------------------------------------------------- first login

    @Test
    public void newStaffSetsAPasswordAtFirstLogin() throws Exception {
        ShopSession.loggedIn(cloud);
        long shop = shopId();
        String staffPhone = ShopSession.newPhone();
        // The staff member is added with no card and has no password yet.
        addStaff("小王", staffPhone, null);

        LoginDialog login = loggedOutLogin();
        // Any password will do: a staff member without one is sent to FirstLoginDialog.
        ShopSession.logIn(login, staffPhone, "whatever1");
        Intent[] started = new Intent[1];
        // Polls the started activities and skips any that are not FirstLoginDialog; the assignment
        // inside the condition keeps the last one taken.
        waitFor("the first-login dialog", () -> (started[0] = nextStarted(login)) != null
                && started[0].getComponent() != null
                && FirstLoginDialog.class.getName().equals(started[0].getComponent().getClassName()));
        Intent first = started[0];
        assertEquals(FirstLoginDialog.class.getName(), first.getComponent().getClassName());
        FirstLoginDialog dialog = Robolectric.buildActivity(FirstLoginDialog.class, first).setup().get();
        type(dialog, R.id.et_password, "new123");
        click(dialog, R.id.auth_btn);
        waitFor("the verify code", () -> cloud.lastVerifyCode(86, staffPhone) != null);

        // A code sure to be wrong: 111111 when the real code is 000000, 000000 otherwise.
        type(dialog, R.id.et_auth, "000000".equals(cloud.lastVerifyCode(86, staffPhone)) ? "111111" : "000000");
        click(dialog, R.id.btn_confirm);
        waitFor("the refusal", () -> "verify code wrong".equals(toastText()));
        assertFalse(dialog.isFinishing());

        type(dialog, R.id.et_auth, cloud.lastVerifyCode(86, staffPhone));
        click(dialog, R.id.btn_confirm);
        waitFor("the password to be set", dialog::isFinishing);
        // The first login ends with the staff as the logged-in user, in the owner's shop, with a
        // token.
        assertEquals(staffPhone, UserInfo.getPhone());
        assertEquals(shop, ShopInfo.getShopID());
        assertFalse(UserInfo.getAccessToken().isEmpty());
    }

    // ---------------------------------------------------------------- forgotten password

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        String phone = ShopSession.loggedIn(cloud);
        LoginDialog login = loggedOutLogin();
        assertEquals("忘记密码", ((android.widget.TextView) login.findViewById(R.id.login_forget_tv)).getText().toString());
        click(login, R.id.login_forget_tv);
        Intent intent = nextStarted(login);
        assertEquals(ResetPwdDialog.class.getName(), intent.getComponent().getClassName());
        ResetPwdDialog reset = Robolectric.buildActivity(ResetPwdDialog.class, intent).setup().get();
        ((EditPhoneLayout) reset.findViewById(R.id.el_phone_input)).setPhone(reset, 86, phone);
        type(reset, R.id.et_password, "xyz789");
        click(reset, R.id.auth_btn);
        waitFor("the verify code", () -> cloud.lastVerifyCode(86, phone) != null);
        type(reset, R.id.et_auth, cloud.lastVerifyCode(86, phone));
        // Checks the reset button's label before pressing it.
        assertEquals("重置密码", ((android.widget.TextView) reset.findViewById(R.id.btn_rest_pwd)).getText().toString());
        click(reset, R.id.btn_rest_pwd);
        waitFor("the reset", reset::isFinishing);

        LoginDialog again = loggedOutLogin();
        ShopSession.logIn(again, phone, "xyz789");
        waitFor("the login with the new password", again::isFinishing);
        assertFalse(UserInfo.getAccessToken().isEmpty());
    }

    @Test
    public void resetWithoutACodeSendsNothing() {
        String phone = ShopSession.loggedIn(cloud);
        ResetPwdDialog reset = Robolectric.buildActivity(ResetPwdDialog.class,
                ResetPwdDialog.createIntent(app, 86, phone)).setup().get();
        type(reset, R.id.et_password, "xyz789");
        // With no code typed, pressing reset must send no forgetpwd request and leave the dialog
        // open.
        int before = cloud.requests("v3/account/forgetpwd");
        click(reset, R.id.btn_rest_pwd);
        idle();
        assertFalse(reset.isFinishing());
        assertEquals(before, cloud.requests("v3/account/forgetpwd"));
    }

    // ---------------------------------------------------------------- change password

    @Test
    public void passwordIsChangedFromTheAccountDialog() {
        String phone = ShopSession.loggedIn(cloud);
        AccountInfoDialog info = Robolectric.buildActivity(AccountInfoDialog.class,
                AccountInfoDialog.createIntent(app)).setup().get();
        click(info, R.id.mod_pwd_tv);
        ModPwdDialog mod = Robolectric.buildActivity(ModPwdDialog.class, nextStarted(info)).setup().get();
        // The change-password dialog shows the logged-in phone.
        assertTrue(screen(mod).contains(phone));

        type(mod, R.id.old_pwd_et, "wrong99");
        type(mod, R.id.new_pwd_et, "def456");
        click(mod, R.id.mod_pwd_btn);
        // A wrong old password is refused with a toast, and the dialog stays open.
        waitFor("the refusal", () -> "account or password wrong".equals(toastText()));
        assertFalse(mod.isFinishing());

        type(mod, R.id.old_pwd_et, "abc123");
        click(mod, R.id.mod_pwd_btn);
        waitFor("the change", mod::isFinishing);

        LoginDialog again = loggedOutLogin();
        ShopSession.logIn(again, phone, "def456");
        waitFor("the login with the new password", again::isFinishing);
        assertFalse(UserInfo.getAccessToken().isEmpty());
    }

    // ---------------------------------------------------------------- switch operator by card

    @Test
    public void staffCardSwitchesTheOperator() throws Exception {
        String owner = ShopSession.loggedIn(cloud);
        long shop = shopId();
        String staffPhone = ShopSession.newPhone();
        // The card id string is stored with the staff; cardTap below builds the tap for the bytes
        // named in the comment.
        addStaff("小李", staffPhone, "67305985"); // the card 01 02 03 04
        // The staff needs a password, set here by reset, before a card can switch to them.
        setPasswordByReset(cloud, staffPhone, "kkk111");
        assertEquals(owner, UserInfo.getPhone());

        AccountInfoDialog info = Robolectric.buildActivity(AccountInfoDialog.class,
                AccountInfoDialog.createIntent(app)).setup().get();
        // The tap reaches the dialog through onNewIntent, as an NFC tag would be delivered to it.
        info.onNewIntent(cardTap((byte) 1, (byte) 2, (byte) 3, (byte) 4));
        waitFor("the switch", info::isFinishing);
        assertEquals(staffPhone, UserInfo.getPhone());
        assertEquals(shop, ShopInfo.getShopID());
    }

    @Test
    public void cardOfStaffWithoutPasswordSwitchesNobody() throws Exception {
        String owner = ShopSession.loggedIn(cloud);
        addStaff("小赵", ShopSession.newPhone(), "16909060"); // the card 04 03 02 01
        AccountInfoDialog info = Robolectric.buildActivity(AccountInfoDialog.class,
                AccountInfoDialog.createIntent(app)).setup().get();
        info.onNewIntent(cardTap((byte) 4, (byte) 3, (byte) 2, (byte) 1));
        // the staff has never logged in (no password): the card's answer says so
        String firstLogin = info.getString(R.string.toast_firs_login);
        waitFor("the card's answer", () -> firstLogin.equals(toastText()));
        idle();
        assertFalse(info.isFinishing());
        assertEquals(owner, UserInfo.getPhone());
    }

    // ---------------------------------------------------------------- lock screen

    @Test
    public void lockedScreenOpensOnlyWithTheRightPassword() {
        String phone = ShopSession.loggedIn(cloud);
        LockScreenDialog lock = Robolectric.buildActivity(LockScreenDialog.class).setup().get();
        // Opening the lock dialog sets the lock flag; a correct password must clear it.
        assertTrue(SystemInfo.isLockScreen());
        type(lock, R.id.et_password, "wrong99");
        click(lock, R.id.unlock);
        waitFor("the refusal", () -> screen(lock).contains("account or password wrong"));
        assertFalse(lock.isFinishing());

        type(lock, R.id.et_password, "abc123");
        click(lock, R.id.unlock);
        waitFor("the unlock", lock::isFinishing);
        assertFalse(SystemInfo.isLockScreen());
        assertEquals(phone, UserInfo.getPhone());
    }

    @Test
    public void idleAppLocksAfterTheSetMinutes() {
        ShopSession.loggedIn(cloud);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Empties the started-activity queue, so that afterwards only the lock screen can show up.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start-up opened
        }
        // the app is in the foreground
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = home.getComponentName();
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        // The timer is set to 2 minutes and restarted: after 1 minute nothing opens, and after 61
        // more seconds (121 s in all) the lock screen does.
        SettingInfo.setAutoLockScreenTime(2);
        ZimeApp.getInstance().resetLockTimer();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        Intent locked = shadowOf(app).getNextStartedActivity();
        assertNotNull(locked);
        assertEquals(LockScreenDialog.class.getName(), locked.getComponent().getClassName());
        assertTrue(home != null);
    }

    // ---------------------------------------------------------------- sync

    @Test
    public void syncDataBringsStaffAddedElsewhere() throws Exception {
        ShopSession.loggedIn(cloud);
        String staffPhone = ShopSession.newPhone();
        addStaff("小张", staffPhone, null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The staff exists only on the cloud at first, so the local database must not hold the
        // phone until sync runs.
        assertFalse(StaffDBUtils.queryAllStaff(MenuDBHelper.getInstance(app)).stream()
                .anyMatch(s -> staffPhone.equals(s.phone)));
        // The sync button sits under the home screen's more menu, so that menu is opened first.
        click(home, R.id.iv_home_more);
        click(home, R.id.iv_sync_data);
        waitFor("the staff to be synced", () -> StaffDBUtils.queryAllStaff(MenuDBHelper.getInstance(app)).stream()
                .anyMatch(s -> staffPhone.equals(s.phone)));
    }

    // ---------------------------------------------------------------- push client id

    @Test
    public void pushClientIdIsRegisteredForTheShop() {
        ShopSession.loggedIn(cloud);
        SessionModel.getInstance().registerClientId("cid-42");
        // Waits until the shop's clientid document exists and holds the id; the snapshot is parsed
        // anew on every poll.
        waitFor("the client id", () -> JSON.parseObject(cloud.snapshot(shopId())).getJSONObject("documents")
                .getJSONObject("clientid") != null && JSON.parseObject(cloud.snapshot(shopId()))
                .getJSONObject("documents").getJSONObject("clientid").containsValue("cid-42"));
        assertTrue(JSON.parseObject(cloud.snapshot(shopId())).getJSONObject("documents").getJSONObject("clientid")
                .containsValue("cid-42"));
    }

    // ---------------------------------------------------------------- feedback

    @Test
    public void feedbackReachesTheCloud() {
        ShopSession.loggedIn(cloud);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start-up opened
        }
        click(home, R.id.iv_home_more);
        click(home, R.id.iv_home_feedback);
        Intent opened = shadowOf(app).getNextStartedActivity();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, opened).setup().get();
        type(feedback, R.id.et_content, "打印机有时不出纸");
        // logged in: no contact asked for
        assertFalse(feedback.findViewById(R.id.et_contact).isShown());
        click(feedback, R.id.btn_confirm);
        waitFor("the feedback", feedback::isFinishing);
        // The text must reach the cloud's feedback collection for this shop.
        JSONObject sent = JSON.parseObject(cloud.snapshot(shopId())).getJSONObject("collections")
                .getJSONObject("feedback");
        assertNotNull(sent);
        assertTrue(sent.toJSONString(), sent.toJSONString().contains("打印机有时不出纸"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        ShopSession.loggedIn(cloud);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // An empty form must send no upload request and keep the screen open.
        int before = cloud.requests("v3/feedback/upload");
        click(feedback, R.id.btn_confirm);
        idle();
        assertFalse(feedback.isFinishing());
        assertEquals(before, cloud.requests("v3/feedback/upload"));
    }

    // ---------------------------------------------------------------- supervisor authorization

    @Test
    public void supervisorAuthorizationReturnsTheEncryptedPassword() throws Exception {
        String phone = ShopSession.loggedIn(cloud);
        UserAuthDialog auth = Robolectric.buildActivity(UserAuthDialog.class,
                UserAuthDialog.createIntent("折扣")).setup().get();
        ((EditPhoneLayout) auth.findViewById(R.id.el_phone_input)).setPhone(auth, 86, phone);
        type(auth, R.id.et_password, "abc123");
        click(auth, R.id.btn_confirm);
        // Asserted right after the click with no wait, so the dialog decides and finishes within
        // the click itself.
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        AuthUserBean user = (AuthUserBean) shadowOf(auth).getResultIntent()
                .getParcelableExtra(UserAuthDialog.AUTH_USER_KEY);
        assertEquals(phone, user.account_phone);
        // The result carries the password encrypted; CardCrypto.decrypt must give back what was
        // typed.
        assertEquals("abc123", CardCrypto.decrypt(user.password));
    }

    @Test
    public void supervisorAuthorizationNeedsAPassword() {
        String phone = ShopSession.loggedIn(cloud);
        UserAuthDialog auth = Robolectric.buildActivity(UserAuthDialog.class,
                UserAuthDialog.createIntent("折扣")).setup().get();
        ((EditPhoneLayout) auth.findViewById(R.id.el_phone_input)).setPhone(auth, 86, phone);
        // With no password typed, confirming leaves the dialog open.
        click(auth, R.id.btn_confirm);
        assertFalse(auth.isFinishing());
    }
}
