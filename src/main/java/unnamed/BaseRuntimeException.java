/*
 * Empty abstract base for unchecked exceptions; it declares no members.
 */
package unnamed;

public abstract class BaseRuntimeException extends RuntimeException {
}
