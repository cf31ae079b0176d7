/*
 * Routes a ValueCallback delivery to one OpenTableDialog's onCloseClick; the dialog is fixed when
 * create builds the instance.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes a ValueCallback value to OpenTableDialog.onCloseClick. The value must be a View, or
 * the cast throws.
 */
final class OpenTableDialogCloseCallback implements ValueCallback {
  /**
   * Final reference, so each instance serves exactly one dialog.
   */
  private final OpenTableDialog dialog;

  private OpenTableDialogCloseCallback(OpenTableDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Same construction as create, callable only from this class.
   */
  private static ValueCallback newInstance(OpenTableDialog dialog) {
    return new OpenTableDialogCloseCallback(dialog);
  }

  public static ValueCallback create(OpenTableDialog dialog) {
    return new OpenTableDialogCloseCallback(dialog);
  }

  @Override
  public void accept(Object value) {
    this.dialog.onCloseClick((View)value);
  }
}
