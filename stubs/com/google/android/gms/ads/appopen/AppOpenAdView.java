/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project
 * calls, so that its code runs. No ad network is reached.
 */
package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Shows an app open ad; the user closes it with a tap. */
public class AppOpenAdView extends FrameLayout {
    private AppOpenAdPresentationCallback callback;

    public AppOpenAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAppOpenAdClosed();
                }
            }
        });
    }

    public void setAppOpenAd(AppOpenAd appOpenAd) {
    }

    public void setAppOpenAdPresentationCallback(AppOpenAdPresentationCallback callback) {
        this.callback = callback;
    }
}
