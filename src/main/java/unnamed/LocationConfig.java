package unnamed;

/**
 * Location use of a MaaS ticket (PurchasedTicket.locationConfig): whether using it needs the
 * device position, so the ticket list asks for the location permission first.
 */
public final class LocationConfig {
    public boolean requiresLocation;
}
