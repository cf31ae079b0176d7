/*
 * Shows a full-screen notice that neither a touch outside nor the back key can dismiss, and keeps
 * it up until the close broadcast arrives. The receiver is registered in onCreate and unregistered
 * in onDestroy, so it lives exactly as long as the activity.
 */
package com.dortevel.menu.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.offline.OfflineService;
import com.dortevel.menu.ui.BaseActivity;

/**
 * Locks this pad while another pad takes its data for offline (LAN) mode. UdpServerThread opens
 * it on a get_time request and sends the close_offline broadcast, which closes it, once that pad
 * goes back online.
 */
public class OfflineLockDialog extends BaseActivity {

    /**
     * Any broadcast that matches the filter finishes the activity; the intent's contents are not
     * read.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView notificationText = new TextView(this);
        notificationText.setGravity(Gravity.CENTER);
        notificationText.setText(R.string.syncing_data);
        setContentView(notificationText);
        // Together with the empty onBackPressed, this keeps the user from leaving the screen by
        // hand.
        setFinishOnTouchOutside(false);
        // Paired with unregisterReceiver in onDestroy; the two must stay matched, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(closeReceiver, new IntentFilter(OfflineService.ACTION_CLOSE_OFFLINE));
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }
}
