/*
 * Saves changes to a member. `execute` wraps the edited MemberBean and posts it to the update
 * address, expecting UpdateMemberResponse. `toParts` sends the whole bean, serialized by
 * JsonUtils, as one "member" part, in the same way as adding a member.
 */
package com.dortevel.menu.model.cloud.member;

import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 修改会员信息
 */
public class UpdateMemberRequest extends ShopRequest {

    public MemberBean member;

    public UpdateMemberRequest(MemberBean member) {
        this.member = member;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // The bean goes as one serialized text, so the server receives the member in a single part
        // rather than field by field.
        Part memberPart = toStringPart("member", JsonUtils.toJson(member));
        parts.add(memberPart);
        return parts;
    }

    public static void execute(MemberBean updateMember, PostTask.OnPostListener listener) {
        UpdateMemberRequest updateMemberRequest = new UpdateMemberRequest(updateMember);
        new PostTask(ZimeURL.MenuV3.Member.UPDATE_MEMBER_URL, updateMemberRequest,
                UpdateMemberResponse.class, listener).execute();
    }

}
