/*
 * Adapts a dish list to an RxJava Action1: each emitted DishBean is passed, with the captured
 * list, to DatumFragment.addSortKey.
 */
package com.dortevel.menu.ui.data.dish.datum;

import com.dortevel.menu.bean.basic.dish.DishBean;

import java.util.List;

import rx.functions.Action1;

final class DishListCallback implements Action1<DishBean> {

  private final List<DishBean> dishes;

  private DishListCallback(List<DishBean> dishes) {
    this.dishes = dishes;
  }

  public static Action1<DishBean> of(final List<DishBean> dishes) {
    return new DishListCallback(dishes);
  }

  @Override public void call(DishBean bean) {
    DatumFragment.addSortKey(dishes, bean);
  }
}
