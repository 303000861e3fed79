/*
 * Exception that carries the details of a failed decoder setup: the codec name, optional decoder
 * info, a diagnostic string and whether recovery is possible.
 */
package unnamed;

public final class DecoderInitException extends Exception {
    public final String codecName;
    public final DecoderInfo decoderInfo;
    public final String diagnosticInfo;
    public final boolean recoverable;

    public DecoderInitException(String message, Throwable cause, String codecName, boolean recoverable, DecoderInfo decoderInfo, String diagnosticInfo) {
        super(message, cause);
        this.codecName = codecName;
        this.recoverable = recoverable;
        this.decoderInfo = decoderInfo;
        this.diagnosticInfo = diagnosticInfo;
    }

    public DecoderInitException(androidx.media3.common.b format, CodecSetupException cause, boolean recoverable, int errorCode) {
        // Takes the codec name from format.n and leaves decoderInfo null. diagnosticInfo is a
        // fixed prefix plus the error code, with negative codes marked: errorCode -5 ends in
        // neg_5, and 7 ends in 7.
        this("Decoder init failed: [" + errorCode + "], " + format, cause, format.n, recoverable, null,
                StringUtils2.newBuilder("androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_", errorCode < 0 ? "neg_" : "").append(Math.abs(errorCode)).toString());
    }
}
