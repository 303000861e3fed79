/*
 * Provides one shared NoneMatcher instance named by the string "CharMatcher.none()".
 */
package unnamed;

public final class NoneMatcher extends NamedMatcher {
    public static final NoneMatcher NONE = new NoneMatcher("CharMatcher.none()");

    public NoneMatcher(String str) {
        super(str);
    }
}
