/*
 * Bridges Observable.create to TakeoutOrderPoller, so each subscription runs one refreshOrders
 * call.
 */
package com.dortevel.menu.service;

import rx.Observable;

final class TakeoutRefreshOnSubscribe implements Observable.OnSubscribe { private final TakeoutOrderPoller poller;
  private TakeoutRefreshOnSubscribe(TakeoutOrderPoller poller) { this.poller = poller; }
  public static Observable.OnSubscribe create(TakeoutOrderPoller poller) { return new TakeoutRefreshOnSubscribe(poller); }

  /**
   * The raw subscriber is cast to the Boolean subscriber that refreshOrders expects.
   */
  @Override
  public void call(Object subscriber) { poller.refreshOrders((rx.Subscriber<? super Boolean>) subscriber); }
}
