/*
 * Shows an AdMob app-open ad full screen. launch() parks the ad and the listener in static fields
 * and starts the activity, since the Intent carries neither. onCreate binds the ad to an
 * AppOpenAdView, reports the show and fills an app name and icon bar. The close is reported to a
 * listener at most once, from the presentation callback or from onDestroy, whichever runs first,
 * and both clear the static fields.
 */
package com.pl.ads.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.adListener.AdmobOpenAdListener;
import com.facebook.internal.plugin.R;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;

@SuppressWarnings("deprecation")
public class AdmobOpenAdActivity extends Activity {

    /**
     * Static so launch() can hand them to the new instance; a second launch() before the first
     * closes overwrites both.
     */
    private static AdmobOpenAdListener adListener;
    private static AppOpenAd openAd;

    public static void launch(Activity activity, AppOpenAd openAd, AdmobOpenAdListener adListener) {

        AdmobOpenAdActivity.openAd = openAd;
        AdmobOpenAdActivity.adListener = adListener;

        Intent i = new Intent(activity, AdmobOpenAdActivity.class);

        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Recreated after onDestroy reported the close (a configuration change, a restored
        // process): there is no ad left to show.
        if (adListener == null) {
            finish();
            return;
        }

        hideSystemUi();

        // Portrait is requested on every SDK level except O (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.ad_openad_activity);

        AppOpenAdView appOpenAdView = findViewById(R.id.appOpenAdView);

        appOpenAdView.setAppOpenAd(openAd);

        appOpenAdView.setAppOpenAdPresentationCallback(new AppOpenAdPresentationCallback() {
            @Override
            public void onAppOpenAdClosed() {
                if (adListener == null) return;

                adListener.onOpenAdClosed();
                // Clearing the listener here makes onDestroy, which follows finish(), skip its own
                // close report.
                adListener = null;
                openAd = null;

                finish();
            }
        });

        adListener.onOpenAdShow();

        TextView gameInfoName = findViewById(R.id.game_info_name);
        RoundedImageView gameIcon = findViewById(R.id.game_icon);

        if (gameInfoName != null) {
            ApplicationInfo app = getApplicationInfo();
            String name = app.loadLabel(getPackageManager()).toString();
            gameInfoName.setText(name + " \u00A9");
        }

        if (gameIcon != null) {
            ApplicationInfo app = getApplicationInfo();
            Drawable icon = app.loadIcon(getPackageManager());

            int size = getResources().getDimensionPixelSize(R.dimen.game_info_bar_icon_size);

            // Any drawable, an adaptive icon too: only a bitmap is drawn with the rounded corners.
            if (icon != null) {
                gameIcon.setImageDrawable(icon);
                // The radius is half the dimension, e.g. 96 px gives 48.
                gameIcon.setRadius(size / 2 );
            }
        }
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
        // Immersive flags are reapplied each time the window regains focus, since the system can
        // show the bars again while it is away.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        openAd = null;

        // A listener is still set here only when the ad did not close through the callback, e.g.
        // the activity was finished or destroyed some other way.
        if (adListener != null)
            adListener.onOpenAdClosed();

        adListener = null;
    }
}
