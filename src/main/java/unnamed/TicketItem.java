package unnamed;

/**
 * One train of the train search answer (TrainSearchActivity.searchResults), shown in
 * UsedTicketAdapter's list and handed on by TrainSearchResultActivity: its label, departure and
 * arrival station names with their suffixes, the train's name and type, the departure station and
 * time.
 */
public final class TicketItem {

    public String label;
    public String fromName;
    public String fromSuffix;
    public String toName;
    public String toSuffix;
    public String trainName;
    public String trainType;
    public String departureStation;
    public String departureTime;

    /** The suffix shown after a station name; none gives "". */
    public static String formatSuffix(String suffix) {
        return suffix == null ? "" : suffix;
    }
}
