/*
 * Callbacks for when a full-screen opening ad is shown and closed.
 */
package com.adListener;

public interface AdmobOpenAdListener {
    void onOpenAdShow();

    void onOpenAdClosed();
}
