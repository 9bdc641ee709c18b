/*
 * Wraps a MAX interstitial, forwarding its load, display, click and failure callbacks as DDAd and
 * DDError to an optional listener, and posting a revenue event on display. loadAd chooses between
 * a plain MAX load and a DTB interstitial bid whose response or error is attached to the MAX ad
 * before it loads. Because the flag is static, the bid path runs at most once per process. Callers
 * load, check isReady, call showAd, and call destroy when done.
 */
package com.evreNix.view;

import android.app.Activity;
import android.text.TextUtils;

import com.evreNix.listener.DDInterstitialAdListener;
import com.evreNix.utils.RfUtil;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.calbetor.lib.base.Log;

public class DDInterstitialAd extends BaseAd implements MaxAdListener, MaxAdRevenueListener {
    private MaxInterstitialAd interstitialAd;
    private DDInterstitialAdListener mDDInterstitialAdListener;
    /**
     * Static, so every instance shares it: only the first loadAd in the process, across all
     * interstitials, can take the DTB path.
     */
    private static boolean isFirstLoad = true;


    public DDInterstitialAd(String adId, Activity mAct) {
        this.mActivity = mAct;
        interstitialAd = new MaxInterstitialAd(adId, mAct);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
    }

    public void setInterstitialListener(DDInterstitialAdListener listener) {
        this.mDDInterstitialAdListener = listener;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (mDDInterstitialAdListener != null) {
            mDDInterstitialAdListener.onAdLoaded(toDDAd(ad));
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (mDDInterstitialAdListener != null) {
            mDDInterstitialAdListener.onAdDisplayed(toDDAd(ad));
            if (ad != null) {
                sendUserRevenue("ads_revdata", ad);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (mDDInterstitialAdListener != null) {
            mDDInterstitialAdListener.onAdHidden(toDDAd(ad));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        // Unlike the other callbacks, clicks also require a non-null ad before they are forwarded.
        if (mDDInterstitialAdListener != null&&ad!=null) {
            mDDInterstitialAdListener.onAdClicked(toDDAd(ad));
        }

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (mDDInterstitialAdListener != null) {
            mDDInterstitialAdListener.onAdLoadFailed(adUnitId, toDDError(error));
        }

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (mDDInterstitialAdListener != null) {
            mDDInterstitialAdListener.onAdDisplayFailed(toDDAd(ad), toDDError(error));
        }
    }

    @Override
    public void loadAd() {
        if (interstitialAd != null) {
            // The flag is cleared only when the DTB path is taken; if the AMAZONINTERID constant
            // is empty, it stays true and each later load checks the constant again.
            if (isFirstLoad&&!TextUtils.isEmpty(RfUtil.getConst(mActivity, "AMAZONINTERID"))){
                isFirstLoad = false;
                DTBAdRequest adLoader = new DTBAdRequest();
                DTBAdSize adSize= new DTBAdSize.DTBInterstitialAdSize(RfUtil.getConst(mActivity, "AMAZONINTERID"));
                adLoader.setSizes(adSize);
                Log.i("lyw","AMAZONINTERID"+RfUtil.getConst(mActivity, "AMAZONINTERID"));
                // The callback captures interstitialAd, and both branches end in its loadAd, so
                // the MAX load runs once the bid finishes, successful or not; that first load
                // therefore waits for the DTB round trip.
                adLoader.loadAd(new DTBAdCallback() {
                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse) {
                        interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onFailure(AdError adError) {
                        Log.e("lyw", adError.getCode() + "====" + adError.getMessage());
                        interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                        interstitialAd.loadAd();
                    }
                });
            }else {
                interstitialAd.loadAd();
            }



        }
    }

    @Override
    public void showAd() {
        if (interstitialAd != null) {
            interstitialAd.showAd();
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Ad revenue
        double revenue = ad.getRevenue();

        // Miscellaneous data
        String networkName = ad.getNetworkName(); // Display name of the network that showed the ad (e.g. "AdColony")
        String adUnitId = ad.getAdUnitId(); // The MAX Ad Unit ID
        ad.getFormat();
        String placement = ad.getPlacement(); // The placement this ad's postbacks are tied to
    }

    /**
     * Returns false rather than throwing when no MAX ad was created; callers should check this
     * before showAd.
     */
    public boolean isReady() {
        if (interstitialAd != null) {
            return interstitialAd.isReady();
        }
        return false;
    }

    public void destroy() {
        if (interstitialAd!=null){
            interstitialAd.destroy();
        }

    }
}
