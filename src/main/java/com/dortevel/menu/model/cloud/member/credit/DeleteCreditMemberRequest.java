/*
 * Deletes several credit members in one call. addID wraps each int id in a DeleteCreditMemberBean
 * and appends it to list. toParts then sends the whole list as one JSON part, and execute posts to
 * the URL the caller gives, expecting a plain Response.
 */
package com.dortevel.menu.model.cloud.member.credit;

import com.dortevel.menu.bean.member.DeleteCreditMemberBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 批量删除挂账会员
 */
public class DeleteCreditMemberRequest extends ShopRequest {

    public List<DeleteCreditMemberBean> list = new ArrayList<>();

    /**
     * Nothing checks for repeats, so calling this twice with id 5 puts two entries for 5 in the
     * list.
     */
    public void addID(int id) {
        list.add(new DeleteCreditMemberBean(id));
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // The list part is added only when the base call returned a parts list to add to.
        if (parts != null) {
            parts.add(toStringPart("list", "" + JsonUtils.toJson(list)));
        }
        return parts;
    }

    public void execute(String deleteProductUrl, PostTask.OnPostListener listener) {
        new PostTask(deleteProductUrl, this, Response.class, listener).execute();
    }

}
