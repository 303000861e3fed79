/*
 * Holds an owner and two numbers whose meaning depends on which constructor built the object. With
 * a TrackWriter owner, accept writes a cue group as one sample with a computed time. With a
 * NavigationRequest owner, invoke adds to per-key time and byte totals. Calling the other method
 * casts owner to the wrong type and throws ClassCastException.
 */
package unnamed;

import java.util.HashMap;

public final class SampleWriter implements ViewDecorator, ApiResponseListener {
    public final Object owner;
    public final int flags;
    public final long baseTimeUs;

    public SampleWriter(NavigationRequest owner, int flags, long baseTimeUs, long durationUs) {
        this.owner = owner;
        this.flags = flags;
        this.baseTimeUs = baseTimeUs;
    }

    /**
     * Here flags holds the bytesRead argument and baseTimeUs holds positionUs.
     */
    public SampleWriter(TrackWriter parser, long positionUs, int bytesRead) {
        this.owner = parser;
        this.baseTimeUs = positionUs;
        this.flags = bytesRead;
    }

    @Override
    public void accept(Object o) {
        TrackWriter tw = (TrackWriter) owner;
        CueGroup cueEvent = (CueGroup) o;
        // getClass() is used only to fail fast with a NullPointerException when format is null.
        tw.format.getClass();
        byte[] bundledCues =
                CompatHelper.marshallBundle(cueEvent.cues, cueEvent.durationUs);
        ParsableByteArray parsableByteArray = tw.buffer;
        parsableByteArray.setData(bundledCues.length, bundledCues);
        tw.output.writeData(bundledCues.length, parsableByteArray);
        long startTimeUs = cueEvent.startTimeUs;
        long timeUs = baseTimeUs;
        androidx.media3.common.b format = tw.format;
        // start time not set
        if (startTimeUs == -9223372036854775807L) {
            AppUtils3.checkTrue(format.s == Long.MAX_VALUE);
        } else {
            long offsetUs = format.s;
            // With baseTimeUs 1000 and startTimeUs 500, this gives 1500 when format.s is
            // Long.MAX_VALUE. Otherwise the result is format.s + 500 and baseTimeUs is not used.
            if (offsetUs == Long.MAX_VALUE) {
                timeUs += startTimeUs;
            } else {
                timeUs = offsetUs + startTimeUs;
            }
        }
        // Bit 0 is always ORed into the stored flags.
        tw.output.writeSample(timeUs, flags | 1, bundledCues.length, 0, null);
    }

    @Override
    public void invoke(Object o) {
        NavigationRequest navigationRequest = (NavigationRequest) owner;
        StatsHolder statsHolder = (StatsHolder) (Payload) o;
        HashMap map = statsHolder.bytesByKey;
        HashMap stats = statsHolder.timeByKey;
        CacheKey cacheKey = navigationRequest.cacheKey;
        // Nothing is recorded without a cache key.
        if (cacheKey != null) {
            String k = statsHolder.resolver.resolveKey(navigationRequest.source, cacheKey);
            Long prevTime = (Long) stats.get(k);
            Long prevBytes = (Long) map.get(k);
            // Missing totals start at 0. For example, a previous 200 bytes plus flags 50 stores
            // 250.
            stats.put(k, (prevTime == null ? 0L : prevTime) + baseTimeUs);
            map.put(k, (prevBytes == null ? 0L : prevBytes) + (long) flags);
        }
    }
}
