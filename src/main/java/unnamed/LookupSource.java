/*
 * Supplies theme contexts: all of them, a fallback, or one built from colors, a source or a scale.
 */
package unnamed;

public interface LookupSource {
    ThemeContext[] all();

    boolean isDark();

    ThemeContext fallback();

    ThemeContext fromColors(int[] colors);

    ThemeContext fromSource(ThemeSource source);

    ThemeContext fromScale(float scale);
}
