/*
 * Keeps the locally stored print tasks trimmed; init must be called explicitly and is the only
 * operation.
 */
package com.dortevel.menu.print.service;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.utils.PrintTaskDBUtils;

/**
 * 打印服务的任务列表服务：维护本地保存的打印任务（print_tasks 表）
 */
public class PrintTaskService {

    private static PrintTaskService instance;

    /**
     * Lazily created under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized PrintTaskService getInstance() {
        if (instance == null) {
            instance = new PrintTaskService();
        }
        return instance;
    }

    private PrintTaskService() {
    }

    /**
     * 启动时清理今天以前的打印任务；今天的任务留在本地，供重打和下次分发时上传
     */
    public void init() {
        // Removes the rows through the app-wide database helper on the calling thread.
        PrintTaskDBUtils.deleteBeforeToday(ZimeApp.getDbHelper());
    }
}
