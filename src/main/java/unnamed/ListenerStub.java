/*
 * Declares a CallbackListener implementation with no members of its own.
 */
package unnamed;

public final class ListenerStub implements CallbackListener {}
