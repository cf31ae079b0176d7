/*
 * Holds the arguments of a business-day settlement until subscription. The factory captures the
 * service and the settlement values, and call() passes them with the subscriber to
 * CloudBusinessServiceImpl. That method sends the request, resets the snack serial counters from
 * the reply, and then emits the response.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cloud.function.BusinessDaySettleResponse;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;

final class BusinessDaySettleOnSubscribe implements Observable.OnSubscribe<BusinessDaySettleResponse> {

    private final CloudBusinessServiceImpl service;
    /**
     * The Calendar is kept by reference and is read only when call() runs, so changes made to it
     * before subscription reach the request.
     */
    private final Calendar calendar;
	private final long operator_id;
	private final long operate_time;
	private final long shift_time;

    private BusinessDaySettleOnSubscribe(final CloudBusinessServiceImpl service, final Calendar calendar, final long operator_id, final long operate_time, final long shift_time) {
        this.service = service;
        this.calendar = calendar;
        this.operator_id = operator_id;
        this.operate_time = operate_time;
        this.shift_time = shift_time;
    }

    public static Observable.OnSubscribe of(CloudBusinessServiceImpl service, Calendar calendar, long operator_id, long operate_time, long shift_time) {
        return new BusinessDaySettleOnSubscribe(service, calendar, operator_id, operate_time, shift_time);
    }

    private static Observable.OnSubscribe create(CloudBusinessServiceImpl service, Calendar calendar, long operator_id, long operate_time, long shift_time) {
        return new BusinessDaySettleOnSubscribe(service, calendar, operator_id, operate_time, shift_time);
    }

    @Override
    public void call(Subscriber subscriber) {
        // Each subscription sends the settlement again with the same captured values.
        this.service.subscribeBusinessDaySettle(calendar, operator_id, operate_time, shift_time, subscriber);
    }
}
