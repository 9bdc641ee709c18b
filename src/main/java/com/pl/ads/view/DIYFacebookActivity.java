/*
 * Shows the Facebook native ads from a cx set through setAdData. A single ad is centred alone in
 * diy_container1; two or more are laid side by side in diy_container inside a horizontal scroll
 * view. For the first two seconds, touches on the strip are swallowed and the close button is
 * hidden. After 100 ms the strip slides left to its end and back. Back is ignored; the close
 * button finishes, calls ay() and clears the static data.
 */
package com.pl.ads.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.internal.cx;
import com.facebook.internal.plugin.R;

import java.util.ArrayList;

public class DIYFacebookActivity extends Activity {
    private static cx adData;

    public static void setAdData(cx data) {
        DIYFacebookActivity.adData = data;
    }

    /**
     * Fetched from adData.b() at most once per instance and shared by populateAds and
     * startScrolling.
     */
    private ArrayList<NativeAd> nativeAds;

    private FrameLayout container;
    private FrameLayout closeButton;
    private HorizontalScrollView scrollView;
    private LinearLayout adContainer;
    /**
     * Returned from the strip's touch listener: true consumes the event so the scroll view cannot
     * scroll, false lets it handle the touch.
     */
    private boolean touchEnabled = true;
    private boolean firstRun = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUi();

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.diy_main_view);

        scrollView = findViewById(R.id.diy_scroll);
        adContainer = findViewById(R.id.diy_container);
        container = findViewById(R.id.diy_container1);
        closeButton = findViewById(R.id.close_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the teardown, so ay() and the clearing still run within
                // this click.
                finish();

                if (adData != null) adData.ay();

                adData = null;
            }
        });

        populateAds();

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchEnabled;
            }
        });

        if (firstRun) {
            firstRun = false;
            closeButton.setVisibility(View.GONE);
            // After 2 s the strip becomes scrollable and the close button shows.
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    touchEnabled = false;
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, 2f);

            // The slide reads measured widths when it runs; before layout both are 0 and the shift
            // would be 0.
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    startScrolling();
                }
            }, .1f);
        } else {
            touchEnabled = false;
        }
    }

    private void startScrolling() {
        // With zero or one ad the strip holds no views, since a single ad goes to container
        // instead.
        if (nativeAds == null || nativeAds.size() <= 1) {
            return;
        }
        adContainer.clearAnimation();

        // The shift is content width minus visible width, e.g. 900 − 360 = 540 px. The strip moves
        // from 0 to −540 over 1000 ms, then the listener moves it back to 0 in another 1000 ms.
        // Only the drawing moves; the scroll position stays.
        TranslateAnimation a = new TranslateAnimation(0, -(adContainer.getMeasuredWidth() - scrollView.getWidth()), 0, 0);
        a.setDuration(1000);

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {

            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Clearing first drops the finished animation before the return one starts.
                adContainer.clearAnimation();

                TranslateAnimation b = new TranslateAnimation(-(adContainer.getMeasuredWidth() - scrollView.getWidth()), 0, 0, 0);
                b.setDuration(1000);
                adContainer.startAnimation(b);
            }

            @Override
            public void onAnimationRepeat(Animation a) {

            }
        });

        adContainer.startAnimation(a);

    }

    private void populateAds() {

        if (adData == null) {
            return;
        }

        if (nativeAds == null) {
            nativeAds = adData.b();
        }

        int size = nativeAds.size();
        if (size == 0) return;

        if (size == 1) {
            View v = createAdView(nativeAds.get(0));

            container.addView(v);

            // The params are set after addView, so the child ends up centred within container.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER;

            v.setLayoutParams(p);
        } else {
            for (int i = 0; i < size; i++) {
                View v = createAdView(nativeAds.get(i));
                adContainer.addView(v);
            }

            // Starts the strip at its first ad.
            scrollView.fullScroll(View.FOCUS_LEFT);
        }
    }

    private View createAdView(NativeAd ad) {

        // Inflated against adContainer only for its layout params; with attachToRoot false the
        // caller adds it, possibly to container instead.
        View v = getLayoutInflater().inflate(R.layout.diy_ad, adContainer, false);

        ImageView icon = v.findViewById(R.id.diy_native_ad_icon);
        TextView title = v.findViewById(R.id.diy_native_ad_title);
        TextView body = v.findViewById(R.id.diy_native_ad_body);
        MediaView media = v.findViewById(R.id.diy_native_ad_media);
        TextView cta = v.findViewById(R.id.diy_native_btn_title);

        title.setText(ad.getAdHeadline());
        body.setText(ad.getAdBodyText());
        cta.setText(ad.getAdCallToAction());

        // The AdChoices view goes first among the media view's children and is then raised above
        // them.
        AdChoicesView choicesView = new AdChoicesView(this, ad, true);
        media.addView(choicesView, 0);
        choicesView.bringToFront();

        TextView adText = new TextView(this);
        adText.setText("AD");
        adText.setTextSize(10);
        adText.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));

        media.addView(adText);

        // These params pin the white 10 sp "AD" label to the bottom-left, and it is raised over
        // the media.
        RelativeLayout.LayoutParams adLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        adLP.leftMargin = 0;

        adText.setLayoutParams(adLP);
        adText.bringToFront();

        // Registers the whole ad view together with the media view and icon, so the SDK handles
        // interaction with them.
        ad.registerViewForInteraction(v, media, icon);

        return v;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed; only the close button ends the screen.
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
        // Immersive mode is reapplied whenever focus returns, as the bars can reappear meanwhile.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    public void runDelayed(Runnable runnable, float delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, (long) (delay * 1000));
    }
}
