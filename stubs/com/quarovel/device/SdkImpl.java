/*
 * Stand-in for the POSIN device SDK implementation (com.quarovel.device.SdkImpl inside the vendor's
 * posindevice.apk) that com.quarovel.device.SdkLoader loads on POSIN hardware. Only the buzzer, which
 * PrintDispatcher.printCashBox drives, is provided. It is a plain device: it keeps what it is told
 * (frequency, beep length) and reports its state from that; no sound is made.
 */
package com.quarovel.device;

import java.util.HashMap;

public class SdkImpl extends SdkLoader {

    private final HashMap<String, Object> devices = new HashMap<>();

    public SdkImpl() {
        devices.put(Buzzer.class.getName(), new BuzzerImpl());
    }

    @Override
    public synchronized Object lookup(String objName) throws Throwable {
        Object device = devices.get(objName);
        if (device == null) {
            throw new UnsupportedOperationException("no such device: " + objName);
        }
        return device;
    }

    @Override
    public synchronized void release() throws Throwable {
        devices.clear();
    }

    @Override
    public String getProperty(String propertyName) throws Throwable {
        return System.getProperty("posin." + propertyName);
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    /** The buzzer: the frequency last set and the time the last beep ends. */
    static class BuzzerImpl extends Buzzer {
        private int frequency;
        private long beepEnd;

        @Override
        public synchronized void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public synchronized int getFrequency() {
            return frequency;
        }

        @Override
        public synchronized void beep(int millis) {
            beepEnd = System.currentTimeMillis() + millis;
        }

        @Override
        public synchronized boolean isBeeping() {
            return System.currentTimeMillis() < beepEnd;
        }
    }
}
