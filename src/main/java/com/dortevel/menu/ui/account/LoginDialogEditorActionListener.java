/*
 * Lets LoginDialog receive keyboard editor actions from a text field; create returns a new
 * listener per call, tied to the given dialog.
 */
package com.dortevel.menu.ui.account;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Returns the result of LoginDialog.onEditorAction, so that method decides whether the action
 * counts as handled.
 */
final class LoginDialogEditorActionListener implements TextView.OnEditorActionListener {
  private final LoginDialog dialog;

  private LoginDialogEditorActionListener(LoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Returning true tells the TextView that the action was consumed, so its default handling for
    // that action is skipped; false lets that handling run.
    return dialog.onEditorAction(v, actionId, event);
  }

  public static TextView.OnEditorActionListener create(LoginDialog dialog) {
    return new LoginDialogEditorActionListener(dialog);
  }
}
