package com.elvovia.ad.internal.beacon;

/**
 * How an ad's creative is played: not a movie, a movie cached whole before play, or a movie
 * streamed while it plays.
 */
public enum PlayerType {
    NOT_MOVIE,
    FULL_CACHE_PLAYER,
    STREAMING_PLAYER
}
