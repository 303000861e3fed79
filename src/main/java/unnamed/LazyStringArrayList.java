/*
 * Keeps a list of strings whose elements may be stored as String, ByteString or byte[], turning
 * them into String only when read. Reads through get replace a stored byte form with its decoded
 * String when the bytes are valid UTF-8, so later reads skip decoding. Each mutating call first
 * runs ensureIsMutable, while getRaw and getUnderlyingElements expose the stored forms unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends MutableListBase implements LazyStringList, RandomAccess {
    public final List list;

    static {
        new LazyStringArrayList();
    }

    /**
     * Marks the list immutable over the shared empty list, so this instance holds no elements.
     */
    public LazyStringArrayList() {
        super(false);
        this.list = Collections.EMPTY_LIST;
    }

    /**
     * Mutable list backed by a new ArrayList with initial capacity i.
     */
    public LazyStringArrayList(int i) {
        this(new ArrayList(i));
    }

    public LazyStringArrayList(ArrayList list) {
        super(true);
        this.list = list;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Appends at the current size through the indexed overload.
        return addAll(this.list.size(), collection);
    }

    @Override
    public final void addByteString(ByteString byteString) {
        ensureIsMutable();
        this.list.add(byteString);
        this.modCount++;
    }

    @Override
    public final void add(int i, Object obj) {
        String str = (String) obj;
        ensureIsMutable();
        this.list.add(i, str);
        this.modCount++;
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        ensureIsMutable();
        // Another lazy list hands over its stored elements, so ByteString and byte[] entries are
        // copied without decoding.
        if (collection instanceof LazyStringList) {
            collection = ((LazyStringList) collection).getUnderlyingElements();
        }
        boolean addAll = this.list.addAll(i, collection);
        // modCount rises even when the collection added nothing.
        this.modCount++;
        return addAll;
    }

    @Override
    public final void clear() {
        ensureIsMutable();
        this.list.clear();
        this.modCount++;
    }

    @Override
    public final ListCopy mutableCopyWithCapacity(int i) {
        // The capacity must be at least the current size; the mutable copy holds the same element
        // objects as this list.
        if (i >= this.list.size()) {
            ArrayList arrayList = new ArrayList(i);
            arrayList.addAll(this.list);
            return new LazyStringArrayList(arrayList);
        }
        BillingCallbackHub.throwIllegalArgument();
        return null;
    }

    @Override
    public final Object getRaw(int i) {
        return this.list.get(i);
    }

    @Override
    public final Object get(int i) {
        List list = this.list;
        Object obj = list.get(i);
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof ByteString) {
            ByteString byteString = (ByteString) obj;
            String str = byteString.toStringUtf8();
            // Invalid UTF-8 is decoded for the caller but stays stored as bytes, so getRaw still
            // returns the original ByteString.
            if (byteString.isValidUtf8()) {
                list.set(i, str);
            }
            return str;
        }
        // Any element that is neither String nor ByteString is taken to be a byte array.
        byte[] bytes = (byte[]) obj;
        String str = new String(bytes, Internal.UTF_8);
        if (Utf8.processor.isValidUtf8(bytes, 0, bytes.length)) {
            list.set(i, str);
        }
        return str;
    }

    @Override
    public final List getUnderlyingElements() {
        return Collections.unmodifiableList(this.list);
    }

    @Override
    public final LazyStringList getUnmodifiableView() {
        // An immutable list is returned as itself; a mutable one is wrapped.
        return isMutable ? new UnmodifiableLazyStringList(this) : this;
    }

    @Override
    public final Object remove(int i) {
        ensureIsMutable();
        Object removed = this.list.remove(i);
        // The removed element is returned as a String, decoded from its stored form if needed.
        this.modCount++;
        if (removed instanceof String) {
            return (String) removed;
        }
        if (removed instanceof ByteString) {
            return ((ByteString) removed).toStringUtf8();
        }
        byte[] bytes = (byte[]) removed;
        return new String(bytes, Internal.UTF_8);
    }

    @Override
    public final Object set(int i, Object obj) {
        String str = (String) obj;
        ensureIsMutable();
        // Returns the replaced element as a String, decoded the same way as in remove.
        Object previous = this.list.set(i, str);
        if (previous instanceof String) {
            return (String) previous;
        }
        if (previous instanceof ByteString) {
            return ((ByteString) previous).toStringUtf8();
        }
        byte[] bytes = (byte[]) previous;
        return new String(bytes, Internal.UTF_8);
    }

    @Override
    public final int size() {
        return this.list.size();
    }
}
