/*
 * Implements the dine-in cloud operations on RxJava 1. Except for the two print-task calls, each
 * public method passes a helper to Observable.create. The shown helpers call back into a
 * package-private subscribe method, which builds a request, executes it and turns the listener
 * callback into onNext plus onCompleted, or into onError. Settlement and reversal also write the
 * reply's next fast-food serial number into PendingSnackCache. The offline upload gathers orders
 * and bills from the local document store and from the table, order and bill caches.
 */
package com.dortevel.menu.model.order;

import com.snappydb.SnappydbException;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;
import com.dortevel.menu.bean.business.dinner.BusinessDocDetailsBean;
import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.OrdersWithTableBean;
import com.dortevel.menu.bean.business.dinner.bill.BillDetailsBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.orm.BusinessDocBean;
import com.dortevel.menu.dao.orm.BusinessDocBeanDao;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.model.cache.BillDetailsCache;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.function.BusinessDayQueryRequest;
import com.dortevel.menu.model.cloud.function.BusinessDayQueryResponse;
import com.dortevel.menu.model.cloud.function.BusinessDaySettleRequest;
import com.dortevel.menu.model.cloud.function.BusinessDaySettleResponse;
import com.dortevel.menu.model.cloud.function.GetPrintTaskRequest;
import com.dortevel.menu.model.cloud.function.GetPrintTaskResponse;
import com.dortevel.menu.model.cloud.function.GetShiftInfoRequest;
import com.dortevel.menu.model.cloud.function.ReverseBusinessDayRequest;
import com.dortevel.menu.model.cloud.function.ReverseBusinessDayResponse;
import com.dortevel.menu.model.cloud.function.UpdatePrintTaskRequest;
import com.dortevel.menu.model.cloud.function.UpdatePrintTaskResponse;
import com.dortevel.menu.model.cloud.others.FeedBackRequest;
import com.dortevel.menu.model.cloud.others.FeedBackResponse;
import com.dortevel.menu.model.cloud.others.UploadLogRequest;
import com.dortevel.menu.model.cloud.others.UploadLogResponse;
import com.dortevel.menu.model.cloud.others.UploadOfflineRequest;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

/**
 * 堂食中的云端服务实现
 */
public class CloudBusinessServiceImpl implements CloudBusinessService {

	/**
	 * Local store of offline business documents; each row holds a JSON-serialized
	 * BusinessDocDetailsBean that subscribeUploadOffline parses back.
	 */
	private final BusinessDocBeanDao businessDocDao;
	/**
	 * These three caches are read only by subscribeUploadOffline, to add the orders and bills of
	 * tables that are still open.
	 */
	private final TableRepository tableCache;
	private final OrderDetailsCache orderDetailsCache;
	private final BillDetailsCache billDetailsCache;
	/**
	 * Settlement resets its counters, and reversal sets its counter, from the server's
	 * fast_food_bill_next_sn_no.
	 */
	private final PendingSnackCache serialNumberCache;

	/**
	 * The DAO and caches are used only by settlement, reversal and the offline upload. The other
	 * operations need only the request classes.
	 */
	@Inject
	public CloudBusinessServiceImpl(BusinessDocBeanDao businessDocDao, TableRepository tableCache, OrderDetailsCache orderDetailsCache, BillDetailsCache billDetailsCache, PendingSnackCache serialNumberCache) {
		this.businessDocDao = businessDocDao;
		this.tableCache = tableCache;
		this.orderDetailsCache = orderDetailsCache;
		this.billDetailsCache = billDetailsCache;
		this.serialNumberCache = serialNumberCache;
	}

	/**
	 * 获取营业日和交班日的信息
	 */
	@Override
	public Observable<ShiftCheckInfoBean> getShiftCheckInfo() {
		// The request runs in subscribeShiftCheckInfo only when the Observable is subscribed.
		return Observable.create(ShiftCheckOnSubscribe.of(this));
	}

	/**
	 * On success this emits exactly one ShiftCheckInfoBean and completes. A failure Response is
	 * wrapped in ResponseError so that subscribers receive a Throwable.
	 */
	final void subscribeShiftCheckInfo(final Subscriber<? super ShiftCheckInfoBean> subscriber) {
		GetShiftInfoRequest request = new GetShiftInfoRequest();
		// This listener's type parameters deliver a typed bean on success and the raw Response on
		// failure, so no cast is needed here, unlike the PostTask paths below.
		request.execute(new BlockingPostTask.Listener<ShiftCheckInfoBean, Response>() {
			@Override
			public void onSuccess(ShiftCheckInfoBean bean) {
				subscriber.onNext(bean);
				subscriber.onCompleted();
			}

			@Override
			public void onFailed(Response response) {
				subscriber.onError(new ResponseError(response));
			}
		});
	}

	/**
	 * 获取营业日状态
	 */
	@Override
	public Observable<BusinessDayQueryResponse> queryBusinessDay() {
		return Observable.create(BusinessDayQueryOnSubscribe.of(this));
	}

	final void subscribeBusinessDayQuery(final Subscriber<? super BusinessDayQueryResponse> subscriber) {
		// The PostTask listener receives the base Response type, so it is cast to
		// BusinessDayQueryResponse. The cast relies on this request producing that subtype.
		BusinessDayQueryRequest.execute(new PostTask.OnPostListener() {
			@Override
			public void onSuccess(Response response) {
				BusinessDayQueryResponse bean = (BusinessDayQueryResponse) response;
				subscriber.onNext(bean);
				subscriber.onCompleted();
			}

			@Override
			public void onFail(ResponseError e) {
				// The error already arrives as a ResponseError and is forwarded unchanged.
				subscriber.onError(e);
			}
		});
	}

	/**
	 * 结算营业日
	 */
	@Override
	public Observable<BusinessDaySettleResponse> settleBusinessDay(final Calendar calendar, final long operator_id, final long operate_time, final long shift_time) {
		return Observable.create(BusinessDaySettleOnSubscribe.of(this, calendar, operator_id, operate_time, shift_time));
	}

	/**
	 * On a successful settlement the serial counters are reset before the response is emitted, so
	 * subscribers see the response only after the cache has been updated. If the cache write
	 * throws SnappydbException, the subscriber gets that error instead of the response.
	 */
	void subscribeBusinessDaySettle(final Calendar calendar, final long operator_id, final long operate_time, final long shift_time, final Subscriber<? super BusinessDaySettleResponse> subscriber) {
		BusinessDaySettleRequest request = new BusinessDaySettleRequest(calendar, operator_id, operate_time, shift_time);
		request.execute(new BlockingPostTask.Listener<BusinessDaySettleResponse, Response>() {
			@Override
			public void onSuccess(BusinessDaySettleResponse bean) {
				try {
					// The value comes from the settlement reply's fast_food_bill_next_sn_no rather
					// than from any local count.
					serialNumberCache.resetCounters(bean.fast_food_bill_next_sn_no);
					subscriber.onNext(bean);
					subscriber.onCompleted();
				} catch (SnappydbException e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}

			@Override
			public void onFailed(Response response) {
				subscriber.onError(new ResponseError(response));
			}
		});
	}

	/**
	 * 冲正营业日
	 */
	@Override
	public Observable<ReverseBusinessDayResponse> reverseBusinessDay(final int operator_id, final Calendar calendar, final long operate_time, final long shift_time) {
		return Observable.create(ReverseBusinessDayAction.create(this, operator_id, calendar, operate_time, shift_time));
	}

	/**
	 * Same shape as settlement, but with a PostTask listener whose Response must be cast. Here the
	 * counter is only set, not reset, and only under the condition below.
	 */
	void subscribeReverseBusinessDay(final int operator_id, final Calendar calendar, final long operate_time, final long shift_time, final Subscriber<? super ReverseBusinessDayResponse> subscriber) {
		new ReverseBusinessDayRequest(operator_id, calendar, operate_time, shift_time).execute(new PostTask.OnPostListener() {
			@Override
			public void onSuccess(Response response) {
				ReverseBusinessDayResponse bean = (ReverseBusinessDayResponse) response;
				try {
					// The counter is also set when resultCode is 1005, even though isSuccess is
					// false. The response is emitted in every case that doesn't throw, so
					// subscribers must check isSuccess themselves.
					if (bean.isSuccess()||response.resultCode==1005) {
						serialNumberCache.setCounter(bean.fast_food_bill_next_sn_no);
					}
					subscriber.onNext(bean);
					subscriber.onCompleted();
				} catch (SnappydbException e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}

			@Override
			public void onFail(ResponseError e) {
				subscriber.onError(e);
			}
		});

	}

	@Override
	public Observable<GetPrintTaskResponse> getPrintTask(GetPrintTaskRequest request) {
		// The Observable comes straight from the server client, with no OnSubscribe wrapper or
		// ResponseError mapping here.
		return ZimeServer.getFunction().getPrintTaskList(request);
	}

	@Override
	public Observable<UpdatePrintTaskResponse> updatePrintTask(UpdatePrintTaskRequest request) {
		return ZimeServer.getFunction().updatePrintTask(request);
	}

	/**
	 * 上传客户端日志
	 */
	@Override
	public Observable<UploadLogResponse> uploadLog(final String description, final File file) {
		// The argument order flips here: the helper and subscribeUploadLog take the file before
		// the description.
		return Observable.create(UploadLogAction.create(this, file, description));
	}

	void subscribeUploadLog(final File file, final String description, final Subscriber<? super UploadLogResponse> subscriber) {
		// file must be non-null, because getPath is called before the request is built.
		LogUtils.logDebug("upload file:" + file.getPath());
		UploadLogRequest request = new UploadLogRequest(description, file);
		request.execute(new BlockingPostTask.Listener<UploadLogResponse, Response>() {
			@Override
			public void onSuccess(UploadLogResponse bean) {
				subscriber.onNext(bean);
				subscriber.onCompleted();
			}

			@Override
			public void onFailed(Response response) {
				subscriber.onError(new ResponseError(response));
			}
		});
	}

	/**
	 * 提交客户反馈信息
	 */
	@Override
	public Observable<FeedBackResponse> submitFeedBack(final String feedback, final String contact) {
		return Observable.create(FeedBackAction.create(this, feedback, contact));
	}

	void subscribeFeedBack(final String feedback, final String contact, final Subscriber<? super FeedBackResponse> subscriber) {
		FeedBackRequest request = new FeedBackRequest(feedback, contact);
		request.execute(new BlockingPostTask.Listener<FeedBackResponse, Response>() {
			@Override
			public void onSuccess(FeedBackResponse bean) {
				subscriber.onNext(bean);
				subscriber.onCompleted();
			}

			@Override
			public void onFailed(Response response) {
				subscriber.onError(new ResponseError(response));
			}
		});
	}

	@Override
	public Observable<ResponseSuccess> uploadOfflineData() {
		return Observable.create(QueryBusinessDayAction.create(this));
	}

	/**
	 * Builds two lists, orders and bills, and posts them in one UploadOfflineRequest. Every stored
	 * offline document is added first, then every table that has an order.
	 */
	void subscribeUploadOffline(final Subscriber<? super ResponseSuccess> subscriber) {
		List<OrdersWithTableBean> orders = new ArrayList<>();
		List<BillDetailsBean> bills = new ArrayList<>();

		// 从离线单据里面的
		List<BusinessDocDetailsBean> beens_tmp = new ArrayList<>();
		// Each row's JSON is parsed back into a BusinessDocDetailsBean. The cast is needed because
		// fromJson is called with a Type.
		for (BusinessDocBean docBean : businessDocDao.loadAll()) {
			BusinessDocDetailsBean bean = (BusinessDocDetailsBean) JsonUtils.fromJson(docBean.getObject(), (Type) BusinessDocDetailsBean.class);
			beens_tmp.add(bean);
		}

		// Each document adds all of its orders and one bill entry.
		for (BusinessDocDetailsBean offline : beens_tmp) {
			orders.addAll(offline.orders);
			bills.add(offline.bill_details);
		}

		// 从非离线的在营业的桌台订单信息里面取
		for (TableBean bean : tableCache.getAll()) {
			// Only tables whose order_id is greater than zero are included; tables with 0 or a
			// negative id are skipped.
			if(bean.order_id > 0){
				OrdersWithTableBean ordersWithTableBean = new OrdersWithTableBean();
				// Pairs the cached order with its table in the same OrdersWithTableBean shape the
				// offline documents use, so the server gets one list for both sources.
				OrderDetailsBean orderDetailsBean = orderDetailsCache.getOrder(bean.order_id);
				ordersWithTableBean.table = bean;
				ordersWithTableBean.order_details = orderDetailsBean;
				orders.add(ordersWithTableBean);
				// A bill is added only for orders in STATUS_OUTSTANDING, looked up by the table's
				// bill_id. For example, two open tables with one outstanding order give two orders
				// and one bill.
				if(orderDetailsBean.order_info.status == OrderInfoBean.STATUS_OUTSTANDING) {
					bills.add(billDetailsCache.getBill(bean.bill_id));
				}
			}
		}
		UploadOfflineRequest request = new UploadOfflineRequest(orders, bills);
		request.execute(new PostTask.OnPostListener() {
			@Override
			public void onSuccess(Response response) {
				// Delivery alone is not enough. A reply whose isSuccess is false becomes a
				// ResponseError built from its resultCode and message, and only a successful reply
				// emits a ResponseSuccess carrying the server timestamp.
				if (response.isSuccess()) {
					subscriber.onNext(new ResponseSuccess(response.timestamp));
					subscriber.onCompleted();
				} else {
					subscriber.onError(new ResponseError(response.resultCode, response.getMessage()));
				}
			}

			@Override
			public void onFail(ResponseError e) {
				subscriber.onError(e);
			}
		});
	}

}
