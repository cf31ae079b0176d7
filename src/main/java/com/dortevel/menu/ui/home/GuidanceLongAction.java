package com.dortevel.menu.ui.home;

/**
 * Casts each emitted value to Long; any other value type throws ClassCastException here.
 */
final class GuidanceLongAction implements rx.functions.Action1 {
  private final GuidanceActivity activity;

  private GuidanceLongAction(GuidanceActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(GuidanceActivity activity) {
    return new GuidanceLongAction(activity);
  }

  @Override public void call(java.lang.Object value) {
    activity.navigateToHome((java.lang.Long) value);
  }
}
