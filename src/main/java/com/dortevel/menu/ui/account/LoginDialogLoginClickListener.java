/*
 * Lets LoginDialog handle clicks on its login control through a view listener; create returns a
 * new instance per call, bound to one dialog.
 */
package com.dortevel.menu.ui.account;

import android.view.View;

/**
 * Click listener that passes the clicked view to LoginDialog.onLoginClick.
 */
final class LoginDialogLoginClickListener implements View.OnClickListener {
  /**
   * Held as long as the listener lives, keeping the dialog reachable from the view.
   */
  private final LoginDialog dialog;

  private LoginDialogLoginClickListener(LoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.onLoginClick(v);
  }

  public static View.OnClickListener create(LoginDialog dialog) {
    return new LoginDialogLoginClickListener(dialog);
  }
}
