package com.dortevel.menu.print.service;

/**
 * 打印服务在主界面上的启动入口：启动的是同一个 PrintService
 */
public class PrintService2 {

    private static PrintService2 instance;

    public static synchronized PrintService2 getInstance() {
        if (instance == null) {
            instance = new PrintService2();
        }
        return instance;
    }

    private PrintService2() {
    }

    /**
     * 启动打印服务（已启动时不重复启动）
     */
    public void start() {
        PrintService.getInstance().start();
    }
}
