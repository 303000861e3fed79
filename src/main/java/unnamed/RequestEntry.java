/*
 * Bundles a request's method name, raw argument bytes, options and result handler, plus an
 * optional extras map created only when first needed; toString yields just the method name.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

public final class RequestEntry {
    public final String method;
    public final byte[] argument;
    public ResultAnchor[] options;
    public final ResultHandler2 handler;
    public Map extras;

    public RequestEntry(String method, byte[] argument, ResultAnchor[] filters, ResultHandler2 handler, int timestamp) {
        this.method = method;
        this.argument = argument;
        this.options = filters;
        this.handler = handler;
        this.extras = null;
    }

    public RequestEntry(String method, byte[] argument, ResultAnchor[] filters, ResultHandler2 handler) {
        this(method, argument, filters, handler, 0);
    }

    /**
     * Null is ignored. The first non-null map becomes extras itself, so later puts write into the
     * caller's map, and any later maps are merged into it.
     */
    public final void putAllExtras(Map map) {
        if (map != null) {
            if (this.extras == null) {
                this.extras = map;
            } else {
                this.extras.putAll(map);
            }
        }
    }

    public final void putExtra(ResultKey key, Object obj) {
        if (this.extras == null) {
            // Created only when a single put arrives first, keyed by ResultKey.
            this.extras = new EnumMap(ResultKey.class);
        }
        this.extras.put(key, obj);
    }

    @Override
    public final String toString() {
        return this.method;
    }
}
