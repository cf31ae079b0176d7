/*
 * OnSubscribe that runs SelfOrderPrintManager.waitAndRefresh for each subscriber, so nothing
 * refreshes until the Observable from observeRefresh is subscribed.
 */
package com.dortevel.menu.service;

import rx.Observable;
import rx.Subscriber;

final class RefreshOnSubscribe implements Observable.OnSubscribe {
  private final SelfOrderPrintManager manager;

  private RefreshOnSubscribe(SelfOrderPrintManager manager) {
    this.manager = manager;
  }

  public static Observable.OnSubscribe create(SelfOrderPrintManager manager) {
    return new RefreshOnSubscribe(manager);
  }

  @Override
  public void call(Object o) {
    manager.waitAndRefresh((Subscriber) o);
  }
}
