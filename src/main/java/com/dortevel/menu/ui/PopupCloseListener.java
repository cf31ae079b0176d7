/*
 * Click listener given to a PopupActivity's title bar; each click calls that activity's
 * onCloseClicked, which by default finishes the activity.
 */
package com.dortevel.menu.ui;

import android.view.View;

final class PopupCloseListener implements View.OnClickListener {
    private final PopupActivity activity;


    private PopupCloseListener(PopupActivity activity) {
        this.activity = activity;
    }

    static public View.OnClickListener create(PopupActivity activity) {
        return new PopupCloseListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onCloseClicked(v);
    }
}
