/*
 * Runnable that, when run, posts one player event to the state machine reached through
 * source.presenter.player. The constructor fixes a type tag, either set by which overload is
 * called or passed in directly. run() switches on that tag to pick an event code and an action
 * object, stamps the event with a fresh event time from the same state machine, and sends it.
 * Nothing is sent until the caller executes the runnable, so the send happens on whatever thread
 * runs it.
 */
package unnamed;

public final class PlayerEventPoster implements Runnable {
    /**
     * Leads through the presenter to the state machine that receives the event; it is dereferenced
     * only inside run(), so a null source fails there and not at construction.
     */
    public final EventSource source;
    /**
     * Tag that selects the switch branch in run(); values 0 to 8 each have their own branch, and
     * every other value, 9 included, falls to the default.
     */
    public final byte eventType;

    /**
     * Fixes the tag to 1, so run() sends code 1011 with a PlayerEventAction of kind 16.
     */
    public PlayerEventPoster(EventSource eventSource, int code, long firstValue, long secondValue) {
        eventType = 1;
        this.source = eventSource;
    }

    /**
     * Fixes the tag to 2, so run() sends code 1010 with a PlayerEventAction of kind 17.
     */
    public PlayerEventPoster(EventSource eventSource, long value) {
        eventType = 2;
        this.source = eventSource;
    }

    /**
     * Fixes the tag to 4, which run() maps to code 1008 with a WindowInsetsPaddingListener rather
     * than a PlayerEventAction.
     */
    public PlayerEventPoster(EventSource eventSource, String text, long firstValue, long secondValue) {
        eventType = 4;
        this.source = eventSource;
    }

    /**
     * Fixes the tag to 9; since no case matches 9, run() takes the default branch and sends code
     * 1009.
     */
    public PlayerEventPoster(EventSource eventSource, androidx.media3.common.b format, DecoderInfo decoderInfo) {
        eventType = 9;
        this.source = eventSource;
    }

    /**
     * Lets the caller pick any tag; for example type 3 sends code 1032 and type 0 sends 1029.
     */
    public PlayerEventPoster(EventSource eventSource, Object payload, byte type) {
        eventType = type;
        this.source = eventSource;
    }

    @Override
    public final void run() {
        byte type = this.eventType;
        EventSource eventSource = this.source;
        // Each branch walks source.presenter.player.stateMachine, asks that same machine for the
        // event time, sends, and returns; only the code and the action object differ between
        // branches.
        switch (type) {
            case 0: {
                PresenterWrapper presenterWrapper = eventSource.presenter;
                String description = BinarySearch.description;
                PlayerMovementStateMachine stateMachine = presenterWrapper.player.stateMachine;
                stateMachine.sendEvent(stateMachine.createEventTime(), 1029, new WindowInsetsPaddingListener((byte) 25));
                return;
            }
            case 1: {
                PresenterWrapper presenterWrapper = eventSource.presenter;
                String description = BinarySearch.description;
                PlayerMovementStateMachine stateMachine = presenterWrapper.player.stateMachine;
                stateMachine.sendEvent(stateMachine.createEventTime(), 1011, new PlayerEventAction((byte) 16));
                return;
            }
            case 2: {
                PresenterWrapper presenterWrapper = eventSource.presenter;
                String description = BinarySearch.description;
                PlayerMovementStateMachine stateMachine = presenterWrapper.player.stateMachine;
                stateMachine.sendEvent(stateMachine.createEventTime(), 1010, new PlayerEventAction((byte) 17));
                return;
            }
            case 3: {
                PresenterWrapper presenterWrapper = eventSource.presenter;
                String description = BinarySearch.description;
                PlayerMovementStateMachine stateMachine = presenterWrapper.player.stateMachine;
                stateMachine.sendEvent(stateMachine.createEventTime(), 1032, new PlayerEventAction((byte) 18));
                return;
            }
            case 4: {
                PresenterWrapper presenterWrapper = eventSource.presenter;
                String description = BinarySearch.description;
                PlayerMovementStateMachine stateMachine = presenterWrapper.player.stateMachine;
                stateMachine.sendEvent(stateMachine.createEventTime(), 1008, new WindowInsetsPaddingListener((byte) 15));
                return;
            }
            case 5: {
                PresenterWrapper presenterWrapper = eventSource.presenter;
                String description = BinarySearch.description;
                PlayerMovementStateMachine stateMachine = presenterWrapper.player.stateMachine;
                stateMachine.sendEvent(stateMachine.createEventTime(), 1012, new PlayerEventAction((byte) 19));
                return;
            }
            case 6: {
                PresenterWrapper presenterWrapper = eventSource.presenter;
                String description = BinarySearch.description;
                PlayerMovementStateMachine stateMachine = presenterWrapper.player.stateMachine;
                stateMachine.sendEvent(stateMachine.createEventTime(), 1007, new PlayerEventAction((byte) 1));
                return;
            }
            case 7: {
                PresenterWrapper presenterWrapper = eventSource.presenter;
                String description = BinarySearch.description;
                PlayerMovementStateMachine stateMachine = presenterWrapper.player.stateMachine;
                stateMachine.sendEvent(stateMachine.createEventTime(), 1031, new PlayerEventAction((byte) 9));
                return;
            }
            case 8: {
                PresenterWrapper presenterWrapper = eventSource.presenter;
                String description = BinarySearch.description;
                PlayerMovementStateMachine stateMachine = presenterWrapper.player.stateMachine;
                stateMachine.sendEvent(stateMachine.createEventTime(), 1014, new PlayerEventAction((byte) 13));
                return;
            }
            default: {
                PresenterWrapper presenterWrapper = eventSource.presenter;
                String description = BinarySearch.description;
                PlayerMovementStateMachine stateMachine = presenterWrapper.player.stateMachine;
                stateMachine.sendEvent(stateMachine.createEventTime(), 1009, new PlayerEventAction((byte) 11));
                return;
            }
        }
    }
}
