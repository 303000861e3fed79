/*
 * Holds one SearchBar, which AppBarTintListener reads to give each bar its own blended fill.
 */
package unnamed;

import com.google.android.material.search.SearchBar;

public final class SearchBarHolder {
    public final SearchBar searchBar;

    public SearchBarHolder(SearchBar searchBar) {
        this.searchBar = searchBar;
    }
}
