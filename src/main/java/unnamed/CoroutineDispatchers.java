package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The dispatcher for blocking I/O work.
 */
public final class CoroutineDispatchers {
    public static final CoroutineDispatcher io = Dispatchers.getIO();
}
