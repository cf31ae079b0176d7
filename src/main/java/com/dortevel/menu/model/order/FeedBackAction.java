/*
 * Turns a feedback submission into a deferred Observable source: nothing is sent when create is
 * called, and every subscriber gets its own subscribeFeedBack call with the same text.
 */
package com.dortevel.menu.model.order;


import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription runs subscribeFeedBack with the captured feedback and contact, so subscribing again
 * repeats the call.
 */
final class FeedBackAction implements Observable.OnSubscribe {
  private final CloudBusinessServiceImpl service;
  private final String feedback;
  private final String contact;
  private FeedBackAction(CloudBusinessServiceImpl service, String feedback,String contact) {  
    this.service = service;
    this.feedback = feedback;
    this.contact = contact;
  }

  public static Observable.OnSubscribe create(CloudBusinessServiceImpl service, String feedback,String contact) {  
    return new FeedBackAction(service, feedback,contact);
  }

  private static Observable.OnSubscribe newInstance(CloudBusinessServiceImpl service, String feedback,String contact) {  
    return new FeedBackAction(service, feedback,contact);
  }

  @Override
  public void call(Object subscriber) {  
    // The raw cast assumes RxJava passes a Subscriber; feedback and contact go through as given,
    // null included.
    service.subscribeFeedBack(feedback,contact,(Subscriber) subscriber);
  }
}
