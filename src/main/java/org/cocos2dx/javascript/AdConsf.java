/*
 * Holds compile-time string constants for ad unit and slot identifiers, plus a default ad
 * configuration written as a JSON object in one string. Because they are static final Strings,
 * Java inlines these values into every class that reads them when that class is compiled.
 */
package org.cocos2dx.javascript;

public class AdConsf {

    /**
     * Callers read these identifiers directly by name, so a changed value needs the code that uses
     * it to be recompiled.
     */
    public static final String BANNERAD = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIALAD =  "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String REWARDVIDEOAD = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";
    public static final String AMAZONAPPID = "YOUR_AMAZON_APP_ID";
    public static final String AMAZONBANNERID = "YOUR_AMAZON_BANNER_SLOT_ID";
    public static final String AMAZONINTERID = "YOUR_AMAZON_INTERSTITIAL_SLOT_ID";

    /**
     * Every value is a quoted string, even numbers and booleans; for example "loadVideoMaxTime" is
     * "30", not 30, and "config048" is "false", so readers must convert values themselves. The
     * concatenation must keep a comma after each pair except the last, "config068", or the text
     * stops being valid JSON.
     */
    public static final String ConstantConf =
            "{" +
                    "\"config042\":\"0.5\"," +
                    "\"loadVideoMaxTime\":\"30\"," +
                    "\"shopUrl\":\"\"," +
                    "\"discardNative\":\"1800\"," +
                    "\"config050\":\"\"," +
                    "\"interstitialNPV\":\"-1\"," +
                    "\"config051\":\"\"," +
                    "\"config060\":\"0\"," +
                    "\"config001\":\"1800\"," +
                    "\"config005\":\"3\"," +
                    "\"nativeTemplateId\":\"1\"," +
                    "\"discardInterstitial\":\"1800\"," +
                    "\"discardRewardVideo\":\"1800\"," +
                    "\"aolBannerRefreshTime\":\"30\"," +
                    "\"config048\":\"false\"," +
                    "\"delayToNextCache\":\"10\"," +
                    "\"loadTimeCD\":\"0\"," +
                    "\"adLoadWaitingTime\":\"5\"," +
                    "\"interstitialTimeCD\":\"0\"," +
                    "\"config002\":\"3\"," +
                    "\"config003\":\"3\"," +
                    "\"tryCacheTimes\":\"0\"," +
                    "\"videoLoadWaitingTime\":\"10\"," +
                    "\"InterstitialCoverTime\":\"1.5\"," +
                    "\"config043\":\"0\"," +
                    "\"discardMenu\":\"1800\"," +
                    "\"discardVideo\":\"1800\"," +
                    "\"discardBanner\":\"1800\"," +
                    "\"config004\":\"3\"," +
                    "\"config040\":\"false\"," +
                    "\"bannerTimeCD\":\"30\"," +
                    "\"config061\":\"0\"," +
                    "\"config052\":\"\"," +
                    "\"delayToChangeText\":\"5\"," +
                    "\"nativeRefreshInterval\":\"1\"," +
                    "\"interstitialCD\":\"1\"," +
                    "\"config041\":\"\"," +
                    "\"nativeMenuTimeCD\":\"0\"," +
                    "\"nativeAdsCloseTime\":\"3\"," +
                    "\"bannerRefreshTime\":\"30\"," +
                    "\"config068\":\"43200\"" +
                    "}";

}
