/*
 * Serializable string map parsed from text shaped like key:value;key:value and written back in the
 * same shape.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public final class KeyValueStore implements Serializable {
    public final HashMap entries;


    public KeyValueStore(String string) {
        this.entries = new HashMap();
        if (string != null) {
            for (String str : string.split(";")) {
                String[] strArrSplit = str.split(":");
                // Only pieces with exactly one colon are kept: "a:1;b;c:2:3" yields just a mapped
                // to 1, and a repeated key keeps its last value.
                if (strArrSplit.length == 2) {
                    this.entries.put(strArrSplit[0], strArrSplit[1]);
                }
            }
        }
    }

    public final void clear() {
        this.entries.clear();
    }

    public final String get(String str) {
        return (String)this.entries.get(str);
    }

    @Override 
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // HashMap iteration order is unspecified, so output order can differ from the parsed
        // input.
        Set<String> keys = this.entries.keySet();
        for (String str : keys) {
            sb.append(str);
            sb.append(":");
            sb.append(get(str));
            sb.append(";");
        }
        return sb.toString();
    }

}
