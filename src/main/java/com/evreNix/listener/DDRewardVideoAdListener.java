/*
 * Rewarded listener: the interstitial callbacks plus video start, completion and the MAX reward.
 */
package com.evreNix.listener;

import com.applovin.mediation.MaxReward;
import com.evreNix.model.DDAd;

public interface DDRewardVideoAdListener extends DDInterstitialAdListener {
    void onRewardedVideoStarted(DDAd ad);

    void onRewardedVideoCompleted(DDAd ad);

    void onUserRewarded(DDAd ad, MaxReward reward);
}
