/*
 * Connects a pull-to-refresh event to TableBusinessFragment.onRefreshTables. create binds the
 * fragment, and each accept casts the value to the pull-to-refresh view and forwards it, so the
 * fragment receives the widget that started the refresh and can act on it.
 */
package com.dortevel.menu.ui.business.table;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshBase;

/**
 * Passes the pull-to-refresh view to onRefreshTables, which reloads tables. The value must be a
 * PullToRefreshBase, or the cast throws.
 */
final class TableRefreshCallback implements ValueCallback {
  private final TableBusinessFragment fragment;

  private TableRefreshCallback(TableBusinessFragment fragment) {
    this.fragment = fragment;
  }

  private static ValueCallback newInstance(TableBusinessFragment fragment) {
    return new TableRefreshCallback(fragment);
  }

  public static ValueCallback create(TableBusinessFragment fragment) {
    return new TableRefreshCallback(fragment);
  }

  @Override
  public void accept(Object value) {
    this.fragment.onRefreshTables((PullToRefreshBase)value);
  }
}
