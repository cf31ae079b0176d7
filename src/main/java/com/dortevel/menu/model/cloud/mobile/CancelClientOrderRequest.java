/*
 * Cancels mobile client orders. The constructor passes the order items to the
 * ReceiveClientOrderRequest constructor, and execute is overridden to post this request with
 * PostTaskNew to the cancel URL, reading the reply as a CancelClientOrderResponse.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

/**
 * 云服务 - 取消手机点餐
 */
public class CancelClientOrderRequest extends ReceiveClientOrderRequest {

    public CancelClientOrderRequest(List<ClientOrderDetailItem> clientOrderItems) {
        super(clientOrderItems);
    }

    @Override
    public void execute(PostTask.OnPostListener postListener) {
        new PostTaskNew(ZimeURL.MenuV3.Business.ClientOrder.CANCEL, this,
                CancelClientOrderResponse.class, postListener).execute();
    }
}
