/*
 * Adapts the generic ValueCallback to TableBusinessFragment.showOutstandingTables. create binds
 * one fragment, and each accept call casts its value to View and forwards it, so one instance can
 * serve every click for as long as the fragment is held.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Status-bar callback that shows only outstanding tables. The value must be a View, or the cast
 * throws.
 */
final class ShowOutstandingTablesCallback implements ValueCallback {
  private final TableBusinessFragment fragment;

  private ShowOutstandingTablesCallback(TableBusinessFragment fragment) {
    this.fragment = fragment;
  }

  private static ValueCallback newInstance(TableBusinessFragment fragment) {
    return new ShowOutstandingTablesCallback(fragment);
  }

  public static ValueCallback create(TableBusinessFragment fragment) {
    return new ShowOutstandingTablesCallback(fragment);
  }

  @Override
  public void accept(Object value) {
    this.fragment.showOutstandingTables((View)value);
  }
}
