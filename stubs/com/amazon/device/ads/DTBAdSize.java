/*
 * Stand-in for Amazon Publisher Services (an ad service, not rebuilt here): only the members this
 * project calls, so that its code runs. No bid server is reached.
 */
package com.amazon.device.ads;

public class DTBAdSize {
    public DTBAdSize(int width, int height, String slotUUID) {
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(-1, -1, slotUUID);
        }
    }
}
