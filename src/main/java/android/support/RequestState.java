/*
 * Integer codes 1 to 4 for a request's state. Event carries one, starting at STATE_IDLE, and
 * AppInfoRequestListener sends STATE_SUCCESS or STATE_FAILURE.
 */
package android.support;

public final class RequestState {
    public final static int STATE_IDLE = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_SUCCESS = 3;
    public final static int STATE_FAILURE = 4;
	
	protected RequestState() {
	}

    private final static int[]
	VALUES = { STATE_IDLE, STATE_LOADING, STATE_SUCCESS, STATE_FAILURE };
}
