package com.dortevel.menu.lib.utils.net;

import com.dortevel.menu.lib.utils.protocol.Payload;

/**
 * 连接监听器
 */
public interface ConnectionListener {

    /**
     * 连接成功，收到Auth，尚未test
     */
    void onConnected();

    /**
     * 连接断开
     */
    void onDisconnected();

    /**
     * 收到数据
     *
     * @param payload 收到的数据
     */
    void onMessage(Payload payload);

}
