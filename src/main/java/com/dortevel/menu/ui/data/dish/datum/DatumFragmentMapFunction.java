/*
 * Wraps a captured CategoryBean list as an RxJava Func1 that maps each Void emission to whatever
 * DatumFragment.copyList returns for that list.
 */
package com.dortevel.menu.ui.data.dish.datum;

import com.dortevel.menu.bean.basic.dish.CategoryBean;

import java.util.List;

import rx.functions.Func1;

final class DatumFragmentMapFunction implements Func1<Void, List<CategoryBean>> {

  private final List<CategoryBean> categories;

  private DatumFragmentMapFunction(List<CategoryBean> categories) {
    this.categories = categories;
  }

  public static Func1<Void, List<CategoryBean>> of(final List<CategoryBean> categories) {
    return new DatumFragmentMapFunction(categories);
  }

  /**
   * The Void argument carries no data; it is only passed through to copyList.
   */
  @Override public List<CategoryBean> call(Void aVoid) {
    return DatumFragment.copyList(categories, aVoid);
  }
}
