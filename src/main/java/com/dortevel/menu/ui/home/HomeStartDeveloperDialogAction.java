/*
 * Action1 that forwards each emitted list to startDeveloperDialog on the HomeActivity bound by
 * create.
 */
package com.dortevel.menu.ui.home;

/**
 * Hands each emitted value to startDeveloperDialog; a value that is not a List fails the cast.
 */
final class HomeStartDeveloperDialogAction implements rx.functions.Action1 {
  private final HomeActivity activity;

  private HomeStartDeveloperDialogAction(HomeActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(HomeActivity activity) {
    return new HomeStartDeveloperDialogAction(activity);
  }

  @Override public void call(java.lang.Object value) {
    // Raw List cast: element types are not checked here, and a null value passes through to
    // startDeveloperDialog.
    activity.startDeveloperDialog((java.util.List) value);
  }
}
