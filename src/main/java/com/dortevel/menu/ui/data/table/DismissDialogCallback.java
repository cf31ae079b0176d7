/*
 * Wraps one dialog so that, when the value callback fires, the fragment's static dismiss helper
 * receives that dialog together with the input cast to Void.
 */
package com.dortevel.menu.ui.data.table;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

final class DismissDialogCallback implements ValueCallback {

  private final TwoButtonAlertDialog dialog;

  private DismissDialogCallback(TwoButtonAlertDialog dialog) {
    this.dialog = dialog;
  }

  public static ValueCallback create(TwoButtonAlertDialog dialog) {
    return new DismissDialogCallback(dialog);
  }

  @SuppressWarnings("unused")
  private static ValueCallback newCallback(TwoButtonAlertDialog dialog) {
    return new DismissDialogCallback(dialog);
  }

  @Override
  public void accept(Object input) {
    // Input must be null, or the cast throws.
    TableFragment.dismissDialog(dialog, (Void)input);
  }

}
