/*
 * Bridges an RxJava Action1 to OrderHeadService: each emitted value is cast to Integer and passed
 * to onPushCountChanged, so a non-Integer event throws ClassCastException.
 */
package com.dortevel.menu.service;

import rx.functions.Action1;

final class PushCountAction implements Action1 {
  private final OrderHeadService service;

  private PushCountAction(OrderHeadService service) {
    this.service = service;
  }

  public static Action1 create(OrderHeadService service) {
    return new PushCountAction(service);
  }

  @Override
  public void call(Object o) {
    service.onPushCountChanged((Integer) o);
  }
}
