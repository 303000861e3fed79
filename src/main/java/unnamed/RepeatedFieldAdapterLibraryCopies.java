/*
 * One adapter class serves three collection kinds chosen by the kind byte: 0 uses ArrayList, 1
 * uses HashSet, and any other value uses LinkedHashSet. The constructor wraps the element
 * serializer's descriptor once. The other methods branch on the same byte to create, size, return
 * and fill the matching collection, casting their argument to that type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Objects;

/*
 * Library copy moved unchanged out of the build: kotlinx-serialization's collection serializers
 * (ArrayListSerializer, HashSetSerializer, LinkedHashSetSerializer: the kind picks the collection).
 * kotlinx-serialization is on the class path whole; only the WrapperListSerializer copy (left out,
 * WrapperListSerializerUnreached) used it.
 */
final class RepeatedFieldAdapterLibraryCopies extends TypeAdapter {

    /**
     * Fixed at construction; methods cast their collection argument by this value, so a collection
     * of another type throws ClassCastException.
     */
    public final byte kind;
    public final DescriptorLike descriptorRef;

    /**
     * The element descriptor is required non-null and wrapped with a second byte: kind 0 or any
     * unknown kind gets 1, kind 1 gets 2, and kind 2 gets 3.
     */
    public RepeatedFieldAdapterLibraryCopies(Serializer serializer, byte kind) {
        super(serializer);
        this.kind = kind;
        switch (kind) {
            case 1:
                descriptorRef = new DescriptorHolder(Objects.requireNonNull(serializer.getDescriptor()), (byte) 2);
                break;
            case 2:
                descriptorRef = new DescriptorHolder(Objects.requireNonNull(serializer.getDescriptor()), (byte) 3);
                break;
            default:
                descriptorRef = new DescriptorHolder(Objects.requireNonNull(serializer.getDescriptor()), (byte) 1);
                break;
        }
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        // All branches return the same wrapped descriptor built in the constructor.
        switch (kind) {
            case 0:
                return (DescriptorHolder) descriptorRef;
            case 1:
                return (DescriptorHolder) descriptorRef;
            default:
                return (DescriptorHolder) descriptorRef;
        }
    }

    @Override
    public final Object newCollection() {
        // Example: kind 5 falls to the default and yields a LinkedHashSet, matching the
        // constructor's default branch.
        switch (kind) {
            case 0:
                return new ArrayList();
            case 1:
                return new HashSet();
            default:
                return new LinkedHashSet();
        }
    }

    @Override
    public final int sizeOf(Object collection) {
        switch (kind) {
            case 0:
                ArrayList arrayList = (ArrayList) collection;
                return arrayList.size();
            case 1:
                HashSet hashSet = (HashSet) collection;
                return hashSet.size();
            default:
                LinkedHashSet linkedHashSet = (LinkedHashSet) collection;
                return linkedHashSet.size();
        }
    }

    @Override
    public final Object asCollection(Object collection) {
        switch (kind) {
            case 0:
                ArrayList arrayList = (ArrayList) collection;
                return arrayList;
            case 1:
                HashSet hashSet = (HashSet) collection;
                return hashSet;
            default:
                LinkedHashSet linkedHashSet = (LinkedHashSet) collection;
                return linkedHashSet;
        }
    }

    @Override
    public final Object asImmutable(Object collection) {
        switch (kind) {
            case 0:
                throw null;
            case 1:
                throw null;
            default:
                throw null;
        }
    }

    @Override
    public final void insertAt(int index, Object collection, Object value) {
        switch (kind) {
            case 0:
                ArrayList arrayList = (ArrayList) collection;
                arrayList.add(index, value);
                break;
            case 1:
                HashSet hashSet = (HashSet) collection;
                hashSet.add(value);
                break;
            default:
                LinkedHashSet linkedHashSet = (LinkedHashSet) collection;
                linkedHashSet.add(value);
                break;
        }
    }
}
