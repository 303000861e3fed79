package unnamed;

/**
 * What the spot input screens list: several spots, one spot, phone-number results, a genre, or the
 * spots around a point.
 */
public enum SpotMode {
    MULTI_SPOT,
    ONE_SPOT,
    PHONE,
    GENRE,
    AROUND
}
