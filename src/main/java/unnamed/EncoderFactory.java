/*
 * Creates a PayloadTransport for a named payload when its encoding is in the supported set,
 * sharing the pool and configuration passed at construction.
 */
package unnamed;

import java.util.Set;

public final class EncoderFactory implements TransportProvider {
    public final Set supportedEncodings;
    public final g65 configuration;
    public final EventQuery pool;

    public EncoderFactory(Set set, EventQuery eventQuery, g65 runtime) {
        this.supportedEncodings = set;
        this.pool = eventQuery;
        this.configuration = runtime;
    }

    public final PayloadTransport createEncoder(String name, PayloadEncoding encoding, ViewInsetsHandler viewInsetsHandler) {
        Set set = this.supportedEncodings;
        if (set.contains(encoding)) {
            return new PayloadTransport(this.pool, name, encoding, viewInsetsHandler, this.configuration);
        }
        // An unsupported encoding goes to throwFormattedArgument along with the whole supported
        // set. null comes back only if that call returns.
        DispatchHelper.throwFormattedArgument("%s is not supported byt this factory. Supported encodings are: %s.", new Object[]{encoding, set});
        return null;
    }
}
