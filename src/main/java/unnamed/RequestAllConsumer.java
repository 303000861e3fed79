/*
 * Requests unlimited items from each subscription it is given.
 */
package unnamed;

public enum RequestAllConsumer implements ValueConsumer {
    INSTANCE;

    @Override
    public void accept(Object subscription) {
        ((FlowSubscription) subscription).request(Long.MAX_VALUE);
    }
}
