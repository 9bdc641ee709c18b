/*
 * Runs on the thread started by ThinkingTracker.init, filling ThinkingTracker's static app, device
 * and locale fields that later events read. It then sends new_device on the first run per
 * "analysis" preferences, followed by a new_session event.
 */
package com.google.ana;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.Size;
import com.calbetor.lib.base.Tools;

final class SessionInitializer implements Runnable {
    final Activity activity;

    SessionInitializer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ThinkingTracker.packageName = activity.getPackageName();
        try {
            ThinkingTracker.version = activity.getPackageManager()
                    .getPackageInfo(ThinkingTracker.packageName, 0)
                    .versionName;
        } catch (final Exception ignored) {
        }
        try {
            // getAdvertisingIdInfo must not be called on the main thread, which this background
            // run satisfies; on failure idfa keeps its previous value.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            ThinkingTracker.idfa = adInfo == null ? null : adInfo.getId();
        } catch (final Exception ignored) {
        }

        ThinkingTracker.pluginVersion = Tools.getPluginVersion(activity);
        ThinkingTracker.networkType = Tools.getNetWorkType(activity);
        ThinkingTracker.sysVersion = Tools.getSysVersion();
        ThinkingTracker.phoneMode = Tools.getPhoneMode();
        ThinkingTracker.macAddress = Tools.getMacAddress();
        String language = java.util.Locale.getDefault().getLanguage();
        String country = java.util.Locale.getDefault().getCountry();
        // Only Chinese keeps the country, e.g. zh_CN or zh_TW; other locales give the bare
        // language, such as en.
        ThinkingTracker.language = language.equals("zh") ? language + "_" + country : language;
        Size sizeData = Tools.getWindowSize(activity);
        ThinkingTracker.windowHeight = sizeData.height;
        ThinkingTracker.windowWidth = sizeData.width;
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity, "analysis");
        // The flag defaults to true and is cleared right after the event, so new_device is sent
        // once per stored preferences.
        if (prefs.get("new_device", true)) {
            ThinkingTracker.sendEvent("new_device", null);
            prefs.put("new_device", false).apply();
        }
        ThinkingTracker.sendEvent("new_session", null);
    }
}
