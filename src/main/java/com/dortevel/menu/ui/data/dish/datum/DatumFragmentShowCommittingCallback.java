/*
 * Adapts the fragment's showCommitting step to a typed Rx Action1 over dish lists, so a stream of
 * lists can drive it directly.
 */
package com.dortevel.menu.ui.data.dish.datum;

import com.dortevel.menu.bean.basic.dish.DishBean;

import java.util.List;

import rx.functions.Action1;

/**
 * Passes each emitted dish list to DatumFragment.showCommitting. The fragment stays strongly
 * referenced for as long as this callback is held.
 */
final class DatumFragmentShowCommittingCallback implements Action1<List<DishBean>> {

  private final DatumFragment fragment;

  private DatumFragmentShowCommittingCallback(DatumFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1<List<DishBean>> of(final DatumFragment fragment) {
    return new DatumFragmentShowCommittingCallback(fragment);
  }

  /**
   * The emitted list is passed as is, including null or empty lists.
   */
  @Override public void call(List<DishBean> list) {
    fragment.showCommitting(list);
  }
}
