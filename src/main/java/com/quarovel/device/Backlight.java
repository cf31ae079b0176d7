/*
 * Backlight brightness control; the concrete object comes from SdkLoader's lookup keyed by this
 * class's fully qualified name.
 */
package com.quarovel.device;

public abstract class Backlight {
    public static Backlight getInstance() throws Throwable {
        return (Backlight)SdkLoader.getInstance().lookup(Backlight.class.getName());
    }

    public abstract void setBrightness(int brightness);
}
