/*
 * Works like e with one difference in the background step. When
 * com.iab.omid.library.ironsrc.d.b.b(b_5, d.b()) is true it returns null. Otherwise it stores b_5
 * through d.a and returns its text. On the main thread a non-empty result goes to a() of each
 * listed session's state publisher, and the listener is called either way.
 */
package com.iab.omid.library.ironsrc.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends com.iab.omid.library.ironsrc.walking.a.a {
    public f(b.b_2 s, HashSet<String> a, JSONObject d, long t) {
        super(s, a, d, t);
    }

    // returns null when the state is unchanged since the last walk
    protected String a(Object... params) {
        if (com.iab.omid.library.ironsrc.d.b.b(b_5, d.b())) {
            return null;
        } else {
            d.a(b_5);
            return b_5.toString();
        }
    }

    private void b(String data) {
        com.iab.omid.library.ironsrc.b.a adSessionRegistry = com.iab.omid.library.ironsrc.b.a.a();
        if (adSessionRegistry != null) {
            for (com.iab.omid.library.ironsrc.adsession.a adSession : adSessionRegistry.b()) {
                if (a_4.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().a(data, c);
                }
            }
        }
    }

    @Override
    protected void a(String data) {
        // The null from the skipped case lands here; TextUtils.isEmpty is true for null, so no
        // session is touched.
        if (!TextUtils.isEmpty(data))
            b(data);

        super.a(data);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return a(params);
    }

    @Override
    protected void onPostExecute(Object data) {
        a((String) data);
    }
}
