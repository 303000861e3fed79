package spot;

/**
 * A row of the spot palette's genre list: type 0 is a group header (groupName), type 1 a genre
 * (genreName).
 */
public class GenreItem {
    public int type;
    public String groupName;
    public String genreName;
}
