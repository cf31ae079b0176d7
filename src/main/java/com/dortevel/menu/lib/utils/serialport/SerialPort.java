/*
 * Opens a device file as a pair of plain file streams, output first and input second, and keeps
 * the baud rate and flags only as values to read back. Bytes go out through write or the exposed
 * output stream, and come in through the input stream. close shuts both streams and only prints
 * failures.
 */
package com.dortevel.menu.lib.utils.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serial device opened as its device file (e.g. /dev/ttyS1) for reading and writing. The line
 * settings (baud rate, flags) are kept for the caller but left to the device's current
 * configuration, since setting them needs native code.
 */
public class SerialPort {

    private final File device;
    private final int baudRate;
    private final int flags;
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    /**
     * @throws SecurityException when the device file cannot be read and written by this app
     * @throws IOException when it cannot be opened
     */
    public SerialPort(File device, int baudRate, int flags) throws SecurityException, IOException {
        // The check runs before any stream opens, so a device without read and write access fails
        // with nothing left open.
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("no read/write access to " + device.getAbsolutePath());
        }
        this.device = device;
        this.baudRate = baudRate;
        this.flags = flags;
        outputStream = new FileOutputStream(device);
        try {
            // If the input side fails, the already open output stream is closed before the
            // exception is rethrown, so a failed constructor holds no open stream.
            inputStream = new FileInputStream(device);
        } catch (IOException e) {
            outputStream.close();
            throw e;
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void write(byte[] data) throws IOException {
        outputStream.write(data);
        outputStream.flush();
    }

    public File getDevice() {
        return device;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public int getFlags() {
        return flags;
    }

    public void close() {
        // Each stream is closed in its own try, so a failure on the output side still lets the
        // input side close.
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
