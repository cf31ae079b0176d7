/*
 * Lets LoginDialog handle clicks on its forget control through a view listener; create returns a
 * new instance per call, bound to one dialog.
 */
package com.dortevel.menu.ui.account;

import android.view.View;

/**
 * Click listener that passes the clicked view to LoginDialog.onForgetClick.
 */
final class LoginDialogForgetClickListener implements View.OnClickListener {
  /**
   * Held as long as the listener lives, keeping the dialog reachable from the view.
   */
  private final LoginDialog dialog;

  private LoginDialogForgetClickListener(LoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.onForgetClick(v);
  }

  public static View.OnClickListener create(LoginDialog dialog) {
    return new LoginDialogForgetClickListener(dialog);
  }
}
