/*
 * Click listener that forwards every click to the UrgeDishSubscriber it was built with, whose
 * onUrgeClick reports onUrgeDish to the fragment's UrgeListener.
 */
package com.dortevel.menu.ui.business.order.options;

import android.view.View;

final class UrgeDishClickListener implements View.OnClickListener {
    private final UrgeDishSubscriber subscriber;

    private UrgeDishClickListener(UrgeDishSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static View.OnClickListener create(UrgeDishSubscriber subscriber) {
        return new UrgeDishClickListener(subscriber);
    }

    @Override
    public void onClick(View view) {
        subscriber.onUrgeClick(view);
    }
}
