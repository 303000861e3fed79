package unnamed;

import java.util.ArrayList;

/**
 * Season information. The static list holds the season items that SessionState.loadSeasonInfo reads
 * from the stored "season" file, current the item being read; an instance carries the title and
 * message resources and the page path of the season shown from the route search screen.
 */
public final class SeasonInfo {
    public static ArrayList<SeasonItem> list = new ArrayList<>();
    public static SeasonItem current;

    public int titleRes;
    public int messageRes;
    public String path;
}
