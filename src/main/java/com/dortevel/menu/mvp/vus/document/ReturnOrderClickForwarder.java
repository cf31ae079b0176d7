/*
 * Turns return-order button clicks into ValueCallback calls. Each click goes through
 * TakeoutDetailView.dispatchReturnOrderClick, which passes the clicked view to accept.
 */
package com.dortevel.menu.mvp.vus.document;

import android.view.View;

final class ReturnOrderClickForwarder implements View.OnClickListener {
  private final com.dortevel.menu.mvp.view.ValueCallback consumer;

  private ReturnOrderClickForwarder(com.dortevel.menu.mvp.view.ValueCallback consumer) {
    this.consumer = consumer;
  }

  public static android.view.View.OnClickListener createListener(
      com.dortevel.menu.mvp.view.ValueCallback consumer) {
    return new ReturnOrderClickForwarder(consumer);
  }

  @java.lang.Override public void onClick(android.view.View view) {
    // The consumer is not checked when it is stored, so a null one fails here on click.
    TakeoutDetailView.dispatchReturnOrderClick(consumer, view);
  }
}
