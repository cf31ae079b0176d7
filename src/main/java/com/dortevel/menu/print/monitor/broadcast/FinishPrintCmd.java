/*
 * Turns a finish notice between a printer IP and a pad IP into text made of the prefix, a colon
 * and the object's JSON, and back again; callers test text with match before handing it to parse.
 */
package com.dortevel.menu.print.monitor.broadcast;

import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.print.monitor.PrintMonitorConfig;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 打印完成命令
 */
public class FinishPrintCmd implements PrintMonitorConfig, Serializable {

    private static final String PREFIX = "END";

    public String printerIp;

    public String padIp;

    public FinishPrintCmd() {
    }

    public FinishPrintCmd(String printerIp, String padIp) {
        super();
        this.printerIp = printerIp;
        this.padIp = padIp;
    }

    @Override
    public String toString() {
        return PREFIX + ":" + JsonUtils.toJson(this);
    }

    public static FinishPrintCmd parse(String cmdStr) {
        // Drops the prefix and its colon, so "END:{...}" is read from index 4 on; text shorter
        // than four characters makes substring throw.
        return (FinishPrintCmd) JsonUtils.fromJson(cmdStr.substring(PREFIX.length() + 1), (Type) FinishPrintCmd.class);
    }

    public static boolean match(String cmdStr) {
        return cmdStr.startsWith(PREFIX);
    }
}
