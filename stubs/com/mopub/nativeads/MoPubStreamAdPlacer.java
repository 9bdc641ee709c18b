/*
 * Stand-in for the MoPub native ads SDK (an ad service, not rebuilt here): only the members this
 * project calls, so that its code runs. No ad network is reached.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

public class MoPubStreamAdPlacer {

    public MoPubStreamAdPlacer(Context context) {
    }

    /** Shows the ad's texts in the views of its layout. */
    public void bindAdView(NativeAd nativeAd, View adView) {
        for (Map.Entry<Integer, String> text : nativeAd.texts.entrySet()) {
            ((TextView) adView.findViewById(text.getKey())).setText(text.getValue());
        }
    }
}
