package unnamed;

/**
 * One hit of the station dictionary search (StationDbHelper.search): the station's name and its
 * reading (label), which the route screen reads aloud instead of the written name.
 */
public final class SearchResult {
    public String stationName;
    public String label;

    public SearchResult(String stationName, String label) {
        this.stationName = stationName;
        this.label = label;
    }
}
