/*
 * Decodes an image file into a bitmap and returns a BitmapResult holding either the bitmap or an
 * error code. The error code separates running out of memory from an unreadable image. Both
 * failures are logged with the file name and size.
 */
package com.elvovia.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvovia.ad.internal.DecodeError;
import com.elvovia.ad.internal.ImageFile;

public class BitmapFactoryUtil {
    public static BitmapResult decode(ImageFile imageFile) {
        final Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(imageFile.getPath());
        } catch (OutOfMemoryError e) {
            Logger.log(
                    new Exception(
                            String.format(
                                    "BitmapFactory.decodeFile raise OutOfMemoryError: " +
                                            "File %s, Size: %d.",
                                    imageFile.name, imageFile.getSize()),
                            e));
            return BitmapResult.ofError(
                    DecodeError.BITMAP_FACTORY_DECODE_FAIL_OUT_OF_MEMORY_ERROR);
        }
        // BitmapFactory.decodeFile returns null when the file cannot be decoded as an image.
        if (bitmap != null) {
            return BitmapResult.ofBitmap(bitmap);
        } else {
            Logger.log(
                    String.format("BitmapFactory.decodeFile return null: File %s, Size: %d.",
                            imageFile.name, imageFile.getSize()));
            return BitmapResult.ofError(DecodeError.BITMAP_FACTORY_DECODE_FAIL_INVALID_IMAGE);
        }
    }
}
