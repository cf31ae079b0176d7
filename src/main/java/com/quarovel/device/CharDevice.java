/*
 * A character-addressed device session whose implementation is looked up through SdkLoader and
 * bound to a service in the same step. connect is the public way in: it hands the caller's Context
 * and ServiceConnection to the protected bind, so every object it returns has been bound. The
 * read, write, counter, flag and mode operations all go through that implementation and may throw
 * any Throwable.
 */
package com.quarovel.device;

import android.content.Context;
import android.content.ServiceConnection;

public abstract class CharDevice {
    public static CharDevice connect(Context context, ServiceConnection connection) throws Throwable {
        CharDevice charDevice = (CharDevice)SdkLoader.getInstance().lookup(CharDevice.class.getName());
        // If bind throws, the exception propagates and no object is returned to the caller.
        charDevice.bind(context, connection);
        return charDevice;
    }

    public abstract void release() throws Throwable;
    public abstract boolean isReady() throws Throwable;

    public abstract char charAt(int pos) throws Throwable;

    public abstract void replaceChar(int pos, char ch) throws Throwable;

    public abstract char readCharAt(int pos) throws Throwable;

    public abstract char readChar() throws Throwable;

    public abstract void writeCharAt(int pos, char ch) throws Throwable;

    public abstract void writeChar(char ch) throws Throwable;

    public abstract int readCounter(int pos) throws Throwable;

    public abstract void setRange(int length, int offset, int base) throws Throwable;

    public abstract void setFlag(int id, boolean value) throws Throwable;

    public abstract boolean isFlagSet(int id) throws Throwable;

    public abstract void setAutoMode(boolean mode) throws Throwable;

    public abstract void setEnabled(boolean value) throws Throwable;

    protected abstract void bind(Context context, ServiceConnection connection) throws Throwable;

    public abstract void reset();
}
