/*
 * Adapts the fragment's static confirm-dialog dismissal to a typed ValueCallback<Void>, so each
 * accept acts on one captured alert dialog and keeps nothing else.
 */
package com.dortevel.menu.ui.data.dish.datum;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

/**
 * On accept, passes the captured TwoButtonAlertDialog to the static DatumFragment.dismissConfirm, so no
 * fragment reference is needed.
 */
final class DatumDismissConfirmCallback implements ValueCallback<Void> {

  private final TwoButtonAlertDialog selector;

  private DatumDismissConfirmCallback(TwoButtonAlertDialog selector) {
    this.selector = selector;
  }

  /**
   * Returns a new callback per dialog; an instance always targets the dialog it was built with.
   */
  public static ValueCallback<Void> of(final TwoButtonAlertDialog selector) {
    return new DatumDismissConfirmCallback(selector);
  }

  @Override public void accept(Void aVoid) {
    DatumFragment.dismissConfirm(selector, aVoid);
  }
}
