/*
 * Shows one AdMob unified native ad as a full-screen interstitial, taken from a cy set through
 * setAdData. populateNativeAd builds and sets the content view, so it must run before the
 * countdown views are looked up. A countdown of adData.aT seconds hides the close control until it
 * reaches 0. The close button then destroys the ad, calls ay(), clears the static data and
 * finishes. The layout root's parent plays an opening animation, and Back is ignored.
 */
package com.pl.ads.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.internal.cy;
import com.facebook.internal.plugin.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class FullAdmobActivity extends Activity {

    /**
     * Static hand-off from setAdData to onCreate; cleared on close, so onDestroy does not destroy
     * the ad a second time.
     */
    private static cy adData;

    public static void setAdData(cy data) {
        FullAdmobActivity.adData = data;
    }
    private FrameLayout timeLayout;
    private TextView closeTime;
    private ImageView closeImage;
    /**
     * Overwritten from adData.aT in onCreate; 3 is only the field's initial value.
     */
    private int secondsLeft = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUi();

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (adData == null) {
            finish();
            if (adData != null) {
                adData.ay();
            }
            adData = null;
            return;
        }

        secondsLeft = adData.aT;

        // This sets the content view, so the findViewById calls below depend on it running first.
        populateNativeAd(adData.a());

        timeLayout = findViewById(R.id.timeLayout);
        closeTime = findViewById(R.id.closeTime);
        closeImage = findViewById(R.id.closeImage);

        // A value of 0 or less skips the countdown and shows the close image at once.
        if (secondsLeft > 0) {
            timeLayout.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);

            closeTime.setText("" + secondsLeft);

            final Timer timer = new Timer();

            // The first tick comes after 1 s, then one every second, on the Timer's own thread.
            // The decrement happens there; the views change on the UI thread. With aT = 3 the
            // label reads 3, 2, 1, then at 0 the close image replaces it and the timer stops.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    secondsLeft--;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (secondsLeft <= 0) {
                                timeLayout.setVisibility(View.GONE);
                                closeImage.setVisibility(View.VISIBLE);
                                timer.cancel();
                            } else {
                                closeTime.setText("" + secondsLeft);
                            }
                        }
                    });
                }
            }, 1000, 1000);
        } else {

            timeLayout.setVisibility(View.GONE);
            closeImage.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the countdown is visible, so the ad cannot be closed
                // early.
                if (timeLayout.getVisibility() == View.VISIBLE) return;

                finish();

                if (adData != null) {
                    // The ad is destroyed and adData cleared here, so onDestroy finds null and
                    // skips a second destroy.
                    if (adData.a() != null) {
                        adData.a().destroy();
                    }
                    adData.ay();
                }
                adData = null;
            }
        });

        // The opening animation runs on the parent of R.id.root, which comes from the content view
        // set in populateNativeAd.
        Animation a = AnimationUtils.loadAnimation(this, R.anim.ad_open_view);
        a.setAnimationListener(new Animation.AnimationListener() {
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
        ((ViewGroup) findViewById(R.id.root).getParent()).startAnimation(a);
    }

    private void populateNativeAd(UnifiedNativeAd nativeAd) {

        // Native assets must sit inside a UnifiedNativeAdView, so the inflated layout is wrapped
        // in one and that wrapper becomes the content view.
        UnifiedNativeAdView loadedView =  new UnifiedNativeAdView(this);
        View v = LayoutInflater.from(this).inflate(R.layout.native_interstitial_admob, loadedView, false);
        loadedView.addView(v);
        setContentView(loadedView);

        // Exceptions while registering the asset views are swallowed, so the activity still opens.
        try {
            loadedView.setHeadlineView(v.findViewById(R.id.native_ad_title));
            loadedView.setBodyView(v.findViewById(R.id.native_ad_body));
            loadedView.setCallToActionView(v.findViewById(R.id.native_btn_title));
            loadedView.setIconView(v.findViewById(R.id.native_ad_icon));
            loadedView.setMediaView(v.findViewById(R.id.native_ad_media));
            loadedView.getMediaView().setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }

        try {
            ((TextView)loadedView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView)loadedView.getBodyView()).setText(nativeAd.getBody());
            ((TextView)loadedView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // The icon is optional; without one the icon view is left as inflated.
            if (nativeAd.getIcon() != null) {
                ((ImageView)loadedView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            }

            loadedView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            loadedView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_XY);

            // setNativeAd comes after every asset view is set and filled, so an earlier exception
            // leaves the ad unbound.
            loadedView.setNativeAd(nativeAd);

        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed; the close button is the way out.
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
        // Immersive flags are reapplied whenever the window regains focus.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the ad only if the close button has not already done so and cleared adData.
        if (adData != null && adData.a() != null) {
            adData.a().destroy();
        }
    }
}
