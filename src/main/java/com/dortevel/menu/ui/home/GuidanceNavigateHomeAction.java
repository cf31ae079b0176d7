/*
 * Action1 for a stream that emits Long values. It calls navigateToHome on the GuidanceActivity
 * bound by create and hands it the emitted Long.
 */
package com.dortevel.menu.ui.home;

/**
 * Casts each emitted value to Long; any other value type throws ClassCastException here.
 */
final class GuidanceNavigateHomeAction implements rx.functions.Action1 {
  private final GuidanceActivity activity;

  private GuidanceNavigateHomeAction(GuidanceActivity activity) {
    this.activity = activity;
  }

  /**
   * Each call binds a new instance to the given activity.
   */
  public static rx.functions.Action1 create(GuidanceActivity activity) {
    return new GuidanceNavigateHomeAction(activity);
  }

  @Override public void call(java.lang.Object value) {
    activity.navigateToHome((java.lang.Long) value);
  }
}
