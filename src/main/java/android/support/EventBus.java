/*
 * Process-wide dispatcher keyed by event name; the single instance is created on the first
 * getInstance call. Each map value is cast to an ArrayList of EventListener, and dispatchEvent
 * calls those listeners in list order. Empty or null event names are ignored.
 */
package android.support;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EventBus {
    private static EventBus instance;

	public Map listeners = new HashMap();

    public final static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public final void removeListener(String eventName, EventListener listener) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (listeners.containsKey(eventName)) {
            ArrayList eventListeners = (ArrayList) listeners.get(eventName);
            eventListeners.remove(listener);
        }
    }

    public final void dispatchEvent(String eventName, Event event) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (listeners.containsKey(eventName)) {
            ArrayList eventListeners = (ArrayList) listeners.get(eventName);
            Iterator iterator = eventListeners.iterator();

            while (iterator.hasNext()) {
                EventListener listener = (EventListener) iterator.next();
                // A listener must not remove itself from this list inside onEvent. Changing the
                // ArrayList during iteration makes the iterator throw
                // ConcurrentModificationException.
                listener.onEvent(event);
            }
        }
    }
}
