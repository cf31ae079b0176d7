/*
 * Wraps a ValueCallback as a View.OnClickListener so that each click passes the clicked view to
 * accept. Instances come only from createListener.
 */
package com.dortevel.menu.mvp.vus.selfhelp;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * View 事件转发
 */
final class ViewActionForwarder implements View.OnClickListener {

  private final ValueCallback consumer;

  private ViewActionForwarder(ValueCallback consumer) {
    this.consumer = consumer;
  }

  public static View.OnClickListener createListener(ValueCallback consumer) {
    return new ViewActionForwarder(consumer);
  }

  @Override public void onClick(View view) {
    consumer.accept(view);
  }
}
