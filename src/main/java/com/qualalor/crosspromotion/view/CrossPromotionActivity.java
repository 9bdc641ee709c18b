/*
 * Shows the promoted apps as pages of a full-screen ViewPager, with an opening animation and
 * either a close button or an exit panel. The activity registers itself on the shared EventBus
 * under "HTTP_GET_APPINFO_END". It refreshes the pages on a success event and runs
 * RequestFailedRunnable on a failure event. Static accessors expose its private views, page list
 * and flags to the listener and runnable classes that receive it. It unregisters in hideExitPanel,
 * in finishActivity and again in onDestroy.
 */
package com.qualalor.crosspromotion.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.AnimationEndListener;
import android.support.CloseClickListener;
import android.support.DismissClickListener;
import android.support.Event;
import android.support.EventBus;
import android.support.EventListener;
import android.support.ExitClickListener;
import android.support.HideOnAnimationEndListener;
import android.support.PageIndicatorListener;
import android.support.RefreshPagesRunnable;
import android.support.RequestFailedRunnable;
import android.support.RequestState;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.qualalor.crosspromotion.R;

import java.util.ArrayList;

public class CrossPromotionActivity extends Activity implements EventListener {
    /**
     * onCreate runs once per instance, so the opening animation plays on every creation, including
     * recreation.
     */
    private boolean firstShow = true;
    /**
     * Set only through markExitShown. Until then hideExitPanel does nothing, so back presses are
     * swallowed with no effect.
     */
    private boolean exitShown = false;
    private Activity activity;
    private ViewPager viewPager = null;
    private ImageView pageIndicator = null;
    private LinearLayout pointContainer;
    /**
     * Raw list that PageViewAdapter reads live and casts to AppPage.
     */
    private ArrayList pages = new ArrayList();
    private View progressBar;

    public static Activity getActivity(CrossPromotionActivity cpActivity) {
        return cpActivity.activity;
    }

    public static View getProgressBar(CrossPromotionActivity cpActivity) {
        return cpActivity.progressBar;
    }

    public static ImageView getPageIndicator(CrossPromotionActivity cpActivity) {
        return cpActivity.pageIndicator;
    }

    /**
     * Returns the indicator it was given, so it can be used inside an expression.
     */
    public static ImageView setPageIndicator(CrossPromotionActivity cpActivity, ImageView indicator) {
        cpActivity.pageIndicator = indicator;
        return indicator;
    }

    public static LinearLayout getPointContainer(CrossPromotionActivity cpActivity) {
        return cpActivity.pointContainer;
    }

    public static ViewPager getViewPager(CrossPromotionActivity cpActivity) {
        return cpActivity.viewPager;
    }

    public static ArrayList getPages(CrossPromotionActivity cpActivity) {
        return cpActivity.pages;
    }

    public static void triggerHideExitPanel(CrossPromotionActivity cpActivity) {
        cpActivity.hideExitPanel();
    }

    public static boolean markExitShown(CrossPromotionActivity cpActivity) {
        cpActivity.exitShown = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        this.activity = this;
        EventBus eventBus = EventBus.getInstance();
        // The argument is a non-empty literal, so this check is always true and registration
        // always happens. The first registration creates the listener list.
        if (!TextUtils.isEmpty("HTTP_GET_APPINFO_END")) {
            ArrayList list;
            if (eventBus.listeners.containsKey("HTTP_GET_APPINFO_END")) {
                list = (ArrayList) eventBus.listeners.get("HTTP_GET_APPINFO_END");
            } else {
                list = new ArrayList(1);
                eventBus.listeners.put("HTTP_GET_APPINFO_END", list);
            }
            list.add(this);
        }
        boolean isExit = false;
        Intent intent = getIntent();
        if(intent!=null){
            isExit = intent.getBooleanExtra("isExit",false);
        }
        // Must come before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.cross_promotion_view);

        pointContainer = findViewById(R.id.point_container);
        viewPager = findViewById(R.id.view_pager);
        progressBar = findViewById(R.id.progressBar);
        FrameLayout close = findViewById(R.id.btn_close);
        final View animView = findViewById(R.id.anim_view);
        FrameLayout exitLayout = findViewById(R.id.exit_container);
        ImageView quit = findViewById(R.id.btn_quit);
        ImageView cancel = findViewById(R.id.btn_cancel);
        exitLayout.setClickable(false);
        // isExit comes from CrossPromotion.show. The exit panel and the close button are never
        // shown together.
        if(isExit){
            exitLayout.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
        }else {
            exitLayout.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        }

        close.setOnClickListener(new CloseClickListener(this));
        quit.setOnClickListener(new ExitClickListener(this));
        cancel.setOnClickListener(new DismissClickListener(this));

        viewPager.addOnPageChangeListener(new PageIndicatorListener(this));
        // The adapter reads the page list through getPages. The list starts empty, so the pager
        // shows nothing until a refresh fills it.
        viewPager.setAdapter(new PageViewAdapter(this));

        if (this.firstShow) {
            Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.open_view);
            anim.setAnimationListener(new AnimationEndListener(this));
            animView.startAnimation(anim);
            this.firstShow = false;
        }
        // runOnUiThread runs the runnable at once when called on the UI thread, as it is here in
        // onCreate.
        refreshPages(this.activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the default handler, so it cannot close the activity directly; it
        // only starts the close animation when exitShown is true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideExitPanel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideSystemUi() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The system can drop these immersive flags when focus changes, so onWindowFocusChanged
        // reapplies them.
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also when destroyed without hideExitPanel or finishActivity, e.g. recreated on rotation.
        EventBus.getInstance().removeListener("HTTP_GET_APPINFO_END", this);
    }

    private void hideExitPanel() {
        if (exitShown) {
            // The flag is cleared first, so further back presses during the animation do not
            // restart it. Unregistering here stops late events from refreshing pages while the
            // panel closes.
            exitShown = false;
            View animView = findViewById(R.id.anim_view);
            EventBus.getInstance().removeListener("HTTP_GET_APPINFO_END", this);
            Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.close_view);
            anim.setAnimationListener(new HideOnAnimationEndListener(this, animView));
            animView.startAnimation(anim);
        }
    }

    private void refreshPages(Activity activity) {
        activity.runOnUiThread(new RefreshPagesRunnable(this, activity));
    }

    // 此方法为EventListener回调
    @Override
    public final void onEvent(Event event) {
        if (event == null) {
            return;
        }
        // Both outcomes are posted through runOnUiThread, so the view work runs on the UI thread.
        // Any other state is ignored.
        if (event.state == RequestState.STATE_SUCCESS) {
            refreshPages(activity);
        } else if (event.state == RequestState.STATE_FAILURE) {
            activity.runOnUiThread(new RequestFailedRunnable(this));
        }
    }

    public static void finishActivity(CrossPromotionActivity cpActivity) {
        // Unregisters before finishing, so no event reaches an activity that is closing.
        EventBus.getInstance().removeListener("HTTP_GET_APPINFO_END", cpActivity);
        cpActivity.finish();
    }
}
