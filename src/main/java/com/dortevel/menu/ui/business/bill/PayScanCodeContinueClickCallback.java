/*
 * Adapts PayScanCodeDialog's onContinueClick to the ValueCallback interface. The dialog is
 * captured at creation, and each accepted View, null included, is forwarded unchanged, with no
 * state kept between calls.
 */
package com.dortevel.menu.ui.business.bill;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each accepted View to the dialog's onContinueClick.
 */
final class PayScanCodeContinueClickCallback implements ValueCallback<View> {
  /**
   * This is a strong reference, so the dialog stays reachable while this callback is registered.
   */
  private final PayScanCodeDialog dialog;

  private PayScanCodeContinueClickCallback(PayScanCodeDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * This runs on the caller's thread, since nothing here posts or schedules work.
   */
  @Override public void accept(View p1) {
    dialog.onContinueClick(p1);
  }

  /**
   * Returns a new callback on every call. Nothing is shared between calls.
   */
  public static ValueCallback create(PayScanCodeDialog dialog) {
    return new PayScanCodeContinueClickCallback(dialog);
  }

  private static ValueCallback createPrivate(PayScanCodeDialog dialog) {
    return new PayScanCodeContinueClickCallback(dialog);
  }
}
