/*
 * Immutable pair of two strings. The constructor rejects null in either position with
 * NullPointerException, so both fields are always non-null.
 */
package unnamed;

public final class StringPair3 {
    public final String first;
    public final String second;

    public StringPair3(String first, String second) {
        if (first == null) {
            throw new NullPointerException();
        }
        if (second == null) {
            throw new NullPointerException();
        }
        this.first = first;
        this.second = second;
    }
}
