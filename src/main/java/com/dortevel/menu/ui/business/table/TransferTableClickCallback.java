/*
 * Adapts ValueCallback to TableBusinessFragment.startTransferTable. The fragment comes from
 * create, and every accept casts its value to View and forwards it, so one instance handles every
 * press of the transfer button.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Button callback that opens the transfer-table dialog. The value must be a View, or the cast
 * throws.
 */
final class TransferTableClickCallback implements ValueCallback {
  private final TableBusinessFragment fragment;

  private TransferTableClickCallback(TableBusinessFragment fragment) {
    this.fragment = fragment;
  }

  private static ValueCallback newInstance(TableBusinessFragment fragment) {
    return new TransferTableClickCallback(fragment);
  }

  public static ValueCallback create(TableBusinessFragment fragment) {
    return new TransferTableClickCallback(fragment);
  }

  @Override
  public void accept(Object value) {
    this.fragment.startTransferTable((View)value);
  }
}
