package unnamed;

import androidx.media3.common.Format;

// Kinds/members of TrackFormatSupport that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole interface, media3's SubtitleParser.Factory with its default instance: only media3 copies outside the group (TsExtractor) use it; androidx.media3 (Format) is not on the class path.)
interface TrackFormatSupportUnreached {
  /**
   * Shared instance, created once with the interface.
   */
  public static final ProfileInstallHelper FALLBACK = new ProfileInstallHelper();

  int getSupportLevel(Format format);

  ByteTransformer createRenderer(Format format);

  boolean isFormatSupported(Format format);
}
