/*
 * Adapts a ValueCallback to the reverse-bill button's click listener. Every click hands the
 * clicked view to accept, and createListener is the only way to get an instance.
 */
package com.dortevel.menu.mvp.vus.document;

import android.view.View;

final class ReverseBillClickForwarder implements View.OnClickListener {
  private final com.dortevel.menu.mvp.view.ValueCallback consumer;

  private ReverseBillClickForwarder(com.dortevel.menu.mvp.view.ValueCallback consumer) {
    this.consumer = consumer;
  }

  public static android.view.View.OnClickListener createListener(
      com.dortevel.menu.mvp.view.ValueCallback consumer) {
    return new ReverseBillClickForwarder(consumer);
  }

  @java.lang.Override public void onClick(android.view.View view) {
    consumer.accept(view);
  }
}
