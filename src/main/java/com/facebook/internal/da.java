package com.facebook.internal;

import com.mopub.nativeads.NativeAd;

/**
 * Ad data of FullMopubActivity: the native ad and aT, the seconds before it can be closed.
 */
public class da extends AdScreenData {
    private final NativeAd nativeAd;
    public int aT;

    public da(NativeAd nativeAd, int aT, Runnable onClose) {
        super(onClose);
        this.nativeAd = nativeAd;
        this.aT = aT;
    }

    public NativeAd a() {
        return nativeAd;
    }
}
