/*
 * Builds string keys scoped to a shop id by joining a fixed prefix and the id with colons. Every
 * key except snackSerialKey ends with a trailing colon.
 */
package com.dortevel.menu.model;

public class SnackCacheKeys {
    /**
     * There is no trailing colon here: shop 7 gives "snack_serial:7".
     */
    public static String snackSerialKey(int shop_id) {
        return "snack_serial" + ":" + shop_id;
    }

    public static String snackDocKey(int shop_id) {
        return "snack_doc" + ":"  + shop_id + ":";
    }

    /**
     * Shop 7 and doc 42 give "snack_doc:7:42:", which begins with snackDocKey(7), "snack_doc:7:".
     */
    public static String snackDocKeyAt(int shop_id, long doc_id) {
        return "snack_doc" + ":" + shop_id + ":" + doc_id + ":";
    }

    public static String pendingInfoKey(int shop_id) {
        return "pending_info" + ":" + shop_id + ":";
    }

    public static String snackServerIdKey(int shop_id) {
        return "snack_server_id" + ":" + shop_id + ":";
    }

    public static String orderToProduceKey(int shop_id) {
        return "order_to_produce" + ":" + shop_id + ":";
    }

    public static String orderProducedKey(int shop_id) {
        return "order_produced" + ":" + shop_id + ":";
    }

    public static String orderProducedLockedKey(int shop_id) {
        return "order_produced_locked" + ":" + shop_id + ":";
    }

    public static String orderProductionKey(int shop_id) {
        return "order_production" + ":" + shop_id + ":";
    }
}
