/*
 * Adapts View.OnClickListener to FeedBackActivity, whose onConfirmClick does the actual confirm
 * handling.
 */
package com.dortevel.menu.ui.home;

import android.view.View;

/**
 * Forwards every click to the activity's onConfirmClick method and passes the clicked view on unchanged.
 */
final class FeedBackConfirmClickListener implements View.OnClickListener {
  private final FeedBackActivity activity;

  private FeedBackConfirmClickListener(FeedBackActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns a new listener on each call, typed as the interface; the activity is not checked for
   * null.
   */
  public static View.OnClickListener create(FeedBackActivity activity) {
    return new FeedBackConfirmClickListener(activity);
  }

  @Override public void onClick(android.view.View p1) {
    activity.onConfirmClick(p1);
  }
}
