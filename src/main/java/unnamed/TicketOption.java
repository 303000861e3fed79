package unnamed;

/**
 * Use option of a MaaS ticket: the product-code prefix it applies to, the prefix that conflicts
 * with it, and whether using it needs a connection.
 */
public final class TicketOption {
    public String prefix;
    public String conflictPrefix;
    public boolean requiresOnline;
}
