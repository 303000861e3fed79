package unnamed;

/**
 * One payment way of a ticket reply (TicketResponseParser.payways): its type text.
 */
public final class PayWay {
    public String type;
}
