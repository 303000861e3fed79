/*
 * Routes sample writes either to the wrapped SampleOutput or to a private DiscardBuffer, chosen on
 * each call from an atomic DiscardMode that starts at PASS_THROUGH. Format changes always go to
 * the wrapped output. Once the mode is set to DISCARD_AFTER_NEXT_SAMPLE_METADATA, the next
 * metadata call still reaches the wrapped output and then switches the mode to DISCARDING. After
 * that, data and metadata land in the buffer.
 */
package unnamed;

import androidx.media3.common.Format;

import java.util.concurrent.atomic.AtomicReference;

public final class DiscardingTrackOutput implements RouteResult {
    public final DiscardBuffer discardBuffer;
    public final AtomicReference state;
    public final SampleOutput output;
    public final SampleOutput passthroughOutput;

    public DiscardingTrackOutput(SampleOutput output) {
        this.output = output;
        // Both fields hold the same object, so writes through output and through passthroughOutput
        // reach one sink.
        this.passthroughOutput = output;
        this.discardBuffer = new DiscardBuffer();
        this.state = new AtomicReference(DiscardMode.PASS_THROUGH);
    }

    public final RouteResult activeOutput() {
        // Only DISCARDING selects the buffer; DISCARD_AFTER_NEXT_SAMPLE_METADATA still passes
        // through.
        return (this.state.get() == DiscardMode.DISCARDING) ? this.discardBuffer : this.passthroughOutput;
    }

    @Override // unnamed.RouteResult
    public final void format(Format format) {
        this.output.format(format);
    }

    @Override // unnamed.RouteResult
    public final void reset(long j) {
    }

    @Override // unnamed.RouteResult
    public final void sampleData(ParsableByteArray parsableByteArray, int i, int i2) {
        activeOutput().sampleData(parsableByteArray, i, i2);
    }

    @Override // unnamed.RouteResult
    public final void sampleMetadata(long j, int i, int i2, int i3, Subtitle cryptoData) {
        // Forwarding happens before the mode check, so the sample being closed keeps its metadata
        // on the real output and only later calls are discarded.
        activeOutput().sampleMetadata(j, i, i2, i3, cryptoData);
        AtomicReference atomicReference = this.state;
        if (atomicReference.get() == DiscardMode.DISCARD_AFTER_NEXT_SAMPLE_METADATA) {
            this.passthroughOutput.setDiscarding(false);
            atomicReference.set(DiscardMode.DISCARDING);
        }
    }

    @Override // unnamed.RouteResult
    public final int readSampleData(ExtractorInputBase extractorInput, int i, boolean z) {
        return activeOutput().readSampleData(extractorInput, i, z);
    }

    @Override // unnamed.RouteResult
    public final int readSampleDataFrom(ExtractorInputBase extractorInput, int i, boolean z) {
        return activeOutput().readSampleDataFrom(extractorInput, i, z);
    }

    @Override // unnamed.RouteResult
    public final void writeSampleBytes(int i, ParsableByteArray parsableByteArray) {
        activeOutput().writeSampleBytes(i, parsableByteArray);
    }
}
