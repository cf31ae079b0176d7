/*
 * Turns the business-day query of CloudBusinessServiceImpl into an OnSubscribe. It captures only
 * the service and carries no query arguments.
 */
package com.dortevel.menu.model.order;


import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription runs subscribeBusinessDayQuery once and passes it that subscriber.
 */
final class QueryBusinessDayAction implements Observable.OnSubscribe {
  private final CloudBusinessServiceImpl service;
  private QueryBusinessDayAction(CloudBusinessServiceImpl service) {  
    this.service = service;
  }

  /**
   * Each call returns a new wrapper. An instance holds nothing but the service, so it can be
   * reused across subscriptions.
   */
  public static Observable.OnSubscribe create(CloudBusinessServiceImpl service) {  
    return new QueryBusinessDayAction(service);
  }

  private static Observable.OnSubscribe newInstance(CloudBusinessServiceImpl service) {  
    return new QueryBusinessDayAction(service);
  }

  @Override
  public void call(Object subscriber) {  
    service.subscribeBusinessDayQuery((Subscriber) subscriber);
  }
}
