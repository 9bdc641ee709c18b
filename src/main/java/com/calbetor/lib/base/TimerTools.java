package com.calbetor.lib.base;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A single shared one-second ticker for all listeners; the state is static, so it lives as long as
 * the process.
 */
public class TimerTools {

    private static Timer timer;
    /**
     * CopyOnWriteArrayList lets listeners be added or cleared while the timer thread walks the
     * list without a ConcurrentModificationException.
     */
    static List<OnCallBackListener> listeners;


    public static void startTimer(OnCallBackListener listener) {
        if (listeners == null)
            listeners = new CopyOnWriteArrayList<>();

        // Duplicates are skipped, so registering the same listener twice still gives one call per
        // tick.
        if (!listeners.contains(listener))
            listeners.add(listener);

        if (timer == null) {
            // Only the first start creates the timer; later calls just add listeners to the
            // running one.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, not the UI thread. The tick walks the list it
                    // started with, so a cancelTimer during the tick (which nulls listeners) ends
                    // it cleanly.
                    List<OnCallBackListener> current = listeners;
                    if (current == null) return;
                    for (OnCallBackListener each : current) {
                        each.onCallBack(null);
                    }
                }
            }, 1000, 1000);//延时1000，间隔1000
        }
    }

    /**
     * Stops the ticker and drops every listener at once; there is no way to remove a single one.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

    }

}
