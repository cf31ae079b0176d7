/*
 * Forwards a click on the plus button to DishGroup.addItemFromClick, reusing the context and scale
 * captured when the button was built, so the new row is created at the same scale as the others.
 */
package com.dortevel.menu.support.protocol.dish2;

import android.content.Context;
import android.view.View;

final class AddDishListener implements View.OnClickListener {
    private final DishGroup owner;
    private final Context context;
    private final float scale;

    private AddDishListener(DishGroup owner, Context context, float scale) {
        this.owner = owner;
        this.context = context;
        this.scale = scale;
    }

    public static View.OnClickListener create(DishGroup owner, Context context, float scale) {
        return new AddDishListener(owner, context, scale);
    }

    @Override
    public void onClick(View view) {
        owner.addItemFromClick(context, scale, view);
    }
}
