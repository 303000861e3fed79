/*
 * Answers loudness codec updates by returning the proposed parameters unchanged, so no value is
 * overridden.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessUpdateListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
  @Override
  public Bundle onLoudnessCodecUpdate(MediaCodec codec, Bundle params) {
    return params;
  }
}
