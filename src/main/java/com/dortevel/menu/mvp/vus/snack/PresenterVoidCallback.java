package com.dortevel.menu.mvp.vus.snack;

import rx.functions.Action1;

/**
 * Raw Action1 that forwards each emission to onPlusClicked. Emissions must be null or Void to pass
 * the cast.
 */
final class PresenterVoidCallback implements Action1 {
    private final SnackDishsetOptionView view;

    private PresenterVoidCallback(SnackDishsetOptionView view) {
        this.view = view;
    }

    static Action1 create(SnackDishsetOptionView view) {
        return new PresenterVoidCallback(view);
    }

    @Override
    public void call(Object o) {
        view.onPlusClicked((Void) o);
    }
}
