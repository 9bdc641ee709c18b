/*
 * Callback that EventBus.dispatchEvent invokes with each dispatched Event.
 */
package android.support;

public interface EventListener {
	void onEvent(Event event);
}
