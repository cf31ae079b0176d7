/*
 * Routes a view's close click to FeedBackActivity.onCloseClick, so the activity's handler receives
 * the exact view that was clicked.
 */
package com.dortevel.menu.ui.home;

/**
 * Binds one FeedBackActivity and passes each clicked view to its onCloseClick.
 */
final class FeedBackCloseClickListener implements android.view.View.OnClickListener {

    /**
     * Strong reference: the activity stays reachable for as long as the view holds this listener.
     */
    private final FeedBackActivity activity;

    private FeedBackCloseClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener bound to the given activity.
     */
    public static android.view.View.OnClickListener create(FeedBackActivity activity) {
        return new FeedBackCloseClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        activity.onCloseClick(view);
    }
}
