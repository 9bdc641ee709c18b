/*
 * Shows one AdMob native express ad view full screen, taken from a cw set through setAdData before
 * the activity starts. The ad view is moved into diy_container1, and the close button appears
 * after two seconds. Back is ignored. Closing detaches the view, calls ay(), clears the static
 * data and finishes.
 */
package com.pl.ads.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.facebook.internal.cw;
import com.facebook.internal.plugin.R;
import com.google.android.gms.ads.NativeExpressAdView;

@SuppressWarnings("deprecation")
public class DIYAdmobActivity extends Activity {

    /**
     * Static so it reaches the new instance; cleared on close, so a later start without setAdData
     * shows an empty screen.
     */
    private static cw adData;

    public static void setAdData(cw data) {
        DIYAdmobActivity.adData = data;
    }

    private FrameLayout container;
    private FrameLayout closeButton;
    private HorizontalScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUi();

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.diy_main_view);

        scrollView = findViewById(R.id.diy_scroll);
        // This screen uses only diy_container1, so the scroll strip of the shared layout is
        // hidden.
        scrollView.setVisibility(View.GONE);

        container = findViewById(R.id.diy_container1);
        closeButton = findViewById(R.id.close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while detaching the view is ignored, so ay() and finish() still
                // run.
                try {
                    NativeExpressAdView adView = adData.a();
                    container.removeView(adView);
                } catch (Exception e) {

                }

                if (adData != null) {
                    adData.ay();
                }
                adData = null;
                finish();
            }
        });

        addAdView();

        closeButton.setVisibility(View.GONE);

        runDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 2f);
    }

    private void addAdView() {
        if (adData == null) return;

        try {
            NativeExpressAdView adView = adData.a();

            // A view can have only one parent, so it is detached first; addView would otherwise
            // throw IllegalStateException.
            ViewGroup parent = (ViewGroup) adView.getParent();

            if (parent != null) {
                parent.removeView(adView);
            }

            container.addView(adView);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, leaving the close button as the way to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("all")
    private void hideSystemUi() {
        View v = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        v.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    public void runDelayed(Runnable runnable, float delay) {
        // The delay is in seconds: 2f becomes 2000 ms and .1f becomes 100 ms. Posting to the main
        // looper keeps the UI work on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, (long) (delay * 1000));
    }
}
