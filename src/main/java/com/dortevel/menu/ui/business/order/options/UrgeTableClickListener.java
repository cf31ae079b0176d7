/*
 * Click listener that forwards every click to its UrgeTableSubscriber, whose onUrgeClick reports
 * onUrgeTable to the fragment's UrgeListener.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

final class UrgeTableClickListener implements View.OnClickListener {
    private final UrgeTableSubscriber subscriber;

    private UrgeTableClickListener(UrgeTableSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static View.OnClickListener create(UrgeTableSubscriber subscriber) {
        return new UrgeTableClickListener(subscriber);
    }

    @Override
    public void onClick(View view) {
        subscriber.onUrgeClick(view);
    }
}
