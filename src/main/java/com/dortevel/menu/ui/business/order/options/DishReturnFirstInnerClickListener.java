package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards clicks to notifyReturnSuccess on the DishReturnFragment$1 instance held since creation,
 * passing the view.
 */
final class DishReturnFirstInnerClickListener implements OnClickListener {
    private final DishReturnFragment$1 owner;

    private DishReturnFirstInnerClickListener(DishReturnFragment$1 owner) {
        this.owner = owner;
    }

    public static OnClickListener create(DishReturnFragment$1 owner) {
        return new DishReturnFirstInnerClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        this.owner.notifyReturnSuccess(view);
    }
}
