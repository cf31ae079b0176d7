/*
 * Singleton that manages login state. On login it writes shop and user details into the config
 * stores and loads the per-shop stores. On a shop switch it also resets app data, tells the
 * listener and registers the push client id. On logout it stops polling and clears user info but
 * keeps the phone. Client id registration schedules a retry on the handler 30 seconds after each
 * failed request.
 */
package com.dortevel.menu.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.account.ShopBean;
import com.dortevel.menu.bean.account.UserBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SnackSetting;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.push.RegisterClientIDRequest;
import com.dortevel.menu.print.api.PrintDispatcher;
import com.dortevel.menu.receiver.PushReceiver;
import com.dortevel.menu.service.OrderPollingManager;

public class SessionModel extends BaseModel {

    /**
     * The 'what' code of the retry message, whose obj is the client id.
     */
    private static final int MSG_REGISTER_CLIENT = 1;//注册pushID

    private ShopChangeListener listener;

    private SessionModel() {
        // singleton
    }

    public static SessionModel getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The incoming shop id is compared with the stored one before it is overwritten, and on a
     * switch resetAllData runs before any new value is stored.
     */
    public void saveLoginInfo(ShopBean shopInfo, UserBean userInfo) {
        boolean shopChanged = false;
        if (shopInfo.shopId != ShopInfo.getShopID()) {
            shopChanged = true;
            ZimeApp.getInstance().resetAllData();
        }
        UserInfo.setAccessToken(shopInfo.accessToken);
        ShopInfo.setShopName(shopInfo.shopName);
        ShopInfo.setShopID(shopInfo.shopId);
        ShopInfo.setPadNum(shopInfo.pad_number);
        UserInfo.setPermission(shopInfo.permissions);
        UserInfo.setPhone(userInfo.country_code, userInfo.phoneNum);
        UserInfo.setUserID(userInfo.user_id);
        UserInfo.setUserName(userInfo.username);
        SystemInfo.setLockScreenFlag(false);

        // The per-shop stores load after the new shop id is saved. The snack serial store starts
        // from the configured snack start serial.
        getApp().getAppComponent().snackSerialStore().loadShop(shopInfo.shopId, SnackSetting.getSnackStartSerial());

        getApp().getAppComponent().shopCacheStore().loadDate(shopInfo.shopId);
        getApp().getAppComponent().shopConfigStore().loadDate(shopInfo.shopId);

        // Runs only when the shop changed and a listener is set: the listener is called, the
        // unreceipted table counter is zeroed and the client id is registered.
        if (shopChanged && listener != null) {
            listener.onShopChanged();
            PushReceiver.unreceiptedTableCount = 0;
            // 正常登录绑定PushID
            registerClientId(PushReceiver.clientId);
        }
        // Polling is refreshed on every login, whether or not the shop changed.
        OrderPollingManager.getInstance().refreshPolling();
    }

    /**
     * 登出
     */
    public void logout() {
        // The country code and phone are read before UserInfo.clear and written back after it, so
        // they outlast logout. The shop name falls back to the home title string.
        OrderPollingManager.getInstance().stopAllPolling();
        PrintDispatcher.hideProgress();

        int countryCode = UserInfo.getCountryCode();
        String phone = UserInfo.getPhone();

        UserInfo.clear();

        ShopInfo.setShopName(getApp().getResources().getString(R.string.home_title));

        UserInfo.setPhone(countryCode, phone);
    }


    /**
     * Holds one listener; a new call replaces it, and clearListener removes it.
     */
    public void setListener(ShopChangeListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void registerClientId(final String clientID) {

        LogUtils.logDebug("getRequestRegisterClientID");
        // Skips the request and only logs when either the client id or the access token is empty.
        if (!TextUtils.isEmpty(clientID) && !TextUtils.isEmpty(UserInfo.getAccessToken())) {
            RegisterClientIDRequest request = new RegisterClientIDRequest(clientID);
            request.execute(new PostTask.OnPostListener() {
                @Override
                public void onSuccess(Response bean) {
                    // A reply that is not a success is only logged; retries come from onFail
                    // alone.
                    if (bean.isSuccess()) {
                        LogUtils.logDebug("register clientID successfully!");
                    } else {
                        LogUtils.logError(bean.getMessage());
                    }
                }

                @Override
                public void onFail(ResponseError error) {
                    LogUtils.logError(error.getMessage());
                    // 30秒 重传
                    handler.removeMessages(MSG_REGISTER_CLIENT);
                    Message message = Message.obtain();
                    message.what = MSG_REGISTER_CLIENT;
                    message.obj = clientID;
                    handler.sendMessageDelayed(message, 30 * 1000);
                }
            });
        } else {
            LogUtils.logDebug("");
        }
    }


    /**
     * Built by the field initializer, so it binds to the looper of the thread that first calls
     * getInstance. handleMessage re-runs registerClientId while holding the instance lock.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            synchronized (SessionModel.this) {
                registerClientId((String) msg.obj);
            }
            return true;
        }
    });


    private static class InstanceHolder {
        private static final SessionModel instance = new SessionModel();
    }

    /**
     * Called from saveLoginInfo only when the logged-in shop differs from the stored one.
     */
    public interface ShopChangeListener {
        void onShopChanged();
    }
}
