/*
 * Wraps the ThinkingData analytics SDK in static methods. init creates the SDK instance for an app
 * key, keeps the activity weakly and starts SessionInitializer, which fills the static device
 * fields that sendEvent attaches to each event; the user* methods set user properties. onPause,
 * onResume and onDestroy, driven by the host's lifecycle, decide when a later new_session is sent.
 * userSet, userAdd, userSetOnce and sendEvent do nothing before init or after onDestroy.
 */
package com.google.ana;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class ThinkingTracker {
    static int networkType;
    /**
     * Starts at 0, so the first onResume always sees a gap of more than 30 minutes;
     * skipFirstResume absorbs that case.
     */
    private volatile static long lastPauseTime;
    /**
     * Weak, so the tracker does not keep the activity alive; onDestroy sets it to null.
     */
    static WeakReference activityRef;
    static int windowHeight;
    static int windowWidth;
    private static String tag = "";
    private static String deviceId = "";
    /**
     * True at start and after onDestroy, so the first qualifying onResume only clears it; the
     * start's new_session comes from SessionInitializer instead.
     */
    private static boolean skipFirstResume = true;
    static String pluginVersion = "";
    static String idfa = "";
    static String sysVersion = "";
    static String phoneMode = "";
    static String macAddress = "";
    static String language = "";
    private static String appKey;
    static String packageName = "";
    static String version = "";

    public static void init(Activity activity, String appKey, String reportUrl) {
        ThinkingTracker.appKey = appKey;
        // Only this call passes reportUrl; later lookups use the two-argument sharedInstance with
        // the same appKey.
        ThinkingAnalyticsSDK.sharedInstance(activity, appKey, reportUrl);
        activityRef = new WeakReference<>(activity);
        deviceId = Tools.getDeviceId(activity);
        // Events sent before this thread finishes carry the fields' initial values.
        Thread thread = new Thread(new SessionInitializer(activity));
        thread.start();
    }

    public static void setUserId(Activity activity, String id) {
        ThinkingAnalyticsSDK thinkingAnalytics = ThinkingAnalyticsSDK.sharedInstance(activity, appKey);
        thinkingAnalytics.login(id);
    }

    public static void userSet(JSONObject data) {
        try {
            // A null activityRef throws here, and the catch drops the update silently; userAdd and
            // userSetOnce behave the same.
            ThinkingAnalyticsSDK thinkingAnalytics = ThinkingAnalyticsSDK.sharedInstance((Context) ThinkingTracker.activityRef.get(), appKey);
            if (thinkingAnalytics != null) {
                thinkingAnalytics.user_set(data);
            }
        } catch (final Exception ignored) {
        }
    }

    public static void userAdd(JSONObject data) {
        try {
            ThinkingAnalyticsSDK thinkingAnalytics = ThinkingAnalyticsSDK.sharedInstance((Context) ThinkingTracker.activityRef.get(), appKey);
            if (thinkingAnalytics != null) {
                thinkingAnalytics.user_add(data);
            }
        } catch (final Exception ignored) {
        }
    }

    public static void userSetOnce(JSONObject data) {
        try {
            ThinkingAnalyticsSDK thinkingAnalytics = ThinkingAnalyticsSDK.sharedInstance((Context) ThinkingTracker.activityRef.get(), appKey);
            if (thinkingAnalytics != null) {
                thinkingAnalytics.user_setOnce(data);
            }
        } catch (final Exception ignored) {
        }
    }


    public static void onPause() {
        lastPauseTime = System.currentTimeMillis();
    }

    // A new session is reported after at least 30 minutes in the background
    public static void onResume() {
        // Example: paused at T and resumed at T+1,800,000 ms sends an event; resumed at
        // T+1,799,999 ms does not.
        if (System.currentTimeMillis() - lastPauseTime >= 1800000) {
            if (!skipFirstResume) {
                sendEvent("new_session", null);
            } else {
                skipFirstResume = false;
            }
        }
    }

    public static void onDestroy() {
        activityRef = null;
        // Re-arming the skip keeps the first long gap after a later init from sending a second
        // session event.
        skipFirstResume = true;
    }

    public static void sendEvent(String event, String data) {
        if (!TextUtils.isEmpty(event)) {
            if (activityRef != null && activityRef.get() != null) {
                JSONObject jData;
                try {
                    // Null or malformed data falls back to an empty object, so the extra fields
                    // are still sent.
                    jData = new JSONObject(data);
                } catch (final Exception ignored) {
                    jData = new JSONObject();
                }
                SharedPreferencesUtils utils;
                utils = new SharedPreferencesUtils((Context) ThinkingTracker.activityRef.get(), "w");
                // new_session gets lan but not tf_plugin_version, and other events get the
                // reverse; both get pn, idfa, groupA and groupC.
                boolean ifAppStart = "new_session".equals(event);
                try {
                    if (ifAppStart) {
                        jData.put("lan", language);
                        jData.put("idfa", idfa);
                        jData.put("pn", packageName);
                        // Unset groups are sent as the string "null", not JSON null.
                        jData.put("groupA", utils.get("groupA", "null"));
                        jData.put("groupC", utils.get("groupC", "null"));
                    } else {
                        jData.put("pn", packageName);
                        jData.put("tf_plugin_version", pluginVersion);
                        jData.put("idfa", idfa);
                        jData.put("groupA", utils.get("groupA", "null"));
                        jData.put("groupC", utils.get("groupC", "null"));
                    }
                } catch (final Exception ignored) {
                }

                try {
                    ThinkingAnalyticsSDK thinkingAnalytics = ThinkingAnalyticsSDK.sharedInstance((Context) ThinkingTracker.activityRef.get(), appKey);
                    if (thinkingAnalytics != null) {
                        thinkingAnalytics.track(event, jData);
                    }
                } catch (final Exception ignored) {
                }
            }
        }
    }
}
