package com.dortevel.menu.ui.home;

/**
 * Maps each Void emission to checkReportPermission's result, which becomes the downstream value.
 */
final class HomeAsyncFunc implements rx.functions.Func1 {
  private final HomeActivity activity;

  private HomeAsyncFunc(HomeActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Func1 create(HomeActivity activity) {
    return new HomeAsyncFunc(activity);
  }

  @Override public java.lang.Object call(java.lang.Object p1) {
    return activity.checkReportPermission().call((java.lang.Void) p1);
  }
}
