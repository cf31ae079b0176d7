/*
 * Sends each accepted value to onOpenAndOrderClick of the OpenTableDialog passed to create, one
 * call per accept with no extra checks.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes a ValueCallback value to OpenTableDialog.onOpenAndOrderClick. The value must be a View,
 * or the cast throws.
 */
final class OpenTableDialogOpenAndOrderCallback implements ValueCallback {
  /**
   * Set once; a different dialog needs its own instance.
   */
  private final OpenTableDialog dialog;

  private OpenTableDialogOpenAndOrderCallback(OpenTableDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Private duplicate of create, giving the same result.
   */
  private static ValueCallback newInstance(OpenTableDialog dialog) {
    return new OpenTableDialogOpenAndOrderCallback(dialog);
  }

  public static ValueCallback create(OpenTableDialog dialog) {
    return new OpenTableDialogOpenAndOrderCallback(dialog);
  }

  @Override
  public void accept(Object value) {
    this.dialog.onOpenAndOrderClick((View)value);
  }
}
