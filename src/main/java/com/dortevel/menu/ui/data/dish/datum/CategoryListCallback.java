/*
 * Adapts a category list to an RxJava Action1: each emitted CategoryBean is passed, together with
 * the captured list, to CategoryDialog.addSortKey.
 */
package com.dortevel.menu.ui.data.dish.datum;

import com.dortevel.menu.bean.basic.dish.CategoryBean;

import java.util.List;

import rx.functions.Action1;

final class CategoryListCallback implements Action1<CategoryBean> {

  /**
   * The constructor only assigns this reference, so every call works on the same list the caller
   * passed in.
   */
  private final List<CategoryBean> categories;

  private CategoryListCallback(List<CategoryBean> categories) {
    this.categories = categories;
  }

  public static Action1<CategoryBean> of(final List<CategoryBean> categories) {
    return new CategoryListCallback(categories);
  }

  @Override public void call(CategoryBean bean) {
    CategoryDialog.addSortKey(categories, bean);
  }
}
