/*
 * Adapts ValueCallback to TableBusinessFragment.showUsingTables. The fragment is bound once
 * through create, and every accept forwards its value, cast to View, so the same instance can be
 * registered for repeated status-bar clicks.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Status-bar callback that shows only tables in use. The value must be a View, or the cast throws.
 */
final class ShowUsingTablesCallback implements ValueCallback {
  private final TableBusinessFragment fragment;

  private ShowUsingTablesCallback(TableBusinessFragment fragment) {
    this.fragment = fragment;
  }

  private static ValueCallback newInstance(TableBusinessFragment fragment) {
    return new ShowUsingTablesCallback(fragment);
  }

  public static ValueCallback create(TableBusinessFragment fragment) {
    return new ShowUsingTablesCallback(fragment);
  }

  @Override
  public void accept(Object value) {
    this.fragment.showUsingTables((View)value);
  }
}
