/*
 * Shared constants for offline mode: the port used by both servers, buffer sizes, and the type
 * tags that open every message string in the form "type:json". Classes that implement this
 * interface use these names without qualification.
 */
package com.dortevel.menu.offline;

/**
 * 线下模式的常量类
 */
public interface OfflineConstants {

    public static final String BROADCAST_ADDRESS = "255.255.255.255";
    /**
     * OfflineService.onCreate binds both the UDP and the TCP server to this one port, and
     * SocketHelper sends its broadcasts to it.
     */
    public static final int PORT = 12315;

    public static final int DEFAULT_PORT = 12315;
    /** 收发分析包长度 */
	public static final int SOCKET_BUFFER_SIZE = 1024;
    /** 读取交易数据的长度 */
    public static final int READ_BUFFER_SIZE = 4096;

    /** 通知其他设备开启线下模式的广播消息 */
    public static final String TYPE_BROADCAST_OFFLINE = "broadcast_offline";
    /** 广播消息关闭线下模式 */
    public static final String TYPE_BROADCAST_ONLINE = "broadcast_online";
    /** 获取线下模式对应的处理人的系统时间 */
    public static final String TYPE_GET_TIME = "get_time";
    /** 获取其他设备的数据 */
    public static final String TYPE_GET_DATA = "get_data";
    /** 通知所有设备退出线下模式 */
    public static final String TYPE_CLOSE_OFFLINE = "close_offline";
    /** 通知其他设备关闭所有SOCKET和广播 */
    public static final String TYPE_CLOSE_SOCKETS = "close_sockets";

}
