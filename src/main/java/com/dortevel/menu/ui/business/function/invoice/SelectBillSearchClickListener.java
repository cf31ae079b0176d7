/*
 * Adapts SelectBillDialog.onSearchClicked to View.OnClickListener, holding only the dialog
 * reference passed to create().
 */
package com.dortevel.menu.ui.business.function.invoice;

import android.view.View;

/**
 * Search clicks go to onSearchClicked, which resets paging and reloads with the current filters.
 */
final class SelectBillSearchClickListener implements View.OnClickListener {
  private final SelectBillDialog dialog;

  private SelectBillSearchClickListener(SelectBillDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Public factory; each call returns a new listener for the given dialog.
   */
  public static View.OnClickListener create(SelectBillDialog dialog) {
    return new SelectBillSearchClickListener(dialog);
  }

  private static View.OnClickListener createHelper(SelectBillDialog dialog) {
    return new SelectBillSearchClickListener(dialog);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is passed through unchanged.
    dialog.onSearchClicked(view);
  }
}
