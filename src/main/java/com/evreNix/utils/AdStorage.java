/*
 * Keeps ad activity counters and related data in static fields, loaded from and saved to one
 * preferences file through SharedPreferencesUtils. Lifetime and daily totals for clicks,
 * impressions and rewards sit side by side, and readStorage clears the daily set once more than 24
 * hours have passed since its stored timestamp. readStorage must run before the counters are
 * updated and saved, because writeStorage writes every field as it stands in memory and would
 * otherwise replace stored totals with zeros.
 */
package com.evreNix.utils;

import android.content.Context;

import com.calbetor.lib.base.SharedPreferencesUtils;

import org.json.JSONObject;

public class AdStorage {
    /**
     * Preferences file name shared by readStorage and writeStorage; both must use it for values to
     * round-trip.
     */
    private static final String NAME_RECORD_FOR_POPUP_ADS = "w";

    public static int userPlayingTime = 0;
    public static boolean pastUser = false;

    public static int rewardClickTimes = 0;
    public static int interstitialClickTimes = 0;
    public static int rewardImpressionTimes = 0;
    public static int interstitialImpressionTimes = 0;
    public static int rewardedTimes = 0;
    public static int bannerClickTimes = 0;

    /**
     * Start of the current daily window in milliseconds; zero until readStorage loads or resets
     * it.
     */
    private static long mDailyRecordTimeTemp = 0;
    public static int dailyRewardClickTimes = 0;
    public static int dailyInterstitialClickTimes = 0;
    public static int dailyRewardImpressionTimes = 0;
    public static int dailyInterstitialImpressionTimes = 0;
    public static int dailyRewardedTimes = 0;

    public static String mAdmobAdLoadData = "";

    /**
     * Parsed from a stored JSON string; readStorage sets it to an empty object when the string is
     * missing or invalid.
     */
    public static JSONObject totalImpressValueObject;

    /**
     * Sums reward and interstitial clicks only; bannerClickTimes is not counted.
     */
    static int totalClickTimes(){
        return rewardClickTimes + interstitialClickTimes;
    }

    static int totalImpressionTimes(){
        return rewardImpressionTimes + interstitialImpressionTimes;
    }

    static int totalClickTimesDaily(){
        return dailyRewardClickTimes + dailyInterstitialClickTimes;
    }

    static int totalImpressionTimesDaily(){
        return dailyRewardImpressionTimes + dailyInterstitialImpressionTimes;
    }

    /**
     * A null context leaves every field unchanged. Each missing key falls back to its default, so
     * a first run loads zeros, false and empty strings.
     */
    public static void readStorage(Context mContext) {
        if (mContext == null) {
            return;
        }
        SharedPreferencesUtils sharedPreferences = new SharedPreferencesUtils(mContext, NAME_RECORD_FOR_POPUP_ADS);

        AdStorage.userPlayingTime = sharedPreferences.get("config001_1", 0);
        AdStorage.pastUser = sharedPreferences.get("player_tag_1", false);
        AdStorage.rewardClickTimes = sharedPreferences.get("config001_2", 0);
        AdStorage.interstitialClickTimes = sharedPreferences.get("config001_3", 0);
        AdStorage.rewardImpressionTimes = sharedPreferences.get("config001_4", 0);
        AdStorage.interstitialImpressionTimes = sharedPreferences.get("config001_5", 0);
        AdStorage.rewardedTimes = sharedPreferences.get("config001_6", 0);
        AdStorage.bannerClickTimes = sharedPreferences.get("config001_7", 0);

        mDailyRecordTimeTemp = sharedPreferences.get("config002_1", 0L);
        AdStorage.dailyRewardClickTimes = sharedPreferences.get("config002_2", 0);
        AdStorage.dailyInterstitialClickTimes = sharedPreferences.get("config002_3", 0);
        AdStorage.dailyRewardImpressionTimes = sharedPreferences.get("config002_4", 0);
        AdStorage.dailyInterstitialImpressionTimes = sharedPreferences.get("config002_5", 0);
        AdStorage.dailyRewardedTimes = sharedPreferences.get("config002_6", 0);

        mAdmobAdLoadData = sharedPreferences.get("loadData", "");

        String totalImpressValue = sharedPreferences.get("total_impress_value", "");
        try {
            // On a first run the stored value is an empty string, which JSONObject rejects with an
            // exception, so the catch supplies an empty object.
            totalImpressValueObject = new JSONObject(totalImpressValue);
        } catch (Exception e) {
            e.printStackTrace();
            totalImpressValueObject = new JSONObject();
        }

        //每日更新日常计时器
        long mTimeNow = System.currentTimeMillis();
        // Example: a stored time of 1,000 and a current time of 90,000,000 differ by 89,999,000,
        // which is above 86,400,000, so the daily counters reset and the window restarts at the
        // current time. A stored zero resets on any current system clock. The reset lives only in
        // memory until writeStorage runs.
        if ((mTimeNow - mDailyRecordTimeTemp) > 24 * 3600 * 1000L) {
            mDailyRecordTimeTemp = mTimeNow;
            AdStorage.dailyRewardClickTimes = 0;
            AdStorage.dailyInterstitialClickTimes = 0;
            AdStorage.dailyRewardImpressionTimes = 0;
            AdStorage.dailyInterstitialImpressionTimes = 0;
            AdStorage.dailyRewardedTimes = 0;
        }
    }

    /**
     * A null context saves nothing. Every field is written under the same key that readStorage
     * reads, followed by a single apply call at the end.
     */
    public static void writeStorage(Context mContext) {
        if (mContext == null) {
            return;
        }
        SharedPreferencesUtils sharedPreferences = new SharedPreferencesUtils(mContext, NAME_RECORD_FOR_POPUP_ADS);
        sharedPreferences.put("config001_1", AdStorage.userPlayingTime);
        sharedPreferences.put("player_tag_1", AdStorage.pastUser);
        sharedPreferences.put("config001_2", AdStorage.rewardClickTimes);
        sharedPreferences.put("config001_3", AdStorage.interstitialClickTimes);
        sharedPreferences.put("config001_4", AdStorage.rewardImpressionTimes);
        sharedPreferences.put("config001_5", AdStorage.interstitialImpressionTimes);
        sharedPreferences.put("config001_6", AdStorage.rewardedTimes);
        sharedPreferences.put("config001_7", AdStorage.bannerClickTimes);

        sharedPreferences.put("config002_1", mDailyRecordTimeTemp);
        sharedPreferences.put("config002_2", AdStorage.dailyRewardClickTimes);
        sharedPreferences.put("config002_3", AdStorage.dailyInterstitialClickTimes);
        sharedPreferences.put("config002_4", AdStorage.dailyRewardImpressionTimes);
        sharedPreferences.put("config002_5", AdStorage.dailyInterstitialImpressionTimes);
        sharedPreferences.put("config002_6", AdStorage.dailyRewardedTimes);
        sharedPreferences.put("loadData", mAdmobAdLoadData);

        // A null object is stored as an empty string, which readStorage turns back into an empty
        // object.
        sharedPreferences.put("total_impress_value", totalImpressValueObject == null ? "" : totalImpressValueObject.toString());
        sharedPreferences.apply();
    }
}
