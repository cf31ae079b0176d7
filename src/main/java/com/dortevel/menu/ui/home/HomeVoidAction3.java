package com.dortevel.menu.ui.home;

/**
 * Runs openSetting once per emitted Void; the value itself is only passed through.
 */
final class HomeVoidAction3 implements rx.functions.Action1 {
  private final HomeActivity activity;

  private HomeVoidAction3(HomeActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(HomeActivity activity) {
    return new HomeVoidAction3(activity);
  }

  @Override public void call(java.lang.Object value) {
    activity.openSetting((java.lang.Void) value);
  }
}
