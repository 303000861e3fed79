package unnamed;

/**
 * One item of the stored season file: its name and the open and close dates as written there.
 */
public final class SeasonItem {
    public String name;
    public String openDate;
    public String closeDate;
}
