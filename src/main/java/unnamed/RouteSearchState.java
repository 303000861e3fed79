package unnamed;

/**
 * What the on-train poller (TrainPollingState) shows on the route search screens: the status, the
 * train number received, the guidance phrase (title: "ただいま", "つぎは", "まもなく"), the station's
 * name (subtitle), its numbering and line name (the station icon), the car label ("3号車"), and the
 * train number the result screen highlights among the routes.
 */
public final class RouteSearchState {
    public final SearchStatus status;
    public final String trainNumber;
    public final String titleText;
    public final String subtitleText;
    public final String stationNumbering;
    public final String lineName;
    public final String captionText;
    public final String highlightName;

    public RouteSearchState(SearchStatus status, String trainNumber, String titleText, String subtitleText,
            String stationNumbering, String lineName, String captionText, String highlightName) {
        this.status = status;
        this.trainNumber = trainNumber;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.stationNumbering = stationNumbering;
        this.lineName = lineName;
        this.captionText = captionText;
        this.highlightName = highlightName;
    }

    /**
     * A state with only a status and its message (in titleText), as posted when polling stops.
     */
    public RouteSearchState(SearchStatus status, String titleText) {
        this(status, "", titleText, "", "", "", "", "");
    }
}
