/*
 * Connects a CardNumberReader's OnCodeListener to PayScanCodeDialog. When the reader reports a
 * completed code, the string goes to onCodeScanned without trimming, validation or null checks.
 * The dialog is fixed at creation.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.support.util.CardNumberReader.OnCodeListener;

/**
 * Forwards each completed code string, unchanged, to the dialog's onCodeScanned.
 */
final class PayScanCodeCodeScannedListener implements OnCodeListener {
  /**
   * This is a strong reference, so the dialog stays reachable while the reader holds this
   * listener.
   */
  private final PayScanCodeDialog dialog;

  private PayScanCodeCodeScannedListener(PayScanCodeDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * This runs on whatever thread the reader calls back on, since nothing here posts or schedules
   * work.
   */
  @Override public void onCodeComplete(String p1) {
    dialog.onCodeScanned(p1);
  }

  /**
   * Returns a new listener on every call. Nothing is shared between calls.
   */
  public static OnCodeListener create(PayScanCodeDialog dialog) {
    return new PayScanCodeCodeScannedListener(dialog);
  }

  private static OnCodeListener createPrivate(PayScanCodeDialog dialog) {
    return new PayScanCodeCodeScannedListener(dialog);
  }
}
