/*
 * Deletes several members in one post. The constructor reduces each MemberBean to a Parameter that
 * holds only its id, keeping the input order. `toParts` sends that list as one serialized "list"
 * string part. `execute` builds the request and passes it to PostTask for the delete-list address.
 */
package com.dortevel.menu.model.cloud.member;

import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class DeleteMemberListRequest extends ShopRequest {

    public List<Parameter> list;

    public DeleteMemberListRequest(ArrayList<MemberBean> memberList) {
        List<Parameter> parameters = new ArrayList<Parameter>();
        // Two members with ids "a" and "b" give a two-element list in that order. An empty list
        // sends an empty list, and a null `memberList` throws NullPointerException here.
        for (MemberBean member : memberList) {
            Parameter parameter = new Parameter(member.id);
            parameters.add(parameter);
        }
        this.list = parameters;
    }

    public static void execute(ArrayList<MemberBean> memberList, PostTask.OnPostListener listener) {
        DeleteMemberListRequest request = new DeleteMemberListRequest(memberList);
        new PostTask(ZimeURL.MenuV3.Member.DELETE_MEMBER_LIST_URL, request, DeleteMemberListResponse.class, listener).execute();
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        Part listPart = toStringPart("list", JsonUtils.toJson(list));
        parts.add(listPart);
        return parts;
    }

    private class Parameter implements Serializable {
        public String id;

        public Parameter(String id) {
            this.id = id;
        }
    }
}
