/*
 * Click listener for the member info close icon; it forwards the click, with its View, to
 * BillView.hideMemberInfo.
 */
package com.dortevel.menu.mvp.view.tableorder;

import android.view.View;

final class CloseMemberInfoListener implements View.OnClickListener {
  private final BillView billView;

  private CloseMemberInfoListener(BillView billView) {
    this.billView = billView;
  }

  public static View.OnClickListener create(BillView billView) {
    return new CloseMemberInfoListener(billView);
  }

  @Override
  public void onClick(View v) {
    billView.hideMemberInfo(v);
  }
}
