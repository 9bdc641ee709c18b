/*
 * Thin static front for analytics, push and remote-config calls. Each push or remote-config call
 * first checks FirebaseBridge for support. When support is missing it does nothing or returns a
 * neutral default: "", false or 0. start runs the bridge init only when Tools.inProcess accepts
 * the package name for this context. getGMT builds the default push tag from the device's raw
 * time-zone offset in whole hours.
 */
package com.calbetor.lib.firebase;

import android.content.Context;

import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.Tools;

import java.util.Calendar;

public class FirebaseHelper {

    //广告展示点名称
    public static final String AD_PN = "Ad_Pn";            //广告点
    public static final String CROSS_PN = "Cross_Pn";       //跨推点
    public static final String INTERS_PN = "Inters_Pn";     //流出点 - 插屏
    public static final String LOCK_PN = "Lock_Pn";         //锁屏点

    /**
     * 已废弃，不做任何事
     */
    @Deprecated
    public static void init(Context context) {

    }

    /**
     * 获取firebase服务，如果有效，调用init
     */
    public static void start(Context context) {
        // 添加进程判断
        if (!Tools.inProcess(context, context.getPackageName())) {
            // Returns early without initialising anything when the process check fails.
            return;
        }
        if (FirebaseBridge.support()) {
            FirebaseBridge.init(context);
        }
    }

    /**
     * 设置用户属性
     */
    public static void setUserProperty(Context context, String key, String value) {
        AnalyticsControl.setUserProperty(context, key, value);
    }

    /**
     * 设置push推送开关
     *
     * @param isOn  true:开启push推送
     */
    public static void setPushStatus(boolean isOn) {
        // Builds the default tag from the current zone, for example UTC+8 gives "daily1_8" and
        // UTC-5 gives "daily1_-5".
        setPushStatus(isOn, "daily1_" + getGMT());
    }

    /**
     * 设置push推送开关
     *
     * @param isOn  true:开启push推送
     * @param tag   开关标签daily1_X,X指的是时区，正负12
     */
    public static void setPushStatus(boolean isOn, String tag) {
        if (FirebaseBridge.supportMessaging()) {
            FirebaseBridge.setPushStatus(isOn, tag);
        }
    }

    /**
     * 返回远程配置的string字段
     */
    public static String getRemoteString(String name) {
        if (FirebaseBridge.supportRemoteConfig()) {
            return FirebaseBridge.getRemoteString(name);
        } else {
            // Without remote-config support, callers get an empty string rather than null.
            return "";
        }
    }

    /**
     * 返回远程配置的boolean字段
     */
    public static boolean getRemoteBoolean(String key) {
        if (FirebaseBridge.supportRemoteConfig()) {
            return FirebaseBridge.getRemoteBoolean(key);

        } else {

            return false;
        }
    }

    /**
     * 返回远程配置的double字段
     */
    public static double getRemoteDouble(String key) {
        if (FirebaseBridge.supportRemoteConfig()) {
            return FirebaseBridge.getRemoteDouble(key);

        } else {

            return 0;
        }
    }

    /**
     * 返回远程配置的long字段
     */
    public static long getRemoteLong(String key) {
        if (FirebaseBridge.supportRemoteConfig()) {
            return FirebaseBridge.getRemoteLong(key);

        } else {

            return 0;
        }
    }

    /**
     * 返回GMT时区 正负12
     */
    public static int getGMT() {
        int diff = 0;
        try {
            // getRawOffset is in milliseconds and ignores daylight saving. If the call throws,
            // diff stays 0.
            diff = Calendar.getInstance().getTimeZone().getRawOffset();
            diff = diff / 1000;
        } catch (Exception ignored) {
        }
        // Integer division truncates toward zero: +5:30 is 19800000 ms, then 19800 s, then 5. A
        // zone at -3:30 gives -3.
        diff /= 3600;
        return diff;
    }
}
