/*
 * Device and port listings both come back as plain string arrays from an implementation that
 * SdkLoader looks up by class name.
 */
package com.quarovel.device;

// 类说明：
//   设备枚举器, DeviceEnumerator类提供对设备枚举功能。

public abstract class DeviceEnumerator {
    public static DeviceEnumerator getInstance() throws Throwable {
        return (DeviceEnumerator)SdkLoader.getInstance().lookup(DeviceEnumerator.class.getName());
    }

    public abstract String[] listDevices();
    public abstract String[] listPorts();
}
