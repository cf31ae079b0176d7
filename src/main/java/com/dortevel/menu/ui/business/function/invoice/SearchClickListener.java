package com.dortevel.menu.ui.business.function.invoice;

import android.view.View;

/**
 * Search clicks go to onCloseClicked, which resets paging and reloads with the current filters.
 */
final class SearchClickListener implements View.OnClickListener {
  private final SelectBillDialog dialog;

  private SearchClickListener(SelectBillDialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(SelectBillDialog dialog) {
    return new SearchClickListener(dialog);
  }

  private static View.OnClickListener createHelper(SelectBillDialog dialog) {
    return new SearchClickListener(dialog);
  }

  @Override
  public void onClick(View view) {
    dialog.onCloseClicked(view);
  }
}
