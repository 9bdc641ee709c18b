package com.facebook.internal;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;

/**
 * Ad data of DIYFacebookActivity: the native ads it shows in a row.
 */
public class cx extends AdScreenData {
    private final ArrayList<NativeAd> nativeAds;

    public cx(ArrayList<NativeAd> nativeAds, Runnable onClose) {
        super(onClose);
        this.nativeAds = nativeAds;
    }

    public ArrayList<NativeAd> b() {
        return nativeAds;
    }
}
