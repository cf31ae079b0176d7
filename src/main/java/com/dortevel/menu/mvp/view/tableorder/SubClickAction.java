/*
 * Rx Action1 that forwards each minus-button click that passed the filter to
 * PkgOptionItemView.onSubClicked.
 */
package com.dortevel.menu.mvp.view.tableorder;

final class SubClickAction implements rx.functions.Action1 {
  private final PkgOptionItemView pkgView;

  private SubClickAction(PkgOptionItemView pkgView) {
    this.pkgView = pkgView;
  }

  public static rx.functions.Action1 create(PkgOptionItemView pkgView) {
    return new SubClickAction(pkgView);
  }

  @Override
  public void call(Object param) {
    pkgView.onSubClicked((Void)param);
  }
}
