package com.elvovia.ad;

/**
 * The ad config's screen orientation values: 1 follows the device, 2 is landscape only, 3 is
 * portrait only (0 leaves it to the template).
 */
public final class OrientationUtil {
    private OrientationUtil() {
    }

    /**
     * The ordinal of an orientation value (0 any, 1 landscape, 2 portrait), -1 for a value that
     * is none of them.
     */
    public static int ordinalOf(int orientation) {
        switch (orientation) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return -1;
        }
    }
}
