/*
 * Action1 that calls showAccountMenu on the HomeActivity bound by create each time the upstream
 * emits.
 */
package com.dortevel.menu.ui.home;

/**
 * Runs showAccountMenu once per emitted Void; the value itself is only passed through.
 */
final class HomeShowAccountMenuAction implements rx.functions.Action1 {
  private final HomeActivity activity;

  private HomeShowAccountMenuAction(HomeActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(HomeActivity activity) {
    return new HomeShowAccountMenuAction(activity);
  }

  @Override public void call(java.lang.Object value) {
    // Only null passes this cast, because Void has no instances; any other value throws
    // ClassCastException.
    activity.showAccountMenu((java.lang.Void) value);
  }
}
