/*
 * Pairs a fixed integer key with a saved Bundle field that stays null until it is assigned.
 */
package unnamed;

import android.os.Bundle;

public final class StateHolder {
    public final int key;

    public Bundle savedState;

    public StateHolder(int key) {
        this.key = key;
    }
}
