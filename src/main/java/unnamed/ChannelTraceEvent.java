/*
 * Immutable value object for one trace event, holding a description, a TraceEventType severity, a
 * long timestamp and an optional subchannel reference. equals, hashCode and toString cover the
 * same fields, in the same order, plus a constant null slot where a channel reference would sit.
 * Two events with matching fields therefore compare equal and hash alike.
 */
package unnamed;

import java.util.Arrays;

/**
 * A trace event with a description, a severity, a timestamp and an optional
 * {@link ChannelRef} to a subchannel.
 */
public final class ChannelTraceEvent {
    public final String description;
    public final TraceEventType severity;
    public final long timestampNanos;
    public final ChannelRef subchannelRef;

    /**
     * Arguments are stored as given; a SubchannelRef can go into the ChannelRef field only because
     * it is a ChannelRef subtype.
     */
    public ChannelTraceEvent(String str, TraceEventType severity, long time, SubchannelRef subchannel) {
        description = str;
        this.severity = severity;
        timestampNanos = time;
        subchannelRef = subchannel;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ChannelTraceEvent)) {
            return false;
        }
        ChannelTraceEvent otherEvent = (ChannelTraceEvent) other;
        ChannelRef ref = this.subchannelRef;
        ChannelRef otherRef = otherEvent.subchannelRef;
        // The instanceof check returns false for null or any other type; the timestamp is a
        // primitive compared with ==, and the other fields go through null-tolerant equality.
        return AppUtils2.equalsNullable(this.description, otherEvent.description)
                && AppUtils2.equalsNullable(this.severity, otherEvent.severity)
                && this.timestampNanos == otherEvent.timestampNanos
                && AppUtils2.equalsNullable(null, null)
                && AppUtils2.equalsNullable(ref, otherRef);
    }

    @Override
    public final int hashCode() {
        // Hashes the same slots that equals compares, in the same order, which keeps equal events
        // hashing alike; the long timestamp is boxed into the array.
        return Arrays.hashCode(new Object[]{this.description, this.severity, this.timestampNanos, null, this.subchannelRef});
    }

    @Override
    public final String toString() {
        // Emits labelled entries in field order, with the channelRef entry always null.
        ToStringHelper toStringHelper = ObjectsHelper.toStringHelper(this);
        toStringHelper.addValue(this.description, "description");
        toStringHelper.addValue(this.severity, "severity");
        toStringHelper.addLong(this.timestampNanos, "timestampNanos");
        toStringHelper.addValue(null, "channelRef");
        toStringHelper.addValue(this.subchannelRef, "subchannelRef");
        return toStringHelper.toString();
    }
}
