/*
 * Tracks a child's ConnectivityState, starting at IDLE, along with an isReady flag that setState
 * raises and clears.
 */
package unnamed;

public final class ChildLbState {
    public final RxExceptions helper;
    public final StateListener listener;
    public boolean isReady = false;
    public ConnectivityState state;

    public ChildLbState(RxExceptions helper, StateListener listener) {
        this.helper = helper;
        state = ConnectivityState.IDLE;
        this.listener = listener;
    }

    public final void setState(ConnectivityState newState) {
        state = newState;
        // READY and TRANSIENT_FAILURE both set isReady, and IDLE clears it. Any other state keeps
        // the previous value, so READY followed by another state still leaves isReady true.
        if (newState != ConnectivityState.READY && newState != ConnectivityState.TRANSIENT_FAILURE) {
            if (newState == ConnectivityState.IDLE) {
                isReady = false;
            }

        } else {
            isReady = true;
        }
    }
}
