/*
 * Adapts the fragment's static sort-dialog dismissal to a typed ValueCallback<View>, pairing each
 * accepted view with the one dialog captured at creation.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.view.View;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.SortItemDialog;

/**
 * Hands the clicked view and the captured sort dialog to DatumFragment.dismissSortDialog. The
 * target is static, so no fragment reference is held.
 */
final class DatumSortDialogDismissListener implements ValueCallback<View> {

  private final SortItemDialog selector;

  private DatumSortDialogDismissListener(SortItemDialog selector) {
    this.selector = selector;
  }

  /**
   * Returns a new callback per dialog; build one for each dialog to dismiss.
   */
  public static ValueCallback<View> of(final SortItemDialog selector) {
    return new DatumSortDialogDismissListener(selector);
  }

  @Override public void accept(View view) {
    DatumFragment.dismissSortDialog(selector, view);
  }
}
