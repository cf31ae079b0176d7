/*
 * The instance comes from an SdkLoader lookup keyed by this class's fully qualified name, and beep
 * takes its duration in milliseconds.
 */
package com.quarovel.device;

// 类说明：
//   蜂鸣器, Buzzer类提供对蜂鸣器控制。

public abstract class Buzzer {
    public static Buzzer getInstance() throws Throwable {
        return (Buzzer)SdkLoader.getInstance().lookup(Buzzer.class.getName());
    }

    public abstract void setFrequency(int frequency);
    public abstract void beep(int millis);
    public abstract boolean isBeeping();
}
