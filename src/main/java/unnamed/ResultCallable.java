/*
 * Marker interface naming a raw Callable type with no added methods.
 */
package unnamed;

import java.util.concurrent.Callable;

public interface ResultCallable extends Callable {}
