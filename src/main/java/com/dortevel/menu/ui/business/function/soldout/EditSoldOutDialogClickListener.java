/*
 * Forwards every click on the view it is attached to into the dialog's onCloseClicked, passing the
 * clicked view; instances come only from the static create factory.
 */
package com.dortevel.menu.ui.business.function.soldout;

import android.view.View;

final class EditSoldOutDialogClickListener implements View.OnClickListener {
  private final EditSoldOutDialog dialog;

  private EditSoldOutDialogClickListener(EditSoldOutDialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(EditSoldOutDialog dialog) {
    return new EditSoldOutDialogClickListener(dialog);
  }

  @Override
  public void onClick(View view) {
    dialog.onCloseClicked(view);
  }
}
