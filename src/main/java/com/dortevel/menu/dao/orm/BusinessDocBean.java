/*
 * Holds one business document waiting offline: an auto-increment local id, a timestamp, the table
 * and user it belongs to, and the document itself as a JSON string. BusinessDocBeanDao stores and
 * loads it.
 */
package com.dortevel.menu.dao.orm;

/**
 * Entity mapped to table "BUSINESS_DOC".
 * A business document kept offline as JSON until it is uploaded.
 */
public class BusinessDocBean {

    /**
     * Null until the first insert. The other numbers are primitives that default to 0 when not
     * set, matching their NOT NULL columns.
     */
    private Long id;
    private long timestamp;
    private long table_id;
    private long user_id;
    private String object;

    public BusinessDocBean() {
    }

    /**
     * Key-only constructor; the numeric fields stay 0 and object stays null.
     */
    public BusinessDocBean(Long id) {
        this.id = id;
    }

    public BusinessDocBean(Long id, long timestamp, long table_id, long user_id, String object) {
        this.id = id;
        this.timestamp = timestamp;
        this.table_id = table_id;
        this.user_id = user_id;
        this.object = object;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTable_id() {
        return table_id;
    }

    public void setTable_id(long table_id) {
        this.table_id = table_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }
}
