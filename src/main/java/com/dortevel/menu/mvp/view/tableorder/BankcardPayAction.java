/*
 * Adapts an Rx Action1 to a ValueCallback so that each bank card pay click reaches the caller; the
 * emitted item is cast to Void before being passed on.
 */
package com.dortevel.menu.mvp.view.tableorder;

import com.dortevel.menu.mvp.view.ValueCallback;

final class BankcardPayAction implements rx.functions.Action1 {
  private final ValueCallback callback;

  private BankcardPayAction(ValueCallback callback) {
    this.callback = callback;
  }

  public static rx.functions.Action1 create(ValueCallback callback) {
    return new BankcardPayAction(callback);
  }

  @Override
  public void call(Object param) {
    callback.accept((Void)param);
  }
}
