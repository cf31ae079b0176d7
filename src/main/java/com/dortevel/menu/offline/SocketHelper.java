/*
 * Send and receive helpers for offline mode. A UDP broadcast is fire-and-forget. Over TCP, the
 * sender writes one message and then shuts down its output, and the receiver reads until end of
 * stream.
 */
package com.dortevel.menu.offline;

import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.socket.UdpBroadcaster;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/** 发送Socket和UDP广播的工具类 */
public class SocketHelper implements OfflineConstants {

    private static final String TAG = "OfflineMode";
    private static final String OFFLINE_MODE_KEY = "offline_mode";

    /** 发送UDP广播消息到"255.255.255.255"的PORT端口 */
    public static void sendUdpBroadcast(String message) {
        LogUtils.logDebug("sendUdpBroadcast(): " + message);
        try {
            UdpBroadcaster udp = new UdpBroadcaster();
            // The host comes from ServerConfig.broadcastHost. Each message opens and closes its
            // own broadcaster, and a SocketException is only printed.
            udp.sendTo(com.dortevel.menu.ServerConfig.broadcastHost, PORT, message);
            udp.close();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    /** 在Socket连接上发送TCP数据包 */
    public static void sendTcpMessage(Socket socket, String message) {
        LogUtils.logDebug("sendTcpMsg(): " + message);
        try {
            // getBytes() uses the platform default charset, the same one bytes.toString() uses in
            // readAll.
            socket.getOutputStream().write(message.getBytes());
            // shutdownOutput signals end of stream but leaves the socket open for reading. This
            // lets the peer's readAll return, and a reply can still come back on the same socket.
            socket.shutdownOutput();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 在连接的Socket上循环接收数据包，返回收到的全部数据 */
    public static String readAll(Socket socket) {
        LogUtils.logDebug("read()");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[READ_BUFFER_SIZE];
            int read;
            // Blocks until the peer shuts down its output or closes the socket. On an IOException
            // the bytes read so far are returned, or an empty string if none arrived.
            while ((read = socket.getInputStream().read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
                LogUtils.logDebug("read: " + read);
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        return bytes.toString();
    }
}
