/*
 * Mutable layout record. On construction, spans starts as an empty list, offsets as null, dirty as
 * false and revision as 0. Sizes, bounds and lineCount start at 0 and layout starts as null.
 */
package unnamed;

import java.util.ArrayList;

public final class TextLayoutState {
    public boolean wrapped;
    public final ArrayList spans;
    public boolean dirty;
    public int revision;
    public int end;
    public int start;
    public TextLayout layout;
    public int width;
    public int height;
    public int lineCount;
    public int[] offsets;

    public TextLayoutState() {
        this.offsets = null;
        this.dirty = false;
        this.revision = 0;
        this.spans = new ArrayList();
    }
}
