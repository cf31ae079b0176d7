/*
 * Connects a compound button's check changes to CreateShopDialog; create returns a new listener
 * for the given dialog on each call.
 */
package com.dortevel.menu.ui.account;

import android.widget.CompoundButton;

/**
 * Passes each check change to CreateShopDialog.onOwnChanged with the same button and checked state.
 */
final class CreateShopDialogOwnCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final CreateShopDialog dialog;

  private CreateShopDialogOwnCheckedListener(CreateShopDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Changes made by code through setChecked arrive here as well as user taps, because the
    // listener fires for either.
    dialog.onOwnChanged(buttonView, isChecked);
  }

  public static CompoundButton.OnCheckedChangeListener create(CreateShopDialog dialog) {
    return new CreateShopDialogOwnCheckedListener(dialog);
  }
}
