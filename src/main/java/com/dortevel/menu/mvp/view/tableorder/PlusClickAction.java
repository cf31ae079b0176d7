/*
 * Rx Action1 that forwards each plus-button click that passed the filter to
 * PkgOptionItemView.onPlusClicked.
 */
package com.dortevel.menu.mvp.view.tableorder;

final class PlusClickAction implements rx.functions.Action1 {
  private final PkgOptionItemView pkgView;

  private PlusClickAction(PkgOptionItemView pkgView) {
    this.pkgView = pkgView;
  }

  public static rx.functions.Action1 create(PkgOptionItemView pkgView) {
    return new PlusClickAction(pkgView);
  }

  @Override
  public void call(Object param) {
    pkgView.onPlusClicked((Void)param);
  }
}
