/*
 * Wraps the runtime permission flow for an Activity or a support Fragment host. requestPermissions
 * either asks the system at once, or first shows a rationale dialog whose OK asks and whose Cancel
 * reports every permission denied. The system's answer arrives at the host's own
 * onRequestPermissionsResult, which must forward it to onRequestPermissionsResult here for the
 * callbacks to fire. There the answer is split into granted and denied lists and passed to every
 * receiver that implements PermissionCallbacks.
 */
package com.dortevel.menu.lib.utils.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checking, asking (with a rationale dialog first when the system says one
 * is due) and sorting the answer into granted and denied for the callbacks.
 */
public final class EasyPermissions {

    /** Told which of the asked permissions were granted and which denied. */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    /** True when every given permission is held. */
    public static boolean hasPermissions(Context context, String... perms) {
        // An empty perms array has nothing to check, so the result is true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions from an Activity or a support Fragment. When the system says a
     * rationale is due for any of them, the rationale is shown first and the request follows its
     * OK button.
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode,
                                          final String... perms) {
        // getActivity throws IllegalArgumentException for any other host type before anything is
        // checked or shown.
        Activity activity = getActivity(host);
        boolean showRationale = false;
        for (String perm : perms) {
            // One permission that needs a rationale is enough to show the dialog for the whole
            // set.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            executeRequest(host, requestCode, perms);
            return;
        }
        // The dialog cannot be cancelled by back or an outside touch, so exactly one of OK or
        // Cancel decides what happens.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeRequest(host, requestCode, perms);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel never reaches the system. All asked permissions go straight to
                        // the host as denied, and only when the host itself implements
                        // PermissionCallbacks.
                        List<String> denied = new ArrayList<>();
                        for (String perm : perms) {
                            denied.add(perm);
                        }
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, denied);
                        }
                    }
                })
                .show();
    }

    /**
     * Sorts a permission result and calls onPermissionsGranted (when any was granted) and
     * onPermissionsDenied (when any was denied) on each receiver that takes the callbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching grant result counts as denied. For example, {CAMERA,
            // LOCATION} with {GRANTED, DENIED} gives granted [CAMERA] and denied [LOCATION]. Empty
            // arrays produce no callback at all.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Every receiver gets the same two list objects, and a receiver listed twice is called
        // twice.
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    private static void executeRequest(Object host, int requestCode, String... perms) {
        // A Fragment host asks through its own requestPermissions, so the result returns to that
        // fragment. Any other host asks through ActivityCompat on its activity.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions(getActivity(host), perms, requestCode);
        }
    }

    private static Activity getActivity(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        throw new IllegalArgumentException("host must be an Activity or a support Fragment: " + host);
    }
}
