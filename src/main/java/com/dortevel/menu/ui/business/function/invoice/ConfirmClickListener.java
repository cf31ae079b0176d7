/*
 * Routes a click on the dialog's confirm button to SelectBillDialog.onConfirmClick. That method
 * puts the current selection into the result intent and closes the dialog.
 */
package com.dortevel.menu.ui.business.function.invoice;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
  private final SelectBillDialog dialog;

  private ConfirmClickListener(SelectBillDialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(SelectBillDialog dialog) {
    return new ConfirmClickListener(dialog);
  }

  private static View.OnClickListener createHelper(SelectBillDialog dialog) {
    return new ConfirmClickListener(dialog);
  }

  @Override
  public void onClick(View view) {
    dialog.onConfirmClick(view);
  }
}
