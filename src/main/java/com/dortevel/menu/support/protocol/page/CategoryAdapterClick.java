/*
 * Action that forwards a click emission to CategoryAdapter.onItemClicked, with the row position
 * fixed when create builds it, so each row's subscription reports its own index.
 */
package com.dortevel.menu.support.protocol.page;

import rx.functions.Action1;

final class CategoryAdapterClick
        implements Action1 {
    private final CategoryList.CategoryAdapter target;
    private final int position;

    private CategoryAdapterClick(CategoryList.CategoryAdapter target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public void call(Object arg1) {
        target.onItemClicked(position, (Void) arg1);
    }

    public static Action1 create(CategoryList.CategoryAdapter target,
            int position) {
        return new CategoryAdapterClick(target, position);
    }
}
