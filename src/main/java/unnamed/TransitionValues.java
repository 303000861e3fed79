/*
 * Records string-keyed values captured for one view, plus a pending list. Two instances are equal
 * when they refer to the same view object and hold equal maps; pending is ignored by equals and
 * hashCode.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {
    public final HashMap values = new HashMap();
    public final ArrayList pending = new ArrayList();
    public final View view;

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TransitionValues)) {
            return false;
        }
        TransitionValues transitionValues = (TransitionValues) obj;
        return this.view == transitionValues.view && this.values.equals(transitionValues.values);
    }

    @Override
    public final int hashCode() {
        // Matches equals: the view hash times 31 plus the map hash. Because values is mutable,
        // changing it while the instance sits in a hash-based collection changes its hash.
        return this.values.hashCode() + (this.view.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String str = StringBuilders.builderOf("TransitionValues@" + Integer.toHexString(hashCode()) + ":\n", "    view = ")
                .append(this.view).append("\n").toString().concat("    values:");
        HashMap hashMap = this.values;
        for (String key : (Set<String>) hashMap.keySet()) {
            // Each entry is appended as "key: value" with a newline. The values: header has no
            // newline, so the first entry follows it on the same line.
            str = new StringBuilder(str).append("    ").append(key).append(": ").append(hashMap.get(key)).append("\n").toString();
        }
        return str;
    }
}
