package unnamed;

/**
 * One ticket of an InAppTicketList: its Play product id, name, type ("subs" or "inapp" as Play
 * names them), description and extra text, its span (the months or days it is valid), trial flag
 * (1: has a free trial) and price.
 */
public final class InAppTicket {
    public String productId = "";
    public String name = "";
    public String type = "";
    public String description = "";
    public String extra = "";
    public int span;
    public int trialFlag;
    public int price;
}
