/*
 * Casts the given Context to Activity and immediately asks the GoogleWrapper singleton to bind
 * billing, passing itself as callback.
 */
package com.google.vending;

import android.app.Activity;
import android.content.Context;

import com.elravik.framework.GoogleWrapper;

public final class ActivityCallbackHolder
{
    public Activity activity;
    ActivityCallbackHolder callback;
        
    public ActivityCallbackHolder(Context context) {
        activity = null;
        callback = null;
        // Throws ClassCastException if context is not an Activity.
        activity = (Activity)context;
        callback = this;
        GoogleWrapper.getInstance().bindBillingService(activity, callback);
    }
}
