/*
 * Declares the receiving side of a channel: receive, poll, an iterator and cancellation with a
 * cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface ChannelReader extends StateCollector {

    ChannelDefaults EMPTY = ChannelDefaults.INSTANCE;

    Object receive(Continuation continuation);

    void cancel(CancellationException cause);

    Object poll();

    ChannelIterator iterator();
}
