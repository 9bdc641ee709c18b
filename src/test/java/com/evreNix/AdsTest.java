/*
 * Drives the evreNix ad wrappers under Robolectric and records each game callback as a string in
 * calls. Tests run main-looper tasks one by one or all at once to observe the order of bids, loads
 * and displays. They cover SDK init and muting, Amazon bidding for interstitials and banners,
 * rewarded video with revenue events sent to a local TestServer, and the AdStorage and AdTypes
 * helpers. Static state such as the interstitial's first-load flag is reset by reflection so that
 * test order does not matter.
 */
package com.evreNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdRegistration;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.TestServer;
import com.evreNix.listener.DDBannerAdViewListener;
import com.evreNix.listener.DDRewardVideoAdListener;
import com.evreNix.model.DDAd;
import com.evreNix.model.DDError;
import com.evreNix.utils.AdStorage;
import com.evreNix.utils.AdTypes;
import com.evreNix.utils.RfUtil;
import com.evreNix.view.DDBannerAd;
import com.evreNix.view.DDInterstitialAd;
import com.evreNix.view.DDRewardVideoAd;
import com.google.ana.ThinkingTracker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * GameListener appends here, and tests compare the whole list in order.
     */
    private final List<String> calls = new ArrayList<>();
    private MaxReward reward;
    private Activity activity;
    private ShadowLooper main;

    /** The game's listener: each callback as "name unit format" or "name code message". */
    private class GameListener implements DDRewardVideoAdListener, DDBannerAdViewListener {
        /**
         * Ad events record the unit id and MAX format, as in "loaded inter-unit INTER"; failures
         * record the error code instead.
         */
        private void add(String name, DDAd ad) { calls.add(name + " " + ad.getAdUnitId() + " " + ad.getMaxAdFormat()); }
        @Override public void onAdLoaded(DDAd ad) { add("loaded", ad); }
        @Override public void onAdDisplayed(DDAd ad) { add("displayed", ad); }
        @Override public void onAdHidden(DDAd ad) { add("hidden", ad); }
        @Override public void onAdClicked(DDAd ad) { add("clicked", ad); }
        @Override public void onAdLoadFailed(String adUnitId, DDError error) { calls.add("loadFailed " + error.getCode()); }
        @Override public void onAdDisplayFailed(DDAd ad, DDError error) { calls.add("displayFailed " + error.getCode() + " " + error.getMessage()); }
        @Override public void onRewardedVideoStarted(DDAd ad) { add("started", ad); }
        @Override public void onRewardedVideoCompleted(DDAd ad) { add("completed", ad); }
        /**
         * Keeps the reward so the test can check that one was passed.
         */
        @Override public void onUserRewarded(DDAd ad, MaxReward maxReward) { add("rewarded", ad); reward = maxReward; }
        @Override public void onAdExpanded(DDAd ad) { add("expanded", ad); }
        @Override public void onAdCollapsed(DDAd ad) { add("collapsed", ad); }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        main = shadowOf(Looper.getMainLooper());
    }

    /** The Amazon registration AdManager.init_ makes; init_ itself runs once a process. */
    private void registerAmazon() {
        AdRegistration.getInstance(RfUtil.getConst(activity, "AMAZONAPPID"), activity);
    }

    @Test
    public void initRegistersAmazonThenCallsTheGameThenMutes() {
        List<Boolean> mutedAtCallback = new ArrayList<>();
        // The callback records whether the SDK was muted at the moment it ran.
        AdManager.init_(activity, config -> mutedAtCallback.add(AppLovinSdk.getInstance(activity).getSettings().isMuted()));
        // Amazon registration and the MAX settings are expected to be applied synchronously inside
        // init_, before any looper work.
        assertEquals("YOUR_AMAZON_APP_ID", AdRegistration.getAppKey());
        assertEquals("max", AppLovinSdk.getInstance(activity).getMediationProvider());
        assertEquals("YOUR_BANNER_AD_UNIT_ID", AppLovinSdk.getInstance(activity).getSettings()
                .getExtraParameters().get("disable_auto_retry_ad_formats"));
        // The game callback is posted rather than called inline, so nothing is recorded until the
        // main looper runs.
        assertTrue(mutedAtCallback.isEmpty());
        main.idle();
        // The callback saw sound on, and muting took effect only after it returned.
        assertEquals(List.of(false), mutedAtCallback);
        assertTrue(AppLovinSdk.getInstance(activity).getSettings().isMuted());

        // A second init_ in the same process is expected to do nothing, so the size stays 1.
        AdManager.init_(activity, config -> mutedAtCallback.add(true));
        main.idle();
        assertEquals(1, mutedAtCallback.size());
        AdManager.setMuted(activity, false);
        assertFalse(AppLovinSdk.getInstance(activity).getSettings().isMuted());
    }

    @Test
    public void interstitialBidsWithAmazonOnlyOnItsFirstLoad() throws Exception {
        // The flag is static, so it is forced back to true to make this load bid regardless of
        // earlier tests.
        Field firstLoad = DDInterstitialAd.class.getDeclaredField("isFirstLoad");
        firstLoad.setAccessible(true);
        firstLoad.set(null, true);
        registerAmazon();
        DDInterstitialAd ad = new DDInterstitialAd("inter-unit", activity);
        ad.setInterstitialListener(new GameListener());
        // Reads the wrapped MAX ad to inspect the extra parameter that the bid sets.
        Field max = DDInterstitialAd.class.getDeclaredField("interstitialAd");
        max.setAccessible(true);
        MaxInterstitialAd maxAd = (MaxInterstitialAd) max.get(ad);

        ad.showAd();
        main.idle();
        // Showing before any load reports a display failure through the listener rather than
        // throwing.
        assertEquals(List.of("displayFailed -24 Attempting to show ad before it is ready"), calls);

        ad.loadAd();
        main.runOneTask(); // the bid answers, then MAX loads with it
        assertNotNull(maxAd.getLocalExtraParameter("amazon_ad_response"));
        // After only the bid task, the response is attached but MAX has not finished loading.
        assertFalse(ad.isReady());
        main.runOneTask();
        assertTrue(ad.isReady());
        assertEquals("loaded inter-unit INTER", calls.get(1));

        ad.loadAd();
        main.runOneTask(); // straight to MAX
        assertEquals("loaded inter-unit INTER", calls.get(2));
        ad.showAd();
        main.idle();
        // subList(3, 5) skips the failed show at 0 and the two loads at 1 and 2.
        assertEquals(List.of("displayed inter-unit INTER", "hidden inter-unit INTER"), calls.subList(3, 5));
    }

    @Test
    public void rewardedVideoPassesTheRewardAndReportsRevenueOnDisplay() throws Exception {
        try (TestServer server = new TestServer()) {
            // nanoTime makes the app id unique per run, and the tracker sends its events to the
            // local server.
            ThinkingTracker.init(activity, "ads-" + System.nanoTime(), server.url());
            DDRewardVideoAd ad = new DDRewardVideoAd("reward-unit", activity);
            ad.setRewardVideoAdListener(new GameListener());
            ad.loadAd();
            main.idle();
            ad.showAd();
            main.idle();
            // A rewarded ad is expected to report loaded, displayed, rewarded and hidden in that
            // order.
            assertEquals(List.of("loaded reward-unit REWARDED", "displayed reward-unit REWARDED",
                    "rewarded reward-unit REWARDED", "hidden reward-unit REWARDED"), calls);
            assertNotNull(reward);

            // the tracker's own session events come on another thread: wait for them too
            JSONObject props = null;
            boolean session = false;
            // Reads requests until both the revenue event and a new_session event have come;
            // server.next fails the test after 10 s if either is missing.
            while (props == null || !session) {
                String request = server.next();
                // The body starts at the first '{', and the event is the first item of its data
                // array.
                JSONObject event = new JSONObject(request.substring(request.indexOf('{'))).getJSONArray("data").getJSONObject(0);
                session |= "new_session".equals(event.optString("#event_name"));
                if ("ads_revdata".equals(event.optString("#event_name"))) props = event.getJSONObject("properties");
            }
            // Revenue is expected to be 0, with the unit id and format copied from the ad.
            assertEquals(0, props.getDouble("publisher_revenue"), 0);
            assertEquals("reward-unit", props.getString("rit_id"));
            assertEquals("REWARDED", props.getString("adunit_format"));
        } finally {
            ThinkingTracker.onDestroy();
        }
    }

    @Test
    public void bannerSitsAtTheBottomAndLoadsOnlyAfterShowAdsBid() {
        registerAmazon();
        DDBannerAd banner = new DDBannerAd("banner-unit", activity);
        banner.setBannerAdViewListener(new GameListener());
        RelativeLayout layout = new RelativeLayout(activity);
        // Loading into a given layout attaches the view at the bottom, full width and 50 dp tall,
        // but must not request an ad yet.
        banner.loadAd(layout, null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getAdView().getLayoutParams();
        assertSame(layout, banner.getAdView().getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(AppLovinSdkUtils.dpToPx(activity, 50), params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        main.idle();
        assertTrue(calls.isEmpty());

        // showAd runs the Amazon bid, passes its response to the MAX view and only then loads.
        banner.showAd();
        main.idle();
        assertEquals(List.of("loaded banner-unit BANNER"), calls);
        assertNotNull(banner.getAdView().getLocalExtraParameter("amazon_ad_response"));
        banner.setBackgroundColor(Color.BLACK);
        assertEquals(Color.BLACK, ((ColorDrawable) banner.getAdView().getBackground()).getColor());

        // Without a layout, the banner is expected to go into a layer added under the activity's
        // content view.
        DDBannerAd overlay = new DDBannerAd("banner-unit", activity);
        overlay.loadAd();
        ViewGroup layer = (ViewGroup) overlay.getAdView().getParent();
        assertSame(activity.findViewById(android.R.id.content), layer.getParent());
    }

    @Test
    public void dailyCountersResetAfter24HoursAndLifetimeOnesStay() {
        long now = System.currentTimeMillis();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity, "w");
        prefs.put("config001_2", 7).put("config002_1", now - 23 * 3600 * 1000L).put("config002_2", 3).apply();
        // A window start 23 h ago is still within 24 h, so the daily count of 3 is kept.
        AdStorage.readStorage(activity);
        assertEquals(3, AdStorage.dailyRewardClickTimes);

        AdStorage.rewardClickTimes++;
        AdStorage.writeStorage(activity);
        // Moving the start back to 25 h ago resets the daily count to 0, while the lifetime count
        // keeps 7 + 1 = 8.
        prefs.put("config002_1", now - 25 * 3600 * 1000L).apply();
        AdStorage.readStorage(activity);
        assertEquals(0, AdStorage.dailyRewardClickTimes);
        assertEquals(8, AdStorage.rewardClickTimes);
        assertEquals(0, AdStorage.totalImpressValueObject.length());
    }

    @Test
    public void adTypesMatchByPrefixWithTheLongerFirst() {
        // The longer prefix wins, so native_menu_home matches native_menu and not native; an
        // unknown name gives an empty string.
        assertEquals("native_menu", AdTypes.getAdType("native_menu_home"));
        assertEquals("native", AdTypes.getAdType("native_banner"));
        assertEquals("interstitialvideo", AdTypes.getAdType("interstitialvideo_end"));
        assertEquals("interstitial", AdTypes.getAdType("interstitial_level"));
        assertEquals("", AdTypes.getAdType("popup"));
        assertEquals("rewarded_video", AdTypes.getFacebookAdType(AdTypes.EVENT_REWARDVIDEO));
        // Event names that are not known map to banner.
        assertEquals("banner", AdTypes.getFacebookAdType("zz"));
        assertTrue(AdTypes.shouldUseLoader("open"));
        assertFalse(AdTypes.shouldUseLoader("native"));
    }
}
