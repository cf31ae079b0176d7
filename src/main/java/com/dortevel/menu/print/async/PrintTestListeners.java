/*
 * Prints one PrintTask on a pool thread and reports back on the main thread. run picks the
 * transport from the task's print scheme (USB, network or serial port) and sends the task's print
 * data. It then records a PrintResult and the print_result flag on the task and posts onResult
 * with the task's result. The callback is optional, and every notification goes through the shared
 * handler, so callers receive them on the main looper.
 */
package com.dortevel.menu.print.async;

import com.dortevel.menu.lib.utils.serialport.SerialPortInfoBean;
import com.dortevel.menu.lib.utils.serialport.SerialPortUtils;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.print.printer.NetworkPrinter;
import com.dortevel.menu.print.printer.UsbConnectionInfo;
import com.dortevel.menu.print.printer.UsbUtils;
import com.dortevel.menu.print.status.PrintResult;
import com.dortevel.menu.print.status.PrintStatus;
import com.dortevel.menu.print.status.UsbPrinterStatus;
import com.dortevel.menu.print.task.PrintTask;

import java.io.IOException;

/**
 * 打印并且返回打印状态以及打印结果
 */
public class PrintTestListeners extends BasePrintTask {

	protected PrintTask printTask;
	protected PrintTestCallback callback;

	public interface PrintTestCallback extends BasePrintCallback {

		/**
		 * 打印结果回调
		 */
		public void onResult(PrintResult result);

	}

	public PrintTestListeners(PrintTask printTask, PrintTestCallback callback) {
		this.printTask = printTask;
		this.callback = callback;
	}

	@Override
	public void run() {
		// When the network is down, onComplete is posted, but run carries on, so the printer
		// branches and onResult still follow.
		if (!NetworkUtils.isNetworkAvailable()) {// 无网状态回调完成
			if (callback != null) {
				postComplete();
			}
		}

		if (printTask.print_scheme.isUsbPrinter()) {
			boolean isUsbPrintSuccess = false;
			// With no matching connection, isUsbPrintSuccess stays false, so the task is recorded
			// as PRINT_FAIL without any write.
			UsbConnectionInfo usbConn = UsbPrinterStatus.findConnection(printTask.print_scheme.printer.usbPrinterInfo);
			if (usbConn != null) {
				try {
					isUsbPrintSuccess = UsbUtils.bulkWrite(usbConn.connection, usbConn.endpoint, printTask.getPrintData(System.currentTimeMillis()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			printTask.result = new PrintResult(printTask.print_scheme.id);
			printTask.result.usbStatus = isUsbPrintSuccess ? PrintStatus.PRINT_SUCCESS : PrintStatus.PRINT_FAIL;
			// print_result mirrors the result as 1 for success and 0 otherwise.
			printTask.print_result = printTask.result.isPrintSuccess() ? 1 : 0;
		}
		else if (printTask.print_scheme.isNetPrinter()) {
			NetworkPrinter np = new NetworkPrinter();
			long validFor = System.currentTimeMillis();
			// This branch sets no result here; onResult below reports whatever printTask.result
			// holds after np.print returns.
			np.print(printTask, validFor);
		}
		else if (printTask.print_scheme.isSerialPortPrinter()) {
			SerialPortInfoBean printer = printTask.print_scheme.printer.serialPort;
			boolean isDataSuccess = false;
			try {
				isDataSuccess = SerialPortUtils.sendMsg(printer, printTask.getPrintData(System.currentTimeMillis()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Serial results also go into usbStatus, the same field the USB branch fills.
			printTask.result = new PrintResult(printTask.print_scheme.id);
			printTask.result.usbStatus = isDataSuccess ? PrintStatus.PRINT_SUCCESS : PrintStatus.PRINT_FAIL;
			printTask.print_result = printTask.result.isPrintSuccess() ? 1 : 0;
		}
		if (callback != null) {
			postResult(printTask.result);// 打印结果回调
		}
	}

	/**
	 * 回调打印完成状态
	 */
	public void postComplete() {
		handler.post(() -> notifyComplete());
	}

	private void notifyComplete() {
		callback.onComplete();
	}

	public void postResult(PrintResult result) {
		handler.post(() -> notifyResult(result));
	}

	private void notifyResult(PrintResult result) {
		callback.onResult(result);
	}
}
