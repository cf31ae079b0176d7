/*
 * Finds attached USB printers through the system UsbManager, opens them and writes raw bytes with
 * bulk transfers. sendCutCommand uses the connection and endpoint that UsbPrinterStatus holds for
 * a printer.
 */
package com.dortevel.menu.print.printer;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.dortevel.menu.print.command.format.EscPosCommands;
import com.dortevel.menu.print.status.UsbPrinterStatus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Usb设备工具类
 */
public class UsbUtils {
    public static boolean hasPrinterInterface(UsbDevice device) {
        int count = device.getInterfaceCount();
        boolean found = false;
        for (int i = 0; i < count; i++) {
            UsbInterface usbInterface = device.getInterface(i);
            // Interface class 7 is the USB printer class; one such interface is enough to count
            // the device.
            if (usbInterface.getInterfaceClass() == 7) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static ArrayList<UsbDevice> listPrinters(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        ArrayList<UsbDevice> printers = new ArrayList<UsbDevice>();
        // Keeps only devices with a printer-class interface, in the map's iteration order.
        for (String key : deviceList.keySet()) {
            UsbDevice device = deviceList.get(key);
            if (hasPrinterInterface(device)) {
                printers.add(device);
            }
        }
        return printers;
    }

    public static UsbDeviceConnection openDevice(Context context, UsbDevice device) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Returns what UsbManager.openDevice returns, which is null when the device cannot be
        // opened.
        return usbManager.openDevice(device);
    }

    public static boolean bulkWrite(UsbDeviceConnection connection, UsbEndpoint endpoint, byte[] data) {
        int result = -1;
        if (connection != null) {
            // Blocks for up to 10000 ms; bulkTransfer returns the byte count, or a negative value
            // on failure, so a null connection or a negative result gives false.
            result = connection.bulkTransfer(endpoint, data, data.length, 10000);
        }
        return result >= 0;
    }

    /**
     * 给Usb打印机发送命令
     */
    public static boolean sendCutCommand(UsbPrinterInfo printerInfo) {
        boolean ret = false;
        UsbConnectionInfo connectionInfo = UsbPrinterStatus.getConnectionInfo(printerInfo);
        if (connectionInfo != null) {
            // Sends the LOGO_PRINT command bytes; with no stored connection info the method
            // returns false without writing.
            ret = bulkWrite(connectionInfo.connection, connectionInfo.endpoint, EscPosCommands.Logo.LOGO_PRINT);
        }
        return ret;
    }
}
