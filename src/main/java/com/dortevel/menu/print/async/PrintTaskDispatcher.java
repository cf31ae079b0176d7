/*
 * Prints a list of tasks on their configured printers, retries primary failures on spare network
 * printers, and reports one outcome through PrintDispatchCallback on the handler's thread. run
 * bumps each task's print_times and calls dispatchPrimary, which groups tasks per network IP, USB
 * printer and serial port, runs one job per group on the executor, and blocks on a CountDownLatch
 * until every job has written task.result. Failures with a stored spare scheme go to dispatchSpare
 * when the second-IP setting is on; the rest are reported as failed. When the first task has no
 * id, the batch is uploaded together with stored offline tasks.
 */
package com.dortevel.menu.print.async;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.dao.utils.PrintTaskDBUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.serialport.SerialPortInfoBean;
import com.dortevel.menu.lib.utils.socket.NetworkUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.print.task.AddTaskRequest;
import com.dortevel.menu.print.monitor.PrintMonitorConfig;
import com.dortevel.menu.print.printer.UsbPrinterInfo;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Description:打印任务分发
 */
public class PrintTaskDispatcher extends BasePrintTask implements PrintMonitorConfig {

    // 要打印的打印内容列表
    private ArrayList<PrintTask> tasks;

    // 主打印机打印失败的打印任务
    private ArrayList<PrintTask> primaryFailed = new ArrayList<>();

    // 主打印机打印失败且没有可用备用打印机的打印任务
    private ArrayList<PrintTask> primaryRetry = new ArrayList<>();

    // 备用打印机重试的打印任务
    private ArrayList<PrintTask> spareRetry = new ArrayList<>();

    // 备用打印失败的打印内容
    private ArrayList<PrintTask> spareFailed = new ArrayList<>();

    // 打印任务回调
    private PrintDispatchCallback callback;

    // 是否启用了备用打印机
    private boolean spareMode;
    /**
     * 是否持久化任务
     */
    private boolean persistTasks;
    /**
     * 设备唯一标志
     */
    private String deviceId;

    /**
     * 是否启用离线工单的标记
     * id为null时说明是离线的工单
     */
    private boolean unsavedTasks;

    /**
     * 创建打印任务分发
     *
     * @param tasks 打印内容列表
     */
    private PrintTaskDispatcher(ArrayList<PrintTask> tasks, PrintDispatchCallback callback) {
        // Only tasks and callback are set here; createSpare and createPersist each set one extra
        // flag afterwards, and create leaves both flags false.
        super();

        this.tasks = tasks;
        this.callback = callback;
    }

    public static PrintTaskDispatcher create(ArrayList<PrintTask> tasks, PrintDispatchCallback callback) {
        return new PrintTaskDispatcher(tasks, callback);
    }

    /**
     * Builds a dispatcher over the given list, here the tasks that failed on their primary
     * printer, and records spareMode.
     */
    public static PrintTaskDispatcher createSpare(ArrayList<PrintTask> primaryFailList, boolean spareMode, PrintDispatchCallback callback) {
        PrintTaskDispatcher task = new PrintTaskDispatcher(primaryFailList, callback);
        task.spareMode = spareMode;
        return task;
    }

    /**
     * 创建打印任务进行打印
     *
     * @param tasks             要打印的任务
     * @param limitOfflineOrder 仅限离线任务
     * @param callback          回调
     * @return PrintTaskDispatcher
     */
    public static PrintTaskDispatcher createPersist(ArrayList<PrintTask> tasks, boolean limitOfflineOrder, PrintDispatchCallback callback) {
        // limitOfflineOrder becomes persistTasks, which makes finishDispatch and notifyFailed
        // insert tasks into the database and makes filterSuccess keep only printed tasks before
        // upload.
        PrintTaskDispatcher task = new PrintTaskDispatcher(tasks, callback);
        task.persistTasks = limitOfflineOrder;
        return task;
    }


    // @see java.lang.Runnable#run()
    @Override
    public void run() {
        // 检查要打印的打印任务列表，并分类（按IP分配、USB打印机分配）
        if (tasks == null || tasks.size() == 0) {
            // A null or empty list is reported through onNoPrinter; nothing is printed, stored or
            // uploaded.
            postNoPrinter();
            return;
        }
        // Only the first task's id decides this for the whole batch; a list whose first task has a
        // null id and whose second has id 5 counts as unsaved.
        unsavedTasks = tasks.get(0).id == null;
        // deviceId is read once here and passed to every NetPrinterJob of both the primary and the
        // spare round, so dispatchSpare relies on run having set it.
        deviceId = NetworkUtils.getDeviceId(ZimeApp
                .getInstance());
        for (PrintTask task : tasks) {
            // Raised once per run, before any printing, including for tasks that later fail or
            // move to a spare printer.
            task.print_times += 1; // 增加打印次数
        }
        dispatchPrimary();
    }

    /**
     * 主打印任务分发
     */
    private void dispatchPrimary() {
        // Tasks sharing an IP, USB printer or serial port land in one list, so a single job prints
        // them together in list order.
        HashMap<String, ArrayList<PrintTask>> network = groupNetByIp(tasks, false);
        HashMap<UsbPrinterInfo, ArrayList<PrintTask>> usb = groupUsbByInfo(tasks);
        HashMap<SerialPortInfoBean, ArrayList<PrintTask>> serialPortTasks = groupSerialByInfo(tasks);

        // One count per group, not per task: 5 tasks on 2 IPs and 1 USB printer give a count of 3,
        // and each job counts down once. With no groups, await returns at once.
        CountDownLatch latch = new CountDownLatch(network.size() + usb.size() + serialPortTasks.size());
        // Primary jobs pass spare false, so an IOException in NetPrinterJob marks primaryStatus.
        for (String ip : network.keySet()) {
            // 为每台网络打印机创建一个打印任务
            NetPrinterJob task = new NetPrinterJob(ip, deviceId, network.get(ip), false, latch);

            // 运行打印任务
            executor.execute(task);
        }

        for (UsbPrinterInfo info : usb.keySet()) {
            UsbBatchPrintTask task = new UsbBatchPrintTask(info, usb.get(info), latch);
            executor.execute(task);
        }

        // SerialPortPrintTask writes each task's result and then counts down the shared latch,
        // like the network jobs.
        for (SerialPortInfoBean info : serialPortTasks.keySet()) {
            SerialPortPrintTask task = new SerialPortPrintTask(info, serialPortTasks.get(info), latch);
            executor.execute(task);
        }

        // Blocks the thread running this dispatcher until every job has counted down; on
        // interruption the exception is printed and the results are read anyway.
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // success stays true only if every task's result reports success; each task's result must
        // have been written by its job.
        boolean success = true;

        // 打印失败时的分类处理
        for (PrintTask task : tasks) {
            if (!task.result.isPrintSuccess()) {
                primaryFailed.add(task);
                success = false;

                // Failures are split: network schemes whose spareId resolves to a stored scheme go
                // to spareRetry, all others, including USB and serial schemes and network schemes
                // whose spare is not found, go to primaryRetry; primaryFailed holds both.
                PrintSchemeBean scheme = task.print_scheme;
                // 如果是网络打印机并且启用了备用
                if (scheme.isNetPrinter() && !TextUtils.isEmpty(scheme.spareId)) {
                    PrintSchemeBean spare = PrintSchemeDBUtils.queryById(scheme.spareId);
                    if (spare != null) {
                        spareRetry.add(task); // 有备用
                    } else {
                        primaryRetry.add(task);
                    }
                } else {
                    primaryRetry.add(task);
                }
            }
        }

        // 全部成功
        if (success) {
            // 主打印机打印成功
            // 保存本地离线工单
            postFinished();
            // When everything succeeds, onComplete is posted, and offline tasks are uploaded in full.
            if (unsavedTasks)
                persistAndUpload(tasks);
            return;
        }

        // 将需要重试的任务信息传递给下一个任务
        if (SettingInfo.isEnableSecondIp() && spareRetry.size() != 0) {
            // 启用备用打印机，进行备用打印机打印任务分发
            dispatchSpare();
        } else {
            // 未启用备用打印机，直接上报打印失败
            StringBuilder errorMsg = new StringBuilder();
            // Used when the second-IP setting is off or no failure has a spare: the message joins
            // each scheme name with its primary status text, with no separator between entries.
            for (PrintTask task : primaryFailed) {
                if (!task.result.isPrintSuccess()) {
                    errorMsg.append(task.print_scheme.name)
                            .append(task.result.primaryStatus.toString());
                }
            }
            // Every primary failure is reported here, including tasks that had a spare, since no
            // spare round ran.
            postDispatchFailed(errorMsg.toString(), primaryFailed);
            //新建的打印任务的保存
            if (unsavedTasks)
                persistAndUpload(filterSuccess(tasks, persistTasks));
        }
    }

    /**
     * 备用打印机打印任务分发
     */
    private void dispatchSpare() {

        // With isSpare true, tasks are keyed by their spare scheme's IP, not their own; spareRetry
        // was filled only with network schemes in dispatchPrimary.
        HashMap<String, ArrayList<PrintTask>> network = groupNetByIp(spareRetry, true);

        HashMap<UsbPrinterInfo, ArrayList<PrintTask>> usb = groupUsbByInfo(spareRetry);
        HashMap<SerialPortInfoBean, ArrayList<PrintTask>> serial = groupSerialByInfo(spareRetry);
        CountDownLatch latch = new CountDownLatch(network.size() + usb.size() + serial.size());

        // Spare jobs pass spare true, so an IOException marks spareStatus, and they reuse the
        // deviceId set in run.
        for (String ip : network.keySet()) {
            // 为每台网络打印机创建一个打印任务
            NetPrinterJob task = new NetPrinterJob(ip, deviceId, network.get(ip), true, latch);

            // 运行打印任务
            executor.execute(task);
        }

        for (UsbPrinterInfo info : usb.keySet()) {
            UsbBatchPrintTask task = new UsbBatchPrintTask(info, usb.get(info), latch);
            executor.execute(task);
        }

        for (SerialPortInfoBean info : serial.keySet()) {
            SerialPortPrintTask task = new SerialPortPrintTask(info, serial.get(info), latch);
            executor.execute(task);
        }

        // Same wait as in dispatchPrimary: the thread blocks until each spare group has counted
        // down.
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Only spareRetry tasks are checked; primaryRetry tasks were never retried and keep their
        // primary result.
        boolean spareSuccess = true;
        for (PrintTask task : spareRetry) {
            if (!task.result.isPrintSuccess()) {
                spareFailed.add(task);
                spareSuccess = false;
            }
        }

        // 处理结果
        // 备用打印机打印失败
        if (!spareSuccess) {
            // The message lists spare failures with their spareStatus first, then every
            // primaryRetry task with its primaryStatus, before spareFailed takes in primaryRetry.
            StringBuilder errorMsg = new StringBuilder();
            for (PrintTask task : spareFailed) {
                if (!task.result.isPrintSuccess()) {
                    errorMsg.append(task.print_scheme.name)
                            .append(task.result.spareStatus.toString());
                }
            }

            for (PrintTask task : primaryRetry) {
                errorMsg.append(task.print_scheme.name)
                        .append(task.result.primaryStatus.toString());
            }
            spareFailed.addAll(primaryRetry);
            // Tasks that also failed on the spare are reported here, together with the tasks in
            // primaryRetry.
            postDispatchFailed(errorMsg.toString(), spareFailed);
            //保存离线数据
            if (unsavedTasks)
                persistAndUpload(filterSuccess(tasks, persistTasks));
            return;
        }

        // 主打印机失败的任务全部由备用打印机打印成功
        boolean allOnSpare = primaryFailed.size() == spareRetry.size();
        // Since primaryFailed is spareRetry plus primaryRetry, this is true only when primaryRetry
        // is empty: 3 failures with 3 spares report spare success, while 3 failures with 2 spares
        // report only the task without a spare as failed.
        if (allOnSpare) {
            // The message names each task whose spareStatus is a success, followed by the
            // localized success_on_spare_printer text.
            StringBuilder errorMsg = new StringBuilder();
            for (PrintTask task : spareRetry) {
                if (task.result.spareStatus.isPrintSuccess()) {
                    errorMsg.append(task.print_scheme.name)
                            .append(ResourceUtils
                                    .getString(R.string.success_on_spare_printer));
                }
            }
            postSpareSuccess(errorMsg.toString(), spareRetry);
            // Every task printed on either printer, so the full list is uploaded without
            // filtering.
            if (unsavedTasks)
                persistAndUpload(tasks);

        } else {
            // 上报没有备用打印机的失败任务
            StringBuilder errorMsg = new StringBuilder();
            // All spare prints succeeded here, so only the primaryRetry tasks are reported; the
            // tasks printed on spares get no onSpareSuccess in this branch.
            for (PrintTask task : primaryRetry) {
                if (!task.result.isPrintSuccess()) {
                    errorMsg.append(task.print_scheme.name)
                            .append(task.result.primaryStatus.toString());
                }
            }
            postDispatchFailed(errorMsg.toString(), primaryRetry);
            if (unsavedTasks)
                persistAndUpload(filterSuccess(tasks, persistTasks));
        }
    }

    /**
     * Decides on the persistTasks field; every caller passes that same field as limitOfflineOrder.
     * When it is set, 4 tasks with 1 failure yield a new list of 3; otherwise the given list is
     * returned unchanged.
     */
    private ArrayList<PrintTask> filterSuccess(ArrayList<PrintTask> printTasks, boolean limitOfflineOrder) {
        if (persistTasks) {
            ArrayList<PrintTask> tasks = new ArrayList<>();
            for (PrintTask task : printTasks) {
                if (task.result.isPrintSuccess()) {
                    tasks.add(task);
                }
            }
            printTasks = tasks;
        }
        return printTasks;
    }

    /**
     * 将任务按IP分类
     *
     * @param printTasks 打印任务列表
     * @return 分类后的结果
     */
    private HashMap<String, ArrayList<PrintTask>> groupNetByIp(ArrayList<PrintTask> printTasks,
                                                               boolean isSpare) {
        // Keeps task order within each IP's list; in spare mode a task whose spare scheme is no
        // longer found is left out of every group.
        HashMap<String, ArrayList<PrintTask>> ret = new HashMap<>();
        for (PrintTask task : printTasks) {
            if (task.print_scheme.isNetPrinter()) { // 网络打印机
                String ip = task.print_scheme.ip;
                if (isSpare) {
                    // 备用打印方案
                    PrintSchemeBean spare = PrintSchemeDBUtils.queryById(task.print_scheme.spareId);
                    if (spare == null) {
                        continue;
                    }
                    ip = spare.ip;
                }
                ArrayList<PrintTask> tasks = ret.get(ip); // 尝试提取已存在的IP打印任务
                if (tasks == null) {
                    tasks = new ArrayList<>();
                    ret.put(ip, tasks);
                }
                tasks.add(task); // 向对应IP打印任务增加一个打印任务
            }
        }

        return ret;
    }

    /**
     * USB打印机分类
     *
     * @param printTasks 打印任务列表
     * @return 分类后的打印任务结果
     */
    private HashMap<UsbPrinterInfo, ArrayList<PrintTask>> groupUsbByInfo(ArrayList<PrintTask> printTasks) {
        // Groups by the UsbPrinterInfo key as HashMap compares it, so each distinct key becomes
        // one UsbBatchPrintTask.
        HashMap<UsbPrinterInfo, ArrayList<PrintTask>> ret = new HashMap<>();
        for (PrintTask task : printTasks) {
            if (task.print_scheme.isUsbPrinter()) {
                UsbPrinterInfo info = task.print_scheme.printer.usbPrinterInfo;
                ArrayList<PrintTask> tasks = ret.get(info);
                if (tasks == null) {
                    tasks = new ArrayList<>();
                    ret.put(info, tasks);
                }
                tasks.add(task);
            }
        }

        return ret;
    }

    /**
     * 串口打印机分类
     *
     * @param printTasks 打印任务列表
     * @return 分类后的打印任务结果
     */
    private HashMap<SerialPortInfoBean, ArrayList<PrintTask>> groupSerialByInfo(ArrayList<PrintTask> printTasks) {
        // Same grouping as for USB, keyed on the scheme's serial port; each key becomes one
        // SerialPortPrintTask.
        HashMap<SerialPortInfoBean, ArrayList<PrintTask>> ret = new HashMap<>();
        for (PrintTask task : printTasks) {
            if (task.print_scheme.isSerialPortPrinter()) {
                SerialPortInfoBean info = task.print_scheme.printer.serialPort;
                ArrayList<PrintTask> tasks = ret.get(info);
                if (tasks == null) {
                    tasks = new ArrayList<>();
                    ret.put(info, tasks);
                }
                tasks.add(task);
            }
        }

        return ret;
    }

    /**
     * 分类完所有任务并在（非）备用打印机进行打印后的回调
     */
    public void postFinished() {
        // Posted only when every primary print succeeded.
        handler.post(DispatchFinishTask.create(this));
    }

    /**
     * Runs on the handler's thread; with persistTasks set, the whole task list is inserted before
     * onComplete is called.
     */
    final void finishDispatch() {
        //保存离线数据
        if (persistTasks)
            PrintTaskDBUtils.insert(ZimeApp.getDbHelper(), tasks);
        callback.onComplete();
    }

    /**
     * 打印任务分发失败（主打印机打印失败后未启用备用打印机或备用打印机打印失败）
     */
    public void postDispatchFailed(String ret, ArrayList<PrintTask> list) {
        // The task factory takes the list before the message, matching the parameter order of
        // notifyFailed.
        handler.post(DispatchFailedTask.create(this, list, ret));
    }

    /**
     * With persistTasks, only the failed list passed in is inserted, and onFailed then receives
     * the same message and list.
     */
    final void notifyFailed(ArrayList list, String ret) {
        //保存离线数据
        if (persistTasks)
            PrintTaskDBUtils.insert(ZimeApp.getDbHelper(), list);
        callback.onFailed(ret, list);
    }

    /**
     * 打印任务分发成功（启用了备用打印机，主打印机打印失败，备用打印机打印成功）
     */
    public void postSpareSuccess(String errorMsg, ArrayList<PrintTask> list) {
        handler.post(DispatchSpareSuccessTask.create(this, errorMsg, list));
    }

    /**
     * Unlike finishDispatch and notifyFailed, nothing is stored in the database on spare success.
     */
    final void reportSpareSuccess(String errorMsg, ArrayList list) {
        callback.onSpareSuccess(errorMsg, list);
    }

    /**
     * 打印方案为空
     */
    public void postNoPrinter() {
        handler.post(DispatchNoPrinterTask.create(this));
    }

    /**
     * This is the only notifier here that checks callback for null.
     */
    final void notifyNoPrinter() {
        if (callback != null)
            callback.onNoPrinter();
    }


    /**
     * Stored offline tasks are deleted from the database and appended to a copy of the given list.
     * On a failed response or an error, the whole combined list is inserted again.
     */
    private void persistAndUpload(ArrayList<PrintTask> tasks) {
        final MenuDBHelper helper = ZimeApp.getDbHelper();
        // A null or empty list returns before the stored offline tasks are read, so those are only
        // sent along with a non-empty batch.
        if (tasks == null || tasks.size() <= 0)
            return;
        // 查询本地打印任务中是离线工单的数据并添加到tasks中
        ArrayList<PrintTask> offlineOrderTasks = PrintTaskDBUtils.queryTasksNotSelf(helper);
        // A fresh copy, so appending stored tasks leaves the caller's list unchanged; 2 new tasks
        // plus 3 stored ones give 5 in one request.
        final ArrayList<PrintTask> uploadTasks = new ArrayList<>(tasks);
        // 将本地开始的数据添加到此处
        if (offlineOrderTasks.size() > 0) {
            // 删除离线工单打印数据
            PrintTaskDBUtils.deleteTasksNotSelf(helper);
            // Stored rows are deleted before the request is sent, so until a failure reinserts
            // them they exist only in uploadTasks.
            uploadTasks.addAll(offlineOrderTasks);
        }

        if (uploadTasks.size() == 0)
            return;
        //提交数据到服务器
        AddTaskRequest request = new AddTaskRequest(uploadTasks);
        // The listener runs later and captures helper and uploadTasks, a list of its own.
        request.execute(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response result) {
                if (!result.isSuccess())
                    PrintTaskDBUtils.insert(helper, uploadTasks);
            }

            @Override
            public void onFail(ResponseError error) {
                PrintTaskDBUtils.insert(helper, uploadTasks);

            }
        });
    }

    /**
     * onComplete from BasePrintCallback serves the all-success path; these three cover failure,
     * spare success and an empty task list, each called on the handler's thread.
     */
    public interface PrintDispatchCallback extends BasePrintCallback {

        /**
         * 打印任务分发失败
         *
         * @param ret  失败信息
         * @param list 失败的信息
         */
        public void onFailed(String ret, ArrayList<PrintTask> list);

        /**
         * 启用了备用打印机，主打印机打印失败，备用打印机打印成功
         *
         * @param errorMsg 备用打印机成功
         * @param spareTasks 成功的打印任务
         */
        public void onSpareSuccess(String errorMsg, ArrayList<PrintTask> spareTasks);

        /**
         * 打印服务不存在
         */
        public void onNoPrinter();
    }
}
