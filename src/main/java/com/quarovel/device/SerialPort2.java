/*
 * A serial link obtained from SdkLoader by class name. It offers open, reset, close and flush, two
 * configuration calls that take byte codes, and reads that are either bounded by a timeout and a
 * length or return all data or a response.
 */
package com.quarovel.device;

public abstract class SerialPort2 {
    public static final int BUFFER_SIZE = 256;
    public static final int PACKET_SIZE = 32;
    public static final byte[] DEFAULT_MASK = {(byte)0xff, (byte)0xff, (byte)0xff};

    public static SerialPort2 getInstance() throws Throwable {
        return (SerialPort2)SdkLoader.getInstance().lookup(SerialPort2.class.getName());
    }

    public abstract void open() throws Exception;
    public abstract void reset() throws Exception;
    public abstract void close();
    public abstract void flush() throws Exception;
    /**
     * The settings are bytes, so baudRate is a code that selects a rate rather than the rate
     * itself, since common rates exceed 127.
     */
    public abstract void configure(byte baudRate, byte dataFormat, byte flowControl) throws Exception;
    public abstract void setParams(byte baudRate, byte dataFormat, byte parity) throws Exception;
    public abstract void write(byte[] data) throws Exception;
    public abstract byte[] read(int timeout, int maxLen) throws Exception;
    public abstract void writeAt(int timeout, byte[] data) throws Exception;
    public abstract byte[] readAll();
    public abstract byte[] readResponse() throws Exception;
    public abstract byte[] getVersion() throws Exception;
    public abstract byte[] getStatus();
}
