// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served by any registry here). No push server
// is reached: initialize() gives this install a client id (kept in the app's preferences) and, once push is on, hands
// it to the app's push receiver the way the SDK does, as a broadcast with action 10002; push on/off is kept per install.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    /** The broadcast the app's push receiver listens for (declared in the manifest). */
    private static final String ACTION_PREFIX = "com.igexin.sdk.action.";

    private static final String PREFS = "getui_stand_in";
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        String clientId = prefs.getString("client_id", null);
        if (clientId == null) {
            // The id is a random local UUID with its dashes removed, unlike the Getui SDK, where
            // the push server assigns the client id.
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", clientId).apply();
        }
        if (isPushTurnedOn(context)) {
            handOverClientId(context, clientId);
        }
    }

    /** Gives the app's push receiver this install's client id, as the SDK does once its push service runs. */
    private static void handOverClientId(Context context, String clientId) {
        Intent intent = new Intent(ACTION_PREFIX + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("push_on", false);
    }

    public void turnOnPush(Context context) {
        boolean wasOn = isPushTurnedOn(context);
        prefs(context).edit().putBoolean("push_on", true).apply();
        // turning push on starts the push service, which then reports the client id of an initialised install
        String clientId = prefs(context).getString("client_id", null);
        if (!wasOn && clientId != null) {
            handOverClientId(context, clientId);
        }
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).apply();
    }

    /** Acknowledges a pass-through message; there is nothing to acknowledge while push is off or ids are missing. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        // Gives true without sending anything, unlike the SDK, which reports the feedback to the
        // push server.
        return isPushTurnedOn(context) && taskId != null && !taskId.isEmpty()
                && messageId != null && !messageId.isEmpty();
    }
}
