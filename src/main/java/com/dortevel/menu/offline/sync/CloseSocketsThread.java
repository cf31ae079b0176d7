/*
 * Sends a close_sockets request to every socket held by the TCP server, one pool task per
 * endpoint, and reports sync completion after all replies are in. Each task sends the request,
 * reads and parses the acknowledgement, then blocks on a barrier whose party count is the socket
 * count taken in the constructor.
 */
package com.dortevel.menu.offline.sync;

import android.content.Context;

import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.offline.OfflineLauncher;
import com.dortevel.menu.offline.SocketHelper;
import com.dortevel.menu.offline.message.CloseSocketsAckMessage;
import com.dortevel.menu.offline.message.CloseSocketsMessage;
import com.dortevel.menu.offline.message.Endpoint;

import java.net.Socket;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * 关闭Sockets线程
 */
public class CloseSocketsThread extends SyncThread {

	/**
	 * Null if the server had no sockets when this was built; run then loops over an empty key set,
	 * so no task ever reaches await.
	 */
	private CyclicBarrier barrier;
	/** 所有连接Socket的Server */
	private TcpServerThread server;
	/** 待处理的连接数 */
	private int pendingCount;

	public CloseSocketsThread(Context context, TcpServerThread server) {
		this.context = context;
		this.server = server;
		pendingCount = this.server.sockets.size();
		if (pendingCount > 0) {
			// Party count is fixed here: with 2 sockets, finishSync runs on whichever task arrives
			// second, after both acks were read.
			this.barrier = new CyclicBarrier(pendingCount, this::finishSync);
		}
	}

	/**
	 * 完成同步
	 */
	final void finishSync() {
		OfflineLauncher.onSyncFinished(context);
	}

	@Override
	public void run() {
		super.run();
		// close_sockets Request -> Remote IP
		final String payload = new CloseSocketsMessage().toString();
		for (Endpoint endpoint : server.sockets.keySet()) {
			pool.execute(() -> exchangeWith(endpoint, payload));
		}
	}

	/**
	 * 与远程服务器交换数据
	 */
	final void exchangeWith(Endpoint endPoint, String payload) {
		sendAndAwait(endPoint, payload);
	}

	/**
	 * 发送信息并等待回复
	 */
	private void sendAndAwait(Endpoint endpoint, String payload) {
		Socket socket = server.sockets.get(endpoint);
		// 向远程服务器发送关闭Sockets请求
		SocketHelper.sendTcpMessage(socket, payload);
		final String reply = SocketHelper.readAll(socket);
		LogUtils.logDebug("received: " + reply);
		CloseSocketsAckMessage.parse(reply);
		try {
			barrier.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (BrokenBarrierException e) {
			e.printStackTrace();
		}
	}
}
