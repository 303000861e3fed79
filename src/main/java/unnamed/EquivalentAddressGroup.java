/*
 * Wraps one socket address as an immutable address list with empty attributes and gives it value
 * semantics. Two groups are equal when their addresses match in order and their attributes are
 * equal. The hash is cached from the address list alone. The file also defines the attribute key
 * used for an authority override.
 */
package unnamed;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EquivalentAddressGroup {
    public final List a;
    public final CallAttributes b;
    public final int c;

    public static final AttributeKey d =
            new AttributeKey("io.grpc.EquivalentAddressGroup.ATTR_AUTHORITY_OVERRIDE");

    public EquivalentAddressGroup(SocketAddress socketAddress) {
        CallAttributes attributes = CallAttributes.EMPTY;
        List list = Collections.singletonList(socketAddress);
        AppUtils3.checkMessage(!list.isEmpty(), "addrs is empty");
        // Copies into an unmodifiable list, so later changes cannot alter equality or the cached
        // hash.
        this.a = Collections.unmodifiableList(new ArrayList(list));
        AppUtils3.checkNotNull(attributes, "attrs");
        this.b = attributes;
        // The hash covers only the addresses. Groups with equal addresses but different attributes
        // share a hash, and equals still tells them apart.
        this.c = a.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        EquivalentAddressGroup equivalentAddressGroup;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EquivalentAddressGroup)) {
            return false;
        }

        equivalentAddressGroup = (EquivalentAddressGroup) obj;
        List list = this.a;
        // Comparing sizes first keeps the index loop from reading past the shorter list.
        if (list.size() != equivalentAddressGroup.a.size()) {
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            if (!((SocketAddress) list.get(i)).equals(equivalentAddressGroup.a.get(i))) {
                return false;
            }
        }
        if (!this.b.equals(equivalentAddressGroup.b)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return c;
    }

    @Override
    public final String toString() {
        return "[" + String.valueOf(this.a) + "/" + String.valueOf(this.b) + "]";
    }

}
