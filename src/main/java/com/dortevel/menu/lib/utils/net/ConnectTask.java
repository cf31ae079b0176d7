/*
 * Opens a plain TCP connection to the host and port given by setTarget, with a 1.5 s connect
 * timeout, whenever run is executed; setTarget must be called before run. A connect failure is
 * reported through Callback.onFailure when a callback was supplied. On success the socket is only
 * kept in the field.
 */
package com.dortevel.menu.lib.utils.net;

import com.dortevel.menu.lib.utils.protocol.Packet;
import com.dortevel.menu.lib.utils.protocol.Payload;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * 连接任务，连接失败时回调
 */
public class ConnectTask implements Runnable {

    private String host;
    private int port;
    private Socket socket;

    Packet handshake;

    private Callback callback;

    public ConnectTask(Packet handshake, Callback callback) {
        this.handshake = handshake;
        this.callback = callback;
    }

    public void setTarget(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        try {
            // 执行连接
            socket = new Socket();
            InetSocketAddress address = new InetSocketAddress(host, port);
            socket.connect(address, 1500);
        } catch (SocketException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    public interface Callback {

        void onMessage(Payload payload);

        void onFailure();
    }
}
