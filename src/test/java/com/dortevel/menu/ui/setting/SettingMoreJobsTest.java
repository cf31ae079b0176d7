package com.dortevel.menu.ui.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.setting.CustomerDisplaySettingBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SnackSetting;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.serialport.SerialPortUtils;
import com.dortevel.menu.receiver.PushReceiver;
import com.dortevel.menu.ui.account.LockScreenDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.dortevel.menu.StaffCards.addStaff;
import static com.dortevel.menu.StaffCards.cardTap;
import static com.dortevel.menu.StaffCards.setPasswordByReset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (customer-display serial port and baud rate, and snack numbering), and the account jobs they lean
 * on: unlock by staff card, and the push client id handed over at start-up.
 */
public class SettingMoreJobsTest extends AppTestBase {

    /** Home ▸ Settings (logged in), then the given entry of the settings menu, loaded. */
    private SettingMainActivity open(int entry, int loadedView) {
        ShopSession.loggedIn(cloud);
        SettingMainActivity settings = start(SettingMainActivity.class);
        click(settings, entry);
        waitFor("the settings page", () -> {
            View v = settings.findViewById(loadedView);
            return v != null && v.isShown();
        });
        return settings;
    }

    private JSONObject document(String name) {
        return JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("documents").getJSONObject(name);
    }

    /** Picks the row at the given position in the pick-item dialog the screen shows. */
    private static void pick(SettingMainActivity settings, int position) {
        ListView options = (ListView) settings.getWindow().getDecorView().findViewById(R.id.lv_options);
        options.performItemClick(null, position, position);
        idle();
    }

    // ---------------------------------------------------------------- customer display port and baud rate

    @Test
    public void customerDisplayPortAndBaudRateAreSaved() throws Exception {
        // the pad's serial ports (a device): one port, whatever this machine has
        java.lang.reflect.Field finder = SerialPortUtils.class.getDeclaredField("serialPortFinder");
        finder.setAccessible(true);
        finder.set(null, new com.dortevel.menu.lib.utils.serialport.SerialPortFinder() {
            @Override
            public String[] getAllDevicesPath() {
                return new String[]{"/dev/ttyS1"};
            }
        });
        SettingMainActivity settings = open(R.id.ll_business, R.id.operate_time);
        settings.findViewById(R.id.switch_customer_display).findViewById(R.id.switch_check).performClick();
        click(settings, R.id.ll_serial_port);
        pick(settings, 0);
        click(settings, R.id.ll_baud_rate);
        pick(settings, 4);
        click(settings, R.id.btn_save);
        waitFor("the saved display setting", () -> SettingInfo.getCustomerDisplaySetting() != null
                && SettingInfo.getCustomerDisplaySetting().enabled);
        CustomerDisplaySettingBean kept = SettingInfo.getCustomerDisplaySetting();
        assertEquals("/dev/ttyS1", kept.serial_port);
        assertEquals(Integer.valueOf(115200), kept.baud_rate);
        JSONObject sent = document("v3/settings/business").getJSONObject("customer_display");
        assertEquals(kept.serial_port, sent.getString("serial_port"));
        assertEquals(115200, sent.getIntValue("baud_rate"));
    }

    @Test
    public void customerDisplayNeedsASerialPort() {
        SettingMainActivity settings = open(R.id.ll_business, R.id.operate_time);
        int before = cloud.requests("v3/settings/business/set");
        settings.findViewById(R.id.switch_customer_display).findViewById(R.id.switch_check).performClick();
        click(settings, R.id.ll_baud_rate);
        pick(settings, 0);
        click(settings, R.id.btn_save);
        assertEquals(settings.getString(R.string.please_input_serial_port), ShadowToast.getTextOfLatestToast());
        assertEquals(before, cloud.requests("v3/settings/business/set"));
    }

    // ---------------------------------------------------------------- snack numbering

    @Test
    public void snackSerialNumberingIsSaved() {
        SettingMainActivity settings = open(R.id.ll_model, R.id.rg_number_way);
        click(settings, R.id.rb_sn_number);
        type(settings, R.id.et_sn_start_value, "100");
        type(settings, R.id.et_sn_print_note_name, "取餐号");
        click(settings, R.id.btn_save_sn_start_value);
        // the answer is applied on the request's thread, one setting after the other
        waitFor("the saved numbering", () -> SnackSetting.getSnackStartSerial() == 100
                && "取餐号".equals(SnackSetting.getSnackSnPrintNoteName()));
        assertEquals("取餐号", SnackSetting.getSnackSnPrintNoteName());
        JSONObject sent = document("v3/fast_food_setting");
        assertEquals(2, sent.getIntValue("card_no_mode"));
        assertEquals(100, sent.getIntValue("start_running_no"));
        assertEquals("取餐号", sent.getString("running_no_name"));
    }

    @Test
    public void serialNumberingNeedsAStartValue() {
        SettingMainActivity settings = open(R.id.ll_model, R.id.rg_number_way);
        click(settings, R.id.rb_sn_number);
        int before = cloud.requests("v3/fast_food_setting/set");
        type(settings, R.id.et_sn_start_value, "");
        click(settings, R.id.btn_save_sn_start_value);
        assertEquals(settings.getString(R.string.toast_start_number_should_not_be_empty),
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, cloud.requests("v3/fast_food_setting/set"));
    }

    @Test
    public void brandNumberingIsSavedAtOnceWithTheStoredValues() {
        SettingMainActivity settings = open(R.id.ll_model, R.id.rg_number_way);
        click(settings, R.id.rb_sn_number);
        click(settings, R.id.rb_brand_number);
        waitFor("the brand mode", () -> document("v3/fast_food_setting") != null
                && document("v3/fast_food_setting").getIntValue("card_no_mode") == 1);
        assertEquals(SnackSetting.getSnackStartSerial(), document("v3/fast_food_setting").getIntValue("start_running_no"));
        assertFalse(settings.findViewById(R.id.ll_start_value).isShown());
    }

    @Test
    public void failedNumberingSwitchGoesBackToTheStoredMode() {
        SettingMainActivity settings = open(R.id.ll_model, R.id.rg_number_way);
        RadioGroup way = (RadioGroup) settings.findViewById(R.id.rg_number_way);
        assertEquals(R.id.rb_sn_number, way.getCheckedRadioButtonId());
        // the tablet loses its network, so the save fails
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(settings, R.id.rb_brand_number);
        waitFor("the failed save", () -> ShadowLog.getLogsForTag("menu").stream().anyMatch(
                log -> log.msg.startsWith(SettingModeFragment.class.getName() + "$") && log.msg.contains(" error: ")));
        assertEquals(R.id.rb_sn_number, way.getCheckedRadioButtonId());
        assertTrue(settings.findViewById(R.id.ll_start_value).isShown());
    }

    // ---------------------------------------------------------------- unlock by staff card

    @Test
    public void staffCardUnlocksTheScreenAsThatStaff() throws Exception {
        ShopSession.loggedIn(cloud);
        String staffPhone = ShopSession.newPhone();
        addStaff("小周", staffPhone, "67305985"); // the card 01 02 03 04
        setPasswordByReset(cloud, staffPhone, "kkk111");
        LockScreenDialog lock = Robolectric.buildActivity(LockScreenDialog.class).setup().get();
        assertTrue(SystemInfo.isLockScreen());
        lock.onNewIntent(cardTap((byte) 1, (byte) 2, (byte) 3, (byte) 4));
        waitFor("the unlock", lock::isFinishing);
        assertFalse(SystemInfo.isLockScreen());
        assertEquals(staffPhone, UserInfo.getPhone());
    }

    @Test
    public void unknownCardLeavesTheScreenLocked() {
        String owner = ShopSession.loggedIn(cloud);
        LockScreenDialog lock = Robolectric.buildActivity(LockScreenDialog.class).setup().get();
        lock.onNewIntent(cardTap((byte) 9, (byte) 9, (byte) 9, (byte) 9));
        String failed = lock.getString(R.string.staff_phone_proving_fail);
        waitFor("the card's refusal", () -> describe(lock.getWindow().getDecorView()).contains(failed));
        idle();
        assertFalse(lock.isFinishing());
        assertTrue(SystemInfo.isLockScreen());
        assertEquals(owner, UserInfo.getPhone());
    }

    // ---------------------------------------------------------------- push client id from start-up

    @Test
    public void clientIdGivenAtStartUpReachesTheCloudAtLogin() {
        String clientId = app.getSharedPreferences("getui_stand_in", 0).getString("client_id", null);
        assertEquals(clientId, PushReceiver.clientId);
        ShopSession.loggedIn(cloud);
        waitFor("the client id at the cloud", () -> document("clientid") != null
                && document("clientid").containsValue(clientId));
    }
}
