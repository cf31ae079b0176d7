/*
 * Logs a member in by account and an optional password. The caller builds the request and calls
 * `execute`, which posts this instance to the login address, expecting LoginMemberResponse.
 */
package com.dortevel.menu.model.cloud.member;

import android.text.TextUtils;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class LoginMemberRequest extends ShopRequest {

    /** 会员账号 */
    public String account;
    /** 密码，为空时不提交 */
    public String password;

    /**
     * @param account 会员账号
     * @param password 密码
     */
    public LoginMemberRequest(String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        Part usernamePart = toStringPart("account", account);
        parts.add(usernamePart);
        // `TextUtils.isEmpty` is true for both null and an empty string, so in either case the
        // password part is left out and only the account is sent.
        if (!TextUtils.isEmpty(password)) {
            Part passwordPart = toStringPart("password", password);
            parts.add(passwordPart);
        }
        return parts;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Member.LOGIN_URL, this, LoginMemberResponse.class, listener).execute();
    }
}
