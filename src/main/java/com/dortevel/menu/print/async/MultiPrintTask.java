/*
 * Tests the connection of every named print scheme in parallel and delivers all statuses at once
 * through MultiPrintCallback. run creates one ConcurrentHashMap and a CyclicBarrier with one party
 * per name, then submits a PrintOneTask for each name; printOne tests the printer, records the
 * status in PrintStatusManager and in the map, and waits at the barrier. printOne depends on run
 * having set the barrier field before any task starts. When the last task arrives,
 * BarrierFinishTask calls finishBatch, which posts DeliverResultsTask so onResults runs on the
 * handler's thread.
 */
package com.dortevel.menu.print.async;

import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.print.printer.NetworkPrinter;
import com.dortevel.menu.print.status.PrintStatus;
import com.dortevel.menu.print.status.PrintStatusManager;

import java.util.Set;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;

/**
 * @Description:打印服务测试连接功能异步任务
 * @see BasePrintTask
 */
public class MultiPrintTask extends BasePrintTask {
	/**
	 * 回调接口
	 */
	protected MultiPrintCallback callback;
	/**
	 * 打印方案名称集合
	 */
	private Set<String> schemeNames;
	/**
	 * 控制并发连接任务完成
	 */
	private CyclicBarrier barrier;

	/**
	 * 回调接口(在主线程回调)
	 * 
	 */

	public interface MultiPrintCallback extends BasePrintCallback {
		/**
		 * 测试连接完成
		 * 
		 * @param results
		 *            连接结果集合
		 */
		public void onResults(ConcurrentHashMap<String, PrintStatus> results);
	}

	/**
	 * 构造方法
	 * 
	 * @param schemeNames
	 *            打印方案名称集合
	 * @param callback
	 *            回调接口
	 */
	public MultiPrintTask(Set<String> schemeNames, MultiPrintCallback callback) {
		super();
		this.schemeNames = schemeNames;
		this.callback = callback;
	}

	// @see java.lang.Runnable#run()
	@Override
	public void run() {
		// 打印方案名称为空时，结束本次任务
		if (null == schemeNames || schemeNames.size() == 0) {
			// Returning here also avoids a CyclicBarrier with zero parties, which its constructor
			// rejects; no callback is made in this case.
			return;
		}

		// 判断网络
		if (!NetworkUtils.isNetworkAvailable()) {
			if (callback != null) {
				postNotReady();
			}
		}

		// All worker threads write into this one map, hence a ConcurrentHashMap; with three names,
		// the third await triggers the barrier action that delivers it.
		final ConcurrentHashMap<String, PrintStatus> printResultMap = new ConcurrentHashMap<String, PrintStatus>(); // 打印服务连接诊断测试结果记录集合
		// 并发开始连接各打印机并测试连接结果
		this.barrier = new CyclicBarrier(schemeNames.size(),
				BarrierFinishTask.create(this, printResultMap));

		// This single NetworkPrinter is handed to every PrintOneTask, so testConnection can be
		// called on it from several executor threads at once.
		final NetworkPrinter printer = new NetworkPrinter();
		// 遍历打印方案名称，创建连接任务
		for (final String name : schemeNames) {
			executor.execute(PrintOneTask.create(this, printer, name,
					printResultMap));
		}
	}

	/**
	 * Runs on the thread of the last party to reach the barrier, before any party is released; it
	 * only posts, so the callback itself runs on the handler's thread.
	 */
	final void finishBatch(ConcurrentHashMap<String, PrintStatus> printResultMap) {
		if (callback != null) {
			postResults(printResultMap);
		}
	}

	final void printOne(NetworkPrinter printer, String name,
			ConcurrentHashMap<String, PrintStatus> printResultMap) {
		// 建立连接并返回结果
		PrintStatus printerStatus = printer.testConnection(name);
		PrintStatusManager.update(name, printerStatus);
		// 保存连接结果
		printResultMap.put(name, printerStatus);

		try {
			// If a waiting worker is interrupted or the barrier breaks, the exception is only
			// printed; the barrier action then does not run for that round and no results are
			// posted.
			barrier.await(); // 并发任务完成
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (BrokenBarrierException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 不满足打印条件（如没有网络连接等）
	 */
	public void postNotReady() {
		handler.post(NotReadyNotifyTask.create(this));
	}

	/**
	 * Reached through NotReadyNotifyTask on the handler's thread; run only posts it after checking
	 * callback for null.
	 */
	final void notifyNotReady() {
		callback.onComplete();
	}

	/**
	 * 所有连接测试完成
	 */
	public void postResults(
			ConcurrentHashMap<String, PrintStatus> printResultMap) {
		handler.post(DeliverResultsTask.create(this, printResultMap));
	}

	/**
	 * Reached through DeliverResultsTask; finishBatch checked callback for null before posting.
	 */
	final void notifyResults(
			ConcurrentHashMap<String, PrintStatus> printResultMap) {
		callback.onResults(printResultMap);
	}
}
