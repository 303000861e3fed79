/*
 * Checked exception for a failed audio write, keeping the error code and a recoverable flag as
 * public final fields.
 */
package unnamed;

/**
 * Thrown when AudioOutput.write() fails.
 */
public final class AudioOutputException extends Exception {

	public final boolean recoverable;
	public final int errorCode;

	public AudioOutputException(int errorCode, boolean recoverable) {
		super(StringUtils.concat(errorCode, "AudioOutput write failed: "));
		this.recoverable = recoverable;
		this.errorCode = errorCode;
	}

}
