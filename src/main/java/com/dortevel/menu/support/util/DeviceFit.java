/*
 * Identifies the device from Build.MANUFACTURER and, only on the POSIN manufacturer, initialises
 * the vendor SDK at startup.
 */
package com.dortevel.menu.support.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quarovel.device.SdkLoader;

/**
 * 顶影设备适配器<br>
 */
public enum DeviceFit
{
    ANDROID_GENERAL, // 其余的Android设备
    POSIN; // 顶影设备
    
    /**
     * 根据设备初始化不同的sdk。
     */
    public static void init(Context context)
    {
        if (getCurrentDevice() == POSIN)
        {
            try
            {
                // Any Throwable is caught, including linkage errors, so a failing SDK load is
                // printed and startup continues.
                SdkLoader.init2(context);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 判断当前设备的类型
     */
    public static DeviceFit getCurrentDevice()
    {
        // Exact, case-sensitive match; a null manufacturer falls through to ANDROID_GENERAL.
        if (TextUtils.equals(Build.MANUFACTURER, "POSIN"))
        {
            return POSIN;
        }
        
        return ANDROID_GENERAL;//如果未在设备建议中，则返回Android普通设备
    }
}
