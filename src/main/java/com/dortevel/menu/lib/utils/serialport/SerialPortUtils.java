/*
 * Static helpers that list serial device paths, check whether a path is among them, and write one
 * byte array to a port described by a SerialPortInfoBean. The device finder is created lazily on
 * first listing and kept in a static field that every later call reuses.
 */
package com.dortevel.menu.lib.utils.serialport;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class SerialPortUtils {
    private static SerialPortFinder serialPortFinder;

    public static String[] getSerialPortList() {
        if (serialPortFinder == null) {
            serialPortFinder = new SerialPortFinder();
        }
        return serialPortFinder.getAllDevicesPath();
    }

    /**
     * Linear scan with TextUtils.equals, which also treats two nulls as equal; an empty device
     * list gives false.
     */
    public static boolean findSerialPort(String serialPortPath) {
        boolean result = false;
        String[] ports = getSerialPortList();
        for (String portPath : ports) {
            // 存在SerialPort的情况
            if (TextUtils.equals(portPath, serialPortPath)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Opens the port, writes the whole array and closes it in finally on each call. IOException
     * and SecurityException are only logged and give false; true means the write returned
     * normally.
     */
    public static boolean sendMsg(SerialPortInfoBean info, byte[] data) {

        boolean result = false;
        SerialPort serialPort = null;
        try {
            File file = new File(info.name);
            serialPort = new SerialPort(file, info.baudRate, 0);
            serialPort.getOutputStream().write(data);
            // success send -> return true
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (serialPort != null) {
                serialPort.close();
            }
        }
        return result;
    }

}
