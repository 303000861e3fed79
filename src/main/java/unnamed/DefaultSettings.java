/*
 * Shares one CompatHelper instance, constructed with byte argument 0.
 */
package unnamed;

public final class DefaultSettings {

    public static final CompatHelper DEFAULT = new CompatHelper((byte) 0);
}
