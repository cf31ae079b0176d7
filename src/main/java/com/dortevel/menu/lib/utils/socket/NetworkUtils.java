/*
 * Answers connectivity questions and reports this device's addresses through static helpers.
 * isNetworkAvailable and isWifiConnected both go through activeNetwork, which reads the shared
 * context from AppContextHolder, so both report false until that context is set. getLocalIpAddress
 * walks the JVM's network interfaces, while getIpAddress asks the Wi-Fi service and unpacks its
 * int, so the two can differ, for example on a wired or cellular link. getDeviceId reads the
 * secure settings store.
 */
package com.dortevel.menu.lib.utils.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.dortevel.menu.lib.utils.AppContextHolder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network state and this device's addresses.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Only the active network is checked, so Wi-Fi that is connected while another transport
        // is the active one reports false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The first IPv4 address of an interface that is up and not loopback, or null. */
    public static String getLocalIpAddress(Context context) {
        try {
            // Interfaces are visited in the order the platform lists them, so "first" depends on
            // that order; getNetworkInterfaces may return null, which Collections.list turns into
            // the NullPointerException caught below.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 addresses are skipped even on an interface that is up.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interfaces
        }
        return null;
    }

    public static String getLocalIp(Context context) {
        // Gives the same result as getLocalIpAddress.
        return getLocalIpAddress(context);
    }

    /** The Wi-Fi address as dotted text ("0.0.0.0" when none is assigned). */
    @SuppressWarnings("deprecation")
    public static String getIpAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Stays 0 when the service or its connection info is missing, which prints as 0.0.0.0.
        int ip = 0;
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                ip = info.getIpAddress();
            }
        }
        // WifiInfo gives the first octet in the low byte.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** This device's Android id. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork() {
        // Without a context registered in AppContextHolder, both public checks report no network
        // instead of throwing.
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
