package jp.co.draralor.nrkj.maas;

import unnamed.TicketFileManager;

/**
 * Addresses of the MaaS (travel and ticket) web server that the hotel and walking-map screens
 * build: the booking request of a START_DATA search and the hotel map page. The same server and
 * product names as TicketFileManager's.
 */
public final class MaaSUtils {

    /** Product names a START_DATA search may name; the first is the hotel. */
    public static final String[] products = TicketFileManager.shopTypes;

    private MaaSUtils() {
    }

    /** The booking request for the given START_DATA parameters. */
    public static String buildRequestUrl(String params) {
        return TicketFileManager.getTravelBookingUrl(params);
    }

    /** The server's base address, without a trailing slash. */
    public static String getBaseUrl() {
        return "https://ticket.transitapp.example";
    }
}
