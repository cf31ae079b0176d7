/*
 * Adapts an RxJava Action1 so that each emitted failure count reaches OrderHeadService's
 * onFailedCountChanged.
 */
package com.dortevel.menu.service;

import rx.functions.Action1;

/**
 * Passes each emitted count to the service; a non-Integer value makes the cast throw.
 */
final class FailedCountAction implements Action1 { private final OrderHeadService service;
  private FailedCountAction(OrderHeadService service) { this.service = service; }
  /**
   * This is the only way to get an instance, and each call makes a new action for the given
   * service.
   */
  public static Action1 create(OrderHeadService service) { return new FailedCountAction(service); }

  @Override
  public void call(Object count) { service.onFailedCountChanged((Integer) count); }
}
