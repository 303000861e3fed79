package com.elvovia.ad.internal.soundstate;

/**
 * The ads' sound state, which the loaded ads share.
 */
public final class SoundStateManager {
}
