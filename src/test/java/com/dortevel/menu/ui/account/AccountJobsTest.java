/*
 * Drives start-up and the account flows through real activities under Robolectric, with the cloud
 * field from AppTestBase answering the app's requests: guide to home, login after registering,
 * region picking when a shop is created, picking one of two shops at login, and logout. Each test
 * types into and clicks real views, then waits on a screen finishing or on what UserInfo and
 * ShopInfo hold. The login tests first create a shop with ShopSession.createShop, then clear the
 * access token to stand for a later, logged-out start. row helps the region test find a country in
 * the picker's list.
 */
package com.dortevel.menu.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.bean.setting.AddressBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.support.widget.EditPhoneLayout;
import com.dortevel.menu.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up and the account jobs through the real screens against the cloud stand-in. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void startShowsTheHomeScreenAndAsksForLogin() {
        // launch leaves the guide screen open, and the Enter button is hidden there until the last
        // page.
        Activity guidance = StartScreen.launch();
        // the guide's Enter button shows on its last page only
        android.widget.TextView enter = (android.widget.TextView) guidance.findViewById(R.id.tv_enter);
        assertFalse(enter.isShown());
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) guidance.findViewById(R.id.view_pager);
        // Jumps straight to the last page through the adapter's count; the idle lets the page
        // change reach the Enter button.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        idle();
        assertTrue(enter.isShown());
        assertEquals("进入", enter.getText().toString());
        Activity home = StartScreen.toHome(guidance);
        assertEquals(HomeActivity.class, home.getClass());
        // With no session yet, the home screen's first started activity must be the login dialog.
        assertEquals(LoginDialog.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void registeredAccountLogsInOnlyWithItsPassword() {
        LoginDialog login = ShopSession.openLogin();
        String phone = ShopSession.newPhone();
        ShopSession.createShop(cloud, login, "测试餐厅", phone, "abc123", false);
        int shopId = ShopInfo.getShopID();
        // The test takes -1 to mean no shop stored, so createShop must have set a real shop id.
        assertNotEquals(-1, shopId);

        // a later login on a cleared session: the wrong password is refused, the right one gets a token
        UserInfo.setAccessToken("");
        LoginDialog again = Robolectric.buildActivity(LoginDialog.class).setup().get();
        ShopSession.logIn(again, phone, "wrong99");
        // The refusal is read from the text of the dialog's whole view tree, since it shows inside
        // the dialog.
        waitFor("the refusal", () -> describe(again.getWindow().getDecorView()).contains("account or password wrong"));
        assertFalse(again.isFinishing());
        assertEquals("", UserInfo.getAccessToken());

        ShopSession.logIn(again, phone, "abc123");
        waitFor("the login", again::isFinishing);
        assertFalse(UserInfo.getAccessToken().isEmpty());
        // Logging in again must bring back the same shop the account created.
        assertEquals(shopId, ShopInfo.getShopID());
    }

    /** A region picked again replaces the whole earlier pick, so the new shop keeps no province or city of the first. */
    @Test
    public void regionPickedAgainReplacesTheEarlierOne() {
        LoginDialog login = ShopSession.openLogin();
        String phone = ShopSession.newPhone();
        click(login, R.id.login_create_tv);
        // The create link starts CreateShopDialog; its intent is taken from the login dialog's
        // started activities.
        CreateShopDialog create = Robolectric.buildActivity(CreateShopDialog.class, nextStarted(login)).setup().get();
        type(create, R.id.et_shop_name, "测试餐厅");
        ListView areas = (ListView) create.findViewById(R.id.lv_cshop_area);
        // first 中国 down to its first district, then back up to the countries and 美国, which has no deeper level
        click(create, R.id.tv_area);
        // Each click on row 0 goes down one level; the loop stops when the list hides after a last
        // level is picked, or after four levels at most.
        for (int level = 0; level < 4 && areas.isShown(); level++) {
            shadowOf(areas).performItemClick(0);
            idle();
        }
        // Opens the picker again, which still carries the deep pick made above.
        click(create, R.id.tv_area);
        // With the list open, btn_create is clicked until a row named 美国 shows, at most four
        // times, walking back up to the country level.
        for (int level = 0; level < 4 && row(areas, "美国") < 0; level++) {
            click(create, R.id.btn_create);
        }
        // 美国 has no deeper level, so clicking it ends the pick and the area field shows it.
        shadowOf(areas).performItemClick(row(areas, "美国"));
        idle();
        assertEquals("美国", ((android.widget.TextView) create.findViewById(R.id.tv_area)).getText().toString());

        ((EditPhoneLayout) create.findViewById(R.id.el_phone_input)).setPhone(create, 86, phone);
        type(create, R.id.et_password, "abc123");
        click(create, R.id.auth_btn);
        // The auth button asks the cloud for a code; the test polls until the cloud has recorded
        // one for this phone.
        waitFor("the verify code", () -> cloud.lastVerifyCode(86, phone) != null);
        type(create, R.id.et_auth, cloud.lastVerifyCode(86, phone));
        click(create, R.id.btn_create);
        waitFor("the shop to be created", create::isFinishing);
        // The cloud's snapshot of the new shop must show country 2 and no province, city or
        // region, so nothing of the first pick survived the second.
        JSONObject info = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("info");
        assertEquals(2, info.getIntValue("country"));
        assertNull(info.get("province"));
        assertNull(info.get("city"));
        assertNull(info.get("region"));
    }

    /** The row of the region list that shows the given name, or -1. */
    private static int row(ListView areas, String name) {
        // A linear scan over the adapter, comparing each AddressBean's region_name_cn; it returns
        // -1 while the list shows a level without that name.
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if (name.equals(((AddressBean) areas.getAdapter().getItem(i)).region_name_cn)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void accountWithTwoShopsPicksOneAtLogin() {
        LoginDialog login = ShopSession.openLogin();
        String phone = ShopSession.newPhone();
        ShopSession.createShop(cloud, login, "一号店", phone, "abc123", false);
        int first = ShopInfo.getShopID();
        LoginDialog second = Robolectric.buildActivity(LoginDialog.class).setup().get();
        // The same phone makes a second shop (with the last argument set to true), which becomes
        // the current one.
        ShopSession.createShop(cloud, second, "二号店", phone, "abc123", true);
        assertNotEquals(first, ShopInfo.getShopID());

        UserInfo.setAccessToken("");
        LoginDialog again = Robolectric.buildActivity(LoginDialog.class).setup().get();
        ShopSession.logIn(again, phone, "abc123");
        // With two shops, the login dialog finishes and starts the shop list instead of logging
        // straight in.
        waitFor("the shop list", again::isFinishing);
        Intent select = nextStarted(again);
        assertEquals(SelectShopDialog.class.getName(), select.getComponent().getClassName());
        SelectShopDialog dialog = Robolectric.buildActivity(SelectShopDialog.class, select).setup().get();
        ListView shops = (ListView) dialog.findViewById(R.id.select_shop_listview);
        assertEquals(2, shops.getAdapter().getCount());
        // Row 0 is expected to be the first shop created; the last assertion rests on that order.
        shadowOf(shops).performItemClick(0);
        click(dialog, R.id.select_shop_ok_btn);
        waitFor("the shop to be selected", dialog::isFinishing);
        assertFalse(UserInfo.getAccessToken().isEmpty());
        assertEquals(first, ShopInfo.getShopID());
    }

    @Test
    public void logoutEndsTheSession() {
        LoginDialog login = ShopSession.openLogin();
        ShopSession.createShop(cloud, login, "测试餐厅", ShopSession.newPhone(), "abc123", false);
        AccountInfoDialog info = Robolectric.buildActivity(AccountInfoDialog.class,
                AccountInfoDialog.createIntent(login)).setup().get();
        click(info, R.id.login_out_btn);
        // The logout clears the token asynchronously, so the test waits for it to become empty.
        waitFor("the logout", () -> UserInfo.getAccessToken().isEmpty());
    }
}
