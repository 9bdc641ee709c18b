package com.facebook.internal;

/**
 * What the ad screens share in the ad data handed to them: ay() reports the screen's close to
 * whoever handed the data in.
 */
public abstract class AdScreenData {
    private final Runnable onClose;

    protected AdScreenData(Runnable onClose) {
        this.onClose = onClose;
    }

    public void ay() {
        if (onClose != null) {
            onClose.run();
        }
    }
}
