/*
 * Reports offline-mode data. The constructor's order and bill lists go into one OfflineDataResult,
 * which toParts serializes with JsonUtils into a single string part named result. execute() posts
 * it to the offline upload URL via PostTask with the base Response class.
 */
package com.dortevel.menu.model.cloud.others;

import com.dortevel.menu.bean.business.dinner.OrdersWithTableBean;
import com.dortevel.menu.bean.business.dinner.bill.BillDetailsBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Request;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 解决离线模式上报单据、账单离线数据的API UPLOADOFFLINERequest.
 */
public class UploadOfflineRequest extends Request {
    public OfflineDataResult result = new OfflineDataResult();

    /**
     * Stores the caller's list references without copying, so later changes to those lists show up
     * when toParts runs.
     */
    public UploadOfflineRequest(List<OrdersWithTableBean> orders, List<BillDetailsBean> bills) {
        result.orders = orders;
        result.bills = bills;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("result", JsonUtils.toJson(result)));
        return parts;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.UPLOAD_OFFLINE_URL, this, Response.class, listener).execute();
    }

    /**
     * 离线数据封装类，里面包含离线点的单据以及账单.
     */
    public static class OfflineDataResult {

        public List<OrdersWithTableBean> orders;

        /**
         * 离线后支付产生的账单 数据类型: List<BillDetailsBean>.
         */
        public List<BillDetailsBean> bills;
    }
}
