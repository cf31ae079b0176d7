/*
 * Listens for UDP broadcasts from other devices and, for those from the same shop, connects back
 * over TCP to answer the sender's requests. run receives packets into a 1024-byte buffer, skips
 * those from this device's own IP and hands the rest to the pool, where dispatch picks the offline
 * or online handler by message prefix. Both handlers are synchronized, so only one exchange runs
 * at a time. The connections map, which holds at most one socket per endpoint, is only touched
 * under that lock. Replies go out through reply, which half-closes the output after sending.
 */
package com.dortevel.menu.offline.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.lib.utils.socket.TimeoutSocket;
import com.dortevel.menu.offline.SocketHelper;
import com.dortevel.menu.offline.message.BroadcastOfflineMessage;
import com.dortevel.menu.offline.message.BroadcastOnlineMessage;
import com.dortevel.menu.offline.message.CloseOfflineAckMessage;
import com.dortevel.menu.offline.message.CloseOfflineMessage;
import com.dortevel.menu.offline.message.CloseSocketsAckMessage;
import com.dortevel.menu.offline.message.CloseSocketsMessage;
import com.dortevel.menu.offline.message.Endpoint;
import com.dortevel.menu.offline.message.GetDataMessage;
import com.dortevel.menu.offline.message.GetDataReplyMessage;
import com.dortevel.menu.offline.message.GetTimeMessage;
import com.dortevel.menu.offline.message.GetTimeReplyMessage;
import com.dortevel.menu.ui.setting.OfflineLockDialog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.HashMap;

/**
 * UDP服务器线程
 */
public class UdpServerThread extends SyncThread {

	private DatagramSocket socket;
	/** 线程是否在运行 */
	private volatile boolean running = false;
	/**
	 * A Handler built without a looper binds to the looper of the thread constructing this object,
	 * so posted toasts run there.
	 */
	private Handler handler = new Handler();
	private HashMap<Endpoint, TimeoutSocket> connections = new HashMap<Endpoint, TimeoutSocket>();

	public UdpServerThread(Context context, int port) {
		super(context, port);
	}

	/**
	 * 开启服务器
	 */
	public void startServer() {
		if (!running) {
			running = true;// 设置线程处于运行状态
			super.start();
		}
	}

	/**
	 * 关闭服务器
	 */
	public void stopServer() {
		running = false;// 设置线程处于停止状态
		if (socket != null) {
			socket.close();
		}
		interrupt();
	}

	/**
	 * Missing, closed or output-shut entries count as stale; a live entry makes further broadcasts
	 * from that endpoint be ignored.
	 */
	private boolean isStale(TimeoutSocket socket) {
		return socket == null || socket.isOutputShutdown() || socket.isClosed();
	}

	/**
	 * 开启Socket连接，失败时返回null
	 */
	private TimeoutSocket openConnection(Endpoint endpoint) {
		LogUtils.logDebug("open(): " + endpoint.host);
		TimeoutSocket timeouSocket = null;
		try {
			// Returns null on IOException, so callers must check before use.
			timeouSocket = TimeoutSocket.open(endpoint.host, endpoint.port);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return timeouSocket;
	}

	@Override
	public void run() {
		super.run();
		LogUtils.logDebug("UDP Server is running!");
		DatagramPacket packet = null;
		try {
			socket = new DatagramSocket(port);
		} catch (SocketException e1) {
			e1.printStackTrace();
			// With no socket bound, running is false and the receive loop is skipped.
			running = false;
		}
		byte[] buffer = new byte[1024];
		packet = new DatagramPacket(buffer, buffer.length);
		// 循环阻塞接收广播包
		while (running) {
			try {
				socket.receive(packet);
				LogUtils.logDebug("receive a packet");
				String host = packet.getAddress().getHostAddress();
				// The string is built before the pool task runs because the next receive reuses
				// the same buffer; bytes of a datagram beyond 1024 are discarded.
				String message = new String(packet.getData(), 0, packet.getLength());
				// 忽略本机发出的广播
				if (!host.equals(NetworkUtils.getLocalIpAddress(context))) {
					pool.execute(() -> dispatchBroadcast(message, host));
				}
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		running = false;
		LogUtils.logError("Udp Server quit!");
	}

	/**
	 * 分发广播
	 */
	private void dispatchBroadcast(String buf, String host) {
		// Messages with any other prefix are dropped.
		if (buf.startsWith("broadcast_offline")) {
			handleOfflineBroadcast(host, buf);
		} else if (buf.startsWith("broadcast_online")) {
			handleOnlineBroadcast(host, buf);
		}
	}

	/**
	 * 离线广播
	 */
	private synchronized void handleOfflineBroadcast(final String host, String message) {
		  String text = "offlineBroadcast(): " + host;
		  LogUtils.logDebug(text);
		  handler.post(()->ToastUtils.showShortToast(text));
		BroadcastOfflineMessage msg = BroadcastOfflineMessage.parse(message);
		if (msg.shopId != ShopInfo.getShopID()) {
			LogUtils.logDebug("different shop!!!");
			return;
		}
		// 开启Socket请求连接
		final Endpoint endpoint = new Endpoint(host, msg.requestCode);
		// The broadcast's requestCode is used as the TCP port to connect back to on the sender's
		// host.
		if (isStale(connections.get(endpoint))) {
			final TimeoutSocket socket = openConnection(endpoint);
			if (socket == null) {
				LogUtils.logDebug("client is error");
				return;
			} else {
				connections.put(endpoint, socket);
			}
			// The first connection reads one request: get_time opens the lock dialog and replies
			// with the latest business data rows, and close_sockets is acknowledged.
			String buf = SocketHelper.readAll(socket);
			if (buf.startsWith("get_time")) {
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
				// context.
				context.startActivity(new Intent(context, OfflineLockDialog.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
				handleGetTime(socket, buf);
			} else if (buf.startsWith("close_sockets")) {
				handleCloseSockets(endpoint, socket, buf);
			}
			socket.closeQuietly();
			// A second connection is opened for a get_data request, answered, then closed and
			// removed, so no entry for this endpoint is left afterwards.
			TimeoutSocket timeouSocket = openConnection(endpoint);
			if (timeouSocket == null) {
				LogUtils.logDebug("client is error");
				return;
			}
			connections.put(endpoint, timeouSocket);
			buf = SocketHelper.readAll(timeouSocket);
			if (buf.startsWith("get_data")) {
				handleGetData(timeouSocket, buf);
			}
			timeouSocket.closeQuietly();
			connections.remove(endpoint);
		}
	}
	
	/**
	 * 在线广播
	 */
	private synchronized void handleOnlineBroadcast(String host, String message) {
		  String text = "onlineBroadcast(): " + host;
		  LogUtils.logDebug(text);
		  handler.post(()->ToastUtils.showShortToast(text));
		BroadcastOnlineMessage broadcastMsg = BroadcastOnlineMessage.parse(message);
		if (broadcastMsg.shopId != ShopInfo.getShopID()) {
			LogUtils.logError("different shop!!!");
			return;
		}
		Endpoint endpoint = new Endpoint(host, broadcastMsg.requestCode);
		if (isStale(connections.get(endpoint))) {
			TimeoutSocket socket = openConnection(endpoint);
			if (socket == null) {
				LogUtils.logError("client is error");
				return;
			}
			connections.put(endpoint, socket);
			String buf = SocketHelper.readAll(socket);
			if (buf.startsWith("close_offline")) {
				handleCloseOffline(endpoint, socket, buf);
			} else if (buf.startsWith("close_sockets")) {
				handleCloseSockets(endpoint, socket, buf);
			}
			// Sent after any message read here, including an unrecognised one.
			context.sendBroadcast(new Intent("com.dortevel.menu.close_offline"));
		}
	}

	/**
	 * 处理获取时间
	 */
	private void handleGetTime(TimeoutSocket socket, String message) {
		LogUtils.logDebug("onGetTime()");
		GetTimeMessage msg = GetTimeMessage.parse(message);
		if (msg.shopId != ShopInfo.getShopID()) {
			LogUtils.logDebug("different shop!!!");
			return;
		}
		GetTimeReplyMessage reply = new GetTimeReplyMessage();
		// Replies with every row of the latest-business-data table, read through the app's DAO
		// session.
		reply.latestData = ZimeApp.getInstance().getDaoSession().getBusinessDataLatestBeanDao()
				.queryBuilder().list();
		reply(socket, reply.toString());
	}
	
	/**
	 * 处理获取数据
	 */
	private void handleGetData(TimeoutSocket socket, String buf) {
		LogUtils.logDebug("onGetData()");
		GetDataMessage msg = GetDataMessage.parse(buf);
		if (msg.shopId != ShopInfo.getShopID()) {
			LogUtils.logDebug("different shop!!!");
			return;
		}
		// Replies with this server's UDP port and null name lists.
		GetDataReplyMessage replyMsg = new GetDataReplyMessage(port);
		replyMsg.names = null;
		replyMsg.deletedNames = null;
		replyMsg.updatedNames = null;
		reply(socket, replyMsg.toString());
	}
	
	/**
	 * 处理关闭离线
	 */
	private void handleCloseOffline(Endpoint endpoint, TimeoutSocket socket, String message) {
		LogUtils.logDebug("onCloseOffline()");
		CloseOfflineMessage msg = CloseOfflineMessage.parse(message);
		if (msg.shopId != ShopInfo.getShopID()) {
			LogUtils.logError("different shop!!!");
			return;
		}
		reply(socket, new CloseOfflineAckMessage().toString());
		// Removing the entry after acking lets the next broadcast from this endpoint open a fresh
		// connection; a shop mismatch returns early and keeps the entry.
		this.connections.remove(endpoint);
		socket.closeQuietly();
	}
	
	/**
	 * 处理关闭Sockets
	 */
	private void handleCloseSockets(Endpoint endpoint, TimeoutSocket socket, String message) {
		LogUtils.logDebug("onCloseSockets()");
		CloseSocketsMessage msg = CloseSocketsMessage.parse(message);
		if (msg.shopId != ShopInfo.getShopID()) {
			LogUtils.logError("different shop!!!");
			return;
		}
		reply(socket, new CloseSocketsAckMessage().toString());
		// Same steps as close_offline: acknowledge, drop the map entry, close.
		this.connections.remove(endpoint);
		socket.closeQuietly();
	}
	
	/**
	 * 回复消息
	 */
	public void reply(TimeoutSocket socket, String buf) {
		LogUtils.logDebug("reply(): " + buf);
		try {
			socket.send(buf.getBytes());
			// shutdownOutput half-closes the connection so the peer reading the stream sees its
			// end, while this socket stays readable.
			socket.shutdownOutput();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
