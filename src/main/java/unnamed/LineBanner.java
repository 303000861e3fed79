package unnamed;

/**
 * A line (railway) banner from the remote "line_banner" targets: shown for the line between the
 * start and end dates (yyyyMMdd numbers), opening url when tapped.
 */
public final class LineBanner {
    public String line;
    public int startDate;
    public int endDate;
    public String image;
    public String url;
    /** Label used in analytics events. */
    public String firebaseKey;
}
