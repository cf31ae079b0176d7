package com.dortevel.menu.model.order;


import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription runs subscribeBusinessDayQuery once and passes it that subscriber.
 */
final class RefreshCallAction implements Observable.OnSubscribe {
  private final CloudBusinessServiceImpl service;
  private RefreshCallAction(CloudBusinessServiceImpl service) {  
    this.service = service;
  }

  public static Observable.OnSubscribe create(CloudBusinessServiceImpl service) {  
    return new RefreshCallAction(service);
  }

  private static Observable.OnSubscribe newInstance(CloudBusinessServiceImpl service) {  
    return new RefreshCallAction(service);
  }

  @Override
  public void call(Object subscriber) {  
    service.subscribeBusinessDayQuery((Subscriber) subscriber);
  }
}
