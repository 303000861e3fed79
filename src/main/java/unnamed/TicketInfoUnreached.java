package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

// Kinds/members of TicketInfo that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class, a user/ticket-profile holder no file makes; ReservationInfo, TicketExtraInfo, BusbookReservation and
// Coupon are in no file. Its two users, ComparatorByKind kind 11 and ItemClickListener3, read a purchased ticket
// (type, isAvailable, occurrencePattern, the purchase date) from TicketFileManager.purchasedTickets: that role is
// PurchasedTicket.)
final class TicketInfoUnreached {
    public String userId;
    public String userName;
    public String address;
    public String region;
    public String phone;
    public String birthday;
    public ReservationInfo ownerInfo;
    public int errorCode;
    public ArrayList history;
    public ArrayList menuItems;
    public JSONObject extras;
    public String avatarUrl;
    public String sessionToken;
    public String language;
    public ArrayList allowedUsers;
    public TicketExtraInfo state;
    public String nickname = "";
    public int level = 0;
    public String note = "";
    public String separator = "-";
    public String suffix = "";
    public StateDrawableTable listener = null;
    public BusbookReservation imageLoader = null;
    public Coupon cache = null;
    public DrawableTintManager settings = null;

    /**
     * True when the current language tag exactly equals an entry of allowedUsers. The comparison
     * is case-sensitive. A null or empty list gives false.
     */
    public final boolean isAllowed() {
        String languageTag = LanguageUtils.getLanguageTag();

        for (int index = 0; allowedUsers != null && index < allowedUsers.size(); ++index) {
            if (languageTag.equals(allowedUsers.get(index))) {
                return true;
            }
        }

        return false;
    }
}
