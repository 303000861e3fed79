/*
 * Holds one shared ConsumeParams constant, NO_OWNER, built with code 6.
 */
package unnamed;

public abstract class OwnerConstants {
    public static final ConsumeParams NO_OWNER = new ConsumeParams("NO_OWNER", (byte) 6);
}
