/*
 * Base for b tasks that also hold a JSON object, a long and their own copy of the given string
 * set.
 */
package com.iab.omid.library.ironsrc.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a extends b {
    protected final HashSet<String> a_4;
    protected final JSONObject       b_5;
    protected final long             c;

    public a(b.b_2 s, HashSet<String> a, JSONObject d, long t) {
        super(s);
        a_4 = new HashSet<>(a);
        b_5 = d;
        c = t;
    }
}
