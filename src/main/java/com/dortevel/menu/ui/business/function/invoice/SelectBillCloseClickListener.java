package com.dortevel.menu.ui.business.function.invoice;

import android.view.View;

/**
 * Search clicks go to onSearchClicked, which resets paging and reloads with the current filters.
 */
final class SelectBillCloseClickListener implements View.OnClickListener {
  private final SelectBillDialog dialog;

  private SelectBillCloseClickListener(SelectBillDialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(SelectBillDialog dialog) {
    return new SelectBillCloseClickListener(dialog);
  }

  private static View.OnClickListener createHelper(SelectBillDialog dialog) {
    return new SelectBillCloseClickListener(dialog);
  }

  @Override
  public void onClick(View view) {
    dialog.onSearchClicked(view);
  }
}
