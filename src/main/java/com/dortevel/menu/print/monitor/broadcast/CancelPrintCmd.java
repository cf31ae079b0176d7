/*
 * Turns a cancel request between a printer IP and a pad IP into text made of the prefix, a colon
 * and the object's JSON, and back again; callers test text with match before handing it to parse.
 */
package com.dortevel.menu.print.monitor.broadcast;

import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.print.monitor.PrintMonitorConfig;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 停止打印命令
 */
public class CancelPrintCmd implements PrintMonitorConfig, Serializable {

    private static final String PREFIX = "CANCEL";

    public String printerIp;

    public String padIp;

    public CancelPrintCmd() {
    }

    public CancelPrintCmd(String printerIp, String padIp) {
        super();
        this.printerIp = printerIp;
        this.padIp = padIp;
    }

    @Override
    public String toString() {
        return PREFIX + ":" + JsonUtils.toJson(this);
    }

    public static CancelPrintCmd parse(String cmdStr) {
        // Drops the prefix and the colon after it, so "CANCEL:{...}" is read from index 7 on; the
        // text must begin with that prefix.
        return (CancelPrintCmd) JsonUtils.fromJson(cmdStr.substring(PREFIX.length() + 1), (Type) CancelPrintCmd.class);
    }

    public static boolean match(String cmdStr) {
        return cmdStr.startsWith(PREFIX);
    }
}
