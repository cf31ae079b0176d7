/*
 * Routes a ValueCallback delivery to TableBusinessFragment.showAllTables after a View cast, one
 * call per accept.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Status-bar callback that shows all tables of the current list. The value must be a View, or the
 * cast throws.
 */
final class ShowAllTablesCallback implements ValueCallback {
  /**
   * Fixed at creation; each instance serves one fragment.
   */
  private final TableBusinessFragment fragment;

  private ShowAllTablesCallback(TableBusinessFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Private duplicate of create with the same result.
   */
  private static ValueCallback newInstance(TableBusinessFragment fragment) {
    return new ShowAllTablesCallback(fragment);
  }

  /**
   * Public factory, returning only the interface type.
   */
  public static ValueCallback create(TableBusinessFragment fragment) {
    return new ShowAllTablesCallback(fragment);
  }

  @Override
  public void accept(Object value) {
    this.fragment.showAllTables((View)value);
  }
}
