package unnamed;

/**
 * Plain mutable holder, also a row of the spot search list (SearchFragment, TaskFunction kind 13):
 * a spot (key name, value address), a genre header (headerName) or a sub-genre (isSubGenre,
 * subGenreName). The fields start null/false and are never checked.
 */
public final class KeyValuePair {
    public String key;
    public String value;
    public String headerName;
    public boolean isSubGenre;
    public String subGenreName;
}
