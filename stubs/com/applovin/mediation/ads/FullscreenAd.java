/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): only the members this
 * project calls, so that its code runs. No ad network is reached.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import java.util.HashMap;
import java.util.Map;

/**
 * What the interstitial and the rewarded ad share: a load answers "loaded" on the main thread;
 * a show of a loaded ad answers displayed, revenue paid, then hidden (the user closes it).
 */
abstract class FullscreenAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> localExtras = new HashMap<>();
    private final StandInAd ad;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        ad = new StandInAd(adUnitId, format);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtras.put(key, value);
    }

    public Object getLocalExtraParameter(String key) {
        return localExtras.get(key);
    }

    public void loadAd() {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        final boolean shown = ready;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    listener.onAdDisplayFailed(ad, StandInAd.NOT_READY);
                    return;
                }
                listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                watched(ad);
                listener.onAdHidden(ad);
            }
        });
    }

    /** What the user gets from watching the ad to its end. */
    void watched(MaxAd ad) {
    }

    public void destroy() {
        ready = false;
    }
}
