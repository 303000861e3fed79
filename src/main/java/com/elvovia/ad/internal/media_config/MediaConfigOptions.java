package com.elvovia.ad.internal.media_config;

/**
 * Options of a media config; the defaults apply.
 */
public final class MediaConfigOptions {
}
