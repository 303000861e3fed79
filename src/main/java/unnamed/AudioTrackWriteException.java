/*
 * Checked exception for a failed AudioTrack write that carries errorCode, an
 * androidx.media3.common.b value and a recoverable flag; its message is errorCode prefixed by
 * TextUtil.
 */
package unnamed;

public final class AudioTrackWriteException extends Exception {
    public final int errorCode;
    public final androidx.media3.common.b format;
    public final boolean isRecoverable;

    public AudioTrackWriteException(int errorCode, androidx.media3.common.b format, boolean isRecoverable) {
        super(TextUtil.prefixed(errorCode, "AudioTrack write failed: "));
        this.isRecoverable = isRecoverable;
        this.errorCode = errorCode;
        this.format = format;
    }
}
