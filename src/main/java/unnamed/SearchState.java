/*
 * Holds one search's lists, paging counters and texts, and resets them in clear2.
 */
package unnamed;

import java.util.ArrayList;

public final class SearchState {
    public byte kind;
    public ArrayList nodes;
    public ArrayList edges;
    public ArrayList results;
    public int pageIndex;
    public int pageSize;
    public int selected;
    public String title;
    public int total;
    public String query;

    /**
     * Each list is replaced by a new empty one, so holders of the old lists keep their contents;
     * strings become empty rather than null, and kind is left unchanged.
     */
    public final void clear2() {
        nodes = new ArrayList<>();
        nodes.clear();

        edges = new ArrayList<>();
        edges.clear();

        results = new ArrayList<>();
        results.clear();

        title = "";
        query = "";
        selected = 0;
        total = 0;
        pageSize = 0;
        pageIndex = 0;
    }
}
