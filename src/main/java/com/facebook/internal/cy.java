package com.facebook.internal;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Ad data of FullAdmobActivity: the native ad and aT, the seconds before it can be closed.
 */
public class cy extends AdScreenData {
    private final UnifiedNativeAd nativeAd;
    public int aT;

    public cy(UnifiedNativeAd nativeAd, int aT, Runnable onClose) {
        super(onClose);
        this.nativeAd = nativeAd;
        this.aT = aT;
    }

    public UnifiedNativeAd a() {
        return nativeAd;
    }
}
