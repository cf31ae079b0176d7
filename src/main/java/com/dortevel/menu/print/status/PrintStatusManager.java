/*
 * A process-wide, thread-safe record of each network printer's last status, keyed by a string.
 */
package com.dortevel.menu.print.status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络打印机的最近一次状态，按打印机 IP 记录
 */
public class PrintStatusManager {

    /**
     * Each put and get is synchronized, and a newer status for the same key replaces the older
     * one. The backing HashMap accepts a null key.
     */
    private static final Map<String, PrintStatus> statuses = Collections.synchronizedMap(new HashMap<String, PrintStatus>());

    /**
     * 记录打印机最近一次的状态
     */
    public static void updateStatus(String ip, PrintStatus status) {
        statuses.put(ip, status);
    }

    /**
     * 记录打印机最近一次的状态（按打印机名称/IP）
     */
    public static void update(String name, PrintStatus status) {
        // Writes into the same map as updateStatus; a name and an IP share one key space.
        updateStatus(name, status);
    }

    /**
     * 打印机最近一次的状态，从未连接过时为 null
     */
    public static PrintStatus getPrintStatus(String ip) {
        return statuses.get(ip);
    }

    public static PrintStatus getStatus(String ip) {
        // Returns the same lookup as getPrintStatus.
        return getPrintStatus(ip);
    }
}
