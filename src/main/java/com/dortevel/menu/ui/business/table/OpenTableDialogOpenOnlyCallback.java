/*
 * Forwards each accepted value to onOpenOnlyClick of the OpenTableDialog given to create; the View
 * cast is the only check made.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes a ValueCallback value to OpenTableDialog.onOpenOnlyClick. The value must be a View, or
 * the cast throws.
 */
final class OpenTableDialogOpenOnlyCallback implements ValueCallback {
  /**
   * Held for the instance's life, binding it to one dialog.
   */
  private final OpenTableDialog dialog;

  private OpenTableDialogOpenOnlyCallback(OpenTableDialog dialog) {
    this.dialog = dialog;
  }

  private static ValueCallback newInstance(OpenTableDialog dialog) {
    return new OpenTableDialogOpenOnlyCallback(dialog);
  }

  /**
   * Public entry point, typed as ValueCallback.
   */
  public static ValueCallback create(OpenTableDialog dialog) {
    return new OpenTableDialogOpenOnlyCallback(dialog);
  }

  @Override
  public void accept(Object value) {
    this.dialog.onOpenOnlyClick((View)value);
  }
}
