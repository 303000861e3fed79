/*
 * Builds two stream combinations, each pairing the primary resolution in PRIV format with the
 * secondary resolution, first as JPEG and then as JPEG_R, all under the default constraint. The
 * static block wraps TypedFactory kinds 9 and 10 in Kotlin lazy values, so each factory runs only
 * on first access to its field.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ImageRequestFactory {
    public static final Lazy lazyFirst;
    public static final Lazy lazySecond;

    public static ArrayList buildImageRequests(Resolution primary, Resolution secondary) {
        ArrayList list = new ArrayList();
        ResolutionSet ResolutionSet = new ResolutionSet();
        FrameRate frameRate = ConstraintWrapper.DEFAULT;
        ImageFormat imageFormat = ImageFormat.PRIV;
        ResolutionSet.add(StreamConfig.create(imageFormat, primary, ConstraintWrapper.DEFAULT));
        ResolutionSet.add(StreamConfig.create(ImageFormat.JPEG, secondary, ConstraintWrapper.DEFAULT));
        list.add(ResolutionSet);
        ResolutionSet ResolutionSet2 = new ResolutionSet();
        ResolutionSet2.add(StreamConfig.create(imageFormat, primary, ConstraintWrapper.DEFAULT));
        ResolutionSet2.add(StreamConfig.create(ImageFormat.JPEG_R, secondary, ConstraintWrapper.DEFAULT));
        list.add(ResolutionSet2);
        return list;
    }

    static {
        TypedFactory factory = new TypedFactory((byte) 9);
        lazyFirst = LazyKt.lazy(factory);
        TypedFactory factory2 = new TypedFactory((byte) 10);
        lazySecond = LazyKt.lazy(factory2);
    }
}
