/*
 * Holds sample bytes with a MIME type, a list of entries, a label, an index and flags. Every field
 * is final except tag, which can be set later.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SampleData {
    public final byte[] data;
    public final List entries;
    public final int flags;
    public final int index;
    public final String label;
    public Object tag;
    public final String mimeType;

    public SampleData(byte[] data, String mimeType, List entries, String label, int index, int flags) {
        this.data = data;
        this.mimeType = mimeType;
        this.entries = entries;
        this.label = label;
        this.flags = flags;
        this.index = index;
    }

    public SampleData(byte[] data, String mimeType, ArrayList entries, String label) {
        // Without an index and flags, both default to -1.
        this(data, mimeType, entries, label, -1, -1);
    }
}
