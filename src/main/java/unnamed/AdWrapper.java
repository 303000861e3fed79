/*
 * Final subclass of AdBase that adds no members of its own.
 */
package unnamed;

public final class AdWrapper extends AdBase {
}
