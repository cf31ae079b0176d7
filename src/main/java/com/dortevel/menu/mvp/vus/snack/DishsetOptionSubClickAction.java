/*
 * Binds one SnackDishsetOptionView to a raw RxJava Action1, so an event stream can call its
 * onSubClicked handler. create is package-private, so only this package builds it.
 */
package com.dortevel.menu.mvp.vus.snack;

import rx.functions.Action1;

/**
 * Raw Action1 that forwards each emission to onSubClicked. Emissions must be null or Void to
 * pass the cast.
 */
final class DishsetOptionSubClickAction implements Action1 {
    private final SnackDishsetOptionView view;

    private DishsetOptionSubClickAction(SnackDishsetOptionView view) {
        this.view = view;
    }

    static Action1 create(SnackDishsetOptionView view) {
        return new DishsetOptionSubClickAction(view);
    }

    @Override
    public void call(Object o) {
        view.onSubClicked((Void) o);
    }
}
