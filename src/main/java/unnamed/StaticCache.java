/*
 * Groups a shared placeholder TypeDescriptor, built only from Object types, with a per-instance
 * indexed cache and an atomic reference that starts out null.
 */
package unnamed;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class StaticCache {

    public static final TypeDescriptor EMPTY_DESCRIPTOR = new TypeDescriptor(Object.class, Object.class, Object.class, Collections.singletonList(new TypeBinding(Object.class, Object.class, Object.class, Collections.emptyList(), new ByteTag((byte) 5), null)), null);

    public final IndexedList cache = new IndexedList(0);

    public final AtomicReference keyRef = new AtomicReference();
}
