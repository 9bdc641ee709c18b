/*
 * Shows a full-screen MoPub native ad from a da object that setAdData stores statically before
 * launch. onCreate finishes at once when no data is stored. Otherwise it renders the NativeAd's
 * own view, binds it through a new MoPubStreamAdPlacer and runs a one-second countdown that keeps
 * the close button inactive. The close button's leaf views are made non-clickable before its
 * listener is set; the listener destroys the ad, calls ay() and clears the static field. Back is
 * swallowed and the system bars stay hidden.
 */
package com.pl.ads.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.internal.da;
import com.facebook.internal.plugin.R;
import com.mopub.nativeads.MoPubStreamAdPlacer;
import com.mopub.nativeads.NativeAd;

import java.util.Timer;
import java.util.TimerTask;

public class FullMopubActivity extends Activity {
    /**
     * Static so it can be set before the activity exists; it stays set until the close handler or
     * an empty start clears it.
     */
    private static da adData; //广告数据
    private int remainingSeconds = 3; //剩余秒数
    private TextView closeTime;
    private ImageView closeImage;
    private FrameLayout timeLayout;

    public static void setAdData(da data) {
        FullMopubActivity.adData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Without data there is nothing to render, so the activity closes immediately.
        if (adData == null) {
            finish();
            if (adData != null) {
                adData.ay();
            }
            adData = null;
            return;
        } else {
            remainingSeconds = adData.aT; //广告展示倒计时
        }

        final NativeAd nativeAd = adData.a();
        // The view is created without a parent and becomes the whole content view.
        View nativeView = nativeAd.createAdView(this, null);
        setContentView(nativeView);
        MoPubStreamAdPlacer streamAdPlacer = new MoPubStreamAdPlacer(this);
        streamAdPlacer.bindAdView(nativeAd, nativeView);

        // These ids are expected in the ad's view; unlike the Facebook screen, nothing here checks
        // them for null.
        timeLayout = findViewById(R.id.timeLayout);
        closeTime = findViewById(R.id.closeTime);
        closeImage = findViewById(R.id.closeImage);

        // Same countdown as the Facebook screen: with aT = 2 the label shows 2, then 1 after one
        // second, and at two seconds the close image replaces it and the timer stops.
        if (remainingSeconds > 0) {
            timeLayout.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
            closeTime.setText(remainingSeconds + "");
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    remainingSeconds--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (remainingSeconds <= 0) {
                                timeLayout.setVisibility(View.GONE);
                                closeImage.setVisibility(View.VISIBLE);
                                timer.cancel();
                            } else {
                                closeTime.setText(remainingSeconds + "");
                            }
                        }
                    });
                }
            }, 1000, 1000);//每隔一秒刷新一下
        } else {
            timeLayout.setVisibility(View.GONE);
            closeImage.setVisibility(View.VISIBLE);
        }

        View closeBtn = findViewById(R.id.close_btn);
        // Runs before the listener is attached; setting a click listener makes the button itself
        // clickable again.
        disableClicks(closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the countdown layout is hidden.
                if (timeLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                finish();
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                if (adData != null) {
                    adData.ay();
                }
                adData = null;
            }
        });

        // One fixed opening animation, played on the parent of the root view.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.ad_open_view);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ViewGroup root = (ViewGroup) findViewById(R.id.root).getParent();
        root.startAnimation(animation);
    }

    //所有子view禁止点击事件
    private void disableClicks(View parentView) {
        if (parentView instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parentView;
            int childCount = parentGroup.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View childView = parentGroup.getChildAt(i);
                disableClicks(childView);
            }
        } else {
            parentView.setClickable(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that only the close button, after the countdown, can end the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // This snippet hides the system bars.
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Keep the app content beneath the bars so that
                        // it doesn't resize.
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * When the window gains focus, hide the system UI.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }
}
