/*
 * Runs the listening side of the server for one channel. start() builds a ConnectionRegistry, then
 * a PacketDispatcher backed by the database, then an accept thread. That thread binds the port and
 * wraps each accepted socket in a ServerConnection registered by remote address. Messages go out
 * either synchronously through the registry or queued through the dispatcher; stop() tears the
 * parts down in reverse.
 */
package com.dortevel.menu.lib.utils.server;

import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.log.KdsLog;
import com.dortevel.menu.lib.utils.protocol.Packet;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LanServer {
    /**
     * Passed only to the PacketDispatcher, which uses it to persist queued packets for this
     * channel.
     */
    private com.snappydb.DB database;
    private AcceptThread acceptThread;
    private PacketDispatcher dispatcher;
    private ConnectionRegistry registry;
    private volatile boolean running;
    private ServerSocket serverSocket;
    private int channelId;
    private int port;
    private ServerListener listener;

    class AcceptThread extends Thread {
        public AcceptThread() {
            super("LanServer");
        }

        @Override
        public void run() {
            super.run();
            try {
                try {
                    LanServer.this.serverSocket = new ServerSocket();
                    // Address reuse lets a restarted server bind the same port again while the old
                    // socket may still be lingering.
                    LanServer.this.serverSocket.setReuseAddress(true);
                    LanServer.this.serverSocket.bind(new InetSocketAddress(LanServer.this.port));
                } catch (IOException e) {
                    e.printStackTrace();
                    // If binding fails, the thread ends without accepting any connections.
                    return;
                }
                while (LanServer.this.running) {
                    try {
                        // accept() blocks. stop() closes the server socket, which makes accept
                        // throw an IOException that is caught below, after which the loop sees
                        // running as false and exits.
                        Socket socket = LanServer.this.serverSocket.accept();
                        socket.setKeepAlive(true);
                        String address = socket.getInetAddress().getHostAddress();

                        // The connection's reader starts before registration, and addConnection
                        // then stops any earlier connection from the same address.
                        ServerConnection connection = new ServerConnection(LanServer.this.registry, LanServer.this.channelId, address, socket);
                        connection.start();
                        LanServer.this.registry.addConnection(address, connection);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }catch (Exception e){
                KdsLog.error(LanServer.class, NumberParser.stackTraceToString(e));
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Package-private, so instances are created through LanServerManager.
     */
    LanServer(com.snappydb.DB database, int channelId, int port) {
        this.running = false;
        this.port = port;
        this.database = database;
        this.channelId = channelId;
    }

    public void setListener(ServerListener listener) {
        this.listener = listener;
    }

    public boolean isOtherChannel(int channelId) {
        return this.channelId != channelId;
    }

    /**
     * The registry and dispatcher must exist before the accept thread starts, because new
     * connections and queued packets both use the registry. running is set before the thread
     * starts so that its loop is entered.
     */
    public synchronized void start() {
        if (!this.running) {
            KdsLog.debug(LanServer.class, "start()");
            this.registry = new ConnectionRegistry();
            this.registry.setListener(this.listener);
            this.registry.start();
            this.dispatcher = new PacketDispatcher(this.registry, this.channelId, this.database);
            this.dispatcher.start();
            this.running = true;
            this.acceptThread = new AcceptThread();
            this.acceptThread.start();
        }
    }

    /**
     * Closing the server socket unblocks accept(). The dispatcher stops before the registry, whose
     * stop also stops every connection.
     */
    public synchronized void stop() {
        if (this.running) {
            KdsLog.debug(LanServer.class, "stop()");
            this.running = false;
            this.acceptThread.interrupt();
            try {
                this.serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.dispatcher.stop();
            this.registry.stop();
        }
    }

    /**
     * Blocks for up to the ack wait, and is neither persisted nor retried, unlike enqueue.
     */
    public boolean sendSync(Packet message) {
        return this.registry.tryDeliver(message);
    }

    /**
     * The packet is persisted and retried by the dispatcher until a client acknowledges it.
     */
    public synchronized void enqueue(Packet message) {
        this.dispatcher.submit(message);
    }
}
