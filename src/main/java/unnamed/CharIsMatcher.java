/*
 * Matches exactly one character, and toString shows it as a Java-style unicode escape.
 */
package unnamed;

/**
 * Matches characters equal to a given character.
 */
public final class CharIsMatcher extends CharacterPredicate {
    public final char character;

    public CharIsMatcher(char character) {
        this.character = character;
    }
    @Override
    public final boolean accepts(char c) {
        return c == character;
    }
    @Override
    public final String toString() {
        // Renders the character as a \\uXXXX escape
        char[] array = new char[6];
        array[0] = '\\';
        array[1] = 'u';
        array[2] = array[3] = array[4] = array[5] = 0;
        char c = this.character;
        for (int i = 0; i < 4; i++) {
            array[5 - i] = "0123456789ABCDEF".charAt(c & 0xF);
            c >>= 4;
        }
        return (new StringBuilder("CharMatcher.is('")).append(String.copyValueOf(array)).append("')").toString();
    }
}
