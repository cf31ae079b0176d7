/*
 * Wraps a CreateShopDialog so its area list can receive item clicks; create is the only way to
 * build one and returns a new listener bound to the given dialog on each call.
 */
package com.dortevel.menu.ui.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that forwards all four arguments unchanged to
 * CreateShopDialog.onAreaItemClick.
 */
final class CreateShopDialogAreaItemClickListener implements AdapterView.OnItemClickListener {
  private final CreateShopDialog dialog;

  private CreateShopDialogAreaItemClickListener(CreateShopDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Position and id are not checked here and go on exactly as the list reported them.
    dialog.onAreaItemClick(parent, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(CreateShopDialog dialog) {
    return new CreateShopDialogAreaItemClickListener(dialog);
  }
}
