/*
 * Checked exception for a failed AudioTrack setup whose message lists four integer config values
 * and bVar. The recoverable flag is kept in a field and is also marked in the message.
 */
package unnamed;

public final class AudioTrackInitException extends Exception {
  public final boolean recoverable;

  public AudioTrackInitException(int i, int i2, int i3, int i4, androidx.media3.common.b bVar,
      boolean z, InitFailureCause cause) {
    super(
        buildMessage(i, i2, i3, i4, bVar, z), cause);
    this.recoverable = z;
  }

  private static String buildMessage(int i, int i2, int i3, int i4, androidx.media3.common.b bVar,
      boolean z) {
    StringBuilder builder = ListUtils.newBuilder(i, "AudioTrack init failed 0 Config(", ", ", i2,
        ", ");
    TextUtil.appendValues(builder, i3, ", ", i4, ") ");
    return builder.append(bVar).append(z ? " (recoverable)" : "").toString();
  }
}
