/*
 * Binds a WarningDialog's onCancelClick to a standard Android View.OnClickListener, so it can be
 * set on any view. The dialog is fixed at creation, and no state is kept between clicks.
 */
package com.dortevel.menu.ui.business.bill;

import android.view.View;

/**
 * Forwards each click, with the clicked view, to the dialog's onCancelClick.
 */
final class WarningDialogCancelClickListener implements View.OnClickListener {
  /**
   * The listener keeps this dialog reachable for as long as a view holds the listener.
   */
  private final WarningDialog dialog;

  private WarningDialogCancelClickListener(WarningDialog dialog) {

  this.dialog = dialog;
  }

  /**
   * Android delivers view clicks on the main thread, so onCancelClick runs there.
   */
  @Override public void onClick(android.view.View p1) {
    dialog.onCancelClick(p1);
  }

  /**
   * Returns a new listener on every call.
   */
  public static View.OnClickListener create(WarningDialog dialog) {
    return new WarningDialogCancelClickListener(dialog);
  }

  private static View.OnClickListener createPrivate(WarningDialog dialog) {
    return new WarningDialogCancelClickListener(dialog);
  }
}
