package com.dortevel.menu.ui.data.table;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.AlertDialog2;

/**
 * Callback that hands its captured dialog to TableFragment.dismissDialog when it fires.
 */
final class DismissDialogCallback implements ValueCallback {

  private final AlertDialog2 dialog;

  private DismissDialogCallback(AlertDialog2 dialog) {
    this.dialog = dialog;
  }

  public static ValueCallback create(AlertDialog2 dialog) {
    return new DismissDialogCallback(dialog);
  }

  @SuppressWarnings("unused")
  private static ValueCallback newCallback(AlertDialog2 dialog) {
    return new DismissDialogCallback(dialog);
  }

  @Override
  public void accept(Object input) {
    // The input must be null. The Void cast throws ClassCastException for any other value.
    TableFragment.dismissDialog(dialog, (Void)input);
  }

}
