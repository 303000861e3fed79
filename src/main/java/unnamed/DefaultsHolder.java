/*
 * Exposes ReflectionHolder.INSTANCE as a shared fallback constant for implementers.
 */
package unnamed;

public interface DefaultsHolder {

    ReflectionHolder FALLBACK = ReflectionHolder.INSTANCE;
}
