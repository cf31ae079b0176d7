/*
 * Action1 that pairs a HomeActivity with one HomeMoreDialogView and runs
 * openSelectMenuAfterDismiss for that view on each emission.
 */
package com.dortevel.menu.ui.home;

/**
 * Binds one dialog view at creation, so every emission calls openSelectMenuAfterDismiss with that
 * same vus instance.
 */
final class HomeSelectMenuAfterDismissAction implements rx.functions.Action1 {
  private final HomeActivity activity;

  private final com.dortevel.menu.mvp.vus.home.HomeMoreDialogView vus;

  private HomeSelectMenuAfterDismissAction(HomeActivity activity, com.dortevel.menu.mvp.vus.home.HomeMoreDialogView vus) {
    this.activity = activity;
    this.vus = vus;
  }

  public static rx.functions.Action1 create(HomeActivity activity, com.dortevel.menu.mvp.vus.home.HomeMoreDialogView vus) {
    return new HomeSelectMenuAfterDismissAction(activity, vus);
  }

  @Override public void call(java.lang.Object value) {
    // The function is requested from openSelectMenuAfterDismiss on every call and applied at once
    // to the value; only null passes the Void cast.
    activity.openSelectMenuAfterDismiss(vus).call((java.lang.Void) value);
  }
}
