/*
 * Drives the delivery-order screens: each public method shows a loading message on the inherited
 * view, builds one network request and runs it with the shared postListener. That listener is the
 * single return path for all four requests. On a successful reply it hides the loading message and
 * posts the reply's message event to the EventBus, choosing the cast by the reply's class; a
 * failed reply or a transport error is shown on the view.
 */
package com.dortevel.menu.model.order;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.mobile.outside.CancelOutsideOrderRequest;
import com.dortevel.menu.model.cloud.mobile.outside.CancelOutsideOrderResponse;
import com.dortevel.menu.model.cloud.mobile.outside.GetOutsideOrderDetailRequest;
import com.dortevel.menu.model.cloud.mobile.outside.GetOutsideOrderDetailResponse;
import com.dortevel.menu.model.cloud.mobile.outside.GetOutsideOrderListRequest;
import com.dortevel.menu.model.cloud.mobile.outside.GetOutsideOrderListResponse;
import com.dortevel.menu.model.cloud.mobile.outside.OrderOutsideRequest;
import com.dortevel.menu.model.cloud.mobile.outside.OrderOutsideResponse;
import com.dortevel.menu.model.cloud.mobile.outside.RejectOutsideOrderResponse;

import de.greenrobot.event.EventBus;

/**
 * 外送订单
 */
public class OutsideOrderModel extends BaseOrderPresenter {

	/**
	 * Receives every message event from successful replies, so screens learn of results by
	 * subscribing to this bus rather than through a return value.
	 */
	private EventBus eventBus;

	public OutsideOrderModel(EventBus eventBus) {
		this.eventBus = eventBus;
	}

	/**
	 * 加载外送订单列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 */
	public void loadOrderList(int pageNo, int pageSize, int status) {
		// The status set on the next lines filters the list request; the page number and size go
		// into the constructor.
		view.showLoading(ResourceUtils.getString(R.string.net_in_get));
		GetOutsideOrderListRequest request = new GetOutsideOrderListRequest(pageNo, pageSize);
		request.setStatus(status);
		request.execute(postListener);
	}

	/**
	 * 加载外送订单详情
	 * 
	 * @param eOrderId
	 */
	public void loadOrderDetail(int eOrderId) {
		view.showLoading(ResourceUtils.getString(R.string.net_in_get));
		GetOutsideOrderDetailRequest request = new GetOutsideOrderDetailRequest(eOrderId);
		request.execute(postListener);
	}

	/**
	 * 接收外送订单
	 * 
	 * @param eOrderId
	 *            订单id
	 * @param dinnerId
	 *            就餐id
	 * @param deliveryCouponType
	 *            外送券种类型
	 */
	public void placeOutsideOrder(int eOrderId, long dinnerId, int deliveryCouponType) {
		view.showLoading(ResourceUtils.getString(R.string.net_in_commit));
		OrderOutsideRequest postTask = new OrderOutsideRequest(eOrderId, dinnerId, deliveryCouponType);
		postTask.execute(postListener);
	}
	
	/**
	 * 取消订单
	 * @param eOrderId  订单id
	 */
	
	public void cancelOutsideOrder(int eOrderId){		
		// The request is built before the loading message appears here, unlike the other methods,
		// but both happen before execute, so the view still shows loading while the request runs.
		CancelOutsideOrderRequest postTask = new CancelOutsideOrderRequest(eOrderId);
		view.showLoading(ResourceUtils.getString(R.string.net_in_commit));
		postTask.execute(postListener);
	}

	/**
	 * Created by a field initializer, so it already exists when the constructor body runs and
	 * before any load or place call can use it.
	 */
	private PostTask.OnPostListener postListener = new PostTask.OnPostListener() {
		@Override
		public void onSuccess(Response response) {
			// A reply can arrive without a transport error yet report failure; that case goes to
			// the else branch, which shows the reply's message without calling hideLoading.
			if (response.isSuccess()) {
				view.hideLoading();
				// A successful reply whose class matches none of these checks still hides the
				// loading message but posts nothing.
				if (response instanceof GetOutsideOrderListResponse) {
					eventBus.post(((GetOutsideOrderListResponse) response).getMessageEvent());
				} else if (response instanceof GetOutsideOrderDetailResponse) {
					eventBus.post(((GetOutsideOrderDetailResponse) response).getMessageEvent());
				} else if (response instanceof OrderOutsideResponse) {
					eventBus.post(((OrderOutsideResponse) response).getMessageEvent());
				} else if (response instanceof RejectOutsideOrderResponse) {
					eventBus.post(((RejectOutsideOrderResponse) response).getMessageEvent());
				} else if (response instanceof CancelOutsideOrderResponse) {
					eventBus.post(((CancelOutsideOrderResponse) response).getMessageEvent());
				}
			} else {
				view.showFailure(response.getMessage());
			}
		}

		@Override
		public void onFail(ResponseError error) {
			view.showFailure(error.getMessage());
		}
	};
}
