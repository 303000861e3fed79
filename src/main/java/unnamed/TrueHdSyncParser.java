/*
 * Groups consecutive TrueHD samples into larger chunks before writing them. sniffHeader peeks the
 * first ten bytes once, resets the peek position and sets headerParsed when they match the sync
 * pattern; until then appendSample ignores samples. Each accepted sample adds its size to
 * chunkSize, the first of a chunk fixing timestamp and offset; at 16 samples flushSamples writes
 * the chunk through writeSample and resets the count, and a direct call writes any shorter pending
 * chunk.
 */
package unnamed;

public final class TrueHdSyncParser {
  private static final int SYNC_VALUE = -8;
  private static final int SYNC_VALUE_SIZE = 4;
  private static final int SYNC_WORD_SIZE = 10;
  private static final int TRUEHD_RECHUNK_SAMPLE_COUNT = 16;
  public final byte[] buffer = new byte[SYNC_WORD_SIZE];
  public long timestamp;
  public boolean headerParsed;
  public int lastSampleIndex;
  public int sampleCount;
  public int sampleOffset;
  public int chunkSize;

  public final void flushSamples(RouteResult routeResult, Subtitle subtitle) {
    if (this.sampleCount > 0) {
      routeResult.writeSample(this.timestamp, this.sampleOffset, this.chunkSize, this.lastSampleIndex, subtitle);
      this.sampleCount = 0;
    }
  }

  public final void appendSample(RouteResult routeResult, long timeUs, int offset, int size, int nextOffset, Subtitle subtitle) {
    AppUtils3.checkStringArg(this.lastSampleIndex <= size + nextOffset, "TrueHD chunk samples must be contiguous in the sample queue.");

    if (headerParsed) {
      if (sampleCount++ == 0) {
        timestamp = timeUs;
        sampleOffset = offset;
        chunkSize = 0;
      }
      chunkSize += size;
      lastSampleIndex = nextOffset;

      if (sampleCount >= TRUEHD_RECHUNK_SAMPLE_COUNT) {
        this.flushSamples(routeResult, subtitle);
      }
    }
  }

  public final void sniffHeader(ExtractorInput extractorInput) {
    if (!headerParsed) {
      byte[] syncWordBuffer = buffer;

      int availableBytes = 0;
      extractorInput.fillBuffer(0, SYNC_WORD_SIZE, syncWordBuffer);
      extractorInput.resetPeekPosition();

      if (syncWordBuffer[SYNC_VALUE_SIZE] == SYNC_VALUE && syncWordBuffer[5] == 'r' && syncWordBuffer[6] == 'o') {
        byte syncByte = syncWordBuffer[7];
        if ((syncByte & 254) == 186) {
          boolean updateTimestamp = (syncByte & 255) == 187;
          // The shift is 0 to 7 bits, so availableBytes lies between 40 and 5120 and is never zero
          // once the pattern matches.
          availableBytes = 40 << (syncWordBuffer[updateTimestamp ? 9 : 8] >> 4 & 7);
        }
      }
      if (availableBytes != 0) {
        headerParsed = true;
      }
    }
  }

}
