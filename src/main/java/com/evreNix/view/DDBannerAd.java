/*
 * Wraps a MAX banner view and, when a banner ID constant is configured, runs a DTB bid request
 * before the view's MAX load. Callers create it, call loadAd(layout, params) to place the view in
 * a layout, then call showAd to start fetching. The DTB callback, onSuccess or onFailure, attaches
 * its response or error to the view as a local extra parameter and then calls the view's loadAd.
 * MAX callbacks are converted with toDDAd or toDDError and forwarded to an optional listener, and
 * displays also send a revenue event.
 */
package com.evreNix.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evreNix.listener.DDBannerAdViewListener;
import com.evreNix.utils.RfUtil;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.calbetor.lib.base.Log;

public class DDBannerAd extends BannerBaseAd implements
        MaxAdViewAdListener,
        MaxAdRevenueListener, DTBAdCallback {
    /**
     * Stays null when the AMAZONBANNERID constant is empty, and showAd then does nothing.
     */
    DTBAdRequest adLoader;
    private MaxAdView adView;
    private DDBannerAdViewListener mDDBannerAdViewListener;


    public DDBannerAd(String adId, Activity mAct) {
        this.mActivity = mAct;
        adView = new MaxAdView(adId, mAct);
        adView.setListener(this);
        adView.setRevenueListener(this);
        // The request size is the standard MAX banner size, not the adaptive height that loadAd
        // uses.
        if (!TextUtils.isEmpty(RfUtil.getConst(mActivity, "AMAZONBANNERID"))){
            String AMAZONBANNERID = RfUtil.getConst(mActivity, "AMAZONBANNERID");
            Log.i("lyw","AMAZONBANNERID"+RfUtil.getConst(mActivity, "AMAZONBANNERID"));
            AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
            DTBAdSize adSize= new DTBAdSize(size.getWidth(),size.getHeight(), AMAZONBANNERID);
            adLoader = new DTBAdRequest();
            adLoader.setSizes(adSize);
        }
    }

    public void setBannerAdViewListener(DDBannerAdViewListener listener) {
        this.mDDBannerAdViewListener = listener;
    }

    public MaxAdView getAdView() {
        return adView;
    }

    public void destroy() {
        if (adView!=null){
            adView.destroy();
        }
    }

    /**
     * Despite the name, this only sizes the view and adds it to the layout; fetching starts in
     * showAd. Null params select a full-width, bottom-aligned adaptive layout: for example, an
     * adaptive height of 50 dp on a density-2.0 screen gives 100 px. Params that are passed in are
     * used as they are, and adaptive mode is not enabled. Android rejects adding a view that
     * already has a parent, so call this once per view.
     */
    public void loadAd(RelativeLayout layout,RelativeLayout.LayoutParams params) {
        if (adView != null) {
            // If mActivity is also null, the null params reach setLayoutParams unchanged.
            if (params==null&&mActivity != null) {
                int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
                int heightPx = AppLovinSdkUtils.dpToPx(mActivity, heightDp);
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adView.setExtraParameter("adaptive_banner","true");
            }
            adView.setLayoutParams(params);
            layout.addView(adView);
        }

    }


    @Override
    public void showAd() {
        // Both DTB callbacks end in adView.loadAd, so a request started here reaches MAX whether
        // the bid succeeds or fails.
        if (adLoader!=null&&adView != null) {
            adLoader.loadAd(this);
        }
    }


    @Override
    public void onAdExpanded(MaxAd ad) {
        if (mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdExpanded(toDDAd(ad));
        }
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        if (mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdCollapsed(toDDAd(ad));
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdLoaded(toDDAd(ad));
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // The revenue event is sent only inside this listener check, so without a listener no
        // analytics is posted for displays.
        if (mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdDisplayed(toDDAd(ad));
            if (ad != null) {
                sendUserRevenue("ads_revdata",ad);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdHidden(toDDAd(ad));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdClicked(toDDAd(ad));
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdLoadFailed(adUnitId, toDDError(error));
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdDisplayFailed(toDDAd(ad), toDDError(error));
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

    public void setBackgroundColor(int color) {
        if (adView != null) {
            adView.setBackgroundColor(color);
        }
    }

    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
        }
    }

    public void stopAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
        }
    }

    @Override
    public void onFailure(AdError adError) {
        // The error is attached in place of a response, and the MAX load goes ahead anyway.
        if (adView!=null){
            Log.e("lyw", adError.getCode() + "====" + adError.getMessage());
            adView.setLocalExtraParameter("amazon_ad_error", adError);
            adView.loadAd();
        }


    }

    @Override
    public void onSuccess(DTBAdResponse dtbAdResponse) {
        if (adView!=null){
            // The response is set before loadAd so that the load can use it.
            adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
            adView.loadAd();
        }
    }
}
