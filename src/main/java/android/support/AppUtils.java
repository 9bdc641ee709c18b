/*
 * Static helpers shared by the promotion code: a cached system language, config file access under
 * a settable prefix, network and install checks, and day arithmetic on millisecond times.
 */
package android.support;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbetor.lib.base.FileHelper;
import com.calbetor.lib.base.Tools;

public final class AppUtils {

    private final static String[] entries = {
            "vqHWPLhrosJgsNwxongi12JEW7UBAOHKkI4tgN21yYM1g/SBwo/Ef5HBWfyZLFmebqfIoQ==",
            "HW/BcTECWqJlbtFeqRCp5+mfFje6qe/K2w1e1Xa2sm3EFZcq1cjUuXwcBUlA+QFc9XoXmg=="
    };

    //当前使用的数组下标
    public static int entryIndex = 0;

    //系统语言
    private static String language = null;

    //配置文件名称前缀
    private static String cfgPrefix = "";

    public final static void setCfgPrefix(String prefix) {
        cfgPrefix = prefix;
    }

    /**
     * Returns the string at entryIndex, or an empty string when the index is out of range.
     */
    public final static String getEntry() {
        try {
            return entries[entryIndex];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gives whole days since the epoch, truncated, so 90,000,000 ms gives 1.
     */
    public final static long daysSince(long millis) {
        return millis / 1000 / 60 / 60 / 24;
    }

    public final static boolean isNetworkAvailable(Activity activity) {

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        }

        return false;
    }

    public final static void setSysLanguage(String lang) {
        language = lang;
    }

    public final static String getSysLanguage() {

        // The cached value is refreshed from Tools when it is unset or holds the text "null" or
        // "nil". Passing either of those to setSysLanguage therefore falls back to the system
        // language.
        if (language == null || language.equals("null") || language.equals("nil")) {
            language = Tools.getSysLanguage();
        }

        return language;
    }

    public final static String getAppPackageName(Activity activity) {
        return activity.getPackageName();
    }

    public final static boolean isAppInstalled(Activity activity, AppInfo appInfo) {
        return Tools.isAppInstalled(activity, appInfo.packageName);
    }

    public final static boolean shouldShowApp(Activity activity, AppInfo appInfo) {

        // An app stays visible unless it is both hideable and installed.
        if (!appInfo.canHide || !isAppInstalled(activity, appInfo))
            return true;

        return false;
    }

    /**
     * Read and save both prepend cfgPrefix, so the prefix in effect when reading must match the
     * one used when saving.
     */
    public static String readCfg(String name) {
        return FileHelper.readCfgFile(cfgPrefix+name);
    }

    public static boolean saveCfg(String name, String content) {
        return FileHelper.saveCfgFile(cfgPrefix+name, content);
    }

    public static String getSettingsFileName() {
        return "system_setting";
    }
}
