/*
 * Holds a public, initially empty list of entries that callers fill and read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class AlphaNumericValidator
{
    public final ArrayList entries = new ArrayList<>();

    static {
        Pattern.compile("^[a-zA-Z0-9 ]+$");
    }
}
