package com.belsavik.justride.sdk.internal.models.brand_data;

/**
 * A line listed in the stations data.
 */
public class Line {
}
