/*
 * Receives connection events from ConnectionRegistry: authentication, disconnection by the
 * monitor, test replies, and application payloads. The calls arrive on connection reader threads
 * or on the monitor thread.
 */
package com.dortevel.menu.lib.utils.server;

import com.dortevel.menu.lib.utils.protocol.Payload;

public interface ServerListener {
    public void onConnected(int clientId, String clientAddress);

    public void onDisconnected(int clientId, String clientAddress);

    public void onTestReply(int clientId, String clientAddress);

    public void onReceive(int clientId, String clientAddress, Payload payload);
}
