/*
 * Receives AppLovin's SDK configuration once initialization has finished.
 */
package com.evreNix.listener;

import com.applovin.sdk.AppLovinSdkConfiguration;

public interface SdkInitializationListener {
    void onSdkInitialized(AppLovinSdkConfiguration config);
}
