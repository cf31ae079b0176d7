package com.dortevel.menu.ui.account;

import android.view.View;

/**
 * Click listener that passes the clicked view to LoginDialog.onCreateClick.
 */
final class i implements View.OnClickListener {
  private final LoginDialog dialog;

  private i(LoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.onCreateClick(v);
  }

  public static View.OnClickListener create(LoginDialog dialog) {
    return new i(dialog);
  }
}
