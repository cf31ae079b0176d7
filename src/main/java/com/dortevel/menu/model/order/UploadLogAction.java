/*
 * Wraps one log upload as an RxJava OnSubscribe that keeps the service, file and description, and
 * passes them with the subscriber to subscribeUploadLog. Other code builds it through create,
 * since the constructor is private.
 */
package com.dortevel.menu.model.order;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription runs subscribeUploadLog with the captured file and description, so subscribing again
 * repeats the upload.
 */
final class UploadLogAction implements Observable.OnSubscribe {
  private final CloudBusinessServiceImpl service;
  private final File file;
  private final String description;
  private UploadLogAction(CloudBusinessServiceImpl service, File file,String description) {  
    this.service = service;
    this.file = file;
    this.description = description;
  }

  public static Observable.OnSubscribe create(CloudBusinessServiceImpl service, File file,String description) {  
    return new UploadLogAction(service, file,description);
  }

  private static Observable.OnSubscribe newInstance(CloudBusinessServiceImpl service, File file,String description) {  
    return new UploadLogAction(service, file,description);
  }

  @Override
  public void call(Object subscriber) {  
    // The subscriber arrives as a raw Object and is cast without a check, so anything other than a
    // Subscriber or null throws ClassCastException before the service runs.
    service.subscribeUploadLog(file,description,(Subscriber) subscriber);
  }
}
