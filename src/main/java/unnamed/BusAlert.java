package unnamed;

/**
 * One bus service alert (GTFS-RT) as TrainInformationDetailActivity shows it from
 * TrafficInfoRepository.alerts: the effect code (0-9 index TrafficInfoRepository.effectLabels),
 * the route name, the update time ("yyyy-MM-dd HH:mm:ss"), the headline, the link text and url of
 * its detail page, and the description.
 */
public final class BusAlert {

    public int effectCode;
    public String routeName;
    public String updatedTime;
    public String headline;
    public String linkText;
    public String url;
    public String description;
}
