/*
 * Static map from host to its last reported online state; setOnline is package-private so only the
 * net package writes it, and isOnline reads an unknown host as offline.
 */
package com.dortevel.menu.lib.utils.net;

import java.util.HashMap;

/**
 * 连接状态
 */
public class ConnectionStatus{

    /**
     * key : host; value : is online
     */
    private static volatile HashMap<String, Boolean> statusMap = new HashMap<String, Boolean>();

    public static boolean isOnline(String host) {
        Boolean value = statusMap.get(host);
        return value != null && value;
    }

    static void setOnline(String host, boolean online){
        statusMap.put(host, online);
    }
}
