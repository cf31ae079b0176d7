/*
 * Sends raw byte data to a network printer over TCP port 9100 and reports the outcome as a
 * PrintStatus. Each operation connects through connectWithRetry, which stores a new TimeoutSocket
 * in the shared socket field, then writes and closes it. The status field holds the last result of
 * printToHost, testConnection and connectAndCut. print handles one PrintTask, while printBatch
 * merges many tasks into one send, and both record the outcome on the tasks and in
 * PrintStatusManager.
 */
package com.dortevel.menu.print.printer;

import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.socket.TimeoutSocket;
import com.dortevel.menu.print.command.format.EscPosCommands;
import com.dortevel.menu.print.status.PrintResult;
import com.dortevel.menu.print.status.PrintStatus;
import com.dortevel.menu.print.status.PrintStatusManager;
import com.dortevel.menu.print.task.PrintTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class NetworkPrinter implements EscPosCommands {
    /**
     * Attempts made after the first, so connectWithRetry tries up to four times.
     */
    private static final int RETRY_COUNT = 3;
    protected TimeoutSocket socket = null;
    protected PrintStatus status = PrintStatus.CONNECT_FAIL;

    protected static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public NetworkPrinter() {}

    public PrintStatus printToHost(String ip, byte[] data, int delay) {
        // Nothing to send counts as success without opening any connection.
        if (data == null || data.length == 0) {
            return PrintStatus.PRINT_SUCCESS;
        }

        status = connectWithRetry(ip);
        if (status.isConnectFailed()) {
            socket.closeQuietly();
            return status;
        }

        status = writeData(data);
        if (!status.isPrintSuccess()) {
            socket.closeQuietly();
            return status;
        }

        // The wait of delay milliseconds happens only after a successful write, before the socket
        // is closed; an interrupt ends it early and is only logged.
        sleep(delay);
        socket.closeQuietly();

        return status;
    }

    public PrintStatus testConnection(String ip) {
        try {
            // Tests host reachability with a 1000 ms timeout, not a connection to port 9100; on
            // any exception status keeps its previous value, which is returned.
            boolean reachable = InetAddress.getByName(ip).isReachable(1000);
            status = reachable ? PrintStatus.CONNECT_SUCCESS : PrintStatus.CONNECT_FAIL;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public PrintStatus tryConnect(String ip) {
        // Uses a local status, so the status field is left unchanged; the socket is closed right
        // after connecting.
        PrintStatus status = connectWithRetry(ip);
        socket.closeQuietly();
        return status;
    }

    public PrintStatus connectAndCut(String ip) {
        status = connectWithRetry(ip);
        if (status.isConnectFailed()) {
            return status;
        }

        // Send errors are only logged, so the returned status stays CONNECT_SUCCESS even if the
        // command did not go out.
        sendCut();
        socket.closeQuietly();
        return status;
    }

    private PrintStatus connectWithRetry(String ip) {
        // Runs for i = 0..RETRY_COUNT, four attempts with a value of 3, each on a fresh socket;
        // the first success breaks out, and a failure on the last attempt returns CONNECT_FAIL.
        for (int i = 0; i <= RETRY_COUNT; i++) {
            try {
                socket = new TimeoutSocket(3000);
                socket.connectHost(ip, 9100);
                break;
            } catch (Exception e) {
                socket.closeQuietly();
                if (i == RETRY_COUNT) {
                    return PrintStatus.CONNECT_FAIL;
                }
            }
        }

        return PrintStatus.CONNECT_SUCCESS;
    }

    private void sendCut() {
        try {
            socket.send(EscPosCommands.Logo.LOGO_PRINT);
        } catch (IOException e) {
            e.printStackTrace();
            socket.closeQuietly();
        }
    }

    private PrintStatus writeData(byte[] data) {
        try {
            socket.send(data);
        } catch (IOException e) {
            e.printStackTrace();
            socket.closeQuietly();
            return PrintStatus.PRINT_FAIL;
        }
        return PrintStatus.PRINT_SUCCESS;
    }

    public PrintResult print(PrintTask task, long creationTime) {
        // If the ip is invalid or building the data throws, primaryStatus stays whatever
        // PrintResult starts with, and that value is what gets recorded.
        PrintResult result = new PrintResult(task.print_scheme.id);

        PrintSchemeBean printScheme = task.print_scheme;
        if (FileUtils.isValidIp(printScheme.ip)) {
            try {
                byte[] data = task.getPrintData(creationTime);
                result.primaryStatus = printToHost(printScheme.ip, data, 500);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 更新打印机状态
        PrintStatusManager.updateStatus(printScheme.ip, result.primaryStatus);
        task.result = result;
        task.print_result = task.result.isPrintSuccess() ? 1 : 0;
        return result;
    }

    public void printBatch(String ip, ArrayList<PrintTask> tasks, int delay, long creationTime, boolean ignoreTestStatus) throws IOException {
        // All task data is built first, so an IOException from any task propagates before anything
        // is sent.
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        for (PrintTask task : tasks) {
            byte[] data = task.getPrintData(creationTime);
            result.write(data);
        }

        // A separate instance does the send, leaving this instance's socket and status untouched;
        // an empty task list sends nothing and reports PRINT_SUCCESS.
        NetworkPrinter printer = new NetworkPrinter();
        PrintStatus status = printer.printToHost(ip, result.toByteArray(), delay);

        // 更新打印机状态
        PrintStatusManager.updateStatus(ip, status);

        for (PrintTask task : tasks) {
            PrintSchemeBean printScheme = task.print_scheme;
            task.result = new PrintResult(printScheme.id);
            // Every task receives the same batch status, stored as spareStatus when
            // ignoreTestStatus is set and as primaryStatus otherwise.
            if (ignoreTestStatus) {
                task.result.spareStatus = status;
            } else {
                task.result.primaryStatus = status;
            }

            task.print_result = task.result.isPrintSuccess() ? 1 : 0;
        }
    }
}
