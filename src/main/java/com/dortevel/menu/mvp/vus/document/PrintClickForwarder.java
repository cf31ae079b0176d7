/*
 * Adapts a ValueCallback to a View.OnClickListener for the print button, so each click passes the
 * clicked view to accept. The private constructor leaves createListener as the only way to build
 * one.
 */
package com.dortevel.menu.mvp.vus.document;

import android.view.View;

final class PrintClickForwarder implements View.OnClickListener {
  private final com.dortevel.menu.mvp.view.ValueCallback consumer;

  private PrintClickForwarder(com.dortevel.menu.mvp.view.ValueCallback consumer) {
    this.consumer = consumer;
  }

  public static android.view.View.OnClickListener createListener(
      com.dortevel.menu.mvp.view.ValueCallback consumer) {
    return new PrintClickForwarder(consumer);
  }

  @java.lang.Override public void onClick(android.view.View view) {
    consumer.accept(view);
  }
}
