/*
 * Holds one string value in a final field.
 */
package unnamed;

public final class StringWrapper {
    public final String value;

    public StringWrapper(String value) {
        this.value = value;
    }
}
