/*
 * Robolectric tests for the full-screen and DIY ad activities, each of which takes its ad from a
 * static setAdData call that must happen before the activity is built. A shared calls list records
 * callbacks in order, with onClose adding "closed" and test ads adding their own entries. Timing
 * is driven in two ways: the countdown runs on a thread of its own, so tests sleep real time and
 * then idle the main looper, while delays posted to the main looper are stepped with idleFor. The
 * tests cover layout choice by version, countdown, which views take clicks, the tap cover, the DIY
 * screens and the open-ad screen's show and close reports.
 */
package com.pl.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.adListener.AdmobOpenAdListener;
import com.evreNix.view.widget.MyScrollText;
import com.facebook.ads.NativeAd;
import com.facebook.internal.cw;
import com.facebook.internal.cx;
import com.facebook.internal.cy;
import com.facebook.internal.cz_2;
import com.facebook.internal.da;
import com.facebook.internal.p;
import com.facebook.internal.plugin.R;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    /**
     * JUnit makes a new test instance for each test, so the list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();
    private final Runnable onClose = () -> calls.add("closed");
    /**
     * Shadow of the main looper, used to run or fast-forward work posted to the UI thread.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets the screen's one-second countdown timer (a thread of its own) run out. */
    private void waitCountdown(int seconds) throws InterruptedException {
        // One second of countdown sleeps 1300 ms, the extra 300 ms being a margin for the timer
        // thread; idle then runs work queued on the main thread while sleeping, before the asserts
        // look at the views.
        Thread.sleep(seconds * 1000L + 300);
        main.idle();
    }

    private FullFacebookActivity facebook(NativeAd ad, String version, int seconds, int clickMode, boolean cover) {
        // The arguments, in the order the tests vary them, are the ad, the layout version as a
        // string, countdown seconds, click mode, the cover flag and the close callback.
        FullFacebookActivity.setAdData(new cz_2(ad, version, seconds, clickMode, cover, onClose));
        // created only, so that the opening animation has not run yet
        return Robolectric.buildActivity(FullFacebookActivity.class).create().get();
    }

    @Test
    public void facebookLayoutByVersionWithTheUnknownOnesAsSeven() {
        // Version "0" shows the title as given, turns the button text "Play" into "Play?" and
        // fades the root's parent in with an AlphaAnimation.
        FullFacebookActivity plain = facebook(new NativeAd("Head", "Body", "Play"), "0", 0, 1, false);
        assertEquals("Head", text(plain, R.id.native_ad_title));
        assertEquals("Play?", text(plain, R.id.native_btn_title));
        assertEquals("Game ©", text(plain, R.id.game_info_name));
        assertTrue(((View) plain.findViewById(R.id.root).getParent()).getAnimation() instanceof AlphaAnimation);

        // Version "99" is not a known layout and is handled as version 7: the title joins head and
        // body as "Head:Body" in a scrolling text that is selected, and the entrance is a
        // TranslateAnimation.
        FullFacebookActivity unknown = facebook(new NativeAd("Head", "Body", "Play"), "99", 0, 1, false);
        MyScrollText title = unknown.findViewById(R.id.native_ad_title);
        assertEquals("Head:Body", title.getText().toString());
        assertTrue(title.isSelected());
        assertTrue(((View) unknown.findViewById(R.id.root).getParent()).getAnimation() instanceof TranslateAnimation);
    }

    @Test
    public void gameIconThatIsNoBitmapIsShown() {
        // The app icon is made a selector drawable, a StateListDrawable rather than a bitmap, and
        // both the Facebook screen and the open-ad screen must still show it.
        RuntimeEnvironment.getApplication().getApplicationInfo().icon = R.drawable.selector_confirm_bg;
        FullFacebookActivity screen = facebook(new NativeAd("Head", "Body", "Play"), "0", 0, 1, false);
        assertTrue(((ImageView) screen.findViewById(R.id.game_icon)).getDrawable() instanceof StateListDrawable);

        // Listener callbacks are ignored here, since only the icon is checked.
        AdmobOpenAdActivity.launch(screen, new AppOpenAd(), new AdmobOpenAdListener() {
            @Override public void onOpenAdShow() { }
            @Override public void onOpenAdClosed() { }
        });
        // Built without the intent launch started, so the screen gets what it needs from what
        // launch stored.
        AdmobOpenAdActivity openAd = Robolectric.buildActivity(AdmobOpenAdActivity.class).setup().get();
        assertTrue(((ImageView) openAd.findViewById(R.id.game_icon)).getDrawable() instanceof StateListDrawable);
    }

    @Test
    public void facebookCountdownBlocksCloseThenCloseDestroysAndReports() throws Exception {
        NativeAd ad = new NativeAd("Head", "Body", "Play");
        // With a one-second countdown the time layout shows "1", and a close tap while it counts
        // must leave the screen open.
        FullFacebookActivity screen = facebook(ad, "1", 1, 1, false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timeLayout).getVisibility());
        assertEquals("1", text(screen, R.id.closeTime));
        screen.findViewById(R.id.close_btn).performClick();
        assertFalse(screen.isFinishing());

        waitCountdown(1);
        // When the countdown ends, the time layout is replaced by the close image, which makes the
        // close button active.
        assertEquals(View.GONE, screen.findViewById(R.id.timeLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.closeImage).getVisibility());
        screen.findViewById(R.id.close_btn).performClick();
        // The working close finishes the screen, invalidates the native ad and reports the close
        // once.
        assertTrue(screen.isFinishing());
        assertTrue(ad.isAdInvalidated());
        assertEquals(List.of("closed"), calls);
    }

    @Test
    public void facebookClickModeChoosesTheRegisteredViews() {
        // Click mode 1 registers the title and the button layout but not the root.
        FullFacebookActivity all = facebook(new NativeAd("Head", "Body", "Play"), "2", 0, 1, false);
        assertTrue(all.findViewById(R.id.native_ad_title).hasOnClickListeners());
        assertTrue(all.findViewById(R.id.btn_layout).hasOnClickListeners());
        assertFalse(all.findViewById(R.id.root).hasOnClickListeners());

        // Click mode 3 leaves the title untappable while the button title still takes clicks.
        FullFacebookActivity noTexts = facebook(new NativeAd("Head", "Body", "Play"), "2", 0, 3, false);
        assertFalse(noTexts.findViewById(R.id.native_ad_title).hasOnClickListeners());
        assertTrue(noTexts.findViewById(R.id.native_btn_title).hasOnClickListeners());

        // Click mode 2 registers the whole root and not the button layout.
        FullFacebookActivity whole = facebook(new NativeAd("Head", "Body", "Play"), "2", 0, 2, false);
        assertTrue(whole.findViewById(R.id.root).hasOnClickListeners());
        assertFalse(whole.findViewById(R.id.btn_layout).hasOnClickListeners());
    }

    @Test
    public void facebookCoverTakesTapsForItsSeconds() {
        // Captured before the screen is built, so the first wait subtracts the time creation
        // already took.
        long start = SystemClock.uptimeMillis();
        FullFacebookActivity screen = facebook(new NativeAd("Head", "Body", "Play"), "3", 0, 1, true);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The cover is taken as the last child added to the content view.
        View cover = content.getChildAt(content.getChildCount() - 1);
        assertTrue(cover.hasOnClickListeners());
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Steps to 100 ms before p.b × 1000 ms after start, where the cover must still be showing;
        // the next 200 ms go 100 ms past that point, where it must be gone.
        main.idleFor(Duration.ofMillis((long) (p.b * 1000) - 100 - (SystemClock.uptimeMillis() - start)));
        assertEquals(View.VISIBLE, cover.getVisibility());
        main.idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void admobScreenShowsTheAdAndCloses() {
        // Built before any ad data is set in this test, the screen finishes on its own.
        assertTrue(Robolectric.buildActivity(FullAdmobActivity.class).setup().get().isFinishing());

        // The anonymous subclass logs "destroyed" so the test can check destroy comes before the
        // close callback.
        UnifiedNativeAd ad = new UnifiedNativeAd("Head", "Body", "Install",
                new com.google.android.gms.ads.formats.NativeAd.Image(new ColorDrawable(0xFF00FF00)), null) {
            @Override
            public void destroy() {
                calls.add("destroyed");
            }
        };
        // A zero-second countdown hides the time layout, so the first close tap works.
        FullAdmobActivity.setAdData(new cy(ad, 0, onClose));
        FullAdmobActivity screen = Robolectric.buildActivity(FullAdmobActivity.class).setup().get();
        assertEquals("Head", text(screen, R.id.native_ad_title));
        assertEquals("Body", text(screen, R.id.native_ad_body));
        assertEquals("Install", text(screen, R.id.native_btn_title));
        assertEquals(View.GONE, screen.findViewById(R.id.timeLayout).getVisibility());
        screen.findViewById(R.id.close_btn).performClick();
        assertTrue(screen.isFinishing());
        // The ad is destroyed before the close is reported, as the list order shows.
        assertEquals(List.of("destroyed", "closed"), calls);
    }

    @Test
    public void mopubScreenShowsTheAdAfterItsCountdown() throws Exception {
        // The ad is built from a layout and a map from view id to text, and the screen fills those
        // views from it.
        com.mopub.nativeads.NativeAd ad = new com.mopub.nativeads.NativeAd(R.layout.native_interstitial_port,
                Map.of(R.id.native_ad_title, "Head", R.id.native_btn_title, "Get"));
        FullMopubActivity.setAdData(new da(ad, 1, onClose));
        FullMopubActivity screen = Robolectric.buildActivity(FullMopubActivity.class).setup().get();
        assertEquals("Head", text(screen, R.id.native_ad_title));
        assertEquals("Get", text(screen, R.id.native_btn_title));
        screen.findViewById(R.id.close_btn).performClick();
        // The one-second countdown blocks the first close tap, just as on the Facebook screen.
        assertFalse(screen.isFinishing());
        waitCountdown(1);
        screen.findViewById(R.id.close_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(List.of("closed"), calls);
    }

    @Test
    public void diyFacebookCentresOneAdAndRowsSeveral() {
        // A single ad is placed alone in diy_container1 with centre gravity.
        DIYFacebookActivity.setAdData(new cx(new ArrayList<>(List.of(new NativeAd("One", "b", "c"))), onClose));
        DIYFacebookActivity single = Robolectric.buildActivity(DIYFacebookActivity.class).setup().get();
        FrameLayout centre = single.findViewById(R.id.diy_container1);
        assertEquals(1, centre.getChildCount());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) centre.getChildAt(0).getLayoutParams()).gravity);
        assertEquals("One", text(single, R.id.diy_native_ad_title));

        DIYFacebookActivity.setAdData(new cx(new ArrayList<>(List.of(new NativeAd("One", "b", "c"),
                new NativeAd("Two", "b", "c"), new NativeAd("Three", "b", "c"))), onClose));
        DIYFacebookActivity row = Robolectric.buildActivity(DIYFacebookActivity.class).setup().get();
        // Three ads become three children of the row container, and the close button starts
        // hidden.
        assertEquals(3, ((ViewGroup) row.findViewById(R.id.diy_container)).getChildCount());
        assertEquals(View.GONE, row.findViewById(R.id.close_btn).getVisibility());
        // Two seconds on the main looper make the close button usable, so the next tap finishes
        // the screen.
        main.idleFor(Duration.ofSeconds(2));
        row.findViewById(R.id.close_btn).performClick();
        assertTrue(row.isFinishing());
        assertEquals(List.of("closed"), calls);
    }

    @Test
    public void diyAdmobShowsTheExpressViewAndClosesAfterTwoSeconds() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The express view is created on a separate host activity and must be moved into the DIY
        // screen's container.
        NativeExpressAdView adView = new NativeExpressAdView(host);
        DIYAdmobActivity.setAdData(new cw(adView, onClose));
        DIYAdmobActivity screen = Robolectric.buildActivity(DIYAdmobActivity.class).setup().get();
        assertSame(screen.findViewById(R.id.diy_container1), adView.getParent());
        assertEquals(View.GONE, screen.findViewById(R.id.close_btn).getVisibility());
        // The close button is still hidden at 1900 ms and showing by 2100 ms, placing its delay at
        // about two seconds.
        main.idleFor(Duration.ofMillis(1900));
        assertEquals(View.GONE, screen.findViewById(R.id.close_btn).getVisibility());
        main.idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.close_btn).getVisibility());
        screen.findViewById(R.id.close_btn).performClick();
        // Closing detaches the express view from the screen's container before the screen
        // finishes.
        assertEquals(null, adView.getParent());
        assertTrue(screen.isFinishing());
        assertEquals(List.of("closed"), calls);
    }

    @Test
    public void openAdReportsShowAndCloseOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobOpenAdListener listener = new AdmobOpenAdListener() {
            @Override public void onOpenAdShow() { calls.add("show"); }
            @Override public void onOpenAdClosed() { calls.add("closed"); }
        };
        AdmobOpenAdActivity.launch(host, new AppOpenAd(), listener);
        // launch starts the screen through the host, and the started intent is handed to
        // buildActivity so the screen is built as the system would build it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<AdmobOpenAdActivity> controller =
                Robolectric.buildActivity(AdmobOpenAdActivity.class, intent).setup();
        AdmobOpenAdActivity screen = controller.get();
        // Show is reported during setup, before any tap.
        assertEquals(List.of("show"), calls);
        assertEquals("Game \u00A9", text(screen, R.id.game_info_name));
        screen.findViewById(R.id.appOpenAdView).performClick();
        // A tap on the ad view finishes the screen, but the close is reported only once the
        // activity is destroyed.
        assertTrue(screen.isFinishing());
        controller.destroy();
        assertEquals(List.of("show", "closed"), calls);

        // recreated (a configuration change) after its close was reported: it ends at once
        calls.clear();
        AdmobOpenAdActivity.launch(host, new AppOpenAd(), listener);
        // setup reports show, and recreate destroys that instance, reporting closed; the list
        // holding exactly one of each means the new instance reports neither again.
        controller = Robolectric.buildActivity(AdmobOpenAdActivity.class).setup().recreate();
        assertTrue(controller.get().isFinishing());
        assertEquals(List.of("show", "closed"), calls);
    }
}
