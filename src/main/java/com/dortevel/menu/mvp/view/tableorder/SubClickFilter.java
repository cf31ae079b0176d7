/*
 * Rx filter predicate for the minus button: it returns isSubEnabled, so a click passes only when
 * the view is not sentLocked.
 */
package com.dortevel.menu.mvp.view.tableorder;

final class SubClickFilter implements rx.functions.Func1 {
  private final PkgOptionItemView pkgView;

  private SubClickFilter(PkgOptionItemView pkgView) {
    this.pkgView = pkgView;
  }

  public static rx.functions.Func1 create(PkgOptionItemView pkgView) {
    return new SubClickFilter(pkgView);
  }

  @Override
  public Object call(Object param) {
    return pkgView.isSubEnabled((Void)param);
  }
}
