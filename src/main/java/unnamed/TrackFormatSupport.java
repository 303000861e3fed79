package unnamed;

import androidx.media3.common.Format;

public interface TrackFormatSupport {
  /**
   * Shared instance, created once with the interface.
   */
  public static final ProfileInstallHelper FALLBACK = new ProfileInstallHelper();

  int getSupportLevel(Format format);

  ByteTransformer createRenderer(Format format);

  boolean isFormatSupported(Format format);
}
