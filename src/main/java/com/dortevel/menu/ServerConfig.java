package com.dortevel.menu;

/**
 * 服务器配置信息
 */
public class ServerConfig {

    public static final String APP_KEY = "YOUR_IFLYTEK_APP_ID";

    // 服务器相关接口的地址

    public static String serverHost = "http://server.example:8080";
    /**
     * Debug versions overwrite these at startup from Config, before ZimeURL copies them.
     */
    public static String menusV3Path = "/menusv3/";

    public static String webManageHost = "http://admin.example";
    public static String webManagePath = "/shopAdmin";

    /** Where UDP broadcasts (print sharing, offline mode) go; a run on one machine points it at 127.0.0.1. */
    public static String broadcastHost = com.dortevel.menu.offline.OfflineConstants.BROADCAST_ADDRESS;

}
