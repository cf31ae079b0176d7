/*
 * Pairs a USB printer's identity with its device and, once bind is called, the open connection and
 * endpoint used to write to it.
 */
package com.dortevel.menu.print.printer;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

/**
 * 方案和Usb打印机的连接信息封装
 */
public class UsbConnectionInfo {
    public final UsbPrinterInfo info;
    public final UsbDevice device;

    public UsbDeviceConnection connection;
    public UsbEndpoint endpoint;

    public UsbConnectionInfo(UsbPrinterInfo info, UsbDevice device) {
        this.info = info;
        this.device = device;
    }

    /**
     * connection and endpoint stay null until bind, and later calls replace them.
     */
    public void bind(UsbDeviceConnection connection, UsbEndpoint endpoint) {
        this.connection = connection;
        this.endpoint = endpoint;
    }

    // 以info进行打印机判等
    @Override
    public boolean equals(Object o) {
        // Equality uses only info, so two instances for the same vendor and product id match
        // whatever their device or connection.
        boolean isEqual = false;
        if (o != null && o instanceof UsbConnectionInfo) {
            UsbConnectionInfo u = (UsbConnectionInfo) o;
            isEqual = info.equals(u.info);
        }
        return isEqual;
    }
}
