/*
 * Factory that wraps InputStream data in a MultiRoleWrapper and hands each wrapper the same pool
 * given at construction.
 */
package unnamed;

import java.io.InputStream;

public final class InputStreamLoaderFactory implements RewinderFactory {
    public final BusbookReservation pool;

    public InputStreamLoaderFactory(BusbookReservation busbookReservation) {
        this.pool = busbookReservation;
    }

    @Override // unnamed.RewinderFactory
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override // unnamed.RewinderFactory
    public final Rewinder build(Object obj) {
        // Any object other than an InputStream fails this cast.
        return new MultiRoleWrapper((InputStream) obj, this.pool);
    }
}
