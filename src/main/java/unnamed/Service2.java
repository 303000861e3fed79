package unnamed;

/**
 * One service of a ticket reply (TicketResponseParser.services): its id and name, added when the
 * name arrives after the id.
 */
public final class Service2 {
    public String id;
    public String name;
}
