/*
 * Handles the install referrer service's setup result. On OK it reads the referrer string, saves
 * it under install_reference, and records each key=value pair as an analytics user property, plus
 * the whole string as utm. Other responses do nothing and do not end the connection.
 */
package com.google.ana;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.SharedPreferencesUtils;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    final InstallReferrerClient client;
    final SharedPreferencesUtils utils;
    final Context context;

    public InstallReferrerListener(InstallReferrerClient client, SharedPreferencesUtils preferences,
                                   Context context) {
        this.client = client;
        this.utils = preferences;
        this.context = context;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseKey) {
        switch (responseKey) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    String referrerUrl = client.getInstallReferrer().getInstallReferrer();
                    utils.put("install_reference", referrerUrl).apply();
                    if (context != null) {
                        // Example: "utm_source=a&utm_medium=b" yields utm_source=a and
                        // utm_medium=b; "k=" splits to just k and is skipped, and for "k=v=w" only
                        // v is kept.
                        String[] parts = referrerUrl.split("&");
                        int i = 0;
                        // An exception from any property call ends the loop early and also skips
                        // the utm property, silently.
                        try {
                            while (i < parts.length) {
                                String[] keyValue = parts[i].split("=");
                                if (keyValue.length >= 2) {
                                    AnalyticsControl.setUserProperty(context, keyValue[0], keyValue[1]);
                                }
                                i++;
                            }
                            AnalyticsControl.setUserProperty(context, "utm", referrerUrl);
                        } catch (Exception ignored) {
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Also reached after a RemoteException, so an OK setup ends the connection even
                // when reading the referrer failed.
                client.endConnection();
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                break;
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {

    }
}
