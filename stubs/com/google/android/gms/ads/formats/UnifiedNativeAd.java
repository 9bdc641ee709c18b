/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project
 * calls, so that its code runs. No ad network is reached.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;

/** A native ad as loaded: its texts, icon and media. */
public class UnifiedNativeAd extends NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final MediaContent mediaContent;

    public UnifiedNativeAd(String headline, String body, String callToAction, Image icon, MediaContent mediaContent) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.mediaContent = mediaContent;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void destroy() {
    }
}
