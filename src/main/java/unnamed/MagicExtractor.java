/*
 * Extracts a whole stream as a single sample once its leading bytes match a configured magic
 * value. sniff checks the header. init creates one track whose container and sample MIME types
 * both come from the label. read then appends input in chunks until the end of input and commits
 * everything read as one sample. state is 1 while reading and 2 once the sample is committed.
 */
package unnamed;

public final class MagicExtractor implements BindingComponent {
    public final String label;
    public final int magic;
    public final int headerLength;

    public RouteSearchApi output;
    public RouteResult trackOutput;
    public byte state;
    public int bytesRead;

    public MagicExtractor(int magic, int headerLength, String label) {
        this.magic = magic;
        this.headerLength = headerLength;
        this.label = label;
    }

    @Override
    public final boolean sniff(ExtractorInput input) {
        int length = this.headerLength;
        int expected = this.magic;
        boolean configured = false;
        // Both magic and headerLength must differ from -1, or the check fails.
        if (expected != -1 && length != -1) {
            configured = true;
        }

        Checks.checkTrue(configured);
        // Peek the header and compare it with the expected magic value.
        ParsableByteArray header = new ParsableByteArray(length);
        ((BufferedExtractorInput) input).peekFully(header.data, 0, length, false);
        if (header.readHeaderValue() == expected) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void init(RouteSearchApi output) {
        this.output = output;
        this.trackOutput = output.search(1024, 4);
        FormatBuilder format = new FormatBuilder();
        String label = this.label;
        format.containerMimeType = MimeTypes.normalize(label);
        format.sampleMimeType = MimeTypes.normalize(label);
        UrlBuilder.applyFormat(format, this.trackOutput);
        output.refresh();
        output.setListener(new NoOpListener());
        // init must run before read, because until then state is 0 and read throws.
        this.state = (byte)1;
    }

    @Override
    public final void seek(long position, long timeUs) {
        // Seeking to 0, or any seek while still reading, restarts the byte count. A nonzero seek
        // after the sample is committed keeps state 2, so read keeps returning -1.
        if (position == 0L || this.state == (byte)1) {
            this.state = (byte)1;
            this.bytesRead = 0;
        }

    }

    @Override
    public final int read(ExtractorInput input, FrameResult result) {
        byte state = this.state;
        int status = 0;
        // Returns 0 while more input may come and -1 after completion. Any other state throws.
        if (state != (byte)1) {
            if (state != (byte)2) {
                ThrowHelper.throwIllegalStateSimple();
            } else {
                status = -1;
            }
        } else {
            int count = this.trackOutput.appendData(input, 1024, true);
            // A count of -1 signals the end of input. The accumulated bytesRead is passed to
            // commitSample and then reset.
            if (count == -1) {
                this.state = (byte)2;
                this.trackOutput.commitSample(0L, 1, this.bytesRead, 0, null);
                this.bytesRead = 0;
            } else {
                this.bytesRead += count;
            }
        }

        return status;
    }

    @Override
    public final void release() {
    }
}
