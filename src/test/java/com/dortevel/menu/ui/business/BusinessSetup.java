/*
 * Test helpers that bring a logged-in shop to the state the business-center tests start from.
 * enableModes sends one mode request per module and waits for each answer. outside posts a JSON
 * record to the cloud stub's create endpoint over plain HTTP, and record reads one record back out
 * of the stub's snapshot of a shop. Every failure surfaces as AssertionError, so the calling test
 * stops at once.
 */
package com.dortevel.menu.ui.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.model.cloud.setting.ModifyModeSettingRequest;
import com.dortevel.menu.stub.CloudServerStub;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** What the business-center tests need besides a logged-in shop: its modes switched on, orders from outside. */
public final class BusinessSetup {

    private BusinessSetup() {
    }

    /**
     * Switches the shop's business modes on the way Settings ▸ Mode does: the mode request, then the local flag.
     * Item ids: 12 dinner, 13 snack, 14 mobile, 17 takeout.
     */
    public static void enableModes(DisplayModuleBean... modules) {
        for (DisplayModuleBean module : modules) {
            // Maps the module to the request's item id; anything that is not dinner, snack or
            // mobile falls through to 17.
            int item = module == DisplayModuleBean.DINNER ? 12 : module == DisplayModuleBean.SNACK ? 13
                    : module == DisplayModuleBean.MOBILE ? 14 : 17;
            // Shared with the listener: 0 while the request is pending, 1 after success, 2 after
            // failure.
            AtomicInteger done = new AtomicInteger();
            ModifyModeSettingRequest.execute(item, true, new PostTask.OnPostListener() {
                @Override
                public void onSuccess(Response response) {
                    // The local display flag is set only once the server has accepted the mode, so
                    // a refused request leaves the local setting untouched.
                    SettingInfo.setModuleDisplay(module, true);
                    done.set(1);
                }

                @Override
                public void onFail(ResponseError error) {
                    done.set(2);
                }
            });
            // Modules are enabled strictly one after another: each request is waited on before the
            // next is sent.
            com.dortevel.menu.AppTestBase.waitFor("mode " + module, () -> done.get() != 0);
            if (done.get() != 1) {
                throw new AssertionError("mode " + module + " refused");
            }
        }
    }

    /** Lets the app's raw sounds (the new-order chime) be played as a device plays them. */
    public static void allowSounds(android.content.Context context) {
        // Robolectric's media player needs the data source registered before it will prepare it;
        // the URI is built from the package name and the resource id, and MediaInfo gives it a
        // 1000 ms duration with no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("android.resource://"
                        + context.getPackageName() + "/" + com.dortevel.mango.R.raw.new_order),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Sends a record from outside the pad (a platform takeout order, a mini-program order) into the shop. */
    public static JSONObject outside(CloudServerStub cloud, String collection, JSONObject order) {
        JSONObject body = new JSONObject();
        body.put("accessToken", UserInfo.getAccessToken());
        body.put("order", order);
        try {
            // The endpoint is the stub's menus v3 path plus stub/<collection>/create, so
            // collection takeout posts to .../stub/takeout/create.
            HttpURLConnection c = (HttpURLConnection) new URL(cloud.getServerHost() + CloudServerStub.MENUS_V3_PATH
                    + "stub/" + collection + "/create").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // getInputStream throws IOException for an HTTP error status, which the catch below
            // turns into a test failure.
            try (InputStream in = c.getInputStream()) {
                in.transferTo(data);
            }
            JSONObject answer = JSON.parseObject(data.toString("UTF-8"));
            if (answer.getIntValue("resultCode") != CloudServerStub.OK) {
                throw new AssertionError("outside record refused: " + answer);
            }
            return answer;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** One record of the shop's data on the stand-in. */
    public static JSONObject record(CloudServerStub cloud, long shopId, String collection, Object id) {
        // The snapshot is parsed anew on every call, so it shows the stub's state at that moment;
        // a missing collection or id yields null.
        JSONObject coll = JSON.parseObject(cloud.snapshot(shopId)).getJSONObject("collections").getJSONObject(collection);
        return coll == null ? null : coll.getJSONObject(String.valueOf(id));
    }
}
