package com.elvovia.ad;

import android.graphics.Bitmap;

import com.elvovia.ad.internal.DecodeError;

/**
 * A decoded bitmap, or why decoding failed.
 */
public final class BitmapResult {
    public final Bitmap bitmap;
    public final DecodeError error;

    private BitmapResult(Bitmap bitmap, DecodeError error) {
        this.bitmap = bitmap;
        this.error = error;
    }

    public static BitmapResult ofBitmap(Bitmap bitmap) {
        return new BitmapResult(bitmap, null);
    }

    public static BitmapResult ofError(DecodeError error) {
        return new BitmapResult(null, error);
    }
}
