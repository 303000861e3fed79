package unnamed;

import java.io.Serializable;
import java.util.Locale;

/**
 * A named point of a search result with its position (0 when unknown).
 */
public final class StationPoint implements Serializable {
    public String name = "";
    public int x;
    public int y;

    /** The point as a position key "x-name@POS" with x and y in nine digits each. */
    public final String toPositionString() {
        return String.format(Locale.JAPANESE, "x-%s@POS%09d%09d", name, Integer.valueOf(x), Integer.valueOf(y));
    }
}
