/*
 * Builds a user agent string from the device's WebView user agent plus a bracketed list of app
 * info and locale fields. The WebView agent is read through a FutureTask with retries and is
 * cached statically after the first success. Until then callers get the fallback, and each call
 * tries again.
 */
package com.facebook.bidding.a.i;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class c {

    /**
     * Fallback used when there is no context or no agent could be read.
     */
    public static String a_8 = "Unknown";
    private static final int d = 500;
    private static final int c_5 = 3;

    @Nullable
    private static String e = null;
    /**
     * Flipped on the first empty package name, so that warning is logged at most once per process.
     */
    private static final AtomicBoolean b_5 = new AtomicBoolean();

    private c() {
    }

    static String a(com.facebook.bidding.a.b.a appInfo) {
        String packageName = appInfo.a();
        if (TextUtils.isEmpty(packageName)) {
            if (!b_5.getAndSet(true)) {
                Log.d("FBANBiddingKit", "Package name failed to load");
            }
        }
        return packageName;
    }

    public static String a(com.facebook.bidding.a.b.a appInfo, Context context) {
        // Example: for WebView agent W the result is W, a space, then the FBAN to FBLC fields in
        // brackets, with FBLC being a locale such as en_US.
        return b(context) + " [FBAN/AudienceNetworkForAndroid;FBSN/Android;FBSV/" + com.facebook.bidding.a.b.a.b + ";FBAB/" + a(appInfo) + ";FBAV/" + appInfo.b() + ";FBBV/" + appInfo.c() + ";FBVS/" + "1.0" + ";FBLC/" + Locale.getDefault().toString() + "]";
    }

    @Nullable
    private static synchronized String b(Context context) {
        String result;
        synchronized (c.class) {
            String fetchUserAgent;
            // A null context gets the fallback without touching the cache, so a later call with a
            // context can still cache the real agent.
            if (context == null) {
                result = a_8;
            } else if (e != null) {
                result = e;
            } else {
                fetchUserAgent = c(context);
                // Failures are not cached, so each later call repeats every attempt and pause.
                if (fetchUserAgent == null) {
                    result = a_8;
                } else {
                    e = fetchUserAgent;
                    result = e;
                }
            }
        }
        return result;
    }

    private static void b(Context context, Throwable throwable) {
        Log.d("FBANBiddingKit", "Web view error in UA", throwable);
    }


    // Reads the WebView user agent, trying up to three times
    @SuppressLint({"CatchGeneralException"})
    @Nullable
    private static String c(final Context context) {
        FutureTask futureTask = new FutureTask(new Callable() {
            public String a() {
                // From API 17 the agent comes from WebSettings without a WebView; if that throws,
                // the error is logged and the WebView path runs instead.
                if (Build.VERSION.SDK_INT >= 17) {
                    try {
                        return c.d(context);
                    } catch (Throwable throwable) {
                        c.b(context, throwable);
                    }
                }
                WebView webView = new WebView(context.getApplicationContext());
                String userAgentString = webView.getSettings().getUserAgentString();
                webView.destroy();
                return userAgentString;
            }

            @Override
            public Object call() {
                return a();
            }
        });
        // get() blocks until the task finishes; each failure is logged and followed by a 500 ms
        // pause, and null is returned after the third failure.
        for (int i = 0; i < 3; i++) {
            b.a(futureTask);
            try {
                return (String) futureTask.get();
            } catch (Throwable throwable) {
                b(context, throwable);
                SystemClock.sleep(500);
            }
        }
        return null;
    }

    @TargetApi(17)
    private static String d(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
