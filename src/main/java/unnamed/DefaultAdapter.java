/*
 * Concrete KeyframeCurve subclass that adds nothing and inherits all behaviour unchanged.
 */
package unnamed;

public final class DefaultAdapter extends KeyframeCurve {}
