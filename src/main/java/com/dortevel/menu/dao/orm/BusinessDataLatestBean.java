/*
 * Holds, for one dining table, the latest known JSON of the table, its order and its bill, each
 * with its id and update time, as a plain entity read and written by BusinessDataLatestBeanDao.
 * The table id is the primary key, so there is at most one row per table. Every field is a boxed
 * type or a String, so a missing order or bill can stay null in the database.
 */
package com.dortevel.menu.dao.orm;

/**
 * Entity mapped to table "BUSINESS_DATA_LATEST".
 * Latest JSON snapshots of one table, its current order and its bill, one row per table.
 */
public class BusinessDataLatestBean {

    /**
     * Primary key. It is null before the first insert, after which the DAO sets it from the row
     * id.
     */
    private Long table_id;
    /**
     * Each update time sits next to its JSON string, and each of the three pairs may be null on
     * its own.
     */
    private Long table_updated_at;
    private String object_table;
    private Long order_id;
    private Long order_updated_at;
    private String object_order;
    private Long bill_id;
    private Long bill_updated_at;
    private String object_bill;

    public BusinessDataLatestBean() {
    }

    /**
     * Builds an entity with only the key set, leaving all snapshot fields null.
     */
    public BusinessDataLatestBean(Long table_id) {
        this.table_id = table_id;
    }

    /**
     * Argument order matches the column order the DAO reads, so readEntity can pass cursor values
     * straight through.
     */
    public BusinessDataLatestBean(Long table_id, Long table_updated_at, String object_table, Long order_id, Long order_updated_at, String object_order, Long bill_id, Long bill_updated_at, String object_bill) {
        this.table_id = table_id;
        this.table_updated_at = table_updated_at;
        this.object_table = object_table;
        this.order_id = order_id;
        this.order_updated_at = order_updated_at;
        this.object_order = object_order;
        this.bill_id = bill_id;
        this.bill_updated_at = bill_updated_at;
        this.object_bill = object_bill;
    }

    public Long getTable_id() {
        return table_id;
    }

    public void setTable_id(Long table_id) {
        this.table_id = table_id;
    }

    public Long getTable_updated_at() {
        return table_updated_at;
    }

    public void setTable_updated_at(Long table_updated_at) {
        this.table_updated_at = table_updated_at;
    }

    public String getObject_table() {
        return object_table;
    }

    public void setObject_table(String object_table) {
        this.object_table = object_table;
    }

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    public Long getOrder_updated_at() {
        return order_updated_at;
    }

    public void setOrder_updated_at(Long order_updated_at) {
        this.order_updated_at = order_updated_at;
    }

    public String getObject_order() {
        return object_order;
    }

    public void setObject_order(String object_order) {
        this.object_order = object_order;
    }

    public Long getBill_id() {
        return bill_id;
    }

    public void setBill_id(Long bill_id) {
        this.bill_id = bill_id;
    }

    public Long getBill_updated_at() {
        return bill_updated_at;
    }

    public void setBill_updated_at(Long bill_updated_at) {
        this.bill_updated_at = bill_updated_at;
    }

    public String getObject_bill() {
        return object_bill;
    }

    public void setObject_bill(String object_bill) {
        this.object_bill = object_bill;
    }
}
