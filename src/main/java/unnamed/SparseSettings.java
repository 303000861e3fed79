/*
 * Holds seven boolean flags, per-key maps in a SparseArray and per-key booleans in a
 * SparseBooleanArray. A new instance is either built from a SettingsSnapshot or has every flag
 * true and empty collections.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

public final class SparseSettings extends BaseSettings {
    public final boolean flagW;
    public final boolean flagX;
    public final SparseBooleanArray enabledFlags;
    public final boolean flagZ;
    public final SparseArray mappedValues;
    public final boolean flagY;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;

    /**
     * Copies each inner map into a new HashMap and clones the boolean array, so later changes to
     * the source's collections are not seen here. The source's mappedValues must hold Map values,
     * or the cast fails.
     */
    public SparseSettings(SettingsSnapshot source) {
        super(0);
        copyFrom(source);
        this.flagW = source.flagW;
        this.flagX = source.flagX;
        this.flagY = source.flagY;
        this.flagZ = source.flagZ;
        this.flagA = source.flagA;
        this.flagB = source.flagB;
        this.flagC = source.flagC;
        SparseArray sourceValues = source.mappedValues;
        SparseArray copiedValues = new SparseArray();
        for (int i = 0; i < sourceValues.size(); i++) {
            copiedValues.put(sourceValues.keyAt(i), new HashMap((Map) sourceValues.valueAt(i)));
        }
        this.mappedValues = copiedValues;
        this.enabledFlags = source.enabledFlags.clone();
    }

    /**
     * Defaults: all seven flags true and both sparse collections empty.
     */
    public SparseSettings() {
        this.mappedValues = new SparseArray();
        this.enabledFlags = new SparseBooleanArray();
        this.flagW = true;
        this.flagX = true;
        this.flagY = true;
        this.flagZ = true;
        this.flagA = true;
        this.flagB = true;
        this.flagC = true;
    }
}
