/*
 * Wraps AsyncTask so that a subclass runs on the executor given to a(ThreadPoolExecutor).
 * onPostExecute then hands the String result to a(String), which calls back the listener set
 * through a(a), if there is one.
 */
package com.iab.omid.library.ironsrc.walking.a;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask {

    protected final b_2 d;
    private a a_8;

    public b(b_2 d) {
        this.d = d;
    }

    public interface a {
        void a(b task);
    }

    public void a(a callback) {
        this.a_8 = callback;
    }

    protected void a(String data) {
        if (a_8 != null)
            a_8.a(this);
    }

    public interface b_2 {
        void a(JSONObject data);

        JSONObject b();
    }

    public void a(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(Object data) {
        a((String) data);
    }
}
