/*
 * Called back with an advertising id, gathers it with the AppsFlyer, device, install and user ids
 * into one JSON object and hands that to ThinkingTracker.userSetOnce; any exception is dropped
 * silently.
 */
package com.google.ana;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.Tools;

import org.json.JSONObject;

public final class AppsFlyerCallback implements OnCallBackListener {
    final Activity activity;

    public AppsFlyerCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String idfa) {
        try {
            JSONObject data = new JSONObject();
            data.put("af_u_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
            data.put("af_d_id", Tools.getDeviceId(activity));
            // A null idfa leaves the key out, since JSONObject.put with null removes it.
            data.put("idfa", idfa);
            data.put("af_i_id", AnalyticsControl.getAfInstallId());
            data.put("tf_uid", Tools.getUserId(activity));
            ThinkingTracker.userSetOnce(data);
        } catch (final Exception ignored) {
        }
    }
}
