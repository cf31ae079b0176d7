/*
 * Event payload that pairs an integer code with an optional object, created through the two obtain
 * methods, with the known codes kept as constants.
 */
package com.dortevel.menu.bean;

public class EventMessage {

    public static final int MSG_BILL_DISCOUNT_MEMBER = 6;
    public static final int MSG_REFRESH_TABLE_STATUS = 2;
    public static final int MSG_REFRESH_PAID_DETAILS = 5;

    public static final int MSG_CLIENT_ORDER_DEL = 514;
    public static final int MSG_CLIENT_ORDER_NOTIFY = 515;
    public static final int MSG_CLIENT_ORDER_UPDATE = 516;
    public static final int MSG_CLIENT_ORDER_REFRESH = 517;
    public static final int MSG_CLIENT_ORDER_DETAIL_CLEAR = 520;

    public int what;
    /**
     * Left null when the one-argument obtain is used.
     */
    public Object obj;

    /**
     * Each obtain call returns a new instance, so a message is never reused between events.
     */
    public static EventMessage obtain(int what) {
        EventMessage message = new EventMessage();
        message.what = what;
        return message;
    }

    public static EventMessage obtain(int what, Object obj) {
        EventMessage message = new EventMessage();
        message.what = what;
        message.obj = obj;
        return message;
    }

}
