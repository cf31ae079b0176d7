/*
 * Sends every task for one USB printer as a single bulk write, then signals a shared latch. The
 * tasks' data is concatenated in list order, so the batch succeeds or fails as a whole. One failed
 * write or IOException marks every task PRINT_FAIL, and one success marks them all PRINT_SUCCESS.
 * A caller waiting on the latch can read each task's result once await returns.
 */
package com.dortevel.menu.print.async;

import com.dortevel.menu.print.printer.UsbConnectionInfo;
import com.dortevel.menu.print.printer.UsbPrinterInfo;
import com.dortevel.menu.print.printer.UsbUtils;
import com.dortevel.menu.print.status.PrintResult;
import com.dortevel.menu.print.status.PrintStatus;
import com.dortevel.menu.print.status.UsbPrinterStatus;
import com.dortevel.menu.print.task.PrintTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * USB打印任务：将同一打印机的多个任务合并后一次发送
 */
public class UsbBatchPrintTask implements Runnable {

	private UsbPrinterInfo printerInfo;
	private ArrayList<PrintTask> tasks;
	private CountDownLatch latch;

	public UsbBatchPrintTask(UsbPrinterInfo printerInfo, ArrayList<PrintTask> tasks, CountDownLatch latch) {
		super();
		this.printerInfo = printerInfo;
		this.tasks = tasks;
		this.latch = latch;
	}

	@Override
	public void run() {
		// 打印
		boolean isUsbPrintSuccess = false;
		UsbConnectionInfo usbConn = UsbPrinterStatus.findConnection(printerInfo);
		if (usbConn != null) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (PrintTask task : tasks) {
					// Each task's data is built with its own current timestamp, taken at the
					// moment it is appended.
					out.write(task.getPrintData(System.currentTimeMillis()));
				}
				isUsbPrintSuccess = UsbUtils.bulkWrite(usbConn.connection, usbConn.endpoint, out.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 设置打印结果
		PrintStatus status = isUsbPrintSuccess ? PrintStatus.PRINT_SUCCESS : PrintStatus.PRINT_FAIL;
		for (PrintTask task : tasks) {
			task.result = new PrintResult(task.print_scheme.id);
			task.result.usbStatus = status;
			task.print_result = task.result.isPrintSuccess() ? 1 : 0;
		}
		// 完成打印，计数减1
		latch.countDown();
	}

}
