/*
 * Sends a new member to the server. `execute` wraps the MemberBean in a request and passes it to
 * PostTask for the add-member address, expecting AddMemberResponse. `toParts` adds the whole
 * member, serialized by JsonUtils, as one "member" string part.
 */
package com.dortevel.menu.model.cloud.member;

import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class AddMemberRequest extends ShopRequest {

    public MemberBean member;

    public AddMemberRequest(MemberBean member) {
        this.member = member;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // The member travels as one serialized text part rather than one part per field.
        Part memberPart = toStringPart("member", JsonUtils.toJson(member));
        parts.add(memberPart);
        return parts;

    }

    public static void execute(MemberBean tempMember, PostTask.OnPostListener listener) {
        AddMemberRequest request = new AddMemberRequest(tempMember);
        new PostTask(ZimeURL.MenuV3.Member.ADD_MEMBER_URL, request, AddMemberResponse.class, listener).execute();
    }

}
