/*
 * Printer access goes through two lookups: getInstance returns the port keyed by this class's
 * name, and getConfig returns a separate configuration object. The port exposes raw streams
 * alongside write, read, available and printText helpers. It reports I/O failures as IOException,
 * while the lookups throw Throwable.
 */
package com.quarovel.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class PrinterPort {
    public static PrinterConfig getConfig() throws Throwable {
        // The fixed key does not follow the class name, so renaming or moving PrinterPort leaves
        // it unchanged.
        return (PrinterConfig)SdkLoader.getInstance().lookup("printer.config");
    }

    public static PrinterPort getInstance() throws Throwable {
        return (PrinterPort)SdkLoader.getInstance().lookup(PrinterPort.class.getName());
    }

    public abstract boolean isReady() throws IOException;

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void write(byte[] bytes) throws IOException;

    public abstract void writeRaw(byte[] bytes) throws IOException;

    public abstract void flush() throws IOException;

    public abstract int read(byte[] buffer) throws IOException;

    public abstract int available() throws IOException;

    public abstract void close();

    public abstract void printText(String str) throws IOException;
}
