package com.dortevel.menu.ui.data.dish.datum;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.AlertDialog2;

/**
 * On accept, passes the captured AlertDialog2 to the static DatumFragment.dismissConfirm, so no
 * fragment reference is needed.
 */
final class DatumSelectCallback implements ValueCallback<Void> {

  private final AlertDialog2 selector;

  private DatumSelectCallback(AlertDialog2 selector) {
    this.selector = selector;
  }

  public static ValueCallback<Void> of(final AlertDialog2 selector) {
    return new DatumSelectCallback(selector);
  }

  @Override public void accept(Void aVoid) {
    DatumFragment.dismissConfirm(selector, aVoid);
  }
}
