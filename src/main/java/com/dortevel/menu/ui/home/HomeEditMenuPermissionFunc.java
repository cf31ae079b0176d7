/*
 * Func1 that asks checkEditMenuPermission for its function again on every emission and applies it,
 * so each emission is checked against the activity's current state.
 */
package com.dortevel.menu.ui.home;

/**
 * Maps each Void emission to checkEditMenuPermission's result, which becomes the downstream
 * value.
 */
final class HomeEditMenuPermissionFunc implements rx.functions.Func1 {
  private final HomeActivity activity;

  private HomeEditMenuPermissionFunc(HomeActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Func1 create(HomeActivity activity) {
    return new HomeEditMenuPermissionFunc(activity);
  }

  @Override public java.lang.Object call(java.lang.Object p1) {
    // Only null passes the Void cast; any other value throws ClassCastException.
    return activity.checkEditMenuPermission().call((java.lang.Void) p1);
  }
}
