/*
 * Starts the ad libraries once per process. A guarded static init_ sets Facebook data processing
 * options, selects the MAX mediation provider, reads ad unit constants through RfUtil, registers
 * the Amazon ad library when an app id is configured, and then starts the AppLovin SDK. When the
 * SDK reports that it is ready, the caller's listener runs and sound is muted through setMuted.
 * The first accepted call sets the static mInited flag, so later calls return at once.
 */
package com.evreNix;

import android.app.Activity;
import android.text.TextUtils;

import com.evreNix.listener.SdkInitializationListener;
import com.evreNix.utils.RfUtil;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.facebook.ads.AdSettings;
import com.calbetor.lib.base.Log;

public class AdManager {
    
    /**
     * Set before any SDK call in init_, so a repeated or nested call returns early even if startup
     * has not finished.
     */
    private static boolean mInited = false;
    private static Activity mActivity;

    /**
     * A null activity returns without setting mInited, so a later call with a real activity can
     * still initialize.
     */
    public static void init_(final Activity activity, final SdkInitializationListener sdkInitializationListener){
        if(mInited || activity == null) return;

        mInited = true;
        mActivity = activity;

        // Passes an empty data processing options array to the Facebook ads settings before the
        // SDKs start.
        AdSettings.setDataProcessingOptions(new String[]{});

        // The mediation provider is set here, ahead of initializeSdk below, so it is part of the
        // SDK's startup configuration.
        AppLovinSdk.getInstance( activity ).setMediationProvider( "max" );

        final AppLovinSdkSettings settings = AppLovinSdk.getInstance( activity ).getSettings();
        // Each value comes from RfUtil.getConst, looked up by constant name for this activity.
        settings.setExtraParameter( "disable_auto_retry_ad_formats", RfUtil.getConst(activity, "INTERSTITIALAD") );
        settings.setExtraParameter( "disable_auto_retry_ad_formats", RfUtil.getConst(activity, "REWARDVIDEOAD") );
        settings.setExtraParameter( "disable_auto_retry_ad_formats", RfUtil.getConst(activity, "BANNERAD") );

        // Logs the four constants read through RfUtil, including AMAZONAPPID, which decides
        // whether the Amazon block below runs.
        Log.i("lyw", "INTERSTITIALAD" + RfUtil.getConst(activity, "INTERSTITIALAD"));
        Log.i("lyw", "REWARDVIDEOAD" + RfUtil.getConst(activity, "REWARDVIDEOAD"));
        Log.i("lyw", "BANNERAD" + RfUtil.getConst(activity, "BANNERAD"));
        Log.i("lyw", "AMAZONAPPID" + RfUtil.getConst(activity, "AMAZONAPPID"));
        // Amazon
        if(!TextUtils.isEmpty(RfUtil.getConst(activity, "AMAZONAPPID"))){
            // Enable Debug Information
            AdRegistration.enableTesting(Log.isLoggable());
            // Testing and logging both follow Log.isLoggable, so builds with logging on also put
            // the Amazon library in test mode.
            AdRegistration.enableLogging(Log.isLoggable());
            // Register app
            AdRegistration.getInstance(RfUtil.getConst(activity, "AMAZONAPPID"), activity);
            // Configure Ad Network Info
            AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
            // Register custom MRAID versions you want to support
            AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
            // CUSTOM makes the library use the MRAID versions set on the line above.
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        }

        // Runs after all settings and any Amazon registration above are in place; the callback
        // fires when startup completes.
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration config) {
                // The caller's listener is optional and runs before muting, so it sees the SDK
                // config before the mute setting is applied.
                if(sdkInitializationListener != null) sdkInitializationListener.onSdkInitialized(config);
                AdManager.setMuted(activity, true);
            }
        });
    }

    static void onResume_(){}

    static void onStart_(){}

    static void onPause_(){}

    static void onStop_(){}

    /**
     * Changes the shared SDK settings for this activity's SDK instance; init_ calls it with true
     * once the SDK is ready.
     */
    public static void setMuted(Activity activity, boolean isMuted){
        AppLovinSdk.getInstance( activity ).getSettings().setMuted( isMuted );
    }

    static void onDestroy_(){}

    public static void loadAd_(String adType){}

    static boolean isAdReady_(String adType){return false;}

    static boolean isNativeBannerReady_(){return false;}

    static boolean isNativeMenuReady_(){return false;}

    static boolean isBannerReady_(){return false;}

    static boolean isInGameReady_(){return false;}

    static boolean isInterstitialReady_(){return false;}

    static boolean isOpenAdReady_(){return false;}

    static boolean isRewardVideoReady_(){return false;}

    public static void loadRewardVideo_(){}

    static boolean showInterstitialADWithAdScene_(String adScene){return false;}

    static boolean showInterstitialADWithAdScene_(String adScene, int adCacheHours, int adCacheMinutes, String adFilters){return true;}

    static boolean showInterstitialAD_(String adScene, int cacheMinutes, int maxShowPerday){return false;}

    static void showBottomADBanner_(String className, boolean isGameUI){}

    static void showNativeADBanner_(String className, boolean isGameUI){}

    static void showInGameAD_(String className){}

    static void hiddenBottomADBanner_(boolean hideWithCrossPromotion){}

    static void hiddenNativeADBanner_(boolean hideWithCrossPromotion){}

    static void hiddenNativeMenuAd_(){}

    static void hiddenInGameAD_(){}

    static void hiddenAllAds_(){}

    static void setTestDevice_(String id, String type){}

    static void useTestServer_(){}

    static void showNativeMenuAd_(Object[] p){}

    static boolean showRewardVideo_(){return false;}
}
