/*
 * Abstract message type that sizes itself and writes itself to an Output.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractMessage {
    public abstract int computeSize(Input input);

    protected int memoizedHashCode = 0;

    public abstract void writeTo(Output output) throws IOException;
}
