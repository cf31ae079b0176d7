package com.dortevel.menu.ui.home;

import android.view.View;

/**
 * Forwards every click to the activity's onConfirmClick method and passes the clicked view on unchanged.
 */
final class FeedBackClickListener2 implements View.OnClickListener {
  private final FeedBackActivity activity;

  private FeedBackClickListener2(FeedBackActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(FeedBackActivity activity) {
    return new FeedBackClickListener2(activity);
  }

  @Override public void onClick(android.view.View p1) {
    activity.onConfirmClick(p1);
  }
}
