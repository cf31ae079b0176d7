/*
 * Func1 that pairs a HomeActivity with one HomeMoreDialogView and gates each emission through
 * requireLoginForMenu for that view.
 */
package com.dortevel.menu.ui.home;

/**
 * Binds one dialog view at creation, so every emission maps to requireLoginForMenu's result with
 * that same vus instance.
 */
final class HomeRequireLoginForMenuFunc implements rx.functions.Func1 {
  private final HomeActivity activity;

  private final com.dortevel.menu.mvp.vus.home.HomeMoreDialogView vus;

  private HomeRequireLoginForMenuFunc(HomeActivity activity,
      com.dortevel.menu.mvp.vus.home.HomeMoreDialogView vus) {
    this.activity = activity;
    this.vus = vus;
  }

  public static rx.functions.Func1 create(HomeActivity activity,
      com.dortevel.menu.mvp.vus.home.HomeMoreDialogView vus) {
    return new HomeRequireLoginForMenuFunc(activity, vus);
  }

  @Override public java.lang.Object call(java.lang.Object p1) {
    // The function is requested from requireLoginForMenu on every emission rather than kept, then
    // applied to the value. Its result becomes the mapped value, and only null passes the Void
    // cast.
    return activity.requireLoginForMenu(vus).call((java.lang.Void) p1);
  }
}
