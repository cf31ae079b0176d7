/*
 * Forwards a click on a view to the owning InvoicingActivity's onBackClick. The activity gets its
 * back-icon listener from the static factory rather than from an inner class.
 */
package com.dortevel.menu.ui.business.function.invoice;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  private final InvoicingActivity activity;

  private BackClickListener(InvoicingActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(InvoicingActivity activity) {
    return new BackClickListener(activity);
  }

  private static View.OnClickListener createHelper(InvoicingActivity activity) {
    return new BackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is passed through unchanged, and the activity decides what to do with it.
    activity.onBackClick(view);
  }
}
