package unnamed;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The in-app tickets of the purchase screens (PlayBillingActivity.ticketList,
 * PlayBillingWebviewActivity.productList, AppState.lineIndex), held three ways, each index for
 * index: the ticket definitions parse reads (ticketIds ... ticketExtras), the tickets shown
 * (tickets, InAppTicket) with their Play product details (productDetails), and the purchasable
 * items the server offers (purchasableItems, with ids ... prices copied out of them).
 */
public final class InAppTicketList {
    public int ticketCount;
    public String[] ticketIds = new String[0];
    public String[] ticketNames = new String[0];
    public String[] ticketTypes = new String[0];
    public String[] ticketDetails = new String[0];
    public String[] ticketExtras = new String[0];

    public ArrayList<InAppTicket> tickets = new ArrayList<>();
    public final ArrayList<ProductDetails> productDetails = new ArrayList<>();

    public List purchasableItems;
    public int size;
    public String[] ids;
    public int[] counts;
    public String[] units;
    public int[] trialFlags;
    public int[] prices;

    /**
     * Reads the ticket definitions (the remote setting "plus_tickets", the ticket CGI's answer).
     * The sources do not show their format; this reads the plainest one that gives the five
     * parallel arrays: one ticket a line, its id, name, type, detail and extra text separated by
     * tabs (missing trailing fields are ""). Empty lines are skipped; a read error ends the list
     * where it happened.
     */
    public final void parse(BufferedReader reader) {
        ArrayList<String[]> rows = new ArrayList<>();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line.trim())) {
                    rows.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            AppHelper.logException(e);
        }
        ticketCount = rows.size();
        ticketIds = new String[ticketCount];
        ticketNames = new String[ticketCount];
        ticketTypes = new String[ticketCount];
        ticketDetails = new String[ticketCount];
        ticketExtras = new String[ticketCount];
        for (int i = 0; i < ticketCount; i++) {
            String[] row = rows.get(i);
            ticketIds[i] = field(row, 0);
            ticketNames[i] = field(row, 1);
            ticketTypes[i] = field(row, 2);
            ticketDetails[i] = field(row, 3);
            ticketExtras[i] = field(row, 4);
        }
    }

    private static String field(String[] row, int index) {
        return index < row.length ? row[index].trim() : "";
    }

    /** The name shown for the ticket at index (its InAppTicket's name); "" when there is none. */
    public final String labelAt(int index) {
        if (index < 0 || index >= tickets.size() || tickets.get(index).name == null) {
            return "";
        }
        return tickets.get(index).name;
    }
}
