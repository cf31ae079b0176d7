/*
 * Rx filter predicate for the plus button: it returns isPlusEnabled, so a click passes only when
 * the view is not sentLocked.
 */
package com.dortevel.menu.mvp.view.tableorder;

final class PlusClickFilter implements rx.functions.Func1 {
  private final PkgOptionItemView pkgView;

  private PlusClickFilter(PkgOptionItemView pkgView) {
    this.pkgView = pkgView;
  }

  public static rx.functions.Func1 create(PkgOptionItemView pkgView) {
    return new PlusClickFilter(pkgView);
  }

  @Override
  public Object call(Object param) {
    return pkgView.isPlusEnabled((Void)param);
  }
}
