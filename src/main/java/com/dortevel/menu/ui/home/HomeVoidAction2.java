package com.dortevel.menu.ui.home;

/**
 * Runs openMemberCenter once per emitted Void; the value itself is only passed through.
 */
final class HomeVoidAction2 implements rx.functions.Action1 {
  private final HomeActivity activity;

  private HomeVoidAction2(HomeActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(HomeActivity activity) {
    return new HomeVoidAction2(activity);
  }

  @Override public void call(java.lang.Object value) {
    activity.openMemberCenter((java.lang.Void) value);
  }
}
