/*
 * Stand-in for Firebase Remote Config (not served here): a small working replacement with only
 * the members this project calls. It reads the activated values kept on the device (preferences
 * "firebase_remote_config"); with nothing fetched it gives Remote Config's static defaults.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

public class FirebaseRemoteConfig {
    private final SharedPreferences activated;

    private FirebaseRemoteConfig(SharedPreferences activated) {
        this.activated = activated;
    }

    public static FirebaseRemoteConfig getInstance() {
        return new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("firebase_remote_config", Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        return activated.getString(key, "");
    }

    public boolean getBoolean(String key) {
        String value = getString(key).toLowerCase();
        return value.equals("1") || value.equals("true") || value.equals("yes") || value.equals("on");
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
