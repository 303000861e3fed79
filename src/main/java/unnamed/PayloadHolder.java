/*
 * Mutable box around one Payload, null until something assigns it.
 */
package unnamed;

public final class PayloadHolder {
    public Payload payload;
}
