/*
 * Pulls data from every remote peer except this device and reports when all have replied. The
 * constructor takes the local server's own entry out of the id map, so only remote endpoints are
 * counted. run sends each of them a get_data request built from that peer's id groups, through the
 * pool. Each task reads the reply, parses it when it starts with get_data, closes the socket and
 * waits on a barrier. The last task through runs finish, which calls onSyncFinished and broadcasts
 * local_sync_completed.
 */
package com.dortevel.menu.offline.sync;

import android.content.Context;
import android.content.Intent;

import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.offline.OfflineConstants;
import com.dortevel.menu.offline.OfflineLauncher;
import com.dortevel.menu.offline.SocketHelper;
import com.dortevel.menu.offline.message.Endpoint;
import com.dortevel.menu.offline.message.GetDataMessage;
import com.dortevel.menu.offline.message.GetDataReplyMessage;
import com.dortevel.menu.offline.message.IdGroups;

import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * 同步数据线程
 */
public class SyncDataThread extends SyncThread implements OfflineConstants {

	private CyclicBarrier barrier;
	/** 所有通信Server */
	private TcpServerThread server;
	/** 远程IDs */
	private Map<Endpoint, IdGroups> remoteInfos;
	/** 本地IDs */
	private IdGroups localInfo;
	/** 待处理的连接数 */
	private int pendingCount;

	public SyncDataThread(Context context, TcpServerThread server, Map<Endpoint, IdGroups> remoteInfos) {
		this.context = context;
		this.server = server;
		this.remoteInfos = remoteInfos;
		// remove alters the caller's map; if the local endpoint is not a key, localInfo is null
		// and the count is unchanged.
		this.localInfo = this.remoteInfos.remove(this.server.getLocalAddress());
		// Remote IP -> Send get_data Request & Receive dataReply Message
		this.pendingCount = this.remoteInfos.size();
		if (this.pendingCount > 0) {
			this.barrier = new CyclicBarrier(this.pendingCount, this::finish);
		}
	}

	/**
	 * 完成同步
	 */
	final void finish() {
		OfflineLauncher.onSyncFinished(context);
		broadcastSyncCompleted();
	}

	/**
	 * 通知本地同步完毕
	 */
	private void broadcastSyncCompleted() {
		Intent intent = new Intent("com.dortevel.menu.local_sync_completed");
		context.sendBroadcast(intent);
	}

	@Override
	public void run() {
		super.run();
		if (pendingCount > 0) {
			for (Endpoint endpoint : this.remoteInfos.keySet()) {
				final IdGroups group = this.remoteInfos.get(endpoint);
				final GetDataMessage request = new GetDataMessage(endpoint.port);
				request.ids = group.ids;
				request.deletedIds = group.deletedIds;
				request.updatedIds = group.updatedIds;
				pool.execute(() -> sendRequest(endpoint, request));
			}
		} else {
			// 直接关闭所有的Socket连接
			server.closeAllSockets();
			// With no remote peers, completion is broadcast at once, without calling
			// onSyncFinished.
			broadcastSyncCompleted();
		}
	}

	/**
	 * 发送请求
	 */
	private void sendRequest(Endpoint endpoint, GetDataMessage request) {
		requestData(endpoint, request.toString());
	}

	/**
	 * 请求数据
	 */
	private void requestData(Endpoint endpoint, String payload) {
		LogUtils.logDebug("requestData(): " + endpoint.host);
		try {
			Socket socket = server.sockets.get(endpoint);
			// 向远程服务器发送获取数据请求
			SocketHelper.sendTcpMessage(socket, payload);
			// 输入流已关闭时重新获取Socket
			while (socket.isInputShutdown()) {
				// getSockets returns the same map as sockets, so this polls every 200 ms until the
				// entry for the endpoint holds a socket whose input is open.
				socket = server.getSockets().get(endpoint);
				sleep(200);
			}
			final String reply = SocketHelper.readAll(socket);
			LogUtils.logDebug("received: " + reply);
			handleData(reply);
			socket.close();
			// Reached only after the reply is handled and the socket closed; the last of
			// pendingCount arrivals runs finish.
			barrier.await();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (BrokenBarrierException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理返回结果
	 */
	private synchronized void handleData(String message) {
		LogUtils.logDebug("onGetData()");
		// Replies not starting with get_data are ignored; synchronized makes parses from
		// concurrent tasks run one at a time.
		if (message.startsWith("get_data")) {
			GetDataReplyMessage.parse(message);
		}
	}
}
