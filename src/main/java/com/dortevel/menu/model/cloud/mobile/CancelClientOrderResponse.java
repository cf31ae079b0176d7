/*
 * Holds the IDs of the client orders named in the cancel reply, and getMessageEvent wraps that
 * list in a CancelClientOrderEvent for delivery.
 */
package com.dortevel.menu.model.cloud.mobile;

import com.dortevel.menu.model.cloud.Response;

import java.util.List;

public class CancelClientOrderResponse extends Response {

    public List<CancelClientOrderItem> client_orders;
    
    public static class CancelClientOrderItem {
        public int id;
    }

    public CancelClientOrderEvent getMessageEvent() {
        // The event receives the same list instance, not a copy, so a change made through either
        // one shows in both.
        return new CancelClientOrderEvent(client_orders);
    }

    public static class CancelClientOrderEvent {
        public List<CancelClientOrderItem> client_orders;

        public CancelClientOrderEvent(List<CancelClientOrderItem> client_orders) {
            this.client_orders = client_orders;
        }
    }
}
