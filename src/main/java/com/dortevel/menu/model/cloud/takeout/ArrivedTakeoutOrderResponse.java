/*
 * Holds the arrived-order reply: the order id with its status and delivery status codes.
 */
package com.dortevel.menu.model.cloud.takeout;

public class ArrivedTakeoutOrderResponse {
    /** 外卖单id */
    public long id;

    public int status;

    public int delivery_status;
}
