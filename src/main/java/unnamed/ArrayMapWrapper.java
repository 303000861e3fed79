/*
 * Gives FrameBuffer an android.util.ArrayMap as its backing map, either newly made or passed in.
 */
package unnamed;

import android.util.ArrayMap;

public final class ArrayMapWrapper extends FrameBuffer {

    public static ArrayMapWrapper create() {
        return new ArrayMapWrapper(new ArrayMap());
    }

    public ArrayMapWrapper(ArrayMap map) {
        super(map);
    }
}
