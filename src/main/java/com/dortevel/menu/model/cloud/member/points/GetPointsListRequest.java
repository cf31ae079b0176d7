/*
 * Asks for one member's points history: the constructor keeps only the member's id from the
 * MemberBean, toParts adds it under id after the ShopRequest parts, and execute posts it through a
 * PostTask to the points-list URL, reading the reply as GetPointsListResponse.
 */
package com.dortevel.menu.model.cloud.member.points;

import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/** 获取积分列表请求 */
public class GetPointsListRequest extends ShopRequest {
    /** 会员id */
    public String id;

    /**
     * Only the id is read and copied here; a null bean throws NullPointerException.
     */
    public GetPointsListRequest(MemberBean memberBean) {
        id = memberBean.id;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));
        return parts;
    }

    /**
     * 异步执行，后台线程 获取会员积分列表
     * 
     * @param memberBean
     * @param listener
     */
    public static void execute(MemberBean memberBean, PostTask.OnPostListener listener) {
        GetPointsListRequest request = new GetPointsListRequest(memberBean);
        new PostTask(ZimeURL.MenuV3.Member.Points.GET_POINTS_LIST_URL, request,
                GetPointsListResponse.class, listener).execute();
    }
}
