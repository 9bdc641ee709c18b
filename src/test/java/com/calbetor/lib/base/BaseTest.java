/*
 * Robolectric tests of the shared helpers. They cover NotchUtils cutout modes and margins,
 * SharedPreferencesUtils round trips, TimerTools ticking and cancelling, and NetWorkHelper's POST
 * outcomes against a local TestServer. The timer and HTTP tests cross threads, so they wait on
 * latches and blocking queues with timeouts rather than sleeping blindly. Each test checks results
 * through public calls only.
 */
package com.calbetor.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BaseTest {

    @Test
    public void notchFlagsAndMargins() {
        // setup() takes the activity through create, start and resume, so its window exists for
        // the cutout checks.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotchUtils.useNotch(activity, true);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        NotchUtils.useNotch(activity, false);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);

        // Both a null activity and an activity with no cutout must give four zero parts joined by
        // slashes.
        assertEquals("0/0/0/0", NotchUtils.getDisplayMargin(null));
        assertEquals("0/0/0/0", NotchUtils.getDisplayMargin(activity));

        // Before the OPPO feature is declared, the reported top is 0; once the shadow package
        // manager declares it, the top becomes 80.
        assertEquals(0, NotchUtils.getNotchSizeAtOPPO(activity).getTop());
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(NotchUtils.hasNotchAtOPPO(activity));
        assertEquals(80, NotchUtils.getNotchSizeAtOPPO(activity).getTop());
        // Declaring the OPPO feature must not make the VIVO or EMUI checks report a notch.
        assertFalse(NotchUtils.hasNotchAtVIVO(activity));
        assertFalse(NotchUtils.hasNotchAtEMUI(activity));
    }

    @Test
    public void preferencesRoundTrip() {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication(), "t");
        // Five chained puts are committed by one apply, which is why getAll below counts exactly 5
        // entries.
        prefs.put("s", "v").put("i", 3).put("b", true).put("f", 1.5f).put("l", 7L).apply();
        // A second instance on the same name reads what the first wrote, so the values live in the
        // named preferences file rather than in the object.
        SharedPreferencesUtils read = new SharedPreferencesUtils(RuntimeEnvironment.getApplication(), "t");
        assertEquals("v", read.get("s", ""));
        assertEquals(3, read.get("i", 0));
        assertTrue(read.get("b", false));
        // A delta of 0 requires the float to come back exactly.
        assertEquals(1.5f, read.get("f", 0f), 0);
        assertEquals(7L, read.get("l", 0L));
        assertEquals(5, read.getAll().size());

        prefs.remove("s").apply();
        // Removal and clearing made through one instance must show in the other.
        assertFalse(read.contains("s"));
        prefs.clear().apply();
        assertTrue(read.getAll().isEmpty());
    }

    @Test
    public void timerTicksOncePerListener() throws Exception {
        AtomicInteger ticks = new AtomicInteger();
        // Counts the first two ticks, whichever thread delivers them.
        CountDownLatch twoTicks = new CountDownLatch(2);
        OnCallBackListener listener = data -> {
            ticks.incrementAndGet();
            twoTicks.countDown();
        };
        long start = System.currentTimeMillis();
        TimerTools.startTimer(listener);
        TimerTools.startTimer(listener);
        // Both ticks must arrive within 5 seconds, or the test fails instead of hanging.
        assertTrue(twoTicks.await(5, TimeUnit.SECONDS));
        // one call a tick: the second call comes with the second tick, 2 s after the start
        assertTrue(System.currentTimeMillis() - start >= 1900);
        TimerTools.cancelTimer();
        int stopped = ticks.get();
        // 1300 ms is longer than the roughly one-second tick implied by the timing check above, so
        // a tick that survived cancelling would raise the count.
        Thread.sleep(1300);
        assertEquals(stopped, ticks.get());
    }

    @Test
    public void timerCancelledInsideATickStillEndsThatTick() throws Exception {
        CountDownLatch both = new CountDownLatch(2);
        // The first listener cancels the timer during its own tick, and the latch reaches zero
        // only if the second listener is still called afterwards.
        TimerTools.startTimer(data -> {
            TimerTools.cancelTimer();
            both.countDown();
        });
        TimerTools.startTimer(data -> both.countDown());
        assertTrue(both.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void postReportsBodyCodeAndFailure() throws Exception {
        // Callbacks arrive on the helper's worker threads; the queue carries each result back to
        // this thread.
        LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
        NetWorkListener listener = new NetWorkListener() {
            @Override
            public void onRequestSuccess(String response) {
                results.add("ok " + response);
            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
                results.add("failed " + errorCode);
            }
        };
        // try-with-resources stops the server before the last request, which needs no server.
        try (TestServer server = new TestServer()) {
            server.reply = "{\"result\":1}";
            // A null context works because makeHttpPostRequest never reads it.
            NetWorkHelper.makeHttpPostRequest(null, server.url() + "/app", new JSONObject().put("k", "v"), listener);
            // The server records method, path and body, which proves the JSON went out as the POST
            // body.
            assertEquals("POST /app {\"k\":\"v\"}", server.next());
            assertEquals("ok {\"result\":1}", results.poll(10, TimeUnit.SECONDS));

            // 500 is not a 2xx code, so no body is read and the failure callback receives 500.
            server.status = 500;
            NetWorkHelper.makeHttpPostRequest(null, server.url(), null, listener);
            assertEquals("failed 500", results.poll(10, TimeUnit.SECONDS));
        }
        // log1 returns its argument unchanged, so "not a url" makes new URL throw, and the code
        // stays -1.
        NetWorkHelper.makeHttpPostRequest(null, NetWorkHelper.log1("not a url"), null, listener);
        assertEquals("failed -1", results.poll(10, TimeUnit.SECONDS));
        // A poll without waiting must find nothing, which shows each request reported exactly
        // once.
        assertNull(results.poll());
    }
}
