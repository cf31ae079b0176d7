package com.dortevel.menu.print.monitor.broadcast;

import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.print.monitor.PrintMonitorConfig;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 开始打印命令
 */
public class StartPrintCmd implements PrintMonitorConfig, Serializable {

    private static final String PREFIX = "START";

    /**
     * 打印机IP地址
     */
    public String printerIp;

    /**
     * PAD终端的IP地址
     */
    public String padIp;

    /**
     * 开始发送打印请求的时间
     */
    public long time;

    public StartPrintCmd() {
    }

    public StartPrintCmd(String printerIp, String padIp, long time) {
        super();
        this.printerIp = printerIp;
        this.padIp = padIp;
        this.time = time;
    }

    @Override
    public String toString() {
        return PREFIX + ":" + JsonUtils.toJson(this);
    }

    public static StartPrintCmd parse(String cmdStr) {
        // Drops the prefix and its colon, so "START:{...}" is read from index 6 on.
        return (StartPrintCmd) JsonUtils.fromJson(cmdStr.substring(PREFIX.length() + 1), (Type) StartPrintCmd.class);
    }

    public static boolean match(String cmdStr) {
        return cmdStr.startsWith(PREFIX);
    }
}
