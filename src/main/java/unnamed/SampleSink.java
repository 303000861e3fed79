/*
 * Contract for a consumer of byte samples that can be configured, paused, flushed and
 * repositioned; writing a sample may throw ParserException.
 */
package unnamed;

public interface SampleSink {
    void setPaused(boolean paused);

    void configure(RouteSearchApi routeSearchApi, UniqueIdGenerator uniqueIdGenerator);

    void flush();

    void writeSample(ParsableByteArray parsableByteArray) throws ParserException;

    void seekTo(int i, long j);
}
