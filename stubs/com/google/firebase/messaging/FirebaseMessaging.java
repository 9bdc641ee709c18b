/*
 * Stand-in for Firebase Cloud Messaging (not served here): a small working replacement with only
 * the members this project calls. Topic subscriptions are kept in the app's preferences
 * ("com.google.firebase.messaging", key "topics"); no message server is reached.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private final SharedPreferences preferences;

    private FirebaseMessaging(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE));
    }

    public void subscribeToTopic(String topic) {
        updateTopics(topic, true);
    }

    public void unsubscribeFromTopic(String topic) {
        updateTopics(topic, false);
    }

    private void updateTopics(String topic, boolean subscribed) {
        Set<String> topics = new HashSet<>(preferences.getStringSet("topics", new HashSet<String>()));
        if (subscribed) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        preferences.edit().putStringSet("topics", topics).apply();
    }
}
