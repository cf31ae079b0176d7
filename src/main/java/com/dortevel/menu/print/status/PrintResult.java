/*
 * Holds one print scheme's outcome across its network, spare and USB/serial printers.
 */
package com.dortevel.menu.print.status;

import java.io.Serializable;

/**
 * 一个打印任务的打印结果：主打印机、备用打印机和 USB/串口打印机各自的状态
 */
public class PrintResult implements Serializable {

    /** 打印方案 ID */
    public String printSchemeId;

    /** 主打印机（网络）状态；未连接前为 CONNECT_FAIL */
    public PrintStatus primaryStatus = PrintStatus.CONNECT_FAIL;

    /** 备用打印机（网络）状态 */
    public PrintStatus spareStatus = PrintStatus.CONNECT_FAIL;

    /** USB 或串口打印机状态 */
    public PrintStatus usbStatus = PrintStatus.CONNECT_FAIL;

    /**
     * Only the scheme id is set here. All three statuses start as CONNECT_FAIL until the printing
     * code overwrites them.
     */
    public PrintResult(String printSchemeId) {
        this.printSchemeId = printSchemeId;
    }

    /**
     * 任一台打印机（主、备用、USB/串口）打印成功即为成功
     */
    public boolean isPrintSuccess() {
        // For example, primary PRINT_FAIL, spare PRINT_SUCCESS and usb CONNECT_FAIL give true.
        // CONNECT_SUCCESS alone does not count as success.
        return primaryStatus.isPrintSuccess() || spareStatus.isPrintSuccess() || usbStatus.isPrintSuccess();
    }
}
