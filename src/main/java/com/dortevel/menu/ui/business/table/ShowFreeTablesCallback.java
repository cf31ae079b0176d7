/*
 * Passes each ValueCallback delivery to TableBusinessFragment.showFreeTables after a View cast,
 * once per accept.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Status-bar callback that shows only free tables. The value must be a View, or the cast throws.
 */
final class ShowFreeTablesCallback implements ValueCallback {
  /**
   * Set in the constructor and never changed, tying the instance to one fragment.
   */
  private final TableBusinessFragment fragment;

  private ShowFreeTablesCallback(TableBusinessFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Same result as create, but private.
   */
  private static ValueCallback newInstance(TableBusinessFragment fragment) {
    return new ShowFreeTablesCallback(fragment);
  }

  /**
   * Public way in, typed as ValueCallback.
   */
  public static ValueCallback create(TableBusinessFragment fragment) {
    return new ShowFreeTablesCallback(fragment);
  }

  @Override
  public void accept(Object value) {
    this.fragment.showFreeTables((View)value);
  }
}
