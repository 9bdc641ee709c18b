/*
 * Stand-in for Amazon Publisher Services (an ad service, not rebuilt here): only the members this
 * project calls, so that its code runs. No bid server is reached.
 */
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static String appKey;

    public static AdRegistration getInstance(String appKey, Context context) {
        AdRegistration.appKey = appKey;
        return new AdRegistration();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void enableTesting(boolean enable) {
    }

    public static void enableLogging(boolean enable) {
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }
}
