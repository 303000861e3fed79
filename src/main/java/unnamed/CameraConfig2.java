/*
 * Immutable description of one camera output stream: size, pixel format, camera string, mirror
 * mode, dynamic range profile, stream use case and hint, and sensor pixel modes, all set once in
 * the constructor. toString renders the format through FormatNames.describe and the camera through
 * StringFormatter.format. It prints timestampBase as null, since no such field is held.
 */
package unnamed;

import android.util.Size;

import java.util.List;

public abstract class CameraConfig2 {

    public final Size size;
    public final int format;

    public final String camera;
    public final MirrorModeValue mirrorMode;
    public final DynamicRangeProfile dynamicRangeProfile;
    public final StreamUseCaseValue streamUseCase;
    public final StreamUseHintValue streamUseHint;
    public final List sensorPixelModes;

    public CameraConfig2(Size size, int format, String camera,
    MirrorModeValue mirrorMode, DynamicRangeProfile dynamicRangeProfile,
            StreamUseCaseValue streamUseCase,  StreamUseHintValue streamUseHint,  List sensorPixelModes) {

        // Dereferences size so that a null size throws NullPointerException before any field is
        // assigned; the other arguments, including camera, may be null.
        size.getClass();
        this.size = size;
        this.format = format;
        this.camera = camera;
        this.mirrorMode = mirrorMode;
        this.dynamicRangeProfile = dynamicRangeProfile;
        this.streamUseCase = streamUseCase;
        this.streamUseHint = streamUseHint;
        this.sensorPixelModes = sensorPixelModes;
    }

    @Override
    public final String toString() {
        return "Config(size=" + this.size + ", format=" + FormatNames.describe(this.format) + ", camera=" + (this.camera == null ? "null" : StringFormatter.format(this.camera)) + ", mirrorMode=" + this.mirrorMode + ", timestampBase=" + null + ", dynamicRangeProfile=" + this.dynamicRangeProfile + ", streamUseCase=" + this.streamUseCase + ", streamUseHint=" + this.streamUseHint + ", sensorPixelModes=" + this.sensorPixelModes + ')';
    }

}
