/*
 * Handles each TickLimit by submitting a MultiRoleHolder2 built from code 24, the delegate
 * channel, that TickLimit and false to the TickLimit's own scheduler.
 */
package unnamed;

public final class JobForwarder implements MetadataHandler {
    public final Channel delegate;

    public JobForwarder(Channel delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void accept(TickLimit tickLimit) {
        tickLimit.scheduler.execute(new MultiRoleHolder2((byte) 24, delegate, tickLimit, false));
    }
}
