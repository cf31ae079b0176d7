package com.dortevel.menu.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.support.widget.EditPhoneLayout;
import com.dortevel.menu.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up and the account jobs (A1, A3, A5, A6, A9) through the real screens against the cloud stand-in. */
public class AccountJobsTest extends AppTestBase {

    private static final AtomicInteger phones = new AtomicInteger(1000);

    private static String newPhone() {
        return "1380000" + phones.incrementAndGet();
    }

    /** The login dialog the home screen opens when nobody is logged in. */
    private LoginDialog openLogin() {
        Activity home = StartScreen.toHome(StartScreen.launch());
        assertTrue(home instanceof HomeActivity);
        Intent login = nextStarted(home);
        assertNotNull("the home screen opens the login dialog", login);
        return (LoginDialog) Robolectric.buildActivity(LoginDialog.class, login).setup().get();
    }

    /** Registers a shop through the create-shop dialog; the new session is saved. */
    private void createShop(LoginDialog login, String shopName, String phone, String password, boolean own) {
        click(login, R.id.login_create_tv);
        Intent intent = nextStarted(login);
        CreateShopDialog create = Robolectric.buildActivity(CreateShopDialog.class, intent).setup().get();
        type(create, R.id.et_shop_name, shopName);
        // the region: the first country, then down to a place with no deeper level
        click(create, R.id.tv_area);
        ListView areas = (ListView) create.findViewById(R.id.lv_cshop_area);
        for (int level = 0; level < 4 && create.findViewById(R.id.lv_cshop_area).isShown(); level++) {
            shadowOf(areas).performItemClick(0);
            idle();
        }
        ((EditPhoneLayout) create.findViewById(R.id.el_phone_input)).setPhone(create, 86, phone);
        type(create, R.id.et_password, password);
        if (own) {
            click(create, R.id.isown_cb);
        } else {
            click(create, R.id.auth_btn);
            waitFor("the verify code", () -> cloud.lastVerifyCode(86, phone) != null);
            type(create, R.id.et_auth, cloud.lastVerifyCode(86, phone));
        }
        click(create, R.id.btn_create);
        waitFor("the shop to be created", create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    private static void logIn(LoginDialog login, String phone, String password) {
        ((EditPhoneLayout) login.findViewById(R.id.el_phone_input)).setPhone(login, 86, phone);
        type(login, R.id.login_pwd_et, password);
        click(login, R.id.login_in_btn);
    }

    @Test
    public void startShowsTheHomeScreenAndAsksForLogin() {
        Activity home = StartScreen.toHome(StartScreen.launch());
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(LoginDialog.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void registeredAccountLogsInOnlyWithItsPassword() {
        LoginDialog login = openLogin();
        String phone = newPhone();
        createShop(login, "测试餐厅", phone, "abc123", false);
        int shopId = ShopInfo.getShopID();
        assertNotEquals(-1, shopId);

        // a later login on a cleared session: the wrong password is refused, the right one gets a token
        UserInfo.setAccessToken("");
        LoginDialog again = Robolectric.buildActivity(LoginDialog.class).setup().get();
        logIn(again, phone, "wrong99");
        waitFor("the refusal", () -> describe(again.getWindow().getDecorView()).contains("account or password wrong"));
        assertFalse(again.isFinishing());
        assertEquals("", UserInfo.getAccessToken());

        logIn(again, phone, "abc123");
        waitFor("the login", again::isFinishing);
        assertFalse(UserInfo.getAccessToken().isEmpty());
        assertEquals(shopId, ShopInfo.getShopID());
    }

    @Test
    public void accountWithTwoShopsPicksOneAtLogin() {
        LoginDialog login = openLogin();
        String phone = newPhone();
        createShop(login, "一号店", phone, "abc123", false);
        int first = ShopInfo.getShopID();
        LoginDialog second = Robolectric.buildActivity(LoginDialog.class).setup().get();
        createShop(second, "二号店", phone, "abc123", true);
        assertNotEquals(first, ShopInfo.getShopID());

        UserInfo.setAccessToken("");
        LoginDialog again = Robolectric.buildActivity(LoginDialog.class).setup().get();
        logIn(again, phone, "abc123");
        waitFor("the shop list", again::isFinishing);
        Intent select = nextStarted(again);
        assertEquals(SelectShopDialog.class.getName(), select.getComponent().getClassName());
        SelectShopDialog dialog = Robolectric.buildActivity(SelectShopDialog.class, select).setup().get();
        ListView shops = (ListView) dialog.findViewById(R.id.select_shop_listview);
        assertEquals(2, shops.getAdapter().getCount());
        shadowOf(shops).performItemClick(0);
        click(dialog, R.id.select_shop_ok_btn);
        waitFor("the shop to be selected", dialog::isFinishing);
        assertFalse(UserInfo.getAccessToken().isEmpty());
        assertEquals(first, ShopInfo.getShopID());
    }

    @Test
    public void logoutEndsTheSession() {
        LoginDialog login = openLogin();
        createShop(login, "测试餐厅", newPhone(), "abc123", false);
        AccountInfoDialog info = Robolectric.buildActivity(AccountInfoDialog.class,
                AccountInfoDialog.createIntent(login)).setup().get();
        click(info, R.id.login_out_btn);
        waitFor("the logout", () -> UserInfo.getAccessToken().isEmpty());
    }
}
