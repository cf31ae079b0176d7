/*
 * Prints one batch of tasks on one network printer after coordinating with other devices by UDP
 * broadcast. run estimates the print time, then loops: while PrintRegistry.isLockExpired(ip,
 * deviceId) holds, the first pass broadcasts a start command and sleeps RETRY_DELAY, and the next
 * pass broadcasts again and prints. If the check fails after an announcement, it broadcasts a
 * cancel and backs off randomly. After printing, or after marking every task failed on an
 * IOException, it broadcasts a finish command and counts down the latch the dispatcher waits on.
 */
package com.dortevel.menu.print.async;

import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.socket.UdpBroadcaster;
import com.dortevel.menu.print.monitor.PrintLengthCalculator;
import com.dortevel.menu.print.monitor.PrintMonitorConfig;
import com.dortevel.menu.print.monitor.PrintRegistry;
import com.dortevel.menu.print.monitor.broadcast.CancelPrintCmd;
import com.dortevel.menu.print.monitor.broadcast.FinishPrintCmd;
import com.dortevel.menu.print.monitor.broadcast.StartPrintCmd;
import com.dortevel.menu.print.printer.NetworkPrinter;
import com.dortevel.menu.print.status.PrintResult;
import com.dortevel.menu.print.status.PrintStatus;
import com.dortevel.menu.print.task.PrintTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * @Description:网络打印任务
 */
public class NetPrinterJob implements PrintMonitorConfig, Runnable {

    // 要打印的打印内容列表
    protected ArrayList<PrintTask> tasks;
    /**
     * Chooses which status field of each PrintResult records a failure here, and is also passed on
     * to printBatch.
     */
    private boolean spare;

    /**
     * IP
     */
    private String ip;
    /**
     * 设备唯一标志
     */
    private String deviceId;

    /**
     * 倒计数器
     */
    private CountDownLatch latch;

    /**
     * 创建网络打印机任务
     *
     * @param ip       打印机IP
     * @param deviceId 设备唯一标志
     * @param tasks    要打印的打印内容列表
     * @param spare    是否为备用打印机
     * @param latch    倒计数器
     */
    public NetPrinterJob(String ip, String deviceId,
                         ArrayList<PrintTask> tasks, boolean spare, CountDownLatch latch) {
        super();
        this.ip = ip;
        this.deviceId = deviceId;
        this.tasks = tasks;
        this.spare = spare;
        this.latch = latch;
    }

    @Override
    public void run() {
        // 折算打印时间
        int consumeTime = PrintLengthCalculator.totalLength(this.tasks);
        // The same consumeTime goes into the start broadcast and into printBatch, so both carry
        // one estimate.
        LogUtils.logDebug("consumeTime: " + consumeTime);

        // Counts consecutive passes that found the lock expired; printing needs a count of 2, and
        // a cancel resets it to 0.
        int count = 0;

        // The three payloads are built once before the loop and reused by every broadcast in it.
        String json = new StartPrintCmd(ip, deviceId, consumeTime).toString();
        String jsonCancel = new CancelPrintCmd(ip, deviceId).toString();
        String jsonFinish = new FinishPrintCmd(ip, deviceId).toString();

        // 等待锁的标记
        boolean wait = true;
        // 循环判断是否获取到锁
        while (wait) {
            // 是否获取锁
            if (PrintRegistry.isLockExpired(ip, deviceId)) {
                // 记录次数
                count++;
                // 第一次
                if (count == 1) {
                    // After this first announcement the job sleeps and checks again, so printing
                    // only goes ahead if the lock is still expired one RETRY_DELAY later.
                    UdpBroadcaster.broadcast(UDP_PORT,
                            json, 3);
                    sleepQuietly(RETRY_DELAY);
                    continue;

                } else {
                    // 发送需要喊单的内容 并立即打印
                    UdpBroadcaster.broadcast(UDP_PORT,
                            json, 3);
                    // Second consecutive expired pass: the start command is repeated and the batch
                    // is printed right away, stamped with the current time.
                    LogUtils.logDebug("count: " + count);
                    // 打印信息
                    try {
                        // An IOException from printBatch (building the print data) marks every
                        // task failed, so the dispatcher reports it. The finish broadcast and the
                        // latch countdown still follow, so the dispatcher is not left waiting.
                        new NetworkPrinter().printBatch(ip, tasks,
                                consumeTime, System.currentTimeMillis(), spare);
                    } catch (IOException e) {
                        e.printStackTrace();
                        for (PrintTask task : tasks) {
                            task.result = new PrintResult(task.print_scheme.id);
                            // dispatchSpare builds its messages from spareStatus and
                            // dispatchPrimary from primaryStatus, so the flag decides which of the
                            // two shows the failure.
                            if (spare) {
                                task.result.spareStatus = PrintStatus.PRINT_FAIL;
                            } else {
                                task.result.primaryStatus = PrintStatus.PRINT_FAIL;
                            }
                            // print_result 0 sets the task's own flag to match, as
                            // SerialPortPrintTask sets 1 or 0.
                            task.print_result = 0;
                        }
                    }

                    UdpBroadcaster.broadcast(UDP_PORT, jsonFinish, 3);
                    // 跳出循环
                    wait = false;
                    // The countdown comes after all results are written, so once the dispatcher's
                    // await returns it sees the updated task results.
                    latch.countDown();
                }
            } else {
                // 发送取消了的指令和随机等待一定的时间
                // 发送取消指包
                if (count > 0) {
                    // Losing the lock after an announcement broadcasts a cancel and sleeps a
                    // random 0 to 1499 ms, spreading retries; count goes back to 0, so the next
                    // expired pass announces afresh.
                    UdpBroadcaster.broadcast(UDP_PORT, jsonCancel, 3);
                    // 随机等待一定时间
                    Random random = new Random();
                    sleepQuietly(random.nextInt(1500));
                    // 清空
                    count = 0;
                } else {
                    // With no announcement pending the job just polls again after CHECK_STEP.
                    sleepQuietly(CHECK_STEP);
                }
            }

        }
    }

    /**
     * An interruption is printed and swallowed; the loop continues, and the thread's interrupt
     * flag stays cleared by Thread.sleep.
     */
    private void sleepQuietly(long sleepTime) {
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
