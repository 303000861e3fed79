/*
 * A BaseBuffer of the given size that also carries an elapsed time in milliseconds.
 */
package unnamed;

public class ProgressTracker2 extends BaseBuffer {
    public long elapsedMillis;

    public ProgressTracker2(int size) {
        super(size);
    }
}
