package unnamed;

/**
 * What EventUtil.shouldShowPromo weighs for one search: whether the promotion is on, the station
 * checked against the Keikyu ad targets, and the route's end points checked against the near-me
 * airports.
 */
public final class PromoContext {
    public boolean promoEnabled;

    public String stationName;

    public String fromName;

    public String toName;
}
