package unnamed;

import java.util.ArrayList;

/**
 * One row of the user's MaaS ticket list (TicketFileManager.purchasedTickets), as MaaSTicketActivity,
 * TicketListAdapter and ItemClickListener3 read it: its kind (type: SET, RIDE, WAIT, BUSBOOK, COUPON,
 * COUPON_TICKET), its codes, the layout of its ticket pages, the texts and date of its list row and the
 * data of each kind (coupon, bus booking, wait schedule, payment). The flags are set by the parser of the
 * ticket list answer.
 */
public final class PurchasedTicket {
    public String type = "";
    public String code;
    public String ticketCode;
    public String productCode;
    /** The ticket's page layout (cache directory name under TicketFileManager.cacheDirName). */
    public String layoutId;
    /** Directory of the ticket's own icon config (config.json) under TicketFileManager.ticketDirectory. */
    public String contentId;
    /** "1" (TicketFileManager.parseFlag) while the ticket is in use. */
    public String statusFlag;
    /** "1" (TicketFileManager.parseFlag) once the ticket was activated. */
    public String activation;
    /** IC card kind (TicketFileManager.isIcCardType), or null. */
    public String cardType;
    public String name;
    public String displayName;
    public String subtitle;
    public String routeText;
    /** "Y-M-D H:M" of the purchase or use, or null. */
    public String dateTime;
    /** Price in yen; 0 or less shows none. */
    public int amount;
    /** Weekday mask (TicketFileManager.bitFlags) of the days a RIDE ticket can be used. */
    public int occurrencePattern;
    public ArrayList items;
    public boolean available;
    public boolean highlighted;
    public boolean layoutEnabled;
    public TimeSetting timeSetting;
    public Route route;
    public Coupon coupon;
    public CouponTicket couponTicket;
    public BusBooking busBooking;
    public Payment payment;
    public TicketSettings ticketSettings;
    public LocationConfig locationConfig;
    /** The schedule of a WAIT ticket; null when it has none. */
    public Object waitSchedule;

    /** False once the ticket has expired. */
    public final boolean isAvailable() {
        return available;
    }

    /** Rows shown with the highlight background and the display name. */
    public final boolean isHighlighted() {
        return highlighted;
    }

    /** Whether the ticket's pages come from its layout (layoutId). */
    public final boolean isLayoutEnabled() {
        return layoutEnabled;
    }

    /** How an IC card ticket's time is shown: with the time when timeFlag is "1", moved back by offsetMinutes. */
    public static final class TimeSetting {
        public String timeFlag = "";
        public int offsetMinutes;
    }

    /** The route of a ticket bought for a route; only the first section is shown. */
    public static final class Route {
        public final ArrayList<Section> sections = new ArrayList<>();
    }

    public static final class Section {
        public String fromName;
        public String toName;
        public String effectiveDate;
    }

    /** A coupon: enabled and state select its icon and row text, usedStatus 1 once used; url, shopId and offerId open it. */
    public static final class Coupon {
        public int enabled;
        public int state;
        public int usedStatus;
        public String url;
        public String shopId;
        public String offerId;
    }

    public static final class CouponTicket {
        public String url;
        public String shopId;
        public String offerId;
    }

    /** A bus reservation: its page and reservation id. */
    public static final class BusBooking {
        public String url;
        public Object reservationId;
    }

    public static final class Payment {
        /** e.g. "alipay". */
        public String provider;
    }

    public static final class TicketSettings {
        /** The ticket is not opened by itself when it is the only one in use. */
        public boolean suppressAutoOpen;
    }
}
