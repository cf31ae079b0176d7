/*
 * Posts a points change for a member: toParts serialises the PointsOperationBean to JSON under
 * point_detail, after the ShopRequest parts, and the static execute sends the request through a
 * PostTask to the add/subtract URL, reading the reply as AddSubPointsResponse.
 */
package com.dortevel.menu.model.cloud.member.points;

import com.dortevel.menu.bean.member.PointsOperationBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/** 增减积分请求 */
public class AddSubPointsRequest extends ShopRequest {

    /** 积分操作 */
    public PointsOperationBean point_detail;

    public AddSubPointsRequest(PointsOperationBean pointsOperationBean) {
        point_detail = pointsOperationBean;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // One URL serves both directions, so anything that tells an addition from a subtraction
        // has to be inside this JSON.
        parts.add(toStringPart("point_detail", JsonUtils.toJson(point_detail)));
        return parts;
    }

    /**
     * 异步执行，后台线程 增减积分
     * 
     * @param pointsOperationBean
     * @param listener
     */
    public static void execute(PointsOperationBean pointsOperationBean, PostTask.OnPostListener listener) {
        AddSubPointsRequest request = new AddSubPointsRequest(pointsOperationBean);
        new PostTask(ZimeURL.MenuV3.Member.Points.ADD_SUB_POINTS_URL, request,
                AddSubPointsResponse.class, listener).execute();
    }
}
