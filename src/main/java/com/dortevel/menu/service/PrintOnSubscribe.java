/*
 * OnSubscribe that, on subscription, hands the captured order list and the subscriber to
 * SelfOrderPrintManager.printOrders, which blocks until every order reports a print result and
 * then emits the list.
 */
package com.dortevel.menu.service;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class PrintOnSubscribe implements Observable.OnSubscribe {
  private final SelfOrderPrintManager manager;

  private final List orders;

  private PrintOnSubscribe(SelfOrderPrintManager manager, List orders) {
    this.manager = manager;
    this.orders = orders;
  }

  public static Observable.OnSubscribe create(SelfOrderPrintManager manager, List orders) {
    return new PrintOnSubscribe(manager, orders);
  }

  @Override
  public void call(Object o) {
    manager.printOrders(orders, (Subscriber) o);
  }
}
