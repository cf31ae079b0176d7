// Stand-in for iFlytek's speech SDK (com.iflytek.cloud, not served by any registry here): createUtility takes the
// "appid=...,..." parameter string; a synthesizer works only once a utility with an appid exists.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final String appId;

    private SpeechUtility(String appId) {
        this.appId = appId;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        String appId = null;
        if (params != null) {
            for (String pair : params.split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].trim().equals("appid") && !kv[1].trim().isEmpty()) {
                    appId = kv[1].trim();
                }
            }
        }
        utility = appId == null ? null : new SpeechUtility(appId);
        return utility;
    }

    /**
     * This method is package-private here, while the SDK's getUtility is public.
     */
    static SpeechUtility getUtility() {
        return utility;
    }
}
