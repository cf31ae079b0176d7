package com.dortevel.menu.ui.home;

/**
 * Maps each Void emission to requireLogin's result; the activity decides what goes
 * downstream.
 */
final class HomeResultFunc3 implements rx.functions.Func1 {
  private final HomeActivity activity;

  private HomeResultFunc3(HomeActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Func1 create(HomeActivity activity) {
    return new HomeResultFunc3(activity);
  }

  @Override public java.lang.Object call(java.lang.Object p1) {
    return activity.requireLogin((java.lang.Void) p1);
  }
}
