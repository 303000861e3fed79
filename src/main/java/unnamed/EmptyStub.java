/*
 * A final subclass of RouteFormatter that declares no members of its own.
 */
package unnamed;

public final class EmptyStub extends RouteFormatter {
}
