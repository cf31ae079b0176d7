package com.dortevel.menu.model.order;


import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription runs subscribeFeedBack with the captured key and value, so subscribing again
 * repeats the call.
 */
final class StringCallAction implements Observable.OnSubscribe {
  private final CloudBusinessServiceImpl service;
  private final String key;
  private final String value;
  private StringCallAction(CloudBusinessServiceImpl service, String key,String value) {  
    this.service = service;
    this.key = key;
    this.value = value;
  }

  public static Observable.OnSubscribe create(CloudBusinessServiceImpl service, String key,String value) {  
    return new StringCallAction(service, key,value);
  }

  private static Observable.OnSubscribe newInstance(CloudBusinessServiceImpl service, String key,String value) {  
    return new StringCallAction(service, key,value);
  }

  @Override
  public void call(Object subscriber) {  
    service.subscribeFeedBack(key,value,(Subscriber) subscriber);
  }
}
