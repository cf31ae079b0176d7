/*
 * Static entry points that hand print work to the print service or to background print tasks. They
 * cover fire-and-forget queuing, queuing with a result callback, printing by scheme names, a test
 * print for one scheme, and opening the cash drawer.
 */
package com.dortevel.menu.print.api;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.print.async.MultiPrintTask;
import com.dortevel.menu.print.async.PrintSchemeTask;
import com.dortevel.menu.print.async.PrintTaskDispatcher;
import com.dortevel.menu.print.async.PrintTestListeners;
import com.dortevel.menu.print.test.TestNotePrint;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.service.PrintService;
import com.dortevel.menu.print.task.PrintTask;
import com.dortevel.menu.support.util.DeviceFit;
import com.dortevel.menu.support.view.ProgressDialogManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * 转发请求
 */
public class PrintDispatcher {

	/**
	 * 按打印方案名称打印
	 */
	public static void printByNames(Set<String> schemeNameSet, MultiPrintTask.MultiPrintCallback printSchemeCallback) {
		// A null or empty set starts nothing and never calls the callback.
		if (null != schemeNameSet && schemeNameSet.size() > 0) {
			new MultiPrintTask(schemeNameSet, printSchemeCallback).start();
		}
	}

	/**
	 * 打印测试
	 */
	public static void printTest(PrintSchemeBean printSchemeBean, PrintTestListeners.PrintTestCallback printTestCallback) {
		// The test page text is produced from the chosen scheme, then wrapped as a TEST note bound
		// to that same scheme.
		TestNotePrint testNotePrint = new TestNotePrint();
		String testText = testNotePrint.formatPages(printSchemeBean);
		PrintTask printTask = new PrintTask(printSchemeBean, NoteType.TEST, testText);
		new PrintTestListeners(printTask, printTestCallback).start();
	}

	/**
	 * 弹出钱箱
	 */
	public static void printCashBox(PrintSchemeTask.PrintSchemeCallback printSchemeCallback) {
		// On that device the drawer goes through the device Buzzer instead of a print scheme. Any
		// Throwable inside the try, including one thrown by onSuccess, becomes onPrintFailed.
		if (DeviceFit.getCurrentDevice() == DeviceFit.POSIN) {
			try {
				com.quarovel.device.Buzzer.getInstance().setFrequency(100);
				printSchemeCallback.onSuccess();
			} catch (Throwable e) {
				e.printStackTrace();
				if (null != printSchemeCallback) {
					printSchemeCallback.onPrintFailed();
				}
			}
		} else {
			// Elsewhere the cash box needs a stored cash-box print scheme. Without one, nothing is
			// started and the callback, if given, gets onPrintFailed.
			PrintSchemeBean cashBoxPrintScheme = PrintSchemeDBUtils.queryCashBox(ZimeApp.getDbHelper());
			if (null != cashBoxPrintScheme) {
				new PrintSchemeTask(cashBoxPrintScheme, printSchemeCallback).start();
			} else if (null != printSchemeCallback) {
				printSchemeCallback.onPrintFailed();
			}
		}
	}

	/**
	 * 显示进度条
	 */
	public static void showProgress() {
		ProgressDialogManager.getInstance().show();
	}

	/**
	 * 隐藏进度条
	 */
	public static void hideProgress() {
		ProgressDialogManager.getInstance().hide();
	}

	/**
	 * 转发给打印服务进行打印，不关心打印结果
	 */
	public static void enqueuePrint(ArrayList<PrintTask> printTaskList) {
		PrintService.getInstance().print(printTaskList);
	}

	/**
	 * 转发给打印服务，进行打印，关心打印结果
	 */
	public static void enqueuePrintWithCallback(ArrayList<PrintTask> printTaskList,
			PrintTaskDispatcher.PrintDispatchCallback callback) {
		// Unlike enqueuePrint, the callback here is told how the dispatch ended.
		PrintService.getInstance().print(printTaskList, callback);
	}

}
