/*
 * Adapts an Rx Action1 to a ValueCallback so that each erase/round switch click reaches the
 * caller; the emitted item is cast to Void.
 */
package com.dortevel.menu.mvp.view.tableorder;

import com.dortevel.menu.mvp.view.ValueCallback;

final class EraseSwitchAction implements rx.functions.Action1 {
  private final ValueCallback callback;

  private EraseSwitchAction(ValueCallback callback) {
    this.callback = callback;
  }

  public static rx.functions.Action1 create(ValueCallback callback) {
    return new EraseSwitchAction(callback);
  }

  @Override
  public void call(Object param) {
    callback.accept((Void)param);
  }
}
