/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): only the members this
 * project calls, so that its code runs. No ad network is reached.
 */
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

/** A native ad as loaded: its texts. Registered views take the ad's clicks, which reach no network. */
public class NativeAd {
    private static final View.OnClickListener CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private final String headline;
    private final String bodyText;
    private final String callToAction;
    private boolean invalidated;

    public NativeAd(String headline, String bodyText, String callToAction) {
        this.headline = headline;
        this.bodyText = bodyText;
        this.callToAction = callToAction;
    }

    public String getAdHeadline() {
        return headline;
    }

    public String getAdBodyText() {
        return bodyText;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView adIconView) {
        view.setOnClickListener(CLICK);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(CLICK);
        }
    }

    public void destroy() {
        invalidated = true;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }
}
