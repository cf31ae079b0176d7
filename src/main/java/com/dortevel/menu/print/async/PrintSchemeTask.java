package com.dortevel.menu.print.async;

import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.lib.utils.serialport.SerialPortUtils;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.print.command.format.EscPosCommands;
import com.dortevel.menu.print.printer.NetworkPrinter;
import com.dortevel.menu.print.printer.UsbUtils;
import com.dortevel.menu.print.status.PrintStatus;

/**
 * @Description:打印方案相关异步任务
 * @see BasePrintTask
 */
public class PrintSchemeTask extends BasePrintTask {
	/**
	 * 要打印的方案
	 */
	protected PrintSchemeBean printScheme;

	/**
	 * 回调接口
	 */
	protected PrintSchemeCallback callback;

	/**
	 * 打印方案任务回调接口(在主线程回调)
	 * 
	 */
	public interface PrintSchemeCallback extends BasePrintCallback {
		/**
		 * 打印成功
		 */
		public void onSuccess();

		/**
		 * 连接失败
		 */
		public void onConnectFailed();

		/**
		 * 打印失败
		 */
		public void onPrintFailed();
	}

	/**
	 * 构造方法
	 * 
	 * @param printScheme
	 *            要打印的方案
	 * @param callback
	 *            回调接口
	 */
	public PrintSchemeTask(PrintSchemeBean printScheme,
			PrintSchemeCallback callback) {
		// Neither argument is checked. A null printScheme fails in run once the network is
		// available and its type is read.
		super();
		this.printScheme = printScheme;
		this.callback = callback;
	}

	// @see java.lang.Runnable#run()
	@Override
	public void run() {
		// 判断网络
		if (!NetworkUtils.isNetworkAvailable()) {
			// With no network no printer is tried, and only onComplete is posted.
			if (callback != null) {
				notifyNotReady();
			}
			return;
		}

		// 网络可用的情况下,连接打印机并测试连接结果
		PrintStatus printerStatus = PrintStatus.PRINT_SUCCESS;
		// Only one printer kind is tried. A scheme that matches none of the three keeps the
		// PRINT_SUCCESS status set above.
		if (printScheme.isUsbPrinter()) { // USB 打印机
			// A USB printer is tested by sending a cut command to its USB info.
			boolean success = UsbUtils.sendCutCommand(printScheme.printer.usbPrinterInfo);
			printerStatus = success ? PrintStatus.PRINT_SUCCESS
					: PrintStatus.PRINT_FAIL;
		} else if (printScheme.isNetPrinter()) { // 网络打印机
			NetworkPrinter printer = new NetworkPrinter();
			// connectAndCut returns the status itself, so a connect failure reaches the callback
			// branch below.
			printerStatus = printer.connectAndCut(printScheme.ip);
		} else if (printScheme.isSerialPortPrinter()) {
			// A serial printer is tested by sending the logo print command to its port.
			boolean success = SerialPortUtils.sendMsg(printScheme.printer.serialPort, EscPosCommands.Logo.LOGO_PRINT);
			printerStatus = success ? PrintStatus.PRINT_SUCCESS
					: PrintStatus.PRINT_FAIL;
		}
		// Every callback is posted through the handler, so it runs on the handler's thread, not on
		// this worker thread.
		if (callback != null) {
			// Success (a network printer reports CONNECT_SUCCESS once the command is sent) gets
			// onSuccess, connect failures get onConnectFailed; any other status is posted as
			// onPrintFailed.
			if (printerStatus.isPrintSuccess() || printerStatus.isConnectSuccess()) {
				notifySuccess();
			} else if (printerStatus.isConnectFailed()) {
				notifyConnectFailed();
			} else {
				notifyPrintFailed();
			}
		}
	}

	/**
	 * 不满足打印条件（如没有网络连接等）
	 */
	public void notifyNotReady() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onComplete();
			}
		});
	}

	/**
	 * 提交打印成功
	 */
	public void notifySuccess() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	/**
	 * 打印服务失败
	 */
	public void notifyConnectFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onConnectFailed();
			}
		});
	}

	/**
	 * 打印失败
	 */
	public void notifyPrintFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onPrintFailed();
			}
		});
	}

}
