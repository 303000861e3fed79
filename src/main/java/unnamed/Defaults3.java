package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * The coroutine dispatchers the app's Java and Kotlin callers launch on (kotlinx.coroutines'
 * Dispatchers).
 */
public abstract class Defaults3 {
	/**
	 * Default is the shared IO dispatcher, set when the class loads.
	 */
	public static final CoroutineDispatcher DEFAULT = Dispatchers.getIO();

	/** The same IO dispatcher, under the name the route result screen reads. */
	public static final CoroutineDispatcher ioDispatcher = DEFAULT;

	/** The main-thread dispatcher that request handlers hand their results back on. */
	public static final MainCoroutineDispatcher dispatcher = Dispatchers.getMain();
}
