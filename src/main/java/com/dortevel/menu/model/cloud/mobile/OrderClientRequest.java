/*
 * Confirms mobile client orders for one table. The constructor passes the order items to
 * ReceiveClientOrderRequest and stores the table ID. execute posts this request with PostTaskNew
 * to the order URL and reads the reply as an OrderClientResponse.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.PostTaskNew;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

/**
 * 云服务 - 确认手机点餐
 */
public class OrderClientRequest extends ReceiveClientOrderRequest {
    public long table_id;

    public OrderClientRequest(long tableId, List<ClientOrderDetailItem> clientOrderItems) {
        super(clientOrderItems);
        this.table_id = tableId;
    }

    @Override
    public void execute(PostTask.OnPostListener postListener) {
        new PostTaskNew(ZimeURL.MenuV3.Business.ClientOrder.ORDER, this,
                OrderClientResponse.class, postListener).execute();
    }
}
