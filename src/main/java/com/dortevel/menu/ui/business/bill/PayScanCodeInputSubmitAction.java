/*
 * Lets an RxJava subscription drive PayScanCodeDialog's onScanInputSubmit. Subscribing with this
 * Action1 forwards every emission to the dialog, and the dialog is fixed when create is called.
 */
package com.dortevel.menu.ui.business.bill;

import rx.functions.Action1;

/**
 * Rx action that hands each emitted value to the dialog's onScanInputSubmit. As a Void, the value
 * is always null.
 */
final class PayScanCodeInputSubmitAction implements Action1<Void> {
  /**
   * This is a strong reference, so the dialog stays reachable while the subscription holds this
   * action.
   */
  private final PayScanCodeDialog dialog;

  private PayScanCodeInputSubmitAction(PayScanCodeDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * This runs on whichever scheduler delivers the emission; no thread switch happens here.
   */
  @Override public void call(Void p1) {
    dialog.onScanInputSubmit(p1);
  }

  /**
   * Returns a new action per call.
   */
  public static Action1<Void> create(PayScanCodeDialog dialog) {
    return new PayScanCodeInputSubmitAction(dialog);
  }

  private static Action1<Void> createPrivate(PayScanCodeDialog dialog) {
    return new PayScanCodeInputSubmitAction(dialog);
  }
}
