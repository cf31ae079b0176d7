/*
 * Adapts an Rx Action1 to a ValueCallback so that each member card button click reaches the
 * caller; the emitted item is cast to Void first.
 */
package com.dortevel.menu.mvp.view.tableorder;

import com.dortevel.menu.mvp.view.ValueCallback;

final class MemberCardClickAction implements rx.functions.Action1 {
  private final ValueCallback callback;

  private MemberCardClickAction(ValueCallback callback) {
    this.callback = callback;
  }

  public static rx.functions.Action1 create(ValueCallback callback) {
    return new MemberCardClickAction(callback);
  }

  @Override
  public void call(Object param) {
    callback.accept((Void)param);
  }
}
