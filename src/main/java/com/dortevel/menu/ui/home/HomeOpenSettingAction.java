/*
 * Action1 that calls openSetting on the HomeActivity bound by create each time the upstream emits.
 */
package com.dortevel.menu.ui.home;

/**
 * Runs openSetting once per emitted Void; the value itself is only passed through.
 */
final class HomeOpenSettingAction implements rx.functions.Action1 {
  private final HomeActivity activity;

  private HomeOpenSettingAction(HomeActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(HomeActivity activity) {
    return new HomeOpenSettingAction(activity);
  }

  @Override public void call(java.lang.Object value) {
    // Only null passes this cast, because Void has no instances; any other value throws
    // ClassCastException.
    activity.openSetting((java.lang.Void) value);
  }
}
