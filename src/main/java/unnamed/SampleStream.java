/*
 * Declares four stream calls: a readiness check, an error check, reading into a buffer with flags,
 * and skipping by position.
 */
package unnamed;

public interface SampleStream {
    boolean isReady();

    void maybeThrowError();

    int readData(TypedHolder sampleOutput, BaseBuffer buffer, int flags);

    int skipData(long position);
}
