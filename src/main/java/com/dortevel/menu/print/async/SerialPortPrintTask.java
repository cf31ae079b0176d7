/*
 * Prints one batch of tasks on one serial port and reports back through the shared latch. run
 * joins each task's print data, each timestamped at its own call, into one buffer and sends it in
 * a single SerialPortUtils.sendMsg call, so the whole batch gets one status. Every task then gets
 * a new PrintResult with that status in usbStatus and print_result 1 or 0, and the latch is
 * counted down last so the dispatcher reads finished results.
 */
package com.dortevel.menu.print.async;

import com.dortevel.menu.lib.utils.serialport.SerialPortInfoBean;
import com.dortevel.menu.lib.utils.serialport.SerialPortUtils;
import com.dortevel.menu.print.status.PrintResult;
import com.dortevel.menu.print.status.PrintStatus;
import com.dortevel.menu.print.task.PrintTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class SerialPortPrintTask implements Runnable {

    private SerialPortInfoBean port;
    private ArrayList<PrintTask> tasks;
    private CountDownLatch latch;

    public SerialPortPrintTask(SerialPortInfoBean port, ArrayList<PrintTask> printTasks, CountDownLatch latch) {
        this.port = port;
        this.tasks = printTasks;
        this.latch = latch;
    }

    @Override
    public void run() {
        PrintStatus status;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for (PrintTask task : tasks) {
                byte[] printData = task.getPrintData(System.currentTimeMillis());
                baos.write(printData);
            }

            boolean success = SerialPortUtils.sendMsg(port, baos.toByteArray());
            status = success ? PrintStatus.PRINT_SUCCESS : PrintStatus.PRINT_FAIL;
        } catch (IOException e) {
            // An IOException while building the data fails the whole batch before sendMsg is
            // called, so nothing is sent.
            e.printStackTrace();
            status = PrintStatus.PRINT_FAIL;
        }

        for (PrintTask task : tasks) {
            task.result = new PrintResult(task.print_scheme.id); // 创建打印结果
            task.result.usbStatus = status;
            task.print_result = task.result.isPrintSuccess() ? 1 : 0; // 打印结果
        }

        latch.countDown();
    }
}
