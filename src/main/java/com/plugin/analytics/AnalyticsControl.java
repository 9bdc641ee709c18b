/*
 * Static entry point for the game's analytics. init starts ThinkingData, loads the cached deep
 * link, reads the AppsFlyer UID, and starts three asynchronous lookups: the install referrer, the
 * deferred app link and the advertising id. Events and user properties go only to ThinkingTracker.
 * The deep link URL and the AppsFlyer id sit in static fields, so they hold "" until init runs,
 * and the deep link can be replaced at any time through setDeepLinkUrl.
 */
package com.plugin.analytics;

import android.app.Activity;
import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.appsflyer.AppsFlyerLib;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.ana.AppsFlyerCallback;
import com.google.ana.DeepLinkCallback;
import com.google.ana.DeferredLinkCallback;
import com.google.ana.InstallReferrerListener;
import com.google.ana.ThinkingTracker;

import org.json.JSONObject;

public class AnalyticsControl {
    /**
     * Loaded from the "user" preferences in init and replaced by setDeepLinkUrl; it is only kept
     * in memory and not written back here.
     */
    private static String deepLinkUrl = "";
    private static String afInstallId = "";

    /**
     * Called once by the game: starts the ThinkingData tracker, then reads the install referrer,
     * the deferred deep link (handed to deepLinkListener) and the advertising id for AppsFlyer's ids.
     */
    public static void init(final Activity activity, String appKey, String reportUrl, OnCallBackListener deepLinkListener) {
        // The tracker is started before anything else, so events sent by the later steps have
        // somewhere to go.
        ThinkingTracker.init(activity, appKey, reportUrl);
        SharedPreferencesUtils user = new SharedPreferencesUtils(activity, "user");
        deepLinkUrl = user.get("DeepLinkUrl", "");
        afInstallId = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);

        InstallReferrerClient client = InstallReferrerClient.newBuilder(activity).build();
        // The connection is asynchronous; its results arrive in the listener, which receives the
        // client, the preferences and the activity.
        client.startConnection(new InstallReferrerListener(client, user, activity));
        AppLinkData.fetchDeferredAppLinkData(activity, new DeferredLinkCallback(new DeepLinkCallback(activity, deepLinkListener)));
        // The advertising id is read on a worker thread, because AdvertisingIdClient throws
        // IllegalStateException when called on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String idfa = null;
                try {
                    idfa = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
                } catch (Exception ignored) {
                }
                // Any failure leaves idfa null, and the AppsFlyer callback still runs with that
                // null.
                new AppsFlyerCallback(activity).onCallBack(idfa);
            }
        }).start();
    }

    public static void sendEvent(String event, String data) {
        // Goes only to ThinkingData; no other tracker receives events through this method.
        sendThinkingDataEvent(event, data);
    }

    public static void sendThinkingDataEvent(String event, String data) {
        ThinkingTracker.sendEvent(event, data);
    }

    public static void setUserProperty(Context context, String key, String value) {
        try {
            // The pair is sent as a one-entry JSON object; if building it fails, the property is
            // dropped without a report.
            ThinkingTracker.userSet(new JSONObject().put(key, value));
        } catch (Exception ignored) {
        }
    }

    public static void setDeepLinkUrl(String url) {
        deepLinkUrl = url;
    }

    public static String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public static String getAfInstallId() {
        return afInstallId;
    }
}
