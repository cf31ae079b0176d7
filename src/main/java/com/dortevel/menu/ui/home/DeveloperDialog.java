/*
 * Developer settings popup that edits the server base URL and menu path, the web admin host and
 * path, and the socket timeout, toggles push and order polling, and can clear cached data. On
 * creation it binds the views, wires the listeners, then fills the fields from the live static
 * values in ZimeURL, ServerConfig and ZimeHttpClient and from the push and polling managers. Each
 * URL save persists through Config, overwrites the matching static fields, closes the dialog and
 * restarts the app 500 ms later. The timeout field is applied whenever the dialog is destroyed.
 */
package com.dortevel.menu.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.snappydb.SnappydbException;
import com.dortevel.mango.R;
import com.dortevel.menu.ServerConfig;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cloud.ZimeHttpClient;
import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.service.OrderPollingManager;
import com.dortevel.menu.support.widget.SwitchButton;
import com.dortevel.menu.ui.PopupActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 开发者模式对话框
 *  Ip、端口及版本号
 *  选择清除Snappydb、错误日志缓存
 *  是否开启推送、轮询方式获取新订单
 *  Socket超时时间、云后台URL
 */
public class DeveloperDialog extends PopupActivity {

    private EditText ipEditText;

    private EditText portEditText;

    private EditText menuV3EditText;

    private CheckBox snappydbPathCheckBox;

    private CheckBox crashLogPathCheckBox;

    private SwitchButton pushSwitch;

    private SwitchButton pullSwitch;

    private EditText socketTimeoutEditText;

    /**
     * When checked, the timeout goes through setSoTimeoutOnce instead of setSoTimeout.
     */
    private CheckBox timeoutOnceCheckBox;

    private EditText webManageSysHostEditText;

    private EditText webManageSysPathEditText;

    public static Intent newIntent(Context context) {
        return new Intent(context, DeveloperDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.home_developer);
        // The title shows the URL currently in use, the base URL followed by the menu path, as
        // loaded before any edit made here.
        setTitleText(ZimeURL.SERVER_IP_PORT+ ZimeURL.MenuV3.MENU_V3);
        bindViews();
        // Listeners are attached before fillValues sets the switches. If setSwitchOn notifies
        // them, they find the state already matching and make no call.
        setupListeners();
        fillValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every close, including the finish() calls after a URL save, so leaving by any
        // path applies whatever is in the timeout field.
        saveSocketTimeout();
    }

    /**
     * 绑定控件
     */
    private void bindViews(){
        ipEditText = (EditText) findViewById(R.id.set_ip_et);
        portEditText = (EditText) findViewById(R.id.et_set_port);
        menuV3EditText = (EditText) findViewById(R.id.et_set_menu_v3);
        snappydbPathCheckBox = (CheckBox) findViewById(R.id.cb_snappydb_path);
        crashLogPathCheckBox = (CheckBox) findViewById(R.id.cb_crash_log_path);
        pushSwitch = (SwitchButton) findViewById(R.id.switch_enable_push);
        pullSwitch = (SwitchButton) findViewById(R.id.switch_enable_pull);
        socketTimeoutEditText = (EditText) findViewById(R.id.et_socket_timeout);
        timeoutOnceCheckBox = (CheckBox) findViewById(R.id.cb_timeout_once);
        webManageSysHostEditText = (EditText) findViewById(R.id.et_web_manage_sys_host);
        webManageSysPathEditText = (EditText) findViewById(R.id.et_web_manage_sys_path);
    }

    /**
     * 填充数据
     */
    private void fillValues(){
        String ip_port = ZimeURL.SERVER_IP_PORT;
        int colon = ip_port.indexOf(":");
        int lastColon = ip_port.lastIndexOf(":");
        if (lastColon > colon){
            String ip = ip_port.substring(colon +3, lastColon);//去掉http://
            ipEditText.setText(ip);
            ipEditText.setSelection(ipEditText.length());
            String port = ip_port.substring(lastColon + 1);
            portEditText.setText(port);
        }
        menuV3EditText.setText(ZimeURL.MenuV3.MENU_V3);

        // Switch states come from the live push and polling managers, not from stored settings.
        pushSwitch.setSwitchOn(PushManager.getInstance().isPushTurnedOn(DeveloperDialog.this));
        pullSwitch.setSwitchOn(OrderPollingManager.getInstance().isEnabled());

        socketTimeoutEditText.setText(String.valueOf(ZimeHttpClient.getSoTimeout()));

        webManageSysHostEditText.setText(ServerConfig.webManageHost);
        webManageSysPathEditText.setText(ServerConfig.webManagePath);
    }

    private void setupListeners(){
        // 保存URL
        ViewClicks.clicks((Button) findViewById(R.id.btn_set_ip_ok))
                .subscribe(this::saveServerUrl);

        // 重启APP
        ViewClicks.clicks((Button) findViewById(R.id.btn_restart_app))
                .subscribe(DeveloperDialog::restartApp);

        // 清空缓存重启
        ViewClicks.clicks((Button) findViewById(R.id.btn_clean_and_restart))
                .subscribe(this::cleanCacheAndRestart);

        // 推送开关
        pushSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onSwitchChanged(SwitchButton switchButton, boolean isOn) {
                if (isOn){
                    // Push is only turned on or off when its current state differs from the
                    // switch.
                    if (!PushManager.getInstance().isPushTurnedOn(DeveloperDialog.this.getContext())){
                        PushManager.getInstance().turnOnPush(DeveloperDialog.this.getContext());
                    }
                }else {
                    if (PushManager.getInstance().isPushTurnedOn(DeveloperDialog.this.getContext())){
                        PushManager.getInstance().turnOffPush(DeveloperDialog.this.getContext());
                    }
                }
            }
        });

        // 轮询开关
        pullSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onSwitchChanged(SwitchButton switchButton, boolean isOn) {
                if (isOn){
                    // As with push, polling is only changed when its state differs.
                    if (!OrderPollingManager.getInstance().isEnabled()){
                        OrderPollingManager.getInstance().enable();
                    }
                }else {
                    if (OrderPollingManager.getInstance().isEnabled()){
                        OrderPollingManager.getInstance().disable();
                    }
                }
            }
        });

        //保存云后台 URL
        ViewClicks.clicks(findViewById(R.id.btn_set_web_manage_sys_url))
                .subscribe(this::saveWebManageSysUrl);
    }

    /**
     * 保存开发模式中URL
     */
    void saveServerUrl(Void aVoid){
        String ip = ipEditText.getText().toString();
        String port = portEditText.getText().toString();
        String menuV3 = menuV3EditText.getText().toString();
        String fullURL = "http://" + ip + ":" + port;
        // Writing both Config and the static ZimeURL fields keeps the running process and the next
        // launch on the same URL.
        Config.setBaseURL(fullURL);
        Config.setMenusV3(menuV3);

        ZimeURL.SERVER_IP_PORT = fullURL;
        ZimeURL.MenuV3.MENU_V3 = menuV3;
        ToastUtils.showLongToast("URL已修改为："+ZimeURL.SERVER_IP_PORT+menuV3);
        // Finishing first also runs onDestroy and saves the timeout; the restart follows 500 ms
        // later from the timer.
        finish();
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe(DeveloperDialog::restartAppAfterServerUrlSaved);

    }

    /**
     * Timer callback; the tick value is ignored.
     */
    static void restartAppAfterServerUrlSaved(Long aLong){
        ZimeApp.getInstance().restartApp();
    }

    /**
     * 重启APP
     */
    static void restartApp(Void aVoid){
        // The Void click value is ignored, and the app restarts without saving any field.
        ZimeApp.getInstance().restartApp();
    }

    /**
     * 清空缓存并重启APP
     */
    void cleanCacheAndRestart(Void aVoid){
        // Slot 0 is the Snappydb directory and slot 1 the crash log directory. An unchecked box
        // leaves its slot null, and both slots go to FileUtils.clearDirs together.
        String[] paths = new String[2];
        if (snappydbPathCheckBox.isChecked()) {
            paths[0] = StoragePaths.getFilesDir() + "snappydb" + File.separator;
            // The database is closed before its directory is cleared. A SnappydbException while
            // closing is only printed, and clearing still goes on.
            try {
                com.snappydb.DB snappyDB = getAppComponent().snappyDb();
                if (snappyDB.isOpen()) {
                    snappyDB.close();
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        if (crashLogPathCheckBox.isChecked()) {
            paths[1] = StoragePaths.getCrashDir();
        }
        FileUtils.clearDirs(getContext(), paths);
        ZimeApp.getInstance().restartApp();
    }

    /**
     * 保存云后台URL
     */
    void saveWebManageSysUrl(Void aVoid){
        String host = webManageSysHostEditText.getText().toString();
        String path = webManageSysPathEditText.getText().toString();
        // Host and path are joined with no separator added, so any slash between them must be
        // typed into one of the fields.
        String systemUrl = host + path;
        Config.setWebManageSysUrl(systemUrl);
        ServerConfig.webManageHost = host;
        ServerConfig.webManagePath = path;
        ToastUtils.showLongToast("云后台 URL 已修改为："+systemUrl);
        finish();
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe(DeveloperDialog::restartAppAfterDelay);
    }

    static void restartAppAfterDelay(Long aLong){
        ZimeApp.getInstance().restartApp();
    }

    /**
     * An empty or non-numeric entry throws NumberFormatException. The exception is printed, and
     * the current timeout stays unchanged.
     */
    private void saveSocketTimeout(){
        try {
            int timeout = Integer.parseInt(socketTimeoutEditText.getText().toString());
            if (timeoutOnceCheckBox.isChecked()){
                ZimeHttpClient.setSoTimeoutOnce(timeout);
            }else {
                ZimeHttpClient.setSoTimeout(timeout);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
