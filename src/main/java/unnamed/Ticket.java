package unnamed;

import org.json.JSONObject;

/**
 * One MaaS ticket of a ticket detail (TicketFileManager.ticketDetail.tickets): its codes, the
 * product and shop product it belongs to, its activation time ("" or "-" while not activated),
 * and the page data the ticket screens show.
 */
public final class Ticket {
    public String code;
    public String ticketCode;
    public String productCode;
    public String shopProductCode;
    public String ticketType;
    public String type;
    public String typeKey;
    public String name;
    public String brand;
    public String linkKey;
    public String fileKey;
    public String layoutId;
    public String childLayoutId;
    public String childTicketCode;
    public String childTicketName;
    public String childTicketNameJa;
    public String activateTime;
    public long expireTime;
    public String statusFlag;
    public String flag;
    public String notice;
    public String detail;
    public TicketOption option;
    public AuthSetting authSetting;
    public JSONObject qrInfo;
    public JSONObject webviewInfo;

    /**
     * Whether the ticket asks for authentication before it is used.
     */
    public static final class AuthSetting {
        public boolean required;
    }
}
