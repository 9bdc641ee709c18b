package com.facebook.internal;

import com.facebook.ads.NativeAd;

/**
 * Ad data of FullFacebookActivity: the native ad, an (the layout version), aT (the seconds before
 * it can be closed), aU (which views take the ad's clicks) and V (whether a cover takes stray
 * taps for p.b seconds).
 */
public class cz_2 extends AdScreenData {
    private final NativeAd nativeAd;
    public String an;
    public int aT;
    public int aU;
    public boolean V;

    public cz_2(NativeAd nativeAd, String an, int aT, int aU, boolean V, Runnable onClose) {
        super(onClose);
        this.nativeAd = nativeAd;
        this.an = an;
        this.aT = aT;
        this.aU = aU;
        this.V = V;
    }

    public NativeAd b() {
        return nativeAd;
    }
}
