/*
 * Result holder pairing a timestamp with an optional message, which stays null under the
 * one-argument constructor.
 */
package com.dortevel.menu.bean;

public class ResponseSuccess {

    public String msg;

    public long timestamp;

    public ResponseSuccess(long timestamp, String msg) {
        this.msg = msg;
        this.timestamp = timestamp;
    }

    public ResponseSuccess(long timestamp) {
        this.timestamp = timestamp;
    }

}
