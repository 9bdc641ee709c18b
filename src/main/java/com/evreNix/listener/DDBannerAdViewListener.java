/*
 * Banner listener: the interstitial callbacks plus expand and collapse events.
 */
package com.evreNix.listener;

import com.evreNix.model.DDAd;

public interface DDBannerAdViewListener extends DDInterstitialAdListener {
    void onAdExpanded(DDAd ad);

    void onAdCollapsed(DDAd ad);
}
