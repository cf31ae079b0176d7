package com.dortevel.menu.model.order;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription runs subscribeUploadLog with the captured file and label, so subscribing again
 * repeats the upload.
 */
final class FileCallAction implements Observable.OnSubscribe {
  private final CloudBusinessServiceImpl service;
  private final File file;
  private final String label;
  private FileCallAction(CloudBusinessServiceImpl service, File file,String label) {  
    this.service = service;
    this.file = file;
    this.label = label;
  }

  public static Observable.OnSubscribe create(CloudBusinessServiceImpl service, File file,String label) {  
    return new FileCallAction(service, file,label);
  }

  private static Observable.OnSubscribe newInstance(CloudBusinessServiceImpl service, File file,String label) {  
    return new FileCallAction(service, file,label);
  }

  @Override
  public void call(Object subscriber) {  
    service.subscribeUploadLog(file,label,(Subscriber) subscriber);
  }
}
