/*
 * Shows a full-screen Facebook native ad from a cz_2 object that a caller stores statically
 * through setAdData before the activity starts. onCreate reads the layout code, countdown length
 * and click mode from that object and picks one of several portrait or landscape layouts. It then
 * starts a one-second countdown that keeps the close control inactive, binds the NativeAd's texts
 * and clickable views, adds the AdChoices view and an ad label, and plays an opening animation.
 * The close handler shares the static adData: it destroys the NativeAd, calls ay() and clears the
 * field. Back is swallowed, and the system bars are hidden on create and on each focus gain.
 */
package com.pl.ads.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evreNix.view.widget.MyScrollText;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.internal.cz_2;
import com.facebook.internal.p;
import com.facebook.internal.plugin.R;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FullFacebookActivity extends Activity {
    /**
     * Static so setAdData can hand the data over before any instance exists; it stays set after
     * the activity ends until the close handler clears it.
     */
    private static cz_2 adData; //广告数据
    private TextView closeTime;
    private ImageView closeImage;
    private FrameLayout timeLayout;
    /**
     * Replaced by adData.aT whenever data is present, so the value 3 only applies when onCreate
     * finds no data.
     */
    private int remainingSeconds = 3; //剩余秒数

    /**
     * Call before launching the activity; onCreate reads layout, countdown and click mode from
     * whatever is stored when it runs.
     */
    public static void setAdData(cz_2 data) {
        FullFacebookActivity.adData = data;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        // The orientation is read from the current configuration only on API 26; on every other
        // level portrait is requested and assumed, so the landscape layouts can only be reached on
        // API 26.
        int orientation = getResources().getConfiguration().orientation;
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        // Layout code used when no data is stored, which selects the first portrait layout.
        String viewVersion = "0";
        if (adData != null) {
            viewVersion = adData.an;
            remainingSeconds = adData.aT; //广告展示倒计时
        }
        if (isPortrait) {
            // Portrait codes "0" to "9" map to the matching port layouts, and "13" to "15" map to
            // port10 to port12. Any other code, landscape ones included, falls back to port7 and
            // is rewritten to "7" so the animation switch below treats it as "7"; for example "11"
            // in portrait becomes "7" and opens down to up.
            switch (viewVersion) {
                case "0":
                    setContentView(R.layout.native_interstitial_port);
                    break;
                case "1":
                    setContentView(R.layout.native_interstitial_port1);
                    break;
                case "2":
                    setContentView(R.layout.native_interstitial_port2);
                    break;
                case "3":
                    setContentView(R.layout.native_interstitial_port3);
                    break;
                case "4":
                    setContentView(R.layout.native_interstitial_port4);
                    break;
                case "5":
                    setContentView(R.layout.native_interstitial_port5);
                    break;
                case "6":
                    setContentView(R.layout.native_interstitial_port6);
                    break;
                case "7":
                    setContentView(R.layout.native_interstitial_port7);
                    break;
                case "8":
                    setContentView(R.layout.native_interstitial_port8);
                    break;
                case "9":
                    setContentView(R.layout.native_interstitial_port9);
                    break;
                case "13":
                    setContentView(R.layout.native_interstitial_port10);
                    break;
                case "14":
                    setContentView(R.layout.native_interstitial_port11);
                    break;
                case "15":
                    setContentView(R.layout.native_interstitial_port12);
                    break;
                default:
                    setContentView(R.layout.native_interstitial_port7);
                    viewVersion = "7";
                    break;
            }
        } else {
            // Only "10" to "12" have landscape layouts; any other code gets the first landscape
            // layout and becomes "10", which later selects the default animation.
            switch (viewVersion) {
                case "10":
                    setContentView(R.layout.native_interstitial_land);
                    break;
                case "11":
                    setContentView(R.layout.native_interstitial_land1);
                    break;
                case "12":
                    setContentView(R.layout.native_interstitial_land2);
                    break;
                default:
                    setContentView(R.layout.native_interstitial_land);
                    viewVersion = "10";
                    break;
            }
        }

        // Each layout may lack these views, hence the null checks before use.
        TextView info = findViewById(R.id.game_info_name);
        RoundedImageView gameIcon = findViewById(R.id.game_icon);

        if (info != null) {
            info.setText(getApplicationInfo().loadLabel(getPackageManager()).toString() + " " + "©");
        }

        if (gameIcon != null) {
            Drawable drawable = getApplicationInfo().loadIcon(getPackageManager());
            int radius = getResources().getDimensionPixelSize(R.dimen.game_info_bar_icon_size);
            // Any drawable, an adaptive icon too: only a bitmap is drawn with the rounded corners.
            if (drawable != null) {
                gameIcon.setImageDrawable(drawable);
                // Half the icon-size dimension, so an icon drawn at that size is rounded into a
                // circle; for example a 96 px size gives a 48 px radius.
                gameIcon.setRadius(radius / 2);
            }
        }
        timeLayout = findViewById(R.id.timeLayout);
        closeTime = findViewById(R.id.closeTime);
        closeImage = findViewById(R.id.closeImage);
        // The countdown runs only when the layout has timeLayout, and closeImage and closeTime are
        // then assumed to be present as well.
        if (timeLayout != null) {
            if (remainingSeconds > 0) {
                timeLayout.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.GONE);
                closeTime.setText(remainingSeconds + "");
                // The count is decremented on the Timer's own thread, and view changes are posted
                // to the UI thread, where views must be touched. With aT = 3 the label shows 3,
                // then 2 after one second and 1 after two seconds; at three seconds the label
                // hides, the close image shows and the timer is cancelled.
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
                // A zero or negative count shows the close image at once.
                timeLayout.setVisibility(View.GONE);
                closeImage.setVisibility(View.VISIBLE);
            }
        }

        // Stays null when the layout has no native_ad_media container, and the null is then passed
        // on as the MediaView at registration.
        MediaView media = null;
        FrameLayout ll_media = findViewById(R.id.native_ad_media);
        if (ll_media != null) {
            media = new MediaView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            ll_media.addView(media);
            media.setLayoutParams(params);
        }
        // Unlike media, the icon MediaView must already exist in the layout.
        MediaView ad_icon = findViewById(R.id.native_ad_icon);
        TextView headline = findViewById(R.id.native_ad_title);
        TextView body = findViewById(R.id.native_ad_body);
        TextView callToAction = findViewById(R.id.native_btn_title);
        View closeBtn = findViewById(R.id.close_btn);
        // close_btn is assumed to exist in every layout. Its listener is set before the data
        // checks, so the screen can still be closed when no ad is bound.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored while the countdown is still visible.
                if (timeLayout != null && timeLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                finish();
                if (adData != null) {
                    NativeAd nativeAd = adData.b();
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    adData.ay();
                }
                // Clearing the static field means a later launch without a new setAdData call
                // finds no data.
                adData = null;
            }
        });

        // Without data or a NativeAd, onCreate returns here, so no texts are bound, no animation
        // plays and no overlay is added.
        if (adData == null) {
            return;
        }
        NativeAd nativeAd = adData.b();
        if (nativeAd == null) {
            return;
        }

        // Any exception during binding is swallowed. The remaining steps in the block are skipped,
        // but the activity goes on to the animation.
        try {
            if (headline != null) {
                // A MyScrollText headline shows the headline and body joined by a colon as an
                // endless marquee; the marquee only scrolls while the view can hold focus.
                if (headline instanceof MyScrollText) {
                    headline.setText(nativeAd.getAdHeadline() + ":" + nativeAd.getAdBodyText());
                    MyScrollText scrollText = (MyScrollText) headline;
                    scrollText.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 设置一直滚动
                    scrollText.setHorizontallyScrolling(true);// 水平滚动
                    scrollText.setMarqueeRepeatLimit(-1);//无限次（重复）运动
                    scrollText.setFocusable(true);// 获取焦点
                    scrollText.setFocusableInTouchMode(true);
                    scrollText.startMarquee();
                } else {
                    headline.setText(nativeAd.getAdHeadline());
                }
            }
            if (body != null)
                body.setText(nativeAd.getAdBodyText());
            if (callToAction != null)
                callToAction.setText(nativeAd.getAdCallToAction() + "?");

            // adData.aU decides which views react to clicks. In every case the root is registered
            // as the ad view, together with media and the icon.
            List<View> clickableViews = new ArrayList<>(3);
            // In this branch aU is 1, so the headline and the body are both added when present.
            if (adData.aU == 1) {
                if (headline != null && adData.aU != 4) {
                    clickableViews.add(headline);
                }
                if (body != null && adData.aU != 5) {
                    clickableViews.add(body);
                }
                if (media != null) {
                    clickableViews.add(media);
                }
                if (ad_icon != null) {
                    clickableViews.add(ad_icon);
                }
                if (callToAction != null) {
                    clickableViews.add(callToAction);
                }
                clickableViews.add(findViewById(R.id.btn_layout));
                nativeAd.registerViewForInteraction(findViewById(R.id.root), media, ad_icon, clickableViews);
            } else if (adData.aU == 2) {
                clickableViews.add(findViewById(R.id.root));
                nativeAd.registerViewForInteraction(findViewById(R.id.root), media, ad_icon, clickableViews);
            } else if (adData.aU == 3) {
                if (media != null) {
                    clickableViews.add(media);
                }
                if (ad_icon != null) {
                    clickableViews.add(ad_icon);
                }
                if (callToAction != null) {
                    clickableViews.add(callToAction);
                }
                clickableViews.add(findViewById(R.id.btn_layout));
                nativeAd.registerViewForInteraction(findViewById(R.id.root), media, ad_icon, clickableViews);
            } else if (adData.aU == 4 || adData.aU == 5) {
                if (headline != null && adData.aU != 4) {
                    clickableViews.add(headline);
                }
                if (body != null && adData.aU != 5) {
                    clickableViews.add(body);
                }
                if (media != null) {
                    clickableViews.add(media);
                }
                if (ad_icon != null) {
                    clickableViews.add(ad_icon);
                }
                if (callToAction != null) {
                    clickableViews.add(callToAction);
                }
                clickableViews.add(findViewById(R.id.btn_layout));
                nativeAd.registerViewForInteraction(findViewById(R.id.root), media, ad_icon, clickableViews);
            } else {
                clickableViews.add(findViewById(R.id.btn_layout));
                nativeAd.registerViewForInteraction(findViewById(R.id.root), media, ad_icon, clickableViews);
            }

            // With a media container, the AdChoices view and the ad label sit on top of the media.
            // Without one they go on the root's parent, which is cast to FrameLayout; a failing
            // cast is caught by the surrounding try.
            if (ll_media != null) {
                AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
                // Added at index 0, then bringToFront moves it to the top of the drawing order.
                ll_media.addView(adChoicesView, 0);
                adChoicesView.bringToFront();

                //添加ad字样
                FrameLayout.LayoutParams adTextParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                adTextParams.leftMargin = 0;
                adTextParams.bottomMargin = 0;
                // The label sits at the bottom of the container with no margins and is brought
                // above the other children.
                adTextParams.gravity = Gravity.BOTTOM;
                ImageView adImage = new ImageView(this);
                adImage.setImageResource(R.drawable.ad_text);
                ll_media.addView(adImage);
                adImage.setLayoutParams(adTextParams);
                adImage.bringToFront();
            } else {
                FrameLayout container = (FrameLayout) findViewById(R.id.root).getParent();
                AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
                container.addView(adChoicesView, 0);
                adChoicesView.bringToFront();

                //添加ad字样
                FrameLayout.LayoutParams adTextParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                adTextParams.leftMargin = 0;
                adTextParams.bottomMargin = 0;
                adTextParams.gravity = Gravity.BOTTOM;
                ImageView adImage = new ImageView(this);
                adImage.setImageResource(R.drawable.ad_text);
                container.addView(adImage);
                adImage.setLayoutParams(adTextParams);
                adImage.bringToFront();
            }
        } catch (Exception e) {
        }

        Animation animation;
        // Uses viewVersion after the fallbacks above: "7" and "14" open down to up, "8" and "15"
        // open up to down, "12" pops, and every other code uses the default animation.
        switch (viewVersion) {
            case "7":
            case "14":
                animation = AnimationUtils.loadAnimation(this, R.anim.ad_open_down_to_up);
                break;
            case "8":
            case "15":
                animation = AnimationUtils.loadAnimation(this, R.anim.ad_open_up_to_down);
                break;
            case "12":
                animation = AnimationUtils.loadAnimation(this, R.anim.ad_open_pop);
                break;
            default:
                animation = AnimationUtils.loadAnimation(this, R.anim.ad_open_view);
                break;
        }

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
        View childLayout = findViewById(R.id.animation_node);
        // Code "12" animates only the animation_node child when it exists; every other case
        // animates the parent of the root.
        if ("12".equals(viewVersion) && childLayout != null) {
            childLayout.startAnimation(animation);
        } else {
            ViewGroup root = (ViewGroup) findViewById(R.id.root).getParent();
            root.startAnimation(animation);
        }
        //设置点击空白区域
        if (adData.V && p.b >= 0.2) {
            final RelativeLayout overlay = new RelativeLayout(this);
            addContentView(overlay, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            overlay.setVisibility(View.GONE);
                        }
                    },
                    (long) (p.b * 1000));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that only the close button, once the countdown has ended, can end
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // This snippet hides the system bars.
    private void hideSystemUi() {
        // With IMMERSIVE_STICKY the bars reappear only briefly after a swipe from the edge and
        // then hide again by themselves.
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
        // Regaining focus, for example after a dialog or a return from another app, can bring the
        // bars back, so the flags are set again.
        if (hasFocus) {
            hideSystemUi();
        }
    }

}
