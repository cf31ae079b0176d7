/*
 * Listens for UDP broadcast print commands and feeds them into PrintRegistry. One singleton thread
 * binds UDP_PORT, receives packets in a loop and hands each one to a pool of ten workers. The
 * workers drop packets from this device's own IP and turn start, cancel and finish commands into
 * lockFor, unlock and cancelLock calls. The receiving thread refreshes localIp after each packet,
 * so the self check follows address changes.
 */
package com.dortevel.menu.print.monitor;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.print.monitor.broadcast.CancelPrintCmd;
import com.dortevel.menu.print.monitor.broadcast.FinishPrintCmd;
import com.dortevel.menu.print.monitor.broadcast.StartPrintCmd;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接收广播打印消息的接收器
 */
public class PrintCommandListener extends Thread implements PrintMonitorConfig {

	protected static ExecutorService executor = Executors.newFixedThreadPool(10);

	private DatagramSocket socket;
	private String localIp;

	private static PrintCommandListener instance;

	public static synchronized PrintCommandListener getInstance() {
		if (instance == null) {
			instance = new PrintCommandListener();
		}
		return instance;
	}

	@Override
	public void run() {
		super.run();
		localIp = NetworkUtils.getLocalIp(ZimeApp.getInstance());
		try {
			socket = new DatagramSocket(null);
			// Reuse address must be set before bind, which is why the socket is created unbound
			// with a null address.
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(UDP_PORT));
			socket.setReceiveBufferSize(32 * 1024);
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		while (true) {
			try {
				// A fresh 512-byte buffer per packet keeps workers from sharing data; longer
				// datagrams are truncated to 512 bytes.
				byte[] buf = new byte[512];
				final DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				executor.execute(() -> {
					handlePacket(packet);
				});
				localIp = NetworkUtils.getLocalIp(ZimeApp.getInstance());
			} catch (SocketException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void handlePacket(DatagramPacket packet) {
		final String address = packet.getAddress().getHostAddress();
		final String data = new String(packet.getData(), 0, packet.getLength());

		// 如果就是本机则略过不处理
		if (address.equals(localIp)) return;

		dispatchCommand(data);
	}

	private void dispatchCommand(String data) {
		// ------- 开始打印 -------
		if (StartPrintCmd.match(data)) {
			StartPrintCmd cmd = StartPrintCmd.parse(data);
			// cmd.time is used as the lock duration, so the stored expiry is this device's current
			// time plus that value.
			PrintRegistry.lockFor(cmd.printerIp, cmd.padIp, cmd.time);
		}
		// ------- 取消打印 -------
		else if (CancelPrintCmd.match(data)) {
			CancelPrintCmd cmd = CancelPrintCmd.parse(data);
			PrintRegistry.unlock(cmd.printerIp, cmd.padIp);
		}
		// ------- 打印完成 -------
		else if (FinishPrintCmd.match(data)) {
			FinishPrintCmd cmd = FinishPrintCmd.parse(data);
			PrintRegistry.cancelLock(cmd.printerIp, cmd.padIp);
		}
	}

}
