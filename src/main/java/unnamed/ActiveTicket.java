package unnamed;

import java.util.ArrayList;

/**
 * A used MaaS ticket of TicketFileManager.ticketList as the used-ticket list (UsedTicketAdapter,
 * mode 0) shows it: names (name for the listed languages, fallbackName otherwise), its date and
 * time "Y-M-D h:m", the type flag (parseFlag), the option, the device it was used on, the travel
 * time, the content folder of its icons (contentId) and the usage type ("SET" or "RIDE").
 */
public final class ActiveTicket {
    public String name;
    public String fallbackName;
    public ArrayList languages;
    public String dateTime;
    public String typeFlag;
    public Option option;
    public String deviceName;
    public int travelTime;
    public String contentId;
    public String usageType = "";

    /** A ticket option; flag "1" keeps a ticket used before 4 a.m. on its own date. */
    public static final class Option {
        public String flag = "";
    }
}
