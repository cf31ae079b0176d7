/*
 * Adapts the fragment's dish deletion to a typed ValueCallback<Void>: the fragment, its alert
 * dialog and the dishes to delete are fixed at creation, so the accept event itself carries no
 * data and only triggers deleteDishes.
 */
package com.dortevel.menu.ui.data.dish.datum;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

import java.util.ArrayList;

/**
 * When accepted, this hands the captured dialog and dish list to DatumFragment.deleteDishes. The
 * list is stored by reference, so changes made to it after creation are seen at call time.
 */
final class DatumFragmentDeleteDishesCallback implements ValueCallback<Void> {

  private final DatumFragment fragment;

  private final TwoButtonAlertDialog dialog;

  /**
   * The list is neither copied nor checked here; a null or empty list is passed on as it is.
   */
  private final ArrayList<DishBean> dishes;

  private DatumFragmentDeleteDishesCallback(DatumFragment fragment, TwoButtonAlertDialog dialog,
      ArrayList<DishBean> dishes) {
    this.fragment = fragment;
    this.dialog = dialog;
    this.dishes = dishes;
  }

  public static ValueCallback<Void> of(final DatumFragment fragment, final TwoButtonAlertDialog dialog,
      final ArrayList<DishBean> dishes) {
    return new DatumFragmentDeleteDishesCallback(fragment, dialog, dishes);
  }

  @Override public void accept(Void aVoid) {
    fragment.deleteDishes(dialog, dishes, aVoid);
  }
}
