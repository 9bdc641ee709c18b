/*
 * Records a received deep link URL in AnalyticsControl, saves it under DeepLinkUrl in the "user"
 * preferences, then passes it to an optional next listener.
 */
package com.google.ana;

import android.content.Context;

import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.SharedPreferencesUtils;

public final class DeepLinkCallback implements OnCallBackListener {
    final Context context;
    final OnCallBackListener listener;

    public DeepLinkCallback(Context context, OnCallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onCallBack(String url) {
        AnalyticsControl.setDeepLinkUrl(url);
        // Both the saved and the forwarded values are read back from AnalyticsControl, not taken
        // from the argument.
        new SharedPreferencesUtils(context, "user").put("DeepLinkUrl", AnalyticsControl.getDeepLinkUrl()).apply();
        if (listener != null) {
            listener.onCallBack(AnalyticsControl.getDeepLinkUrl());
        }
    }
}
