/*
 * Sends client-order requests to the server and relays the results: list, detail, receive, place,
 * cancel and reject. Each public method first shows a loading message on the view, then executes
 * its request with one shared listener. That listener either posts the response's message event on
 * the injected EventBus for subscribers elsewhere, or shows the failure text on the view. setView
 * must be called before any request, since every method and callback uses view directly. The
 * listener tells results apart only by their runtime response type.
 */
package com.dortevel.menu.model.order;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.mobile.CancelClientOrderRequest;
import com.dortevel.menu.model.cloud.mobile.CancelClientOrderResponse;
import com.dortevel.menu.model.cloud.mobile.GetClientOrderDetailRequest;
import com.dortevel.menu.model.cloud.mobile.GetClientOrderDetailResponse;
import com.dortevel.menu.model.cloud.mobile.GetClientOrderListRequest;
import com.dortevel.menu.model.cloud.mobile.GetClientOrderListResponse;
import com.dortevel.menu.model.cloud.mobile.OrderClientRequest;
import com.dortevel.menu.model.cloud.mobile.OrderClientResponse;
import com.dortevel.menu.model.cloud.mobile.ReceiveClientOrderRequest;
import com.dortevel.menu.model.cloud.mobile.ReceiveClientOrderResponse;
import com.dortevel.menu.model.cloud.mobile.RejectClientOrderRequest;
import com.dortevel.menu.model.cloud.mobile.RejectClientOrderResponse;

import java.util.List;

/**
 * Inherits view handling from BaseOrderPresenter; no method here checks view for null.
 */
public class ClientOrderController extends BaseOrderPresenter {

    /**
     * Shared by every request. A successful response calls view.hideLoading and hands its message
     * event to eventBus.post. An unsuccessful response, or a transport failure, shows the message
     * through view.showFailure.
     */
    private PostTask.OnPostListener listener = new PostTask.OnPostListener() {
        @Override
        public void onSuccess(Response response) {
            if (response.isSuccess()) {
                // view.hideLoading runs for any successful response, even one whose type matches no
                // branch below. Such a response produces no event.
                view.hideLoading();
                // The instanceof chain picks the event by the response's runtime class. A new
                // request type needs its own branch here, or its result reaches no subscriber.
                if (response instanceof GetClientOrderListResponse) {
                    eventBus.post(((GetClientOrderListResponse) response).getMessageEvent());
                } else if (response instanceof GetClientOrderDetailResponse) {
                    eventBus.post(((GetClientOrderDetailResponse) response).getMessageEvent());
                } else if (response instanceof ReceiveClientOrderResponse) {
                    eventBus.post(((ReceiveClientOrderResponse) response).getMessageEvent());
                } else if (response instanceof OrderClientResponse) {
                    eventBus.post(((OrderClientResponse) response).getMessageEvent());
                } else if (response instanceof CancelClientOrderResponse) {
                    eventBus.post(((CancelClientOrderResponse) response).getMessageEvent());
                } else if (response instanceof RejectClientOrderResponse) {
                    eventBus.post(((RejectClientOrderResponse) response).getMessageEvent());
                }
            } else {
                // A response that arrived but reports failure shows its own message; this path
                // calls showFailure without calling hideLoading.
                view.showFailure(response.getMessage());
            }
        }

        @Override
        public void onFail(ResponseError error) {
            // onFail receives a ResponseError rather than a Response, so the text comes from
            // error.getMessage.
            view.showFailure(error.getMessage());
        }
    };
    /**
     * Supplied by the constructor. The controller only posts to it, so results reach whichever
     * objects subscribe to the matching event types.
     */
    private de.greenrobot.event.EventBus eventBus;

    /*=============================================================
     * Construct
     ================================================================*/
    public ClientOrderController(de.greenrobot.event.EventBus eventBus) {
        // The bus must be non-null before any response arrives, since every successful branch
        // posts to it.
        this.eventBus = eventBus;
    }

    /*=============================================================
     * 所有点单台列表
     ================================================================*/
    public void loadOrderList() {
        // The progress text is shown through view.showLoading before sending. The listener later
        // calls view.hideLoading or view.showFailure.
        view.showLoading(ResourceUtils.getString(R.string.net_in_get));
        // A new request object is built per call, while the listener instance is reused across all
        // of them.
        new GetClientOrderListRequest().execute(listener);
    }

    /*=============================================================
     * 点单台详情
     ================================================================*/
    public void loadOrderDetail(long orderId, int type) {
        view.showLoading(ResourceUtils.getString(R.string.net_in_get));
        // orderId and type pass to the request unchanged; the detail response is matched by the
        // GetClientOrderDetailResponse branch.
        new GetClientOrderDetailRequest(orderId, type).execute(listener);
    }

    /*=============================================================
     * 接受点单
     ================================================================*/
    public void receiveOrders(List<ClientOrderDetailItem> orders) {
        // Write operations show the net_in_commit text, while reads show net_in_get.
        view.showLoading(ResourceUtils.getString(R.string.net_in_commit));
        // The list goes to the request as given; an empty list is still sent.
        new ReceiveClientOrderRequest(orders).execute(listener);
    }

    /*=============================================================
     * 下单
     ================================================================*/
    public void placeOrder(long orderId, List<ClientOrderDetailItem> orders) {
        view.showLoading(ResourceUtils.getString(R.string.net_in_commit));
        // Unlike receive, cancel and reject, placing an order takes an orderId alongside the item
        // list.
        new OrderClientRequest(orderId, orders).execute(listener);
    }

    /*=============================================================
     * 取消点单
     ================================================================*/
    public void cancelOrders(List<ClientOrderDetailItem> orders) {
        view.showLoading(ResourceUtils.getString(R.string.net_in_commit));
        // Same flow as receiveOrders. Only the request class differs, and with it the response
        // type the listener matches.
        new CancelClientOrderRequest(orders).execute(listener);
    }

    /*=============================================================
     * 拒绝点单
     ================================================================*/
    public void rejectOrders(List<ClientOrderDetailItem> orders) {
        view.showLoading(ResourceUtils.getString(R.string.net_in_commit));
        // Same flow again; the result is posted through the RejectClientOrderResponse branch.
        new RejectClientOrderRequest(orders).execute(listener);
    }


}
