/*
 * Shows the logged-in user's phone number and name, and offers a password change and a logout. It
 * also lets an account card tapped over NFC take over the login for the same shop. initNfc, run
 * from onCreate, builds the foreground-dispatch parameters, and only when the device has NFC and
 * it is switched on. onResume enables dispatch only when those parameters exist, and onPause
 * disables it. Each tag intent goes to processNfcIntent, which turns the tag ID into a decimal
 * string for verifyAccountCard. A successful card check or logout rewrites the session held by
 * SessionModel and closes the dialog.
 */
package com.dortevel.menu.ui.account;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.account.ShopBean;
import com.dortevel.menu.bean.account.UserBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.SessionModel;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.account.LogoutRequest;
import com.dortevel.menu.model.cloud.account.VerifyAccountCardRequest;
import com.dortevel.menu.model.cloud.account.VerifyAccountCardResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.ui.PopupActivity;

public class AccountInfoDialog extends PopupActivity {
    /**
     * These four stay null when the device has no NFC adapter or NFC is off, which is why onResume
     * checks them before enabling dispatch.
     */
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] intentFilters;
    private String[][] techLists;

    public static Intent createIntent(Context context) {
        return new Intent(context, AccountInfoDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.dlg_account_info);
        setTitle(R.string.title_account_info);
        initViews();
        initNfc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // techLists is assigned together with the other two, so checking these three is enough.
        if (nfcAdapter != null && pendingIntent != null && intentFilters != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android requires foreground dispatch to be disabled before the activity leaves the
        // foreground, so this pairs with the enable call in onResume.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Because the pending intent is built with FLAG_ACTIVITY_SINGLE_TOP, tags read while this
        // dialog is on top arrive here instead of in a new instance.
        processNfcIntent(intent);
    }

    private void initViews() {
        TextView phones_tv = (TextView) findViewById(R.id.phonenum_tv);
        TextView username_tv = (TextView) findViewById(R.id.username_tv);
        phones_tv.setText(UserInfo.getPhone());
        username_tv.setText(UserInfo.getUserName());
        findViewById(R.id.mod_pwd_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(ModPwdDialog.createIntent(getContext()));
                    }
                }
        );
        findViewById(R.id.login_out_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logout();
                    }
                }
        );
    }

    /**
     * The server reply is not inspected: any successful response clears the local session and
     * closes the dialog, while a failure shows the error text and leaves the user logged in.
     */
    private void logout(){
        showMessageResource(R.string.toast_logout);
        ZimeServer.getAccount()
                .logout(new LogoutRequest(UserInfo.getUserID(), UserInfo.getPhone()))
                .compose(SchedulerTransformers.<Response>fromExecutor())
                .subscribe(new NetworkSubscriber<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        handleLogout(response);
                    }

                    public void handleLogout(Response response){
                        dismissMessage();
                        SessionModel.getInstance().logout();
                        finish();
                    }

                    @Override
                    public void onFailure(ResponseError e) {
                        hideMessageWithText(e.getMessage());
                    }
                });
    }

    private void initNfc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            if (!nfcAdapter.isEnabled()) {
                showToastResource(R.string.toast_nfc_disable);
            } else {
                // The dialog may itself have been launched by a tag intent, so that tag is handled
                // at once, before dispatch is set up.
                Intent intent = getIntent();
                String action = intent.getAction();
                if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) ||
                        NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
                    processNfcIntent(intent);
                }

                pendingIntent = PendingIntent.getActivity(this, 0,
                        // singleTop, 否则可能有两个activity被调起来
                        new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

                IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
                filter.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
                // addDataType throws a checked exception that must be caught; if it were thrown,
                // the filter would keep its two actions but have no data type.
                try {
                    filter.addDataType("*/*");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    e.printStackTrace();
                }
                intentFilters = new IntentFilter[]{filter};

                // Restricts ACTION_TECH_DISCOVERED matching to tags that support NfcA.
                techLists = new String[][]{new String[]{NfcA.class.getName()}};
            }
        }
    }

    private void processNfcIntent(Intent intent) {
        LogUtils.logDebug("process..");

        // Intents without a raw tag ID are ignored, so a non-NFC intent passed in here does
        // nothing.
        byte[] myNFCID = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (myNFCID != null) {
            // IDs shorter than four bytes are padded with trailing zero bytes so that indexes 0 to
            // 3 exist; for longer IDs only the first four bytes are used.
            if(myNFCID.length<4){
                byte[] myNFCID2 = new byte[4];
                System.arraycopy(myNFCID, 0, myNFCID2, 0, myNFCID.length);
                myNFCID = myNFCID2;
            }
            // The bytes are printed in reverse order. For example, the bytes 01 02 00 00 give
            // "00000201", which is 513, formatted as "0000000513" and stripped to "513".
            String nfcid = String.format("%02x%02x%02x%02x", myNFCID[3], myNFCID[2], myNFCID[1], myNFCID[0]);
            // 十六进制转十进制
            Long nfcid_long = Long.valueOf(nfcid, 16);
            nfcid = String.format("%010d", nfcid_long);
            // Stripping undoes the zero padding from the line above, so the card number is sent as
            // plain decimal; a value of zero ends up as an empty string.
            nfcid = stripLeadingZeros(nfcid);
            verifyAccountCard(nfcid);
            // The tag's technology list is only logged; it plays no part in verification.
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techs = tag.getTechList();
            for (String tech : techs) {
                LogUtils.logDebug("tech: " + tech);
            }
        }
    }

    /**
     * Removes every leading '0' character, so a string made only of zeros becomes empty.
     */
    private String stripLeadingZeros(String s){
        while (s.startsWith("0")){
            s = s.substring(1);
        }
        return s;
    }

    private void verifyAccountCard(String nfcid) {
        showMessageResource(R.string.loading_info);
        ZimeServer.getAccount()
                .verifyAccountCard(new VerifyAccountCardRequest(nfcid))
                .compose(SchedulerTransformers.<VerifyAccountCardResponse>fromExecutor())
                .subscribe(new NetworkSubscriber<VerifyAccountCardResponse>() {
                    @Override
                    public void onResponse(VerifyAccountCardResponse response) {
                        handleVerifyResponse(response);
                    }

                    public void handleVerifyResponse(VerifyAccountCardResponse response){
                        dismissMessage();
                        // On a first login only a toast is shown; the session is left as it is and
                        // the dialog stays open.
                        if(response.is_first == 1){//first login
                            showToastResource(R.string.toast_firs_login);
                        }else{//not first login
                            // A card that belongs to another shop is refused, so a card swipe can
                            // never move this device to a different shop.
                            if(response.shop_id != ShopInfo.getShopID()){
                                showToastResource(R.string.toast_cant_swipe_card_to_change_shop);
                            }else{
                                // An empty string goes where CreateShopDialog passes the password,
                                // because a card login has no password.
                                UserBean userBean = new UserBean(response.country_code, response.account_phone, response.name, "", response.user_id);
                                // Flattens the permission objects into an array of their ids, in
                                // the order the server sent them.
                                int[] permissions = new int[response.permissions.size()];
                                for(int i=0; i<response.permissions.size(); i++){
                                    permissions[i] = response.permissions.get(i).id;
                                }
                                // This device's pad number is taken from ShopInfo, not from the
                                // response.
                                ShopBean shopBean = new ShopBean(response.shop_id, response.shop_name, response.accessToken, permissions, ShopInfo.getPadNum());
                                SessionModel.getInstance().saveLoginInfo(shopBean, userBean);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ResponseError e) {
                        hideMessageWithText(e.getMessage());
                    }
                });
    }
}
