/*
 * Packages a reverse-business-day request for CloudBusinessServiceImpl. create stores the operator
 * id, calendar, operate time and shift time, and call passes them in that order with the
 * subscriber to subscribeReverseBusinessDay.
 */
package com.dortevel.menu.model.order;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;

/**
 * Defers the call. Nothing reaches service until subscription, and each subscription runs
 * subscribeReverseBusinessDay again with the captured arguments. The Calendar is held by
 * reference, so changes made to it before subscribing show up in the call.
 */
final class ReverseBusinessDayAction implements Observable.OnSubscribe {
  private final CloudBusinessServiceImpl service;
  private final int operatorId;
  private final Calendar calendar;
  /**
   * operateTime and shiftTime are both long, so swapping them compiles without complaint. The
   * order in create, the constructor and call must stay the same.
   */
  private final long operateTime;
  private final long shiftTime;
  /**
   * Private, so instances come from create. Every field is final and assigned once.
   */
  private ReverseBusinessDayAction(CloudBusinessServiceImpl service, int operatorId,Calendar calendar,long operateTime,long shiftTime) {  
    this.service = service;
    this.operatorId = operatorId;
    this.calendar = calendar;
    this.operateTime = operateTime;
    this.shiftTime = shiftTime;
  }

  /**
   * No argument is checked here, so a null calendar or a zero time reaches the service unchanged.
   */
  public static Observable.OnSubscribe create(CloudBusinessServiceImpl service, int operatorId,Calendar calendar,long operateTime,long shiftTime) {  
    return new ReverseBusinessDayAction(service, operatorId,calendar,operateTime,shiftTime);
  }

  private static Observable.OnSubscribe newInstance(CloudBusinessServiceImpl service, int operatorId,Calendar calendar,long operateTime,long shiftTime) {  
    return new ReverseBusinessDayAction(service, operatorId,calendar,operateTime,shiftTime);
  }

  @Override
  public void call(Object subscriber) {  
    // The raw OnSubscribe hands over an Object, which is cast to Subscriber for the service.
    service.subscribeReverseBusinessDay(operatorId,calendar,operateTime,shiftTime,(Subscriber) subscriber);
  }
}
