package com.facebook.internal;

import org.cocos2dx.javascript.AdConsf;
import org.json.JSONObject;

/**
 * Settings of the ad screens.
 */
public class p {

    /**
     * Seconds that the cover over a full-screen ad takes stray taps: InterstitialCoverTime of the
     * ad configuration, 0 when it can't be read.
     */
    public static double b = coverTime();

    /**
     * The terms page that the age picker's link opens; the game sets it.
     */
    public static String V_2 = "";

    private static double coverTime() {
        try {
            return new JSONObject(AdConsf.ConstantConf).getDouble("InterstitialCoverTime");
        } catch (Exception e) {
            return 0;
        }
    }
}
