/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): only the members this
 * project calls, so that its code runs. No ad network is reached.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

/** The ad of a stand-in load: its unit and format; no network served it, so it earns nothing. */
final class StandInAd implements MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    StandInAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override public MaxAdFormat getFormat() { return format; }
    @Override public String getAdUnitId() { return adUnitId; }
    @Override public String getNetworkName() { return null; }
    @Override public String getNetworkPlacement() { return null; }
    @Override public String getCreativeId() { return null; }
    @Override public String getPlacement() { return null; }
    @Override public double getRevenue() { return 0; }
    @Override public String getRevenuePrecision() { return null; }
    @Override public MaxAdWaterfallInfo getWaterfall() { return null; }

    /** MAX's answer to a show before the ad is ready (FULLSCREEN_AD_NOT_READY). */
    static final MaxError NOT_READY = new MaxError() {
        @Override public int getCode() { return -24; }
        @Override public String getMessage() { return "Attempting to show ad before it is ready"; }
        @Override public MaxAdWaterfallInfo getWaterfall() { return null; }
        @Override public String getAdLoadFailureInfo() { return null; }
    };
}
