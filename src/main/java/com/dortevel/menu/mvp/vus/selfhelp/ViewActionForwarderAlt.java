/*
 * Does the same click adaptation as ViewActionForwarder: the private constructor leaves
 * createListener as the only factory, and each click hands the clicked view to the stored
 * callback.
 */
package com.dortevel.menu.mvp.vus.selfhelp;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

final class ViewActionForwarderAlt implements View.OnClickListener {
  private final ValueCallback consumer;

  private ViewActionForwarderAlt(ValueCallback consumer) {
    this.consumer = consumer;
  }

  public static View.OnClickListener createListener(ValueCallback consumer) {
    return new ViewActionForwarderAlt(consumer);
  }

  @Override public void onClick(View view) {
    consumer.accept(view);
  }
}
