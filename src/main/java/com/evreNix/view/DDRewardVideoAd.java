/*
 * Wraps a MAX rewarded ad: loadAd and showAd pass straight to the SDK. Its callbacks, including
 * video start, video completion and the user reward, are converted with toDDAd or toDDError and
 * forwarded to an optional listener. Unlike the interstitial and banner wrappers, there is no DTB
 * bid step. A display also posts a revenue event, but only while a listener is set.
 */
package com.evreNix.view;

import android.app.Activity;

import com.evreNix.listener.DDRewardVideoAdListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class DDRewardVideoAd extends BaseAd implements MaxRewardedAdListener, MaxAdRevenueListener {
    private MaxRewardedAd rewardedAd;
    private DDRewardVideoAdListener mDDRewardVideoAdListener;

    public DDRewardVideoAd(String adId, Activity mAct) {
        this.mActivity = mAct;
        // Obtained through getInstance rather than a constructor, and the listeners set next
        // replace any that the returned object already had.
        rewardedAd = MaxRewardedAd.getInstance(adId, mAct);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
    }

    public void setRewardVideoAdListener(DDRewardVideoAdListener listener) {
        this.mDDRewardVideoAdListener = listener;
    }

    @Override
    public void loadAd() {
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    @Override
    public void showAd() {
        if (rewardedAd != null) {
            rewardedAd.showAd();
        }
    }


    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        if (mDDRewardVideoAdListener != null) {
            mDDRewardVideoAdListener.onRewardedVideoStarted(toDDAd(ad));
        }
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        if (mDDRewardVideoAdListener != null) {
            mDDRewardVideoAdListener.onRewardedVideoCompleted(toDDAd(ad));
        }
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        if (mDDRewardVideoAdListener != null) {
            // The MaxReward is forwarded as is rather than converted, so listeners see the SDK's
            // own reward type.
            mDDRewardVideoAdListener.onUserRewarded(toDDAd(ad), reward);
        }

    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        if (mDDRewardVideoAdListener != null) {
            mDDRewardVideoAdListener.onAdLoaded(toDDAd(ad));
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (mDDRewardVideoAdListener != null) {
            mDDRewardVideoAdListener.onAdDisplayed(toDDAd(ad));
            if (ad != null) {
                sendUserRevenue("ads_revdata", ad);
            }
        }

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (mDDRewardVideoAdListener != null) {
            mDDRewardVideoAdListener.onAdHidden(toDDAd(ad));
        }

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (mDDRewardVideoAdListener != null) {
            mDDRewardVideoAdListener.onAdClicked(toDDAd(ad));
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (mDDRewardVideoAdListener != null) {
            mDDRewardVideoAdListener.onAdLoadFailed(adUnitId, toDDError(error));
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (mDDRewardVideoAdListener != null) {
            mDDRewardVideoAdListener.onAdDisplayFailed(toDDAd(ad), toDDError(error));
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
     * False when no rewarded object exists; otherwise the SDK reports whether a loaded ad is
     * waiting.
     */
    public boolean isReady() {
        if (rewardedAd != null) {
            return rewardedAd.isReady();
        }
        return false;
    }

    /**
     * Destroys the SDK object but keeps the reference, so isReady and showAd still call into it
     * afterwards.
     */
    public void destroy() {
        if (rewardedAd!=null){
            rewardedAd.destroy();
        }

    }
}
