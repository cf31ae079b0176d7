/*
 * Gathers app-level helpers around the package manager and the OS: starting the offline service,
 * fingerprinting or classifying the signing certificate, finding a process name and setting the
 * clock. Both signature methods share getSignatures and look only at signatures[0]. Each method
 * turns a failure into a neutral result (an empty string, false or null) instead of throwing,
 * apart from startService itself.
 */
package com.dortevel.menu.lib.utils.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * App-level system helpers: starting the app's offline service, the signing certificate, the
 * process name and the device clock.
 */
public final class SystemUtils {

    /** The service that carries out the offline actions. */
    private static final String OFFLINE_SERVICE = "com.dortevel.menu.offline.OfflineService";

    private SystemUtils() {
    }

    /** Starts the app's offline service with the given action. */
    public static void startPackageService(Context context, String action) {
        Intent intent = new Intent(action);
        // The explicit component in this app's own package means only OFFLINE_SERVICE receives the
        // intent. The action string is simply carried for the service to read.
        intent.setComponent(new ComponentName(context.getPackageName(), OFFLINE_SERVICE));
        context.startService(intent);
    }

    /** MD5 of the first signing certificate, as upper-case hex; "" when the app has none. */
    public static String getSignatureMd5(Context context) {
        Signature[] signatures = getSignatures(context);
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            // toByteArray gives the encoded certificate. MD5 yields 16 bytes, so a successful
            // result is always 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned before formatting, so a byte of -1 prints as FF
                // rather than FFFFFFFF.
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * True when the app is signed with a release certificate: it has a signing certificate and
     * that certificate is not the SDK's debug one.
     */
    public static boolean isSignatureValid(Context context) {
        Signature[] signatures = getSignatures(context);
        if (signatures == null || signatures.length == 0) {
            return false;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            X509Certificate certificate = (X509Certificate) factory.generateCertificate(
                    new ByteArrayInputStream(signatures[0].toByteArray()));
            // getName gives the subject as comma-separated attributes such as CN=..., so a
            // substring test on the common name picks out the SDK debug certificate.
            String subject = certificate.getSubjectX500Principal().getName();
            return !subject.contains("CN=Android Debug");
        } catch (CertificateException e) {
            return false;
        }
    }

    /** The name of the process with the given pid, or null when it cannot be found. */
    public static String getProcessName(Context context, int pid) {
        // The ActivityManager list is tried first. When the service, the list or the pid is
        // missing, the method falls back to reading /proc below.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        try {
            FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline");
            try {
                // cmdline holds NUL-separated arguments, so the name is the bytes before the first
                // NUL, within the first 256 bytes. A read of -1 or 0 leaves end at 0 and gives
                // null.
                byte[] buffer = new byte[256];
                int n = in.read(buffer);
                int end = 0;
                while (end < n && buffer[end] != 0) {
                    end++;
                }
                return end > 0 ? new String(buffer, 0, end) : null;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Sets the device clock (needs the system's permission); false when it was refused. */
    public static boolean setSystemTime(long millis) {
        try {
            // setCurrentTimeMillis returns false when the clock was not changed. A missing
            // permission arrives as the SecurityException below and is also reported as false.
            return SystemClock.setCurrentTimeMillis(millis);
        } catch (SecurityException e) {
            LogUtils.logWarn("set system time refused: " + e.getMessage());
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    private static Signature[] getSignatures(Context context) {
        try {
            // The deprecated GET_SIGNATURES flag is why the method carries the suppression. A
            // missing package becomes null, which both callers treat like having no signatures.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
