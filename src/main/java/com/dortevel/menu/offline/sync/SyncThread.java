/*
 * Base for the sync threads: each instance owns a fixed pool of 10 workers, plus the context and
 * port. Subclasses using the no-arg constructor assign context themselves.
 */
package com.dortevel.menu.offline.sync;

import android.content.Context;

import com.dortevel.menu.offline.OfflineConstants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 同步线程
 */
public class SyncThread extends Thread implements OfflineConstants {

	/** 最多同时开启10个通信线程 */
	protected ExecutorService pool = Executors.newFixedThreadPool(10);
	protected Context context;
	/** 端口 */
	protected int port;

	public SyncThread() {
	}

	public SyncThread(Context context, int port) {
		super();
		this.context = context;
		this.port = port;
	}
}
