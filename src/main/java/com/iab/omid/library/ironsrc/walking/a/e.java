/*
 * In the background, turns the JSON object into a string. Back on the main thread, passes that
 * string with c to the state publisher of each listed session, then calls the listener.
 */
package com.iab.omid.library.ironsrc.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends com.iab.omid.library.ironsrc.walking.a.a {
    public e(b.b_2 s, HashSet<String> a, JSONObject d, long t) {
        super(s, a, d, t);
    }

    protected String a(Object... params) {
        return b_5.toString();
    }

    private void b(String data) {
        com.iab.omid.library.ironsrc.b.a adSessionRegistry = com.iab.omid.library.ironsrc.b.a.a();
        if (adSessionRegistry != null) {
            for (com.iab.omid.library.ironsrc.adsession.a adSession : adSessionRegistry.b()) {
                // Only sessions whose id is in the copied set a_4 receive the data.
                if (a_4.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().b(data, c);
                }
            }
        }
    }

    @Override
    protected void a(String data) {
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
