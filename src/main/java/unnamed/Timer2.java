/*
 * Rewind and seek operations, each in a no-argument form and forms taking positions and a flag.
 */
package unnamed;

public interface Timer2 {
    void rewind();

    void rewind(long value, int flag);

    void seek();

    void seek(long value, int flag);

    void seek(long start, long end);
}
