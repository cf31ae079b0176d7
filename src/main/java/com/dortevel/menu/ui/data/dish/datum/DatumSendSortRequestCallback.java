/*
 * Adapts the fragment's sort request to a typed Rx Action1 over dish lists. The category and sort
 * dialog are bound once, so one action serves a single category; reusing it for another category
 * would still send the first one.
 */
package com.dortevel.menu.ui.data.dish.datum;

import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.mvp.vus.dialog.SortItemDialog;

import java.util.List;

import rx.functions.Action1;

/**
 * Binds a category and its sort dialog at creation. When a dish list arrives, all three are passed
 * to DatumFragment.sendSortRequest, so only the dishes change from one call to the next.
 */
final class DatumSendSortRequestCallback implements Action1<List<DishBean>> {

  private final DatumFragment fragment;

  private final CategoryBean category;

  private final SortItemDialog selector;

  private DatumSendSortRequestCallback(DatumFragment fragment, CategoryBean category,
      SortItemDialog selector) {
    this.fragment = fragment;
    this.category = category;
    this.selector = selector;
  }

  public static Action1<List<DishBean>> of(final DatumFragment fragment, final CategoryBean category,
      final SortItemDialog selector) {
    return new DatumSendSortRequestCallback(fragment, category, selector);
  }

  /**
   * The emitted list is forwarded without copying or checks, after the bound category and dialog.
   */
  @Override public void call(List<DishBean> dishes) {
    fragment.sendSortRequest(category, selector, dishes);
  }
}
