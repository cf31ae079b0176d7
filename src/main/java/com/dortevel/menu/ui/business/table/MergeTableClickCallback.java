/*
 * Connects a ValueCallback to TableBusinessFragment.startMergeTable, passing the accepted value
 * after a View cast; the fragment is the only state.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Button callback that opens the merge-table dialog. The value must be a View, or the cast throws.
 */
final class MergeTableClickCallback implements ValueCallback {
  private final TableBusinessFragment fragment;

  private MergeTableClickCallback(TableBusinessFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Private twin of create with the same result.
   */
  private static ValueCallback newInstance(TableBusinessFragment fragment) {
    return new MergeTableClickCallback(fragment);
  }

  /**
   * Public factory; the constructor is private.
   */
  public static ValueCallback create(TableBusinessFragment fragment) {
    return new MergeTableClickCallback(fragment);
  }

  @Override
  public void accept(Object value) {
    this.fragment.startMergeTable((View)value);
  }
}
