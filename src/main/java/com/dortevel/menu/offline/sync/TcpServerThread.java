/*
 * Runs a TCP server that accepts peer connections and keeps them in the public sockets map, keyed
 * by peer host and remote port, for the sync threads to talk over. startServer starts the thread
 * only once. run binds a port, moving up while one is taken, records the local endpoint, then
 * loops on accept until stopServer clears running and closes the server socket. Whenever the map
 * size changes, the new count is broadcast.
 */
package com.dortevel.menu.offline.sync;

import android.content.Context;
import android.content.Intent;

import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.offline.message.Endpoint;
import com.dortevel.menu.support.theme.ThemeMode;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

/**
 * TCP服务器线程
 */
public class TcpServerThread extends SyncThread {

	/**
	 * Set in run after binding, so it is null before the thread starts and carries the port that
	 * was finally bound.
	 */
	private Endpoint localAddress;
	private String localHost;
	/** Socket */
	private ServerSocket serverSocket;

	/** 线程是否在运行 */
	private volatile boolean running = false;
	/** 远程Sockets */
	public HashMap<Endpoint, Socket> sockets = new HashMap<Endpoint, Socket>();
	/** 连接数 */
	private int connectionCount;

	public TcpServerThread(Context context, int port) {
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
		try {
			if (serverSocket != null) {
				// Closing the server socket makes a blocked accept throw; the loop catches it,
				// sees running false and exits.
				serverSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		interrupt();
	}

	public Map<Endpoint, Socket> getSockets() {
		return this.sockets;
	}

	/**
	 * @return the localHost
	 */
	public String getLocalHost() {
		return localHost;
	}

	/**
	 * @return the localAddress
	 */
	public Endpoint getLocalAddress() {
		return localAddress;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * 绑定端口，端口被占用时尝试下一个端口
	 */
	private void bindPort() {
		LogUtils.logDebug("bindPort()");
		try {
			serverSocket = new ServerSocket(port);
		} catch (BindException e) {
			e.printStackTrace();
			// Each BindException retries on the next port, e.g. 8000 busy then 8001; BindException
			// is a subclass of SocketException, so it must be caught first.
			port++;
			bindPort();
		} catch (SocketException e) {
			e.printStackTrace();
			// Other failures leave serverSocket null and running false, so run skips the accept
			// loop.
			running = false;
		} catch (IOException e) {
			e.printStackTrace();
			running = false;
		}
	}

	@Override
	public void run() {
		super.run();
		LogUtils.logDebug("TCP Server is running!");
		this.bindPort();
		// 绑定本地设备IP
		this.localHost = NetworkUtils.getLocalIpAddress(context);
		this.localAddress = new Endpoint(localHost, port);
		// 获取连接数量
		this.connectionCount = this.sockets.size();
		Socket socket = null;
		// 然后循环阻塞获得远程已连接的Sockets
		while (running) {
			try {
				// 阻塞等待连接
				socket = serverSocket.accept();
				final String host = socket.getInetAddress().getHostAddress();
				final Endpoint endpoint = new Endpoint(host, socket.getPort());
				// 将已连接的Socket保存到当前缓存中
				this.sockets.put(endpoint, socket);
				// If put replaced an existing key, the size is unchanged and no broadcast is sent.
				if (this.connectionCount != this.sockets.size()) {
					this.connectionCount = this.sockets.size();
					notifyCapacityChanged(this.connectionCount);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		running = false;
		LogUtils.logDebug("Tcp Server quit!");
	}

	/**
	 * 通知连接数变化
	 */
	private void notifyCapacityChanged(int count) {
		// The action depends on the theme: DARK sends online_reply, any other theme offline_reply;
		// the extra carries the connection count.
		String action = Config.getTheme() == ThemeMode.DARK ? "com.dortevel.menu.online_reply" : "com.dortevel.menu.offline_reply";
		Intent intent = new Intent(action);
		intent.putExtra("capacity", count);
		context.sendBroadcast(intent);
	}

	/**
	 * 关闭所有Sockets
	 */
	public void closeAllSockets() {
		for (Endpoint endpoint : this.sockets.keySet()) {
			Socket socket = this.sockets.get(endpoint);
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Resetting the count means the next accepted socket triggers a broadcast of 1; no
		// broadcast is sent for 0.
		this.sockets.clear();
		this.connectionCount = 0;
	}

}
