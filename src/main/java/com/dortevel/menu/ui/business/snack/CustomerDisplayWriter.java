/*
 * Keeps one shared serial port to the customer display. open sets it, show sends a display-type
 * command and optional framed text, and clear sends the clear command and then closes the port, so
 * show after clear does nothing until open runs again.
 */
package com.dortevel.menu.ui.business.snack;

import android.text.TextUtils;

import com.dortevel.menu.lib.utils.serialport.CustomerDisplayType;
import com.dortevel.menu.lib.utils.serialport.SerialPort;

import java.io.File;
import java.io.IOException;

/**
 * 管理客显
 */
public class CustomerDisplayWriter {
    private static SerialPort port = null;

    private CustomerDisplayWriter() {
    }

    public static void open(String path, int baudrate) {
        // An empty path or a non-positive baud rate is ignored; a failed open is only logged and
        // leaves port as it was.
        if (!TextUtils.isEmpty(path) && baudrate > 0) {
            File device = new File(path);
            try {
                port = new SerialPort(device, baudrate, 0);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public static void clear() {
        if (port != null) {
            try {
                port.write(CustomerDisplayType.Clear.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs even when the write fails, so clear always releases the port.
                port.close();
                port = null;
            }
        }
    }

    public static void show(CustomerDisplayType type, String text) {
        if (port != null) {
            try {
                port.write(type.getBytes());

                // ESC Q A 指令后跟显示内容，以 CR 结束
                if (!TextUtils.isEmpty(text)) {
                    byte[] stuff = text.getBytes();
                    // Example: "12.50" gives 5 bytes and a 9-byte buffer, with the text at indices
                    // 3 to 7 and the terminator at 8.
                    byte[] buffer = new byte[stuff.length + 4];
                    buffer[0] = 0x1B;
                    buffer[1] = 0x51;
                    buffer[2] = 0x41;
                    System.arraycopy(stuff, 0, buffer, 3, stuff.length);
                    buffer[buffer.length - 1] = 0x0D;

                    port.write(buffer);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
