/*
 * Stand-in for Amazon Publisher Services (an ad service, not rebuilt here): only the members this
 * project calls, so that its code runs. No bid server is reached.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * A bid request: answered on the main thread with a bid for the slot once the app is registered,
 * else with an error.
 */
public class DTBAdRequest {
    private DTBAdSize size;

    public void setSizes(DTBAdSize... sizes) {
        size = sizes.length > 0 ? sizes[0] : null;
    }

    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdRegistration.getAppKey() == null || size == null) {
                    callback.onFailure(new AdError("INTERNAL_ERROR", "the app or the slot is not set"));
                } else {
                    callback.onSuccess(new DTBAdResponse());
                }
            }
        });
    }
}
