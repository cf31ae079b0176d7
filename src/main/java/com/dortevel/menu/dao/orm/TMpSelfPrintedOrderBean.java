/*
 * Holds one row of TMP_SELF_PRINTED_ORDER for TMpSelfPrintedOrderBeanDao: a key, a print time and
 * a string payload.
 */
package com.dortevel.menu.dao.orm;

/**
 * Entity mapped to table "TMP_SELF_PRINTED_ORDER".
 * A printed self-help order (id = the order id), kept as JSON until its print result is reported.
 */
public class TMpSelfPrintedOrderBean {

    /**
     * Null before insert; the DAO sets it from the new row id.
     */
    private Long id;
    /**
     * Primitive, so its column is NOT NULL, and a bean made with the no-arg constructor stores 0.
     */
    private long print_time;
    private String object;

    public TMpSelfPrintedOrderBean() {
    }

    public TMpSelfPrintedOrderBean(Long id) {
        this.id = id;
    }

    public TMpSelfPrintedOrderBean(Long id, long print_time, String object) {
        this.id = id;
        this.print_time = print_time;
        this.object = object;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPrint_time() {
        return print_time;
    }

    public void setPrint_time(long print_time) {
        this.print_time = print_time;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
