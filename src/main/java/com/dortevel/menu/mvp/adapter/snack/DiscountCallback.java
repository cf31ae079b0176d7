/*
 * Adapts a value callback to SnackItemAdapter.setDiscount, fixing the row position when it is
 * created so that a discount entered for a row is stored at that row's index.
 */
package com.dortevel.menu.mvp.adapter.snack;

import com.dortevel.menu.mvp.view.ValueCallback;

final class DiscountCallback implements ValueCallback {

    public static ValueCallback create(SnackItemAdapter owner, int position) {
        return new DiscountCallback(owner, position);
    }

    private final SnackItemAdapter owner;

    private final int position;

    private DiscountCallback(SnackItemAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void accept(Object value) {
        // The value must be a Float.
        owner.setDiscount(position, (Float) value);
    }
}
