/*
 * Action1 that calls openMemberCenter on the HomeActivity bound by create each time the upstream
 * emits.
 */
package com.dortevel.menu.ui.home;

/**
 * Runs openMemberCenter once per emitted Void; the value itself is only passed through.
 */
final class HomeOpenMemberCenterAction implements rx.functions.Action1 {
  private final HomeActivity activity;

  private HomeOpenMemberCenterAction(HomeActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(HomeActivity activity) {
    return new HomeOpenMemberCenterAction(activity);
  }

  @Override public void call(java.lang.Object value) {
    // Only null passes this cast, because Void has no instances; any other value throws
    // ClassCastException.
    activity.openMemberCenter((java.lang.Void) value);
  }
}
