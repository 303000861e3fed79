/*
 * Key that counts two address groups as equal when they hold the same addresses in any order,
 * comparing the sorted toString forms of their addresses.
 */
package unnamed;

import java.net.SocketAddress;
import java.util.Arrays;
import java.util.List;

public final class EquivalentAddressKey {
    public final int addressHash;
    public final String[] addressStrings;

    public EquivalentAddressKey(AddressGroup addressGroup) {
        Checks.checkNotNull(addressGroup, "eag");
        List list = addressGroup.addresses;
        this.addressStrings = new String[list.size()];
        int i = 0;
        // Only each address's string form is kept, so two addresses with the same toString output
        // cannot be told apart.
        for (SocketAddress address : (List<SocketAddress>) list) {
            this.addressStrings[i] = address.toString();
            i++;
        }
        // Sorting removes order: [b, a] and [a, b] both become [a, b] and give the same hash.
        Arrays.sort(this.addressStrings);
        // The hash is computed once here, because the array does not change after construction.
        this.addressHash = Arrays.hashCode(this.addressStrings);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof EquivalentAddressKey)) {
            return false;
        }
        EquivalentAddressKey equivalentAddressKey = (EquivalentAddressKey) obj;
        // Comparing the cached hashes first rejects most unequal keys before the full array
        // comparison. Duplicates count, so [a, a] differs from [a].
        return equivalentAddressKey.addressHash == this.addressHash && equivalentAddressKey.addressStrings.length == this.addressStrings.length && Arrays.equals(equivalentAddressKey.addressStrings, this.addressStrings);
    }

    @Override
    public final int hashCode() {
        return this.addressHash;
    }

    @Override
    public final String toString() {
        return Arrays.toString(this.addressStrings);
    }
}
