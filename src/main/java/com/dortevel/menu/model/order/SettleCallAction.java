package com.dortevel.menu.model.order;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;

/**
 * Defers the call. Nothing reaches service until subscription, and each subscription runs
 * subscribeReverseBusinessDay again with the captured arguments. The Calendar is held by
 * reference, so changes made to it before subscribing show up in the call.
 */
final class SettleCallAction implements Observable.OnSubscribe {
  private final CloudBusinessServiceImpl service;
  private final int mode;
  private final Calendar calendar;
  private final long startTime;
  private final long endTime;
  private SettleCallAction(CloudBusinessServiceImpl service, int mode,Calendar calendar,long startTime,long endTime) {  
    this.service = service;
    this.mode = mode;
    this.calendar = calendar;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public static Observable.OnSubscribe create(CloudBusinessServiceImpl service, int mode,Calendar calendar,long startTime,long endTime) {  
    return new SettleCallAction(service, mode,calendar,startTime,endTime);
  }

  private static Observable.OnSubscribe newInstance(CloudBusinessServiceImpl service, int mode,Calendar calendar,long startTime,long endTime) {  
    return new SettleCallAction(service, mode,calendar,startTime,endTime);
  }

  @Override
  public void call(Object subscriber) {  
    // The raw OnSubscribe hands over an Object, which is cast to Subscriber for the service.
    service.subscribeReverseBusinessDay(mode,calendar,startTime,endTime,(Subscriber) subscriber);
  }
}
