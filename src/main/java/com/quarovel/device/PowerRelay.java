/*
 * Relay and alarm switching, with each setter paired with a state getter, through an object that
 * SdkLoader looks up by class name.
 */
package com.quarovel.device;

public abstract class PowerRelay {
    public static PowerRelay getInstance() throws Throwable {
        return (PowerRelay)SdkLoader.getInstance().lookup(PowerRelay.class.getName());
    }

    public abstract boolean isOn();
    public abstract void setOn(boolean switchOn);
    public abstract boolean isAlarmOn();
    public abstract void setAlarm(boolean switchOn);
}
