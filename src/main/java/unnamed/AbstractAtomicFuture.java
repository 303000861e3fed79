/*
 * Holds a set and an int that are meant to be updated atomically through one shared helper, built
 * once at class load from reflection-based field updaters, with a fallback helper if building
 * fails.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Level;

public abstract class AbstractAtomicFuture extends AbstractFutureBase {
    public static final JavaLogger LOG = new JavaLogger(AbstractAtomicFuture.class);
    public static final ThemeColors HELPER;
    /**
     * Found by name in the static block; renaming these fields or dropping volatile makes updater
     * creation throw.
     */
    public volatile Set a;
    public volatile int b;

    static {
        Throwable error;
        ThemeColors safeAtomicHelper;
        try {
            safeAtomicHelper = new AtomicFieldAccessor(
                    AtomicReferenceFieldUpdater.newUpdater(AbstractAtomicFuture.class, Set.class, "a"),
                    AtomicIntegerFieldUpdater.newUpdater(AbstractAtomicFuture.class, "b"));
            error = null;
        } catch (Throwable t) {
            error = t;
            safeAtomicHelper = new EmptyBaseStyle();
        }
        HELPER = safeAtomicHelper;
        if (error != null) {
            LOG.getLogger().log(Level.SEVERE, "SafeAtomicHelper is broken!", error);
        }
    }
}
