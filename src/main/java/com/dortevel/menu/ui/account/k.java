package com.dortevel.menu.ui.account;

import rx.functions.Action1;

/**
 * Casts its argument to Void and passes it to MenuVerifyDialog.access$3300.
 */
final class k implements Action1 {
  private final MenuVerifyDialog dialog;

  private k(MenuVerifyDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void call(Object o) {
    MenuVerifyDialog.access$3300(dialog, (Void) o);
  }

  public static Action1 create(MenuVerifyDialog dialog) {
    return new k(dialog);
  }
}
