package com.dortevel.menu.ui.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that forwards all four arguments unchanged to
 * CreateShopDialog.onAreaItemClick.
 */
final class c implements AdapterView.OnItemClickListener {
  private final CreateShopDialog dialog;

  private c(CreateShopDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    dialog.onAreaItemClick(parent, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(CreateShopDialog dialog) {
    return new c(dialog);
  }
}
