/*
 * Base for print jobs that run off the main thread. start hands the task to one cached pool shared
 * by every subclass, and subclasses post their callbacks back through the main-looper handler.
 */
package com.dortevel.menu.print.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BasePrintTask implements Runnable {
	/** 静态的执行器线程池 */
	protected static ExecutorService executor = Executors.newCachedThreadPool();
	/** 静态的Handler */
	protected static Handler handler = new Handler(Looper.getMainLooper());
	
	public interface BasePrintCallback {

		/**
		 * 打印完成回调
		 */
		public void onComplete();

	}

	@Override
	public void run() {

	}

	public void start() {
		executor.execute(this);
	}
}
