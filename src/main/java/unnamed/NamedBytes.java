/*
 * Pairs a name with a byte array; the constructor stores both references as given.
 */
package unnamed;

public final class NamedBytes {
    public final String name;
    public final byte[] data;

    public NamedBytes(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
