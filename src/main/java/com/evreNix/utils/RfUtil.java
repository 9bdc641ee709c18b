package com.evreNix.utils;

import android.content.Context;

/**
 * Reads the ad configuration constants of the game (org.cocos2dx.javascript.AdConsf) by name.
 */
public class RfUtil {

    /**
     * @return the value of the named constant, "" when there is none
     */
    public static String getConst(Context context, String name) {
        try {
            Object value = Class.forName("org.cocos2dx.javascript.AdConsf").getField(name).get(null);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
