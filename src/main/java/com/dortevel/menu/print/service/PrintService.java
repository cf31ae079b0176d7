/*
 * Runs print jobs one batch at a time on a single background daemon thread. Each print overload
 * wraps its tasks in a PrintTaskDispatcher and enqueues a batch. Nothing prints until start() has
 * run, and batches queued before that wait in the unbounded queue. A batch with a callback checks
 * the network first and, if it is down, reports onFailed on the main thread instead of
 * dispatching. The callback-free overload logs results through ResultLogger and skips that check.
 */
package com.dortevel.menu.print.service;

import android.os.Handler;
import android.os.Looper;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.print.async.PrintTaskDispatcher;
import com.dortevel.menu.print.async.PrintTaskDispatcher.PrintDispatchCallback;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 打印服务：接收打印任务，按提交顺序一批一批交给 PrintTaskDispatcher 分发到各打印机，
 * 结果由分发器回调给调用方（在主线程）
 */
public class PrintService {

    /**
     * Created lazily under the class lock in getInstance, so every caller shares one queue and one
     * worker.
     */
    private static PrintService instance;

    /** 待打印的批次 */
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    /** 主线程Handler，用于回调 */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 分发线程 */
    private Thread worker;

    public static synchronized PrintService getInstance() {
        if (instance == null) {
            instance = new PrintService();
        }
        return instance;
    }

    private PrintService() {
    }

    /**
     * 启动打印服务：开启分发线程，已启动时不重复启动。启动前提交的任务在启动后依次打印
     */
    public synchronized void start() {
        // A worker that has ended, for example after an interrupt, is no longer alive, so a later
        // start() builds a fresh thread that picks up whatever is still queued.
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runQueue();
            }
        }, "PrintService");
        // As a daemon, the worker does not keep the process alive while it waits in take().
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * 每个批次在分发线程上执行，分发器等到本批所有打印机结束后才返回，所以批次按提交顺序依次打印
     */
    private void runQueue() {
        while (true) {
            Runnable batch;
            try {
                // take() blocks until a batch is available. An interrupt during the wait returns
                // from the loop and ends the worker.
                batch = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                // A RuntimeException from one batch is printed and swallowed, so the batches
                // queued after it still run.
                batch.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打印，不关心打印结果（结果只写进日志）
     */
    public void print(ArrayList<PrintTask> tasks) {
        ResultLogger logger = new ResultLogger();
        // The batch gets a null callback, so enqueue skips the network check and the dispatcher
        // always runs.
        enqueue(PrintTaskDispatcher.create(tasks, logger), null);
    }

    /**
     * 打印，结果回调给 callback
     */
    public void print(ArrayList<PrintTask> tasks, PrintDispatchCallback callback) {
        enqueue(PrintTaskDispatcher.create(tasks, callback), callback);
    }

    /**
     * 打印，结果回调给 callback
     *
     * @param persist 是否把打印任务保存到本地（失败的任务留待重打）
     */
    public void print(ArrayList<PrintTask> tasks, boolean persist, PrintDispatchCallback callback) {
        enqueue(PrintTaskDispatcher.createPersist(tasks, persist, callback), callback);
    }

    /**
     * 加入打印队列。关心结果的调用方在网络不可用时收到 onFailed，这一批不再打印
     */
    private void enqueue(final PrintTaskDispatcher dispatcher, final PrintDispatchCallback callback) {
        // The dispatcher is created now on the caller's thread, but it runs later on the worker,
        // in submission order.
        queue.add(new Runnable() {
            @Override
            public void run() {
                // The network is checked when the batch runs, not when it was queued. For example,
                // a batch queued while online but reached after the network drops gets onFailed.
                if (callback != null && !NetworkUtils.isNetworkAvailable()) {
                    // Posted to the main-looper handler, so the failure callback runs on the UI
                    // thread rather than on the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(ResourceUtils.getString(R.string.network_unavailable), new ArrayList<PrintTask>());
                        }
                    });
                    return;
                }
                dispatcher.run();
            }
        });
    }

    /**
     * 不关心结果的打印：结果写进日志
     */
    private static class ResultLogger implements PrintDispatchCallback {

        @Override
        public void onFailed(String ret, ArrayList<PrintTask> list) {
            LogUtils.logError("print failed: " + ret);
        }

        @Override
        public void onSpareSuccess(String errorMsg, ArrayList<PrintTask> spareTasks) {
            LogUtils.logWarn("printed on spare printer: " + errorMsg);
        }

        @Override
        public void onNoPrinter() {
            LogUtils.logDebug("print dispatched");
        }

        @Override
        public void onComplete() {
            LogUtils.logDebug("print finished");
        }
    }
}
