/*
 * Abstract base for ad wrappers that hold an Activity, declare load and show operations, and give
 * subclasses helpers that turn AppLovin MAX ad and error objects into the app's own DDAd and
 * DDError models. Subclasses pass each MAX callback's ad through toDDAd or toDDError before
 * handing it to their listeners. When an ad is displayed they call sendUserRevenue, which posts
 * its revenue fields to analytics on a new background thread.
 */
package com.evreNix.view;

import android.app.Activity;

import com.evreNix.model.DDAd;
import com.evreNix.model.DDError;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.Log;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BaseAd {
    /**
     * Each subclass constructor sets this; the field has package access, so subclasses in this
     * package assign it directly.
     */
    Activity mActivity;

    //load ad
    public abstract void loadAd();

    //show ad
    public abstract void showAd();

    /**
     * Copies nine MAX fields one to one into a new DDAd with nothing computed, so a null maxAd
     * throws on the first getter.
     */
    protected DDAd toDDAd(MaxAd maxAd) {
        return new DDAd.Builder()
                .setmCreativeId(maxAd.getCreativeId())
                .setmMaxAdFormat(maxAd.getFormat())
                .setmNetworkName(maxAd.getNetworkName())
                .setmNetworkPlacement(maxAd.getNetworkPlacement())
                .setmPlacement(maxAd.getPlacement())
                .setmRevenue(maxAd.getRevenue())
                .setmRevenuePrecision(maxAd.getRevenuePrecision())
                .setMtAdUnitId(maxAd.getAdUnitId())
                .setmWaterfall(maxAd.getWaterfall())
                .build();
    }

    protected DDError toDDError(MaxError maxError) {
        return new DDError.Builder()
                .setCode(maxError.getCode())
                .setMessage(maxError.getMessage())
                .setWaterfall(maxError.getWaterfall())
                .setAdLoadFailureInfo(maxError.getAdLoadFailureInfo())
                .builder();
    }

    // user revenue data 
    protected void sendUserRevenue(String eventName, MaxAd maxAd) {
        // Runs off the calling thread so building the JSON and the analytics call do not block the
        // ad callback; each call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                try {
                    // jsonObject is assigned before any put, so if a put throws, the finally block
                    // still logs and sends whatever keys were added before the failure.
                    jsonObject = new JSONObject();
                    jsonObject.put("publisher_revenue", maxAd.getRevenue());
                    jsonObject.put("network_name", maxAd.getNetworkName());
                    jsonObject.put("rit_id", maxAd.getAdUnitId());
                    jsonObject.put("adunit_format", maxAd.getFormat());
                    jsonObject.put("placement", maxAd.getPlacement());
                } catch (JSONException e) {
                    Log.e("JSONException", e.getMessage());
                } finally {
                    if (jsonObject != null) {
                        Log.e("UserRevenue", jsonObject.toString());
                        AnalyticsControl.sendThinkingDataEvent(eventName, jsonObject.toString());
                    }
                }
            }
        }).start();
    }
}
