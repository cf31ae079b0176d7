package com.dortevel.menu.ui.home;

/**
 * Maps each Void emission to checkProductionPermission's result, which becomes the downstream
 * value.
 */
final class HomeSyncFunc implements rx.functions.Func1 {
  private final HomeActivity activity;

  private HomeSyncFunc(HomeActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Func1 create(HomeActivity activity) {
    return new HomeSyncFunc(activity);
  }

  @Override public java.lang.Object call(java.lang.Object p1) {
    return activity.checkProductionPermission().call((java.lang.Void) p1);
  }
}
