/*
 * Holds one suggestion's display fields with non-null defaults; formatText appends "m" to text, or
 * gives an empty string when text is null or empty.
 */
package unnamed;

import android.text.TextUtils;

public final class SuggestState
{
    public String label = "";
    public String note = "";
    public boolean selected = false;
    public boolean enabled = false;
    public String text = "";
    public int count = 0;
    public int index = 0;

    public final String formatText() {
        return !TextUtils.isEmpty(this.text) ? StringUtils.appendUnit(this.text, "m", new StringBuilder()) : "";
    }
}
