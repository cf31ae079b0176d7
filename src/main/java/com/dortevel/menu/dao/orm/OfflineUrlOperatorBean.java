/*
 * Holds one row of OFFLINE_URL_OPERATOR as plain fields that OfflineUrlOperatorBeanDao reads from
 * and binds to the table's columns.
 */
package com.dortevel.menu.dao.orm;

/**
 * Entity mapped to table "OFFLINE_URL_OPERATOR".
 * A request made while offline, kept to be replayed.
 */
public class OfflineUrlOperatorBean {

    /**
     * Null until the row is inserted; the DAO then writes the row id back through setId.
     */
    private Long id;
    /**
     * type and timestamp are primitives and map to NOT NULL columns, so a bean made with the
     * no-arg constructor stores 0 for both.
     */
    private int type;
    private String sn;
    private long timestamp;
    private String url;
    private String request;
    private String response;

    public OfflineUrlOperatorBean() {
    }

    public OfflineUrlOperatorBean(Long id) {
        this.id = id;
    }

    /**
     * The argument order is the column order readEntity reads, with id first and response last.
     */
    public OfflineUrlOperatorBean(Long id, int type, String sn, long timestamp, String url, String request, String response) {
        this.id = id;
        this.type = type;
        this.sn = sn;
        this.timestamp = timestamp;
        this.url = url;
        this.request = request;
        this.response = response;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
