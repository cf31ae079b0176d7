/*
 * Turns an untyped ValueCallback event into TableBusinessFragment.onTableClicked. The fragment is
 * fixed by create, and each accept casts the incoming value to Integer and passes that position
 * straight through without checking it.
 */
package com.dortevel.menu.ui.business.table;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes a clicked table position to onTableClicked. The value must be an Integer, or the cast
 * throws.
 */
final class TableItemClickCallback implements ValueCallback {
  private final TableBusinessFragment fragment;

  private TableItemClickCallback(TableBusinessFragment fragment) {
    this.fragment = fragment;
  }

  private static ValueCallback newInstance(TableBusinessFragment fragment) {
    return new TableItemClickCallback(fragment);
  }

  public static ValueCallback create(TableBusinessFragment fragment) {
    return new TableItemClickCallback(fragment);
  }

  @Override
  public void accept(Object value) {
    this.fragment.onTableClicked((Integer)value);
  }
}
