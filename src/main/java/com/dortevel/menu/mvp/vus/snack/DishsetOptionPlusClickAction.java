/*
 * Binds one SnackDishsetOptionView to a raw RxJava Action1, so an event stream can call its
 * onPlusClicked handler. create is package-private, so only this package builds it.
 */
package com.dortevel.menu.mvp.vus.snack;

import rx.functions.Action1;

/**
 * Raw Action1 that forwards each emission to onPlusClicked. Emissions must be null or Void to pass
 * the cast.
 */
final class DishsetOptionPlusClickAction implements Action1 {
    private final SnackDishsetOptionView view;

    private DishsetOptionPlusClickAction(SnackDishsetOptionView view) {
        this.view = view;
    }

    static Action1 create(SnackDishsetOptionView view) {
        return new DishsetOptionPlusClickAction(view);
    }

    @Override
    public void call(Object o) {
        view.onPlusClicked((Void) o);
    }
}
