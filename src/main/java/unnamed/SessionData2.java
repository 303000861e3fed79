package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The MaaS ticket detail shown now (TicketFileManager.ticketDetail): its code, the content
 * directory under TicketFileManager.cacheDirName, the detail JSON that ticket_detail.json is
 * written from, its tickets, products, prices, shops, and the script the ticket page calls back.
 */
public final class SessionData2 {
    public String code;
    public String ticketId;
    public String ticketType;
    public String title;
    public String ticketName;
    public String ticketNameJa;
    public String directory;
    public String json;
    public String callbackScript;
    public String contentsUrl;
    public String jtdataUrl;
    public String activateTime;
    public String expireTime;
    public long expireMillis;
    public long codeTime;
    public boolean alreadyActivated;
    public TicketOption option;
    public JSONObject numbers;
    public ArrayList tickets;
    public ArrayList productGroups;
    public ArrayList prices;
    public ArrayList shops;
    public ArrayList languages;
}
