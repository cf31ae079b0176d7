package com.dortevel.menu.ui.business.table;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes a ValueCallback value to OpenTableDialog.onCloseClick. The value must be a View, or
 * the cast throws.
 */
final class OpenTableDialogBinderA implements ValueCallback {
  private final OpenTableDialog dialog;

  private OpenTableDialogBinderA(OpenTableDialog dialog) {
    this.dialog = dialog;
  }

  private static ValueCallback newInstance(OpenTableDialog dialog) {
    return new OpenTableDialogBinderA(dialog);
  }

  public static ValueCallback create(OpenTableDialog dialog) {
    return new OpenTableDialogBinderA(dialog);
  }

  @Override
  public void accept(Object value) {
    this.dialog.onCloseClick((View)value);
  }
}
