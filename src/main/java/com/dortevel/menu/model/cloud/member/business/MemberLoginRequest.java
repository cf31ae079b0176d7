/*
 * Sends a member login tied to a bill. The constructor fills the three fields, and toParts appends
 * them as form parts after the base request's parts. execute posts the request to the member login
 * URL, naming MemberLoginResponse as the type the reply maps to.
 */
package com.dortevel.menu.model.cloud.member.business;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 会员登录
 */
public class MemberLoginRequest extends ShopRequest {

	public long bill_id;
	public String card_phone;
	public String password;
	
	public MemberLoginRequest(long bill_id, String card_phone, String password) {
		this.bill_id = bill_id;
		this.card_phone = card_phone;
		this.password = password;
	}

    @Override
    protected List<Part> toParts() {
        // Base parts come first so the shop-level fields stay in the form, and the three login
        // fields follow them.
        List<Part> parts = super.toParts();
        parts.add(toStringPart("bill_id", bill_id));
        parts.add(toStringPart("card_phone", card_phone));
        parts.add(toStringPart("password", password));
        return parts;
    }
	
	public void execute(PostTask.OnPostListener listener){
		new PostTask(ZimeURL.MenuV3.Member.Business.MEMBER_LOGIN_URL, this,
				    MemberLoginResponse.class, listener).execute();
	}

}
