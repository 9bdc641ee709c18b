/*
 * Stand-in for the MoPub native ads SDK (an ad service, not rebuilt here): only the members this
 * project calls, so that its code runs. No ad network is reached.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/** A native ad as loaded, with its renderer's layout and the text each view id of it shows. */
public class NativeAd {
    private final int layoutId;
    final Map<Integer, String> texts;

    public NativeAd(int layoutId, Map<Integer, String> texts) {
        this.layoutId = layoutId;
        this.texts = texts;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public void destroy() {
    }
}
