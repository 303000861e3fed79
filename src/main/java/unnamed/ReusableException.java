/*
 * Supplies a scan exception: while stack capture is off it returns one shared instance carrying
 * ScanException.NO_TRACE, and while capture is on each call creates a new instance.
 */
package unnamed;

public final class ReusableException extends ScanException {
    public static final ReusableException PREALLOCATED;

    static {
        PREALLOCATED = new ReusableException();
        PREALLOCATED.setStackTrace(ScanException.NO_TRACE);
    }

    public static ReusableException obtain() {
        if (ScanException.captureStackTrace) {
            return new ReusableException();
        }
        return PREALLOCATED;
    }
}
