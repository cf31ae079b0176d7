/*
 * Turns a CreateShopDialog into the click listener that opens its area picker; each create call
 * returns a new listener holding that dialog.
 */
package com.dortevel.menu.ui.account;

import android.view.View;

/**
 * Click listener that passes the clicked view to CreateShopDialog.showAreaPicker.
 */
final class CreateShopDialogAreaPickerClickListener implements View.OnClickListener {
  /**
   * Held for the listener's lifetime, so the dialog stays reachable while a view keeps this
   * listener.
   */
  private final CreateShopDialog dialog;

  private CreateShopDialogAreaPickerClickListener(CreateShopDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.showAreaPicker(v);
  }

  public static View.OnClickListener create(CreateShopDialog dialog) {
    return new CreateShopDialogAreaPickerClickListener(dialog);
  }
}
