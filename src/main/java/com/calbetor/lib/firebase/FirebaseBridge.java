/*
 * Keeps every direct use of Firebase App, Messaging and Remote Config classes in one class.
 * support() and the support* checks probe for those classes by name through Class.forName. init
 * starts FirebaseApp and sets a static flag, and supportMessaging and supportRemoteConfig report
 * true only once init has run. Callers must check the matching support method first, because
 * setPushStatus and the getRemote* methods call Firebase directly.
 */
package com.calbetor.lib.firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The one place that calls Firebase. Each part is used only when its classes are present and
 * FirebaseApp has been started by init.
 */
final class FirebaseBridge {
    /**
     * Set to true only by init and never reset.
     */
    private static boolean initialized = false;

    private static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    static boolean support() {
        return hasClass("com.google.firebase.FirebaseApp");
    }

    static void init(Context context) {
        FirebaseApp.initializeApp(context);
        initialized = true;
    }

    static boolean supportMessaging() {
        return initialized && hasClass("com.google.firebase.messaging.FirebaseMessaging");
    }

    static void setPushStatus(boolean isOn, String tag) {
        if (isOn) {
            // The tag is used as the topic name; the returned task is not awaited, so this returns
            // before the subscription change completes.
            FirebaseMessaging.getInstance().subscribeToTopic(tag);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(tag);
        }
    }

    static boolean supportRemoteConfig() {
        return initialized && hasClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
    }

    static String getRemoteString(String name) {
        // Reads the values Remote Config last activated, since this class never fetches or
        // activates; a missing key gives Firebase's static default of "", false, 0.0 or 0.
        return FirebaseRemoteConfig.getInstance().getString(name);
    }

    static boolean getRemoteBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    static double getRemoteDouble(String key) {
        return FirebaseRemoteConfig.getInstance().getDouble(key);
    }

    static long getRemoteLong(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }
}
