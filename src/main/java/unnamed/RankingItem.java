package unnamed;

/**
 * One row of the station ranking list (InputRankingActivity): a heading row has a title and, as
 * its subtitle, the ranking file one level deeper; a station row has only its caption, the
 * station's name.
 */
public final class RankingItem {
    public String title;
    public String subtitle;
    public String caption;
}
