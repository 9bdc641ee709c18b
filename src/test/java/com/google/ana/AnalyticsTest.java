/*
 * Robolectric tests that drive the analytics layer against a local TestServer and read back each
 * POST /sync body it receives. Each test gets a fresh server and activity and an app key unique to
 * the test instance. After each test, the tracker is torn down with onDestroy before the server
 * closes. Records are pulled strictly in arrival order through nextRecord, so a test must consume
 * what init emits (session events, the one-time ids) before checking its own, either by counting
 * records or by skipping to a record type. The install referrer listener and the deferred deep
 * link callback are called directly, the former with a fake referrer client.
 */
package com.google.ana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.TestServer;
import com.facebook.applinks.AppLinkData;
import com.plugin.analytics.AnalyticsControl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private TestServer server;
    private Activity activity;
    /** The SDK keeps one instance per app key with the report URL it was started with: a key per test. */
    private final String appKey = "app-key-" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so static tracker state and the server's
        // socket do not carry over into the next test.
        ThinkingTracker.onDestroy();
        server.close();
    }

    /** @return the next record delivered to the report server, as {"#type", "#event_name", "properties", ...} */
    private JSONObject nextRecord() throws Exception {
        // The returned string starts with the request line prefix and continues with the JSON
        // body, which is why the prefix is stripped before parsing.
        String request = server.next();
        assertTrue(request, request.startsWith("POST /sync "));
        // Only element 0 of the data array is read, so any further records batched into the same
        // request would go unchecked.
        return new JSONObject(request.substring("POST /sync ".length())).getJSONArray("data").getJSONObject(0);
    }

    /** Skips what init itself reports (the session events and AppsFlyer's ids) up to the record of that type. */
    private JSONObject nextRecord(String type) throws Exception {
        JSONObject record = nextRecord();
        while (!type.equals(record.getString("#type"))) record = nextRecord();
        return record;
    }

    @Test
    public void initReportsSessionAndAppsFlyerIdsThenEventsCarryCommonProperties() throws Exception {
        AnalyticsControl.init(activity, appKey, server.url(), null);
        List<String> seen = new ArrayList<>();
        JSONObject ids = null;
        // Three records are read because init is expected to send new_device, new_session and one
        // user_setOnce; optString gives "" for a missing event name, so seen looks like
        // [track:new_device, track:new_session, user_setOnce:] in some order.
        for (int i = 0; i < 3; i++) {
            JSONObject record = nextRecord();
            seen.add(record.getString("#type") + ":" + record.optString("#event_name"));
            if (record.getString("#type").equals("user_setOnce")) ids = record.getJSONObject("properties");
        }
        // Only the relative order of the two track events is checked; the ids record may come
        // anywhere among the three.
        assertTrue(seen.toString(), seen.indexOf("track:new_device") < seen.indexOf("track:new_session"));
        assertTrue(seen.toString(), seen.contains("user_setOnce:"));
        // If no user_setOnce came among the three records, ids stays null and this line throws
        // instead of failing the assertion.
        assertEquals(savedUserId(), ids.getString("tf_uid"));
        assertEquals(AnalyticsControl.getAfInstallId(), ids.getString("af_i_id"));
        assertTrue(ids.has("af_u_id") && ids.has("af_d_id"));

        // The event's own properties come in as a JSON string and must arrive merged with the
        // common ones checked below.
        AnalyticsControl.sendEvent("level_up", "{\"lv\":3}");
        JSONObject event = nextRecord();
        assertEquals("level_up", event.getString("#event_name"));
        JSONObject props = event.getJSONObject("properties");
        assertEquals(3, props.getInt("lv"));
        assertEquals(activity.getPackageName(), props.getString("pn"));
        assertEquals("1.0.0", props.getString("tf_plugin_version"));
        // getString turns the stored value into text, so groupA must be present and read as "null"
        // in this setup.
        assertEquals("null", props.getString("groupA"));

        ThinkingTracker.setUserId(activity, "player-1");
        // nextRecord("user_add") below skips whatever setUserId itself sends, so the check does
        // not depend on how many records that call produces.
        ThinkingTracker.userAdd(new JSONObject().put("coins", 5));
        JSONObject add = nextRecord("user_add");
        assertEquals("player-1", add.getString("#account_id"));
        assertEquals(5, add.getJSONObject("properties").getInt("coins"));
    }

    private String savedUserId() {
        return new SharedPreferencesUtils(activity, "user").get("UserId", "");
    }

    @Test
    public void sessionRestartsOnlyAfterThirtyMinutesInBackground() throws Exception {
        ThinkingTracker.init(activity, appKey, server.url());
        // Two records are taken as the ones ThinkingTracker.init sends by itself before any event.
        nextRecord();
        nextRecord();
        // A resume, pause and resume within milliseconds stays far below thirty minutes in the
        // background, so no new session event may come before marker.
        ThinkingTracker.onResume();
        ThinkingTracker.onPause();
        ThinkingTracker.onResume();
        ThinkingTracker.sendEvent("marker", null);
        assertEquals("marker", nextRecord().getString("#event_name"));
    }

    @Test
    public void sessionInfoIsGatheredEvenWhenTheActivityIsDestroyedAtOnce() throws Exception {
        // Cleared first so the loop can tell when session info has been gathered; the loop waits
        // at most 100 × 50 ms = 5 s after the destroy.
        ThinkingTracker.language = "";
        ThinkingTracker.init(activity, appKey, server.url());
        ThinkingTracker.onDestroy();
        for (int i = 0; i < 100 && ThinkingTracker.language.isEmpty(); i++) Thread.sleep(50);
        assertFalse(ThinkingTracker.language.isEmpty());
    }

    @Test
    public void installReferrerIsSavedAndSetAsUserProperties() throws Exception {
        ThinkingTracker.init(activity, appKey, server.url());
        Bundle details = new Bundle();
        details.putString("install_referrer", "utm_source=ads&utm_medium=cpc&broken");
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity, "user");
        // With response OK the listener reads the details from the fixed client, saves the raw
        // referrer and reports it as user properties.
        new InstallReferrerListener(new FixedReferrerClient(new ReferrerDetails(details)), prefs, activity)
                .onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK);

        assertEquals("utm_source=ads&utm_medium=cpc&broken", prefs.get("install_reference", ""));
        // Three user_set records are expected in this order: utm_source, utm_medium, then the
        // whole string under utm, so the segment broken, having no '=', must not produce a
        // user_set ahead of the utm one.
        assertEquals("ads", nextRecord("user_set").getJSONObject("properties").getString("utm_source"));
        assertEquals("cpc", nextRecord("user_set").getJSONObject("properties").getString("utm_medium"));
        assertEquals("utm_source=ads&utm_medium=cpc&broken",
                nextRecord("user_set").getJSONObject("properties").getString("utm"));
    }

    @Test
    public void deferredDeepLinkIsKeptAndHandedOn() {
        List<String> handed = new ArrayList<>();
        // The handler appends each URL the callback hands on to handed, so its size counts
        // hand-offs.
        DeferredLinkCallback callback = new DeferredLinkCallback(new DeepLinkCallback(activity, handed::add));
        // Null link data must hand nothing on.
        callback.onDeferredAppLinkDataFetched(null);
        assertTrue(handed.isEmpty());

        callback.onDeferredAppLinkDataFetched(new AppLinkData(Uri.parse("game://reward?id=7")));
        assertEquals("game://reward?id=7", handed.get(0));
        assertEquals("game://reward?id=7", AnalyticsControl.getDeepLinkUrl());
        assertEquals("game://reward?id=7", new SharedPreferencesUtils(activity, "user").get("DeepLinkUrl", ""));
        // A single fetch must hand the URL on exactly once even though it is also stored in two
        // places.
        assertFalse(handed.size() > 1);
    }

    /** An install referrer client that is connected and answers the given details. */
    private static class FixedReferrerClient extends InstallReferrerClient {
        private final ReferrerDetails details;

        FixedReferrerClient(ReferrerDetails details) {
            this.details = details;
        }

        @Override public boolean isReady() { return true; }
        @Override public void startConnection(InstallReferrerStateListener listener) { }
        @Override public void endConnection() { }
        @Override public ReferrerDetails getInstallReferrer() { return details; }
    }
}
