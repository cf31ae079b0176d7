/*
 * Covers the takeout settings screen, its delivery staff grid and the background order poll.
 * openSettings logs in, enables takeout, opens the settings icon from the business center's
 * takeout tab, builds the screen from the intent the center started, and waits until
 * savedSettingsHash is non-zero; settings, screen() and cell() depend on it. poll() runs one
 * refresh of the takeout order poller and requires it to complete without error. Staff tests read
 * the deliveryman collection from the cloud snapshot and the grid cells on screen.
 */
package com.dortevel.menu.ui.business.takeout;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.StartScreen;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.TakeoutSetting;
import com.dortevel.menu.ui.business.BusinessCenterActivity;
import com.dortevel.menu.ui.business.BusinessSetup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rest of takeout: its settings, delivery staff screen and background poll. */
public class TakeoutMoreJobsTest extends AppTestBase {

    /**
     * Set by openSettings; screen() and cell() read it.
     */
    private TakeoutSettingActivity settings;

    /** A logged-in shop with takeout on; BC ▸ Takeout ▸ settings icon. */
    private void openSettings() {
        ShopSession.loggedIn(cloud);
        BusinessSetup.enableModes(DisplayModuleBean.TAKE_OUT);
        BusinessCenterActivity center = start(BusinessCenterActivity.class);
        click(center, R.id.ll_takeout);
        click(center, R.id.iv_setting);
        // The intent is the one the center started on the settings click; building from its class
        // and extras mimics the framework launching it.
        Intent intent = StartScreen.startedScreen(center);
        settings = (TakeoutSettingActivity) Robolectric.buildActivity(StartScreen.intentClass(intent), intent).setup().get();
        // A non-zero savedSettingsHash is taken as the settings having loaded.
        waitFor("the settings", () -> settings.savedSettingsHash != 0);
    }

    private String screen() {
        return describe(settings.getWindow().getDecorView());
    }

    private JSONObject order(long id) {
        return BusinessSetup.record(cloud, ShopInfo.getShopID(), "delivery_order", id);
    }

    private long platformOrder(String sn) {
        // created_at is the current time in seconds since the epoch, as the millisecond clock
        // divided by 1000.
        return BusinessSetup.outside(cloud, "delivery_order", JSON.parseObject("{sn:'" + sn + "',source:1,total:18,"
                + "subtotal:18,payment_type:1,created_at:" + System.currentTimeMillis() / 1000 + ","
                + "recipient:{name:'王五',phone:'13811112222',address1:'一路1号'},"
                + "items:[{id:71,name:'牛肉面',qty:1,price:18,dish:{id:7,name:'牛肉面'},unit:{id:1,name:'碗',price:18}}]}"))
                .getLongValue("id");
    }

    /** One run of the background poll, as OrderPollingManager starts it. */
    private void poll() {
        AtomicReference<Object> done = new AtomicReference<>();
        app.getAppComponent().getTakeoutOrderPoller().observeRefresh()
                .subscribeOn(rx.schedulers.Schedulers.io()).subscribe(x -> { }, done::set, () -> done.set(true));
        waitFor("the poll", () -> done.get() != null);
        // Comparing with TRUE turns an error into a failure that shows the throwable.
        assertEquals(Boolean.TRUE, done.get());
    }

    @Test
    public void autoAcceptSavedInSettingsLetsThePollAcceptNewOrders() {
        openSettings();
        // The clickable switch is the switch_check view nested inside the auto-accept row.
        View autoAccept = settings.findViewById(R.id.switch_auto_accept_order).findViewById(R.id.switch_check);
        autoAccept.performClick();
        idle();
        // Leaving the screen saves the settings; the screen finishing marks the save as done.
        click(settings, R.id.iv_back);
        waitFor("the save", () -> settings.isFinishing());
        // The saved settings sit in the snapshot under documents, then v3/delivery_setting, then
        // system_setting.auto_accept.
        JSONObject saved = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("documents")
                .getJSONObject("v3/delivery_setting");
        assertTrue(saved.toJSONString(), saved.getJSONObject("system_setting").getBooleanValue("auto_accept"));
        assertTrue(TakeoutSetting.isTakeoutAutoAcceptOrder());

        long id = platformOrder("T-801");
        poll();
        // With auto-accept saved, a single poll must take the new order to status 6.
        waitFor("the acceptance", () -> order(id).getIntValue("status") == 6);
    }

    @Test
    public void withoutAutoAcceptThePollOnlyFetches() {
        // No settings screen here, so auto-accept is never switched on.
        ShopSession.loggedIn(cloud);
        BusinessSetup.enableModes(DisplayModuleBean.TAKE_OUT);
        long id = platformOrder("T-802");
        // Counting accept requests before the poll lets the check below show the poll sent none.
        int accepts = cloud.requests("v3/delivery_order/accept");
        poll();
        // The order keeps status 5, the status the seeded platform order has before acceptance.
        assertEquals(5, order(id).getIntValue("status"));
        assertEquals(accepts, cloud.requests("v3/delivery_order/accept"));
    }

    /** The grid cell at the position (the add cell follows the staff). */
    private View cell(int position) {
        GridView grid = settings.findViewById(R.id.gv_delivery_staff_container);
        // getChildAt uses the visible index, so the adapter position is offset by the first
        // visible position.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private JSONObject deliveryMen() {
        JSONObject men = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("collections")
                .getJSONObject("deliveryman");
        // An absent collection yields an empty object, so isEmpty and containsKey work before any
        // man exists.
        return men == null ? new JSONObject() : men;
    }

    @Test
    public void deliveryManIsAddedOnTheStaffScreen() {
        openSettings();
        click(settings, R.id.tv_delivery_staff);
        waitFor("the staff grid", () -> cell(0) != null);
        // With no staff yet, cell 0 is the add cell.
        cell(0).findViewById(R.id.tv_add_or_delete).performClick();
        idle();
        type(settings, R.id.et_name, "赵六");
        type(settings, R.id.et_phone_number, "13700001111");
        click(settings, R.id.btn_confirm);
        waitFor("the delivery man", () -> !deliveryMen().isEmpty());
        // Only one man exists, so the first key is his.
        JSONObject man = deliveryMen().getJSONObject(deliveryMen().keySet().iterator().next());
        assertEquals("赵六", man.getString("name"));
        assertEquals("13700001111", man.getString("mobile"));
        waitFor("the man on the screen", () -> screen().contains("赵六"));
    }

    /** A logged-in shop with one delivery man (added as the staff screen adds one), on the staff tab. */
    private long staffTabWithOneMan() {
        openSettings();
        AtomicReference<com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean> man = new AtomicReference<>();
        // The man is added through the service, and the grid is opened only after he exists so it
        // loads him.
        app.getAppComponent().getTakeoutService().findDeliveryStaff("赵六", "13700001111").subscribe(man::set);
        waitFor("the delivery man", () -> man.get() != null);
        click(settings, R.id.tv_delivery_staff);
        waitFor("the staff grid", () -> screen().contains("赵六"));
        return man.get().getId();
    }

    @Test
    public void deliveryManIsChangedFromHisCard() {
        long id = staffTabWithOneMan();
        // Cell 0 is the man's card; clicking it opens his edit form.
        cell(0).performClick();
        idle();
        type(settings, R.id.et_name, "赵七");
        click(settings, R.id.btn_confirm);
        // The collection is keyed by the id as a string, so the record changed in place keeps its
        // key.
        waitFor("the change", () -> "赵七".equals(deliveryMen().getJSONObject(String.valueOf(id)).getString("name")));
        waitFor("the new name on the screen", () -> screen().contains("赵七"));
    }

    @Test
    public void deliveryManIsRemovedAfterTheQuestion() {
        long id = staffTabWithOneMan();
        // the "-" cell after the add cell switches the cards to edit mode
        cell(2).findViewById(R.id.tv_add_or_delete).performClick();
        idle();
        // In edit mode each card shows a delete button; the following confirm answers the question
        // that asks whether to delete.
        cell(0).findViewById(R.id.ib_delete).performClick();
        idle();
        click(settings, R.id.btn_confirm);
        waitFor("the removal", () -> !deliveryMen().containsKey(String.valueOf(id)));
        waitFor("the card to go", () -> !screen().contains("赵六"));
    }
}
