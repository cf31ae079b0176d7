package com.dortevel.menu.ui.account;

import android.view.View;

/**
 * Click listener that passes the clicked view to LoginDialog.access$3300.
 */
final class j implements View.OnClickListener {
  private final LoginDialog dialog;

  private j(LoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    LoginDialog.access$3300(dialog, v);
  }

  public static View.OnClickListener create(LoginDialog dialog) {
    return new j(dialog);
  }
}
