/*
 * Adds staff to the logged-in shop by sending the app's own AddStaffRequest, then waits on its
 * listener for either a response or an error. setPasswordByReset walks the forgotten-password
 * dialog using the code the cloud stub recorded. cardTap builds the NFC intent a tapped card
 * produces, for screens under test to receive.
 */
package com.dortevel.menu;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.lib.utils.common.CardCrypto;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.staff.AddStaffRequest;
import com.dortevel.menu.stub.CloudServerStub;
import com.dortevel.menu.ui.account.ResetPwdDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

/** Staff of the logged-in shop, made the way the app makes them, and staff-card taps (NFC). */
public final class StaffCards {

    private StaffCards() {
    }

    /** A staff member added to the logged-in shop the way the staff screen sends it (no password yet). */
    public static void addStaff(String name, String phone, String card) throws Exception {
        StaffBean staff = new StaffBean();
        staff.name = name;
        staff.phone = phone;
        staff.country_code = 86;
        staff.status = 1;
        // A null card becomes an empty string; any other card number is stored in its
        // CardCrypto-encrypted form.
        staff.card = card == null ? "" : CardCrypto.encrypt(card);
        // Receives either the Response or the ResponseError, and the wait below ends as soon as
        // either callback has stored its value.
        AtomicReference<Object> answer = new AtomicReference<>();
        new AddStaffRequest(staff).execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                answer.set(response);
            }

            @Override
            public void onFail(ResponseError error) {
                answer.set(error);
            }
        });
        AppTestBase.waitFor("the staff to be added", () -> answer.get() != null);
        // The answer's text is the failure message, so a rejected request shows the returned
        // error.
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof Response);
    }

    /** The forgotten-password dialog, as the staff member would use it. */
    public static void setPasswordByReset(CloudServerStub cloud, String phone, String password) {
        ResetPwdDialog reset = Robolectric.buildActivity(ResetPwdDialog.class,
                ResetPwdDialog.createIntent(RuntimeEnvironment.getApplication(), 86, phone)).setup().get();
        AppTestBase.type(reset, R.id.et_password, password);
        AppTestBase.click(reset, R.id.auth_btn);
        // The auth button asks for a code, and the wait ends once the stub holds a code for
        // country 86 and this phone.
        AppTestBase.waitFor("the verify code", () -> cloud.lastVerifyCode(86, phone) != null);
        AppTestBase.type(reset, R.id.et_auth, cloud.lastVerifyCode(86, phone));
        AppTestBase.click(reset, R.id.btn_rest_pwd);
        AppTestBase.waitFor("the reset", reset::isFinishing);
    }

    /** The intent a staff card's tap delivers to a screen with NFC foreground dispatch. */
    public static Intent cardTap(byte... id) {
        // The same id bytes go into EXTRA_ID and into the mock Tag, so a screen reading either
        // extra sees the same card.
        Intent tap = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
        tap.putExtra(NfcAdapter.EXTRA_ID, id);
        try {
            // createMockTag is reached by reflection. It gets one technology entry with an empty
            // extras bundle and a zero service handle.
            Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class,
                    long.class).invoke(null, id, new int[]{1}, new Bundle[]{new Bundle()}, 0L);
            tap.putExtra(NfcAdapter.EXTRA_TAG, tag);
        } catch (ReflectiveOperationException e) {
            // Reflection errors are rethrown as AssertionError so callers need not handle checked
            // exceptions.
            throw new AssertionError(e);
        }
        return tap;
    }
}
