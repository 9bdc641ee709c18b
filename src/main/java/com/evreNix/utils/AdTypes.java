/*
 * Holds the string constants for ad events and ad types and maps between them. getAdType
 * classifies a tag by its prefix, getFacebookAdType turns an event code into a format name, and
 * shouldUseLoader picks out the interstitial, reward video, interstitial video and open types.
 */
package com.evreNix.utils;

public class AdTypes {
    public static final String EVENT_INTERSTITIAL = "a1";
    public static final String EVENT_BANNER = "a2";
    public static final String EVENT_NATIVE = "a3";
    public static final String EVENT_MENU = "a4";
    public static final String EVENT_REWARDVIDEO = "a5";
    public static final String EVENT_VIDEO = "a6";
    public static final String EVENT_INGAME = "a7";
    public static final String EVENT_OPEN = "a8";

    public static final String ADTYPE_BANNER = "banner";
    public static final String ADTYPE_INTERSTITIAL = "interstitial";
    public static final String ADTYPE_NATIVE = "native";
    public static final String ADTYPE_NATIVEMENU = "native_menu";
    public static final String ADTYPE_REWARDVIDEO = "rewardvideo";
    public static final String ADTYPE_VIDEO = "interstitialvideo";
    public static final String ADTYPE_INGAME = "ingame";
    public static final String ADTYPE_OPEN = "open";

    /**
     * Lists seven types; ADTYPE_OPEN is not among them.
     */
    public static final String[] ADTYPE_LIST = new String[]{ ADTYPE_BANNER, ADTYPE_INTERSTITIAL, ADTYPE_NATIVE, ADTYPE_NATIVEMENU, ADTYPE_REWARDVIDEO, ADTYPE_VIDEO, ADTYPE_INGAME };

    /**
     * The order of checks matters: "interstitialvideo" starts with "interstitial" and
     * "native_menu" starts with "native", so the longer prefix is tested first. For example,
     * "interstitialvideo_2" returns ADTYPE_VIDEO, while "interstitial_2" returns
     * ADTYPE_INTERSTITIAL. A tag that matches no prefix returns an empty string, and a null tag
     * throws.
     */
    public static String getAdType(String tag){
        if(tag.startsWith(ADTYPE_VIDEO)){
            return ADTYPE_VIDEO;
        }else if(tag.startsWith(ADTYPE_INTERSTITIAL)){
            return ADTYPE_INTERSTITIAL;
        }else if(tag.startsWith(ADTYPE_BANNER)){
            return ADTYPE_BANNER;
        }else if(tag.startsWith(ADTYPE_REWARDVIDEO)){
            return ADTYPE_REWARDVIDEO;
        }else if(tag.startsWith(ADTYPE_NATIVEMENU)) {
            return ADTYPE_NATIVEMENU;
        }else if(tag.startsWith(ADTYPE_NATIVE)) {
            return ADTYPE_NATIVE;
        }else if(tag.startsWith(ADTYPE_INGAME)) {
            return ADTYPE_INGAME;
        } else if (tag.startsWith(ADTYPE_OPEN)) {
            return ADTYPE_OPEN;
        }
        return "";
    }

    /**
     * Menu, native and in-game events all map to "native"; any unknown code falls back to
     * "banner", and a null code throws.
     */
    public static String getFacebookAdType(String eventType){
        switch (eventType){
            case EVENT_INTERSTITIAL:
                return "interstitial";
            case EVENT_BANNER:
                return "banner";
            case EVENT_NATIVE:
                return "native";
            case EVENT_MENU:
                return "native";
            case EVENT_REWARDVIDEO:
                return "rewarded_video";
            case EVENT_VIDEO:
                return "video";
            case EVENT_INGAME:
                return "native";
            case EVENT_OPEN:
                return "open";
            default:
                return "banner";
        }
    }

    /**
     * Calling equals on the constants makes a null adType return false instead of throwing.
     */
    public static boolean shouldUseLoader(String adType) {
        return ADTYPE_INTERSTITIAL.equals(adType) || ADTYPE_REWARDVIDEO.equals(adType) || ADTYPE_VIDEO.equals(adType) || ADTYPE_OPEN.equals(adType);
    }
}
