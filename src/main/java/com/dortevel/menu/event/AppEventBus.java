/*
 * Returns greenrobot's process-wide default bus instead of building one, so code that calls
 * EventBus.getDefault() directly reaches the same subscribers.
 */
package com.dortevel.menu.event;

import de.greenrobot.event.EventBus;

/**
 * Holder of the one app-wide greenrobot bus. Screens register/unregister themselves on it and post
 * their events (EventMessage, beans, strings) to it; subscribers receive them in their onEvent*
 * methods. Models that take an EventBus (OutsideOrderModel, ClientOrderController) are handed
 * this same bus.
 */
public final class AppEventBus {

    private AppEventBus() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
