/*
 * Lets BillPayFragment's member login handler be passed around as a ValueCallback; create returns
 * a new raw-typed callback bound to the given fragment.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each accepted value to the fragment's onMemberLoginClicked. As a Void, the value can only
 * be null.
 */
final class BillPayMemberLoginClickCallback implements ValueCallback<Void> {
  /**
   * The fragment stays reachable for as long as anything holds this callback.
   */
  private final BillPayFragment fragment;

  private BillPayMemberLoginClickCallback(BillPayFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(Void p1) {
    fragment.onMemberLoginClicked(p1);
  }

  /**
   * Returns a new callback on every call.
   */
  public static ValueCallback create(BillPayFragment fragment) {
    return new BillPayMemberLoginClickCallback(fragment);
  }

  private static ValueCallback createPrivate(BillPayFragment fragment) {
    return new BillPayMemberLoginClickCallback(fragment);
  }
}
