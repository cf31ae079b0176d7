package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.support.util.CardNumberReader.OnCodeListener;

/**
 * Forwards each completed code string, unchanged, to the dialog's onCodeScanned.
 */
final class TakeoutOrderCountAction implements OnCodeListener {
  private final PayScanCodeDialog dialog;

  private TakeoutOrderCountAction(PayScanCodeDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onCodeComplete(String p1) {
    dialog.onCodeScanned(p1);
  }

  /**
   * Returns a new listener on every call. Nothing is shared between calls.
   */
  public static OnCodeListener create(PayScanCodeDialog dialog) {
    return new TakeoutOrderCountAction(dialog);
  }

  private static OnCodeListener createPrivate(PayScanCodeDialog dialog) {
    return new TakeoutOrderCountAction(dialog);
  }
}
