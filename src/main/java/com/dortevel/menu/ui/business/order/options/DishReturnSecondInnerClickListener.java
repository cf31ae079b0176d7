package com.dortevel.menu.ui.business.order.options;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards clicks to notifyTableReturnSuccess on the DishReturnFragment$2 instance held since
 * creation, passing the view.
 */
final class DishReturnSecondInnerClickListener implements OnClickListener {
    private final DishReturnFragment$2 owner;

    private DishReturnSecondInnerClickListener(DishReturnFragment$2 owner) {
        this.owner = owner;
    }

    public static OnClickListener create(DishReturnFragment$2 owner) {
        return new DishReturnSecondInnerClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        this.owner.notifyTableReturnSuccess(view);
    }
}
