/*
 * Finds and instantiates the device SDK implementation at run time, and every device accessor then
 * fetches its objects through lookup. The class com.quarovel.device.SdkImpl is loaded with a
 * DexClassLoader from the installed com.quarovel.device package when that package has the system
 * flag, and otherwise from a fixed APK on the system image. The single result is kept in a static
 * field. getInstance loads it on demand using the current Application found by reflection, and
 * init2 does the same with a Context the caller supplies.
 */
package com.quarovel.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import dalvik.system.DexClassLoader;

public abstract class SdkLoader {
    private static SdkLoader instance = null;
    /**
     * Both getInstance and init2 load under this lock, so two threads cannot create separate
     * implementations.
     */
    private static Object lock = new Object();
    private static final String LOG_TAG = "PosinSDK";
    private static final String PACKAGE_NAME = "com.quarovel.device";
    private static final String SDK_IMPL_CLASS = PACKAGE_NAME + ".SdkImpl";
    private static final String FALLBACK_APK_PATH = "/system/etc/posin/posindevice.apk";

    private static void loadSdkImpl() throws Throwable {
        Context context;
        ApplicationInfo appInfo;

        if (instance != null) return;

        Log.d(LOG_TAG, "init()");

        // currentApplication is a static hidden framework method reached by reflection. If it
        // returns null, getApplicationContext throws a NullPointerException outside the try, so no
        // fallback is tried.
        Class<?> at = Class.forName("android.app.ActivityThread");
        Application app = (Application) at.getMethod("currentApplication").invoke(null, (Object[])null);
        context = app.getApplicationContext();

        String dataDir = context.getApplicationInfo().dataDir;

        // Load the implementation from the installed device package, else from the system copy
        try {
            // If the package is missing, createPackageContext throws NameNotFoundException and the
            // fallback path runs. A package without the system flag reaches the fallback too, via
            // the SecurityException below.
            appInfo = context.createPackageContext(PACKAGE_NAME,
                Context.CONTEXT_INCLUDE_CODE + Context.CONTEXT_IGNORE_SECURITY).getApplicationInfo();
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) throw new SecurityException(PACKAGE_NAME + " is not a system package");

            // Parenting on this class's loader makes SdkImpl see the same SdkLoader and device
            // classes, so the casts to them succeed.
            DexClassLoader dexClassLoader = new DexClassLoader(appInfo.sourceDir, dataDir, null, SdkLoader.class.getClassLoader());
            Class<?> clazz = dexClassLoader.loadClass(SDK_IMPL_CLASS);
            instance = (SdkLoader) clazz.newInstance();
        } catch (Exception ex) {
            try {
                DexClassLoader dexClassLoader = new DexClassLoader(FALLBACK_APK_PATH, dataDir, null, SdkLoader.class.getClassLoader());
                Class<?> clazz = dexClassLoader.loadClass(SDK_IMPL_CLASS);
                instance = (SdkLoader) clazz.newInstance();
            } catch (Exception ex2) {
                ex.printStackTrace();
                ex2.printStackTrace();
                // The thrown exception has no cause, so the two printed traces are the only record
                // of why each attempt failed.
                throw new RuntimeException("failed to load " + PACKAGE_NAME);
            }
        }
    }

    /**
     * When loading fails, instance stays null, so the next call tries again.
     */
    public static synchronized SdkLoader getInstance() throws Throwable {
        synchronized (lock) {
            if (instance == null) {
                SdkLoader.loadSdkImpl();
            }
            return instance;
        }
    }

    public static void init2(Context context) throws Throwable {
        synchronized (lock) {
            if (instance != null) return;

            Log.d(LOG_TAG, "init()");

            String dataDir = context.getApplicationInfo().dataDir;

            // Load the implementation from the installed device package, else from the system copy
            try {
                ApplicationInfo appInfo = context.createPackageContext(PACKAGE_NAME,
                    Context.CONTEXT_INCLUDE_CODE + Context.CONTEXT_IGNORE_SECURITY).getApplicationInfo();
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) throw new SecurityException(PACKAGE_NAME + " is not a system package");

                DexClassLoader dexClassLoader = new DexClassLoader(appInfo.sourceDir, dataDir, null, SdkLoader.class.getClassLoader());
                Class<?> clazz = dexClassLoader.loadClass(SDK_IMPL_CLASS);
                instance = (SdkLoader) clazz.newInstance();
            } catch (Exception ex) {
                try {
                    DexClassLoader dexClassLoader = new DexClassLoader(FALLBACK_APK_PATH, dataDir, null, SdkLoader.class.getClassLoader());
                    Class<?> clazz = dexClassLoader.loadClass(SDK_IMPL_CLASS);
                    instance = (SdkLoader) clazz.newInstance();
                } catch (Exception ex2) {
                    ex.printStackTrace();
                    ex2.printStackTrace();
                    throw new RuntimeException("failed to load " + PACKAGE_NAME);
                }
            }
        }
    }

    public abstract Object lookup(String objName) throws Throwable;
    public abstract void release() throws Throwable;
    public abstract String getProperty(String propertyName) throws Throwable;
    public abstract String getVersion();
}
