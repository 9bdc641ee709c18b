/*
 * Payload passed to EventListener, holding a RequestState code and a message.
 */
package android.support;

public final class Event {
	public int state = RequestState.STATE_IDLE;
	public String message = "";
	
	public Event(int state) {
		this.state = state;
	}
}
