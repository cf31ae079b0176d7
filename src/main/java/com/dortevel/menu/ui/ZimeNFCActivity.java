/*
 * Activity base that reads NFC tag ids and passes them to onCardRead as decimal strings. onCreate
 * checks for an enabled adapter, handles a tag in the launching intent, and prepares a pending
 * intent back to this activity with filters for the tech- and tag-discovered actions and NfcA.
 * onResume and onPause turn foreground dispatch on and off, so tags reach onNewIntent only while
 * the activity is in front.
 */
package com.dortevel.menu.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Bundle;

import com.dortevel.menu.lib.utils.common.LogUtils;

public abstract class ZimeNFCActivity extends BaseActivity {
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    // 一个过滤器数组
    private IntentFilter[] intentFilters;
    // tech list 是一个NFC标签技术(technology)列表的列表，这里过滤了NFCA技术
    private String[][] techLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNfc();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no adapter, or with NFC turned off, initNfc returns early and these fields stay
        // null, so foreground dispatch is never enabled.
        if (nfcAdapter != null && pendingIntent != null && intentFilters != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        handleTag(intent);
    }

    private void initNfc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            return;
        }
        Intent i = getIntent();
        String action = i.getAction();

        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) ||
                NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            handleTag(i);
        }

        // PendingIntent for callback
        pendingIntent = PendingIntent.getActivity(
                this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // Intent过滤器列表及其创建
        IntentFilter ndefIntentFilter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        ndefIntentFilter.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
        try {
            ndefIntentFilter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }

        intentFilters = new IntentFilter[]{ndefIntentFilter};

        // techList列表允许在Intent过滤器列表中过滤NFCA类型
        techLists = new String[][]{new String[]{NfcA.class.getName()}};

    }

    private void handleTag(Intent intent) {
        String id;
        byte[] byteId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (byteId != null) {
            // Ids shorter than four bytes are padded with zero bytes at the end, and these become
            // the high-order bytes; bytes after the fourth are ignored.
            if (byteId.length < 4) {
                byte[] newByteId = new byte[4];
                System.arraycopy(byteId, 0, newByteId, 0, byteId.length);
                byteId = newByteId;
            }

            // 按小端序拼出卡号，转为十进制
            id = String.format("%02x%02x%02x%02x", byteId[3], byteId[2], byteId[1], byteId[0]);
            // Example: id bytes 01 02 03 04 give hex "04030201", which is 67305985, padded to
            // "0067305985" and trimmed to "67305985". Eight hex digits are at most 4294967295, so
            // ten digits always suffice.
            String str = String.format("%010d", Long.valueOf(id, 16));
            str = trimLeadingZeros(str);

            onCardRead(str);

            Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techNames = tagFromIntent.getTechList();
            for (String t : techNames) {
                LogUtils.logDebug("tech: " + t);
            }
        }
    }

    public abstract void onCardRead(String serialNum);


    public String trimLeadingZeros(String orig) {
        while (orig.startsWith("0")) {
            orig = orig.substring(1);
        }

        return orig;
    }

}
