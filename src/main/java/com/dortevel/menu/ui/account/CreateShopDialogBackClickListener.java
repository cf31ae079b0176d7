/*
 * Lets CreateShopDialog handle back clicks through a view listener; create returns a new instance
 * per call, bound to the given dialog.
 */
package com.dortevel.menu.ui.account;

import android.view.View;

/**
 * Click listener that passes the clicked view to CreateShopDialog.onBackClick.
 */
final class CreateShopDialogBackClickListener implements View.OnClickListener {
  /**
   * Held for the listener's lifetime, so the view keeps the dialog reachable.
   */
  private final CreateShopDialog dialog;

  private CreateShopDialogBackClickListener(CreateShopDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.onBackClick(v);
  }

  public static View.OnClickListener create(CreateShopDialog dialog) {
    return new CreateShopDialogBackClickListener(dialog);
  }
}
