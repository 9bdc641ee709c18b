/*
 * Forwards the target URI of Facebook deferred app link data, as a string, to an optional
 * listener.
 */
package com.google.ana;

import com.facebook.applinks.AppLinkData;
import com.calbetor.lib.base.OnCallBackListener;

public final class DeferredLinkCallback implements AppLinkData.CompletionHandler {
    final OnCallBackListener listener;

    public DeferredLinkCallback(OnCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        // Without link data or a target URI the listener is not called at all, not even with null.
        if (appLinkData != null && appLinkData.getTargetUri() != null) {
            String targetUrl = appLinkData.getTargetUri().toString();
            if (listener != null) {
                listener.onCallBack(targetUrl);
            }
        }
    }
}
