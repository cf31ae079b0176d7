/*
 * Action that forwards a click emission to CategoryList.onCategoryClicked, carrying the row index
 * captured in create, so each edit row reports its own position.
 */
package com.dortevel.menu.support.protocol.page;

import rx.functions.Action1;

final class CategoryItemClick
        implements Action1 {
    private final CategoryList target;
    private final int position;

    private CategoryItemClick(CategoryList target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public void call(Object arg1) {
        target.onCategoryClicked(position, (Void) arg1);
    }

    public static Action1 create(CategoryList target,
            int position) {
        return new CategoryItemClick(target, position);
    }
}
