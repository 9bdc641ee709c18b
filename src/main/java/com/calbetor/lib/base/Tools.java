/*
 * Static helpers that ask the platform about locale, installed packages, the running process,
 * manifest meta-data, display size, rotation and status bar, device and network identifiers, and
 * that open URLs. Apart from the PLUGIN_VERSION constant, no state lives in this class: each call
 * queries the platform anew. getUserId differs in that it also writes, creating a random id on
 * first use and returning the stored one afterwards through SharedPreferencesUtils.
 */
package com.calbetor.lib.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

public class Tools {

    /** Version of this SDK layer, reported with each analytics event. */
    public static final String PLUGIN_VERSION = "1.0.0";

    public static String getSysLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        // A null name is answered without asking the PackageManager.
        if (packageName == null) return false;
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @return true when this code runs in the process of that name
     */
    public static boolean inProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service and a null process list both count as not being in the named process.
        if (manager == null || manager.getRunningAppProcesses() == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // The process entry is found by this process's pid; if no entry carries that pid, the
            // loop ends and the method returns false.
            if (info.pid == Process.myPid()) {
                return processName.equals(info.processName);
            }
        }
        return false;
    }

    /**
     * @return the boolean meta-data of the application, true for any other value that is set
     */
    public static boolean getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Examples: a Boolean false gives false, an Integer 0 or any String gives true, and a
            // key that is absent, or an application with no meta-data, gives false.
            return value instanceof Boolean ? (Boolean) value : value != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.625 is
        // 26.25, plus 0.5 is 26.75, cast to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Size getWindowSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics follow the current rotation, so width and height swap between portrait and
        // landscape.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getStatusBarHeight(Activity activity) {
        // The platform dimen is looked up by name; an id of 0 means it was not found, and the
        // height is then reported as 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * @return the display's rotation: 0 and 2 portrait, 1 and 3 the two landscape rotations
     */
    public static int getRotaionMessage(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null; returning "" lets callers use the result without a null
        // check.
        return id == null ? "" : id;
    }

    /**
     * @return this install's user id, made once and kept in the "user" preferences
     */
    public static String getUserId(Activity activity) {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity, "user");
        String id = prefs.get("UserId", "");
        // An empty stored value means no id has been made yet; the new random UUID is saved with
        // apply so later calls return the same id.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.put("UserId", id).apply();
        }
        return id;
    }

    public static String getPluginVersion(Activity activity) {
        // The activity is not consulted; every call returns the same constant.
        return PLUGIN_VERSION;
    }

    /**
     * @return ConnectivityManager's type of the active network, -1 when there is none
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is active but not connected also gives -1; a connected Wi-Fi network
        // gives ConnectivityManager.TYPE_WIFI.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneMode() {
        return Build.MODEL;
    }

    /**
     * @return the wlan0 hardware address as "aa:bb:..", "" when it can't be read
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Every interface other than wlan0, and any interface without a hardware address,
                // is skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02x prints a negative byte as its unsigned value, so bytes 0x02 and -1 give
                    // "02:ff"; a colon is added only before the second and later bytes.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 address exists or when any exception was thrown while listing
        // interfaces.
        return "";
    }

    public static void gotoUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start an activity from a context that is not an activity; if no app
        // handles the URL, the exception from startActivity reaches the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
