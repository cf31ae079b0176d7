/*
 * Relays a pull gesture on the bill list to SelectBillDialog.onPullRefresh. That call keeps
 * untilId, so it fetches the next page and appends it rather than reloading from the start.
 */
package com.dortevel.menu.ui.business.function.invoice;

import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener {
  private final SelectBillDialog dialog;

  private RefreshListener(SelectBillDialog dialog) {
    this.dialog = dialog;
  }

  public static PullToRefreshBase.OnRefreshListener create(SelectBillDialog dialog) {
    return new RefreshListener(dialog);
  }

  private static PullToRefreshBase.OnRefreshListener createHelper(SelectBillDialog dialog) {
    return new RefreshListener(dialog);
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    dialog.onPullRefresh(refreshView);
  }
}
