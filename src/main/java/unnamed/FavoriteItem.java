package unnamed;

/**
 * One saved route of the reading game's favourites (FavoriteActivity): its title (first line name
 * and first to last station) and the first line colour ("#rrggbb", for Color.parseColor).
 */
public final class FavoriteItem {
    public String title;

    public String lineColor;
}
