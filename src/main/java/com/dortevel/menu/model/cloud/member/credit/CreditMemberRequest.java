/*
 * Sends one credit member to a URL the caller chooses, so one request type serves whichever
 * endpoint is passed in; the reply maps to CreditMemberResponse.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 挂账会员Request
 */
public class CreditMemberRequest extends ShopRequest {

	public CreditMemberBean member;

	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		// With no member set, only the base parts go out; otherwise the bean is turned into JSON
		// and sent as a single member part.
		if (member != null) {
			parts.add(toStringPart("member", "" + JsonUtils.toJson(member)));
		}
		return parts;
	}

	public void execute(String url, PostTask.OnPostListener listener) {
		new PostTask(url, this, CreditMemberResponse.class, listener).execute();
	}

}
