package activation;

/**
 * The moment a ticket is (or would be) activated, in milliseconds since the epoch.
 */
public final class TicketActivationTime {

    private final long timestamp;

    public TicketActivationTime(final long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
