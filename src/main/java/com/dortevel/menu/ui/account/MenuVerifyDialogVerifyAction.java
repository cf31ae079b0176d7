/*
 * Adapts MenuVerifyDialog's verify handler to the raw Rx Action1 interface; create returns a new
 * action per call, tied to that dialog.
 */
package com.dortevel.menu.ui.account;

import rx.functions.Action1;

/**
 * Casts its argument to Void and passes it to MenuVerifyDialog.onVerifyClick.
 */
final class MenuVerifyDialogVerifyAction implements Action1 {
  private final MenuVerifyDialog dialog;

  private MenuVerifyDialogVerifyAction(MenuVerifyDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void call(Object o) {
    // Only null can pass this cast, since Void has no instances; any other value throws
    // ClassCastException.
    dialog.onVerifyClick((Void) o);
  }

  public static Action1 create(MenuVerifyDialog dialog) {
    return new MenuVerifyDialogVerifyAction(dialog);
  }
}
