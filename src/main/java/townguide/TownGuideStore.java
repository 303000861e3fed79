package townguide;

import java.util.ArrayList;

/**
 * The travel guide's events, as TGViewActivity reads them: the chosen one (index, -1 when none)
 * among items (each a String[] whose [2] is its page's URL) and titles (its place's name, for the
 * "go to" button), kept in step by index.
 */
public final class TownGuideStore {
    public static int index = -1;
    public static final ArrayList<String[]> items = new ArrayList<>();
    public static final ArrayList<String> titles = new ArrayList<>();

    private TownGuideStore() {
    }
}
