/*
 * Finds attached USB printers that match a UsbPrinterInfo and keeps one open connection per
 * printer info. findConnection is the entry point: it looks up the attached device and reuses the
 * registered connection while that same device is still present. Otherwise it closes the stale
 * connection and opens a new one through open(). getConnectionInfo and getStatus both go through
 * findConnection, so even a status query can open and claim a device.
 */
package com.dortevel.menu.print.status;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.print.printer.UsbConnectionInfo;
import com.dortevel.menu.print.printer.UsbPrinterInfo;
import com.dortevel.menu.print.printer.UsbUtils;

import java.util.HashMap;

/**
 * 已接入的USB打印机及其连接的登记表
 */
public class UsbPrinterStatus {

    /** 已打开的连接，按打印机信息（厂商ID、产品ID）登记 */
    private static final HashMap<UsbPrinterInfo, UsbConnectionInfo> connections = new HashMap<>();

    /**
     * 查找当前接入的、与打印机信息相符的USB打印机，没有时为 null
     */
    public static UsbDevice findUsbDevice(UsbPrinterInfo printerInfo) {
        if (printerInfo == null) {
            return null;
        }
        for (UsbDevice device : UsbUtils.listPrinters(ZimeApp.getInstance())) {
            // Each attached printer is turned into a fresh UsbPrinterInfo and compared with
            // equals, and the first match is returned.
            if (printerInfo.equals(new UsbPrinterInfo(device))) {
                return device;
            }
        }
        return null;
    }

    /**
     * 取打印机的连接：已登记且设备仍接入时直接返回，否则打开设备并登记。
     * 设备不在或打不开时为 null
     */
    public static synchronized UsbConnectionInfo findConnection(UsbPrinterInfo printerInfo) {
        // synchronized guards the plain HashMap, and the connections map is read or changed
        // nowhere outside this method.
        UsbDevice device = findUsbDevice(printerInfo);
        UsbConnectionInfo connectionInfo = connections.get(printerInfo);
        if (connectionInfo != null) {
            // Reuse requires the attached device to equal the one recorded when the connection was
            // opened. A missing device or a different one falls through to close and reopen.
            if (device != null && device.equals(connectionInfo.device)) {
                return connectionInfo;
            }
            // 设备已拔出或换了一台，关闭旧连接
            connections.remove(printerInfo);
            connectionInfo.connection.close();
        }
        if (device == null) {
            return null;
        }
        // A failed open leaves nothing registered, so the next call tries to open again.
        connectionInfo = open(ZimeApp.getInstance(), printerInfo, device);
        if (connectionInfo != null) {
            connections.put(printerInfo, connectionInfo);
        }
        return connectionInfo;
    }

    public static UsbConnectionInfo getConnectionInfo(UsbPrinterInfo printerInfo) {
        return findConnection(printerInfo);
    }

    /**
     * 打印机可连接时为 CONNECT_SUCCESS，设备不在或打不开时为 null
     */
    public static PrintStatus getStatus(UsbPrinterInfo printerInfo) {
        // Never returns CONNECT_FAIL: an absent or unopenable printer gives null.
        return findConnection(printerInfo) != null ? PrintStatus.CONNECT_SUCCESS : null;
    }

    /**
     * 打开设备，占用打印机接口（接口类 7）并取它的批量输出端点
     */
    private static UsbConnectionInfo open(Context context, UsbPrinterInfo printerInfo, UsbDevice device) {
        UsbDeviceConnection connection = UsbUtils.openDevice(context, device);
        if (connection == null) {
            return null;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() != 7) {
                continue;
            }
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                // The interface is claimed only once a bulk OUT endpoint is found, with force true
                // so Android detaches any kernel driver. If the claim fails, the loops go on to
                // later endpoints and interfaces.
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && endpoint.getDirection() == UsbConstants.USB_DIR_OUT
                        && connection.claimInterface(usbInterface, true)) {
                    UsbConnectionInfo connectionInfo = new UsbConnectionInfo(printerInfo, device);
                    connectionInfo.bind(connection, endpoint);
                    return connectionInfo;
                }
            }
        }
        // No suitable endpoint could be claimed, so the opened connection is closed before
        // returning null.
        connection.close();
        return null;
    }
}
