/*
 * Checks that FirebaseHelper serves typed remote values from a preference file only after start.
 * It also checks that the helper subscribes to a push topic named by the UTC offset hour. The test
 * changes the default time zone partway through and restores it in finally, so later tests are
 * unaffected.
 */
package com.calbetor.lib.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FirebaseHelperTest {

    @Test
    public void remoteValuesAndPushTopicOnceStarted() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("firebase_remote_config", 0).edit()
                .putString("s", "text").putString("b", "true").putString("d", "0.5").putString("l", "42").apply();

        // Before start the helper is expected to return defaults, even though the preferences are
        // already filled.
        assertEquals("", FirebaseHelper.getRemoteString("s"));
        assertFalse(FirebaseHelper.getRemoteBoolean("b"));

        FirebaseHelper.start(app);
        assertEquals("text", FirebaseHelper.getRemoteString("s"));
        assertTrue(FirebaseHelper.getRemoteBoolean("b"));
        assertEquals(0.5, FirebaseHelper.getRemoteDouble("d"), 0);
        assertEquals(42, FirebaseHelper.getRemoteLong("l"));
        // A non-numeric string is expected to read as 0 rather than throw.
        assertEquals(0, FirebaseHelper.getRemoteLong("s"));

        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            assertEquals(8, FirebaseHelper.getGMT());
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
            // A named zone at UTC+8 must give 8, just as the fixed offset does.
            assertEquals(8, FirebaseHelper.getGMT());
            SharedPreferences topics = app.getSharedPreferences("com.google.firebase.messaging", 0);
            FirebaseHelper.setPushStatus(true);
            // The expected topic ends in the offset hour 8. Turning push off must leave an empty
            // set; a missing key would make isEmpty throw.
            assertEquals(Collections.singleton("daily1_8"), topics.getStringSet("topics", null));
            FirebaseHelper.setPushStatus(false);
            assertTrue(topics.getStringSet("topics", null).isEmpty());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
