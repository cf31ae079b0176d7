/*
 * Adapts FirstLoginDialog's confirm handler to the raw Rx Action1 interface; create returns a new
 * action per call, tied to that dialog.
 */
package com.dortevel.menu.ui.account;

import rx.functions.Action1;

/**
 * Casts its argument to Void and passes it to FirstLoginDialog.onConfirmClick.
 */
final class FirstLoginDialogConfirmAction implements Action1 {
  private final FirstLoginDialog dialog;

  private FirstLoginDialogConfirmAction(FirstLoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void call(Object o) {
    // Only null can pass this cast, since Void has no instances; any other value throws
    // ClassCastException.
    dialog.onConfirmClick((Void) o);
  }

  public static Action1 create(FirstLoginDialog dialog) {
    return new FirstLoginDialogConfirmAction(dialog);
  }
}
