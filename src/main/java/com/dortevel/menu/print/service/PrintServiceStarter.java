/*
 * Gives the main screen a starting point for printing; start() only delegates to the PrintService
 * singleton.
 */
package com.dortevel.menu.print.service;

/**
 * 打印服务在主界面上的启动入口：启动的是同一个 PrintService
 */
public class PrintServiceStarter {

    private static PrintServiceStarter instance;

    public static synchronized PrintServiceStarter getInstance() {
        if (instance == null) {
            instance = new PrintServiceStarter();
        }
        return instance;
    }

    private PrintServiceStarter() {
    }

    /**
     * 启动打印服务（已启动时不重复启动）
     */
    public void start() {
        // Repeated calls are harmless, because PrintService.start returns early while its worker
        // is alive.
        PrintService.getInstance().start();
    }
}
