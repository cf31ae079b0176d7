package com.dortevel.menu.ui.account;

import android.view.View;

/**
 * Click listener that passes the clicked view to LoginDialog.access$3000.
 */
final class h implements View.OnClickListener {
  private final LoginDialog dialog;

  private h(LoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    LoginDialog.access$3000(dialog, v);
  }

  public static View.OnClickListener create(LoginDialog dialog) {
    return new h(dialog);
  }
}
