// Stand-in for Fabric's io.fabric.sdk.android.Kit (the crash-reporting SDK, not served by any registry here):
// the base of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
