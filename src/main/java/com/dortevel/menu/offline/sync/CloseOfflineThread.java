/*
 * Sends a close_offline request over every socket the TCP server holds and reports sync completion
 * once all peers have answered. run gives the pool one task per endpoint. Each task writes the
 * request, reads the whole reply, parses it as an acknowledgement and then waits on a barrier
 * sized to the socket count. The barrier action calls OfflineLauncher.onSyncFinished.
 */
package com.dortevel.menu.offline.sync;

import android.content.Context;

import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.offline.OfflineLauncher;
import com.dortevel.menu.offline.SocketHelper;
import com.dortevel.menu.offline.message.CloseOfflineAckMessage;
import com.dortevel.menu.offline.message.CloseOfflineMessage;
import com.dortevel.menu.offline.message.Endpoint;

import java.net.Socket;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * 关闭离线线程
 */
public class CloseOfflineThread extends SyncThread {

	/**
	 * Stays null when the server had no sockets at construction; run then submits no tasks, so the
	 * barrier is never used and finishSync never runs.
	 */
	private CyclicBarrier barrier;
	/** 所有连接Socket的Server */
	private TcpServerThread server;
	/** 待处理的连接数 */
	private int pendingCount;

	public CloseOfflineThread(Context context, TcpServerThread server) {
		this.context = context;
		this.server = server;
		this.pendingCount = this.server.sockets.size();
		if (this.pendingCount > 0) {
			// The action runs once, on the last task to arrive: with 3 sockets, onSyncFinished
			// fires after the third reply has been read.
			this.barrier = new CyclicBarrier(this.pendingCount, this::finishSync);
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
		// close_offline Request -> Remote IP
		final String payload = new CloseOfflineMessage().toString();
		for (Endpoint endpoint : server.sockets.keySet()) {
			pool.execute(() -> exchangeWith(endpoint, payload));
		}
	}

	/**
	 * 与远程服务器交换数据
	 */
	final void exchangeWith(Endpoint endpoint, String payload) {
		sendAndAwait(endpoint, payload);
	}

	/**
	 * 发送信息并等待回复
	 */
	private void sendAndAwait(Endpoint endpoint, String payload) {
		Socket socket = this.server.sockets.get(endpoint);
		// 向远程服务器发送关闭离线模式请求
		SocketHelper.sendTcpMessage(socket, payload);
		final String reply = SocketHelper.readAll(socket);
		LogUtils.logDebug("received: " + reply);
		CloseOfflineAckMessage.parse(reply);
		try {
			this.barrier.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (BrokenBarrierException e) {
			e.printStackTrace();
		}
	}
}
