/*
 * Carries one input frame, either as a Bitmap or as a media Image wrapped in a ToolbarBinding,
 * with its width, height, rotation and format. Both constructors reject a null source and any
 * rotation other than 0, 90, 180 or 270.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.android.gms.common.internal.Preconditions;

public final class InputImage {
    public final int height;
    public volatile Bitmap bitmap;
    public volatile ToolbarBinding image;
    public final int width;
    public final int rotationDegrees;
    public final int format;

    /**
     * Width and height come from the bitmap itself; rotation is always 0 and format is -1.
     */
    public InputImage(Bitmap bitmap) {
        this.bitmap = Preconditions.checkNotNull(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        validateRotation(0);
        this.rotationDegrees = 0;
        this.format = -1;
    }

    public static void validateRotation(int rotation) {

        boolean isValid = false;

        // Only these four values pass; for example -90 or 360 fail checkArgument with
        // IllegalArgumentException.
        if(rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270){
            isValid = true;
        }

        Preconditions.checkArgument(isValid, "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
    }

    /**
     * Width and height come from the caller, not from the Image, and format is fixed at 35.
     */
    public InputImage(Image image, int width, int height, int rotation) {
        Preconditions.checkNotNull(image);
        this.image = new ToolbarBinding((byte) 28, image);
        this.width = width;
        this.height = height;
        validateRotation(rotation);
        this.rotationDegrees = rotation;
        this.format = 35;
    }
}
