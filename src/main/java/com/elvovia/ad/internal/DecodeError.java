package com.elvovia.ad.internal;

/**
 * Why an image file of the ad could not be decoded.
 */
public enum DecodeError {
    BITMAP_FACTORY_DECODE_FAIL_OUT_OF_MEMORY_ERROR,
    BITMAP_FACTORY_DECODE_FAIL_INVALID_IMAGE
}
