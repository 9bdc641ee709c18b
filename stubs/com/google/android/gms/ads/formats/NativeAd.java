/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this project
 * calls, so that its code runs. No ad network is reached.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
