/*
 * Hands each distinct root view of the registered sessions' views to a callback along with the
 * wrapped delegate. a() skips null views and those f.c rejects, removes duplicate roots by
 * reference and keeps them ordered by f.a. a(View) returns b.a(0, 0, 0, 0).
 */
package com.iab.omid.library.ironsrc.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.iab.omid.library.ironsrc.d.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class c implements a {
    private final a a_8;

    public c(a delegate) {
        this.a_8 = delegate;
    }

    @NonNull
    ArrayList<View> a() {
        ArrayList<View> identicalRootViewList = new ArrayList<>();
        com.iab.omid.library.ironsrc.b.a registry = com.iab.omid.library.ironsrc.b.a.a();
        if (registry != null) {
            Collection<com.iab.omid.library.ironsrc.adsession.a> adSessions = registry.c();
            // Expected size of twice the session count plus three keeps the map from resizing
            // during the loop; keys compare by reference.
            IdentityHashMap<View, View> identicalRootViewSet = new IdentityHashMap<>(adSessions.size() * 2 + 3);
            for (com.iab.omid.library.ironsrc.adsession.a session : adSessions) {
                View adSessionRootView = session.c();
                if (adSessionRootView != null && f.c(adSessionRootView)) {
                    View rootView = adSessionRootView.getRootView();
                    if (rootView != null && !identicalRootViewSet.containsKey(rootView)) {

                        identicalRootViewSet.put(rootView, rootView);
                        float elevation = f.a(rootView);
                        // Example: existing values 1, 3, 5 and a new 4 move i from 3 to 2, giving
                        // 1, 3, 4, 5; a value equal to an existing one goes after it.
                        int i = identicalRootViewList.size();

                        // insert so the list stays sorted by f.a(view), ascending
                        while (i > 0 && f.a(identicalRootViewList.get(i - 1)) > elevation) {
                            i--;
                        }
                        identicalRootViewList.add(i, rootView);
                    }
                }
            }
        }

        return identicalRootViewList;
    }

    @Override
    public JSONObject a(View view) {
        return com.iab.omid.library.ironsrc.d.b.a(0, 0, 0, 0);
    }

    @Override
    public void a(View rootView, JSONObject rootObject, a.a_2 callback, boolean isParentRelative) {
        // rootView and isParentRelative are ignored; each callback gets the delegate, not this.
        for (View identicalRootView : a()) {
            callback.a(identicalRootView, a_8, rootObject);
        }
    }
}
