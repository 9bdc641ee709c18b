/*
 * Robolectric tests for the cross-promotion flow. CrossPromotion is set up with init and start and
 * fed an app list through AppInfoRequestListener as if its request had answered. It then shows
 * CrossPromotionActivity, which is built from the intent show starts. Listener callbacks go into a
 * blocking queue so tests can wait for those that arrive from another thread. setUp clears the
 * static instance of CrossPromotion and EventBus by reflection, so each test gets fresh singletons
 * and listener registrations. The tests cover the order and filter of the list, paging and badges,
 * what a tap opens, exit mode, and the two web screens.
 */
package com.qualalor.crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.AppInfo;
import android.support.AppInfoRequestListener;
import android.support.AppPage;
import android.support.EventBus;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calbetor.lib.base.FileHelper;
import com.qualalor.crosspromotion.view.CrossPromotionActivity;
import com.qualalor.crosspromotion.view.WebActivity;
import com.qualalor.crosspromotion.view.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
    /**
     * A blocking queue because failure reports come from a background thread; poll waits up to ten
     * seconds for them.
     */
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
    private final CrossPromotionListener listener = new CrossPromotionListener() {
        @Override public void requestDataSuccess() { calls.add("success"); }
        @Override public void requestDataFailure(int code) { calls.add("failure " + code); }
        @Override public void didClickExit() { calls.add("exit"); }
    };
    private Activity activity;
    private CrossPromotion promotion;

    @Before
    public void setUp() throws Exception {
        // both are process-wide singletons: each test starts from none
        for (Class<?> type : new Class<?>[]{CrossPromotion.class, EventBus.class}) {
            // Relies on each class having a static field named instance; setting it to null makes
            // the next getInstance build a new object.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        promotion = CrossPromotion.getInstance();
    }

    /**
     * Builds one entry of the server's app list; only package, order, device and canHide vary, and
     * the English local name is always "Game " plus the package.
     */
    private static JSONObject app(String packageName, int order, String device, boolean canHide) throws Exception {
        return new JSONObject().put("packageName", packageName).put("order", order)
                .put("iconUrl", "http://127.0.0.1:9/" + packageName + ".png").put("downloadUrl", "market://details?id=" + packageName)
                .put("canHide", canHide).put("appLocalNames", new JSONObject().put("en", "Game " + packageName))
                .put("device", device).put("isTheme", false).put("promotionVer", 1).put("promotionTime", 0).put("promotionType", 0);
    }

    /**
     * Registers a launcher activity for the package in the shadow package manager, so the code
     * under test finds it installed and can open it.
     */
    private void install(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** init and start as a game does, then the app list answer handed to the request's listener. */
    private void startWith(JSONArray apps) throws Exception {
        // init comes before start, as a game would call them; the answer is then delivered
        // directly instead of waiting for the network.
        promotion.init(activity, listener);
        promotion.start(activity);
        new AppInfoRequestListener(promotion).onRequestSuccess(
                new JSONObject().put("result", new JSONObject().put("", apps)).toString());
    }

    private CrossPromotionActivity show(String exit) {
        promotion.show(activity, "en", exit);
        // show does not build the screen itself; it starts an intent that the test then builds the
        // activity from.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(CrossPromotionActivity.class, intent).setup().get();
    }

    private static View item(CrossPromotionActivity screen, int page, int position) {
        GridView grid = ((AppPage) CrossPromotionActivity.getPages(screen).get(page)).view.findViewById(R.id.gridView);
        // A null convertView makes the adapter inflate and bind a fresh item view for that
        // position.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static List<String> packages(List<?> apps) {
        List<String> names = new ArrayList<>();
        for (Object app : apps) names.add(((AppInfo) app).packageName);
        return names;
    }

    @Test
    public void startTakesTheFailurePathOfTheHiddenAddress() throws Exception {
        // Before init, start changes nothing visible and the button limit stays 0.
        promotion.start(activity);
        assertEquals(0, promotion.getCPButtonCountLimit());
        promotion.init(activity, listener);
        promotion.start(activity);
        // After init, start's request fails and reports code -1, after which the button limit is
        // 5.
        assertEquals("failure -1", calls.poll(10, TimeUnit.SECONDS));
        assertEquals(5, promotion.getCPButtonCountLimit());

        // Showing with no data asks again, so a second failure arrives before the toast.
        CrossPromotionActivity screen = show("false");
        assertEquals("failure -1", calls.poll(10, TimeUnit.SECONDS));
        // The toast and the hidden progress bar only take effect once the main looper runs the
        // failure handling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("request data failure", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void destroyedScreenStopsListeningForTheAnswer() throws Exception {
        startWith(new JSONArray());
        promotion.show(activity, "en", "false");
        org.robolectric.android.controller.ActivityController<CrossPromotionActivity> controller =
                Robolectric.buildActivity(CrossPromotionActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The live listener list for that event name, so the second check sees the change made by
        // destroy.
        List<?> screens = (List<?>) EventBus.getInstance().listeners.get("HTTP_GET_APPINFO_END");
        assertTrue(screens.contains(controller.get()));
        controller.destroy();
        assertFalse(screens.contains(controller.get()));
    }

    @Test
    public void answerIsOrderedAndFilteredWithSavedClicks() throws Exception {
        // one, two and hidden are installed; the saved clicks give one the plain number 12 and two
        // the object form with clickCount 9.
        for (String name : new String[]{"com.game.one", "com.game.two", "com.game.hidden"}) install(name);
        FileHelper.saveCfgFile(activity.getFilesDir() + "/system_setting",
                "{\"com.game.one\":12,\"com.game.two\":{\"clickCount\":9}}");
        // Six entries come in: late (5), one (4), hidden (0, canHide, installed), the app's own
        // package, early (1, canHide, not installed) and two (9). hidden and the own package are
        // dropped, while early stays because canHide only removes installed apps.
        startWith(new JSONArray().put(app("com.game.late", 5, "android", false))
                .put(app("com.game.one", 4, "android", false)).put(app("com.game.hidden", 0, "android", true))
                .put(app(activity.getPackageName(), 0, "android", false)).put(app("com.game.early", 1, "android", true))
                .put(app("com.game.two", 9, "android", false)));

        // installed first by saved clicks (the older plain count too), then the server's order
        assertEquals(List.of("com.game.one", "com.game.two", "com.game.early", "com.game.late"),
                packages(promotion.getAppInfoList()));
        // The plain number form is read into clickCount just like the object form.
        assertEquals(12, ((AppInfo) promotion.getAppInfoList().get(0)).clickCount);
        assertTrue(calls.contains("success"));
    }

    @Test
    public void showPagesNineAppsWithDotsBadgesAndDownloadIcons() throws Exception {
        // Eleven apps at nine per page make two pages (9 + 2) and two dots; a0 is installed and
        // also has order 0, so it comes first either way.
        install("com.game.a0");
        JSONArray apps = new JSONArray();
        for (int i = 0; i < 11; i++) apps.put(app("com.game.a" + i, i, "android", false));
        // a1 and a2 are promoted for 3 days, while a3 keeps the promotionTime of 0 from app().
        apps.getJSONObject(1).put("promotionType", AppInfo.TYPE_HOT).put("promotionTime", 3);
        apps.getJSONObject(2).put("promotionType", AppInfo.TYPE_NEW).put("promotionTime", 3);
        apps.getJSONObject(3).put("promotionType", AppInfo.TYPE_HOT).put("isTheme", true);
        startWith(apps);
        CrossPromotionActivity screen = show("false");

        assertEquals(2, CrossPromotionActivity.getPages(screen).size());
        assertEquals(2, CrossPromotionActivity.getPointContainer(screen).getChildCount());
        // Exit "false" shows the close button and hides the exit buttons.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_close).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.exit_container).getVisibility());
        ListAdapter second = ((GridView) ((AppPage) CrossPromotionActivity.getPages(screen).get(1)).view
                .findViewById(R.id.gridView)).getAdapter();
        assertEquals(2, second.getCount());

        View installed = item(screen, 0, 0), hot = item(screen, 0, 1), fresh = item(screen, 0, 2), theme = item(screen, 0, 3);
        assertEquals("Game com.game.a0", ((TextView) installed.findViewById(R.id.app_text_name)).getText().toString());
        // Installed items get no download icon, and all the others do.
        assertEquals(View.GONE, installed.findViewById(R.id.image_download).getVisibility());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.image_download).getVisibility());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.image_hot).getVisibility());
        assertEquals(View.GONE, hot.findViewById(R.id.image_new).getVisibility());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.image_new).getVisibility());
        assertEquals(View.VISIBLE, theme.findViewById(R.id.tag_theme).getVisibility());
        // a promotion whose window (promotionTime days) has passed shows no badge
        assertEquals(View.GONE, theme.findViewById(R.id.image_hot).getVisibility());
    }

    @Test
    public void tapOpensInstalledAppsAndDownloadsOthers() throws Exception {
        // Write permission is granted so the tap can save its click count to external storage.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("com.game.mine");
        startWith(new JSONArray().put(app("com.game.mine", 0, "android", false)).put(app("com.game.store", 1, "android", false))
                .put(app("com.game.site", 2, "web", false).put("downloadUrl", "https://example.com/site")));
        CrossPromotionActivity screen = show("false");

        item(screen, 0, 0).findViewById(R.id.app_image_icon).performClick();
        assertEquals("com.game.mine", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        JSONObject saved = new JSONObject(FileHelper.readCfgFile(Environment.getExternalStorageDirectory() + "/system_setting"));
        // The count is saved in the object form, starting at 1 for the first tap.
        assertEquals(1, saved.getJSONObject("com.game.mine").getInt("clickCount"));

        item(screen, 0, 1).findViewById(R.id.app_image_icon).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link gains a referrer whose value is URL-encoded:
        // utm_source=crossPromotion&utm_campaign=<own package> becomes
        // utm_source%3DcrossPromotion%26utm_campaign%3D<own package>.
        assertEquals("market://details?id=com.game.store&referrer=utm_source%3DcrossPromotion%26utm_campaign%3D"
                + activity.getPackageName(), market.getDataString());

        // A "web" device entry opens the in-app WebViewActivity with the download URL as its url
        // extra, not the market.
        item(screen, 0, 2).findViewById(R.id.app_image_icon).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/site", web.getStringExtra("url"));
    }

    @Test
    public void exitModeQuitsOrCancels() throws Exception {
        startWith(new JSONArray().put(app("com.game.x", 0, "android", false)));
        // Exit "true" swaps the close button for the exit buttons, and quit finishes the screen
        // and reports exit.
        CrossPromotionActivity quitting = show("true");
        assertEquals(View.VISIBLE, quitting.findViewById(R.id.exit_container).getVisibility());
        assertEquals(View.GONE, quitting.findViewById(R.id.btn_close).getVisibility());
        quitting.findViewById(R.id.btn_quit).performClick();
        assertTrue(quitting.isFinishing());
        assertTrue(calls.contains("exit"));

        CrossPromotionActivity cancelling = show("true");
        // The back key is consumed (true) but does not finish the screen.
        assertTrue(cancelling.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(cancelling.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cancelling.findViewById(R.id.btn_cancel).performClick();
        // Each one-second idle lets posted UI work run, and cancel finishes the screen only after
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(cancelling.isFinishing());
    }

    @Test
    public void webViewScreenTakesOnlyWebAddresses() {
        // A market address is not a web address, so the screen finishes at once.
        WebViewActivity market = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "market://details?id=x")).setup().get();
        assertTrue(market.isFinishing());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://example.com/")).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("https://example.com/", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The back button finishes the page screen.
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webScreenShowsHtmlAndFollowsMarketAndCloseLinks() {
        // The URL extra is loaded as HTML data rather than fetched as an address.
        WebActivity screen = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("URL", "<a href='close:'>x</a>")).setup().get();
        WebView webView = screen.findViewById(R.id.webView);
        assertEquals("<a href='close:'>x</a>", shadowOf(webView).getLastLoadData().data);
        // Ordinary links are left to the WebView (false), and the screen stays open.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/"));
        assertFalse(screen.isFinishing());
        // The close: link is taken over and ends the screen.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "close:"));
        assertTrue(screen.isFinishing());

        // An empty extra suffices here, as only the link handling is checked.
        WebActivity market = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("URL", "")).setup().get();
        WebView marketView = market.findViewById(R.id.webView);
        // A market link is taken over, opened as an intent carrying the same address, and the
        // screen finishes.
        assertTrue(shadowOf(marketView).getWebViewClient().shouldOverrideUrlLoading(marketView, "market://details?id=x"));
        assertEquals("market://details?id=x", shadowOf(market).getNextStartedActivity().getDataString());
        assertTrue(market.isFinishing());
    }
}
