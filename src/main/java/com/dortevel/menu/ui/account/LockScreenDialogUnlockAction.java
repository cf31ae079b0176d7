/*
 * Adapts LockScreenDialog's unlock handler to the raw Rx Action1 interface; create returns a new
 * action per call, tied to that dialog.
 */
package com.dortevel.menu.ui.account;

import rx.functions.Action1;

/**
 * Casts its argument to Void and passes it to LockScreenDialog.onUnlockClick.
 */
final class LockScreenDialogUnlockAction implements Action1 {
  private final LockScreenDialog dialog;

  private LockScreenDialogUnlockAction(LockScreenDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void call(Object o) {
    // Only null can pass this cast, since Void has no instances; any other value throws
    // ClassCastException.
    dialog.onUnlockClick((Void) o);
  }

  public static Action1 create(LockScreenDialog dialog) {
    return new LockScreenDialogUnlockAction(dialog);
  }
}
