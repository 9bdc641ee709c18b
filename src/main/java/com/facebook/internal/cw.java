package com.facebook.internal;

import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Ad data of DIYAdmobActivity: the express ad view.
 */
public class cw extends AdScreenData {
    private final NativeExpressAdView adView;

    public cw(NativeExpressAdView adView, Runnable onClose) {
        super(onClose);
        this.adView = adView;
    }

    public NativeExpressAdView a() {
        return adView;
    }
}
