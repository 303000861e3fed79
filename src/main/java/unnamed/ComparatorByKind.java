/*
 * Orders two objects by a rule chosen with the byte kind given at construction, so one class
 * serves many sorts: int arrays by first element, byte arrays by length, Route2 by departure,
 * transfers, fare or arrival, pairs by first string, tickets by date and time, JSON objects by
 * "order", map entries by key, views by top edge and files newest first. Kinds with no case of
 * their own fall through to comparing map entries by Integer value. Both arguments must have the
 * type the kind expects, or the casts throw ClassCastException.
 */
package unnamed;

import android.util.Size;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import org.json.JSONObject;

public final class ComparatorByKind
    implements Comparator
{
    /**
     * Selects the branch in compare and stays fixed for the life of the comparator.
     */
    public final byte kind;

    public ComparatorByKind(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Each case returns directly, so only kinds without a case of their own reach the code
        // after the switch.
        switch (this.kind) {
            case 0:
                return ((int[])obj)[0] - ((int[])obj2)[0];
            case 1:
                return ((byte[])obj).length - ((byte[])obj2).length;
            case 2:
                Route2 route = (Route2)obj;
                Route2 otherRoute = (Route2)obj2;
                return Long.valueOf(route.departureKey).compareTo(otherRoute.departureKey);
            case 3:
                Route2 route3 = (Route2)obj;
                Route2 otherRoute3 = (Route2)obj2;
                return Integer.valueOf(route3.transferCount).compareTo(otherRoute3.transferCount);
            case 4:
                Route2 route4 = (Route2)obj;
                Route2 otherRoute4 = (Route2)obj2;
                return Integer.valueOf(route4.totalFare).compareTo(otherRoute4.totalFare);
            case 5:
                Route2 route5 = (Route2)obj;
                Route2 otherRoute5 = (Route2)obj2;
                return Long.valueOf(route5.arrivalKey).compareTo(otherRoute5.arrivalKey);
            case 7:
                // compareValues orders a null first string before any non-null one.
                return ComparisonsKt.compareValues((String)((Pair)obj).getFirst(), (String)((Pair)obj2).getFirst());
            case 11:
                // Compare by date and time encoded as yyyyMMddHHmmss
                Object[] dateArgs = new Object[6];
                PurchasedTicket ticket = (PurchasedTicket)obj;
                PurchasedTicket otherTicket = (PurchasedTicket)obj2;
                // The Calendar fields read are 1 year, 2 month (zero-based), 5 day of month, 11
                // hour of day, 12 minute and 13 second. Zero-padding each to two digits keeps
                // digit order in step with time order, so within one day 9:05:07 gives a number
                // ending 090507, which sorts before 10:00:00 ending 100000.
                Calendar calendar = TicketFileManager.parseDateTime(ticket.dateTime);
                Calendar calendar1 = TicketFileManager.parseDateTime(otherTicket.dateTime);
                Locale locale = Locale.getDefault();
                dateArgs[0] = calendar.get(1);
                dateArgs[1] = calendar.get(2);
                dateArgs[2] = calendar.get(5);
                dateArgs[3] = calendar.get(11);
                dateArgs[4] = calendar.get(12);
                dateArgs[5] = calendar.get(13);
                return Long.compare(Long.parseLong(String.format(locale, "%d%02d%02d%02d%02d%02d", dateArgs)),
                        Long.parseLong(String.format(Locale.getDefault(), "%d%02d%02d%02d%02d%02d",
                        Integer.valueOf(calendar1.get(1)), Integer.valueOf(calendar1.get(2)),
                        Integer.valueOf(calendar1.get(5)), Integer.valueOf(calendar1.get(11)),
                        Integer.valueOf(calendar1.get(12)), Integer.valueOf(calendar1.get(13)))));
            case 16:
                return Integer.compare(((JSONObject)obj).optInt("order"), ((JSONObject)obj2).optInt("order"));
            case 17:
                return ComparisonsKt.compareValues((Integer)((Map.Entry)obj).getKey(), (Integer)((Map.Entry)obj2).getKey());
            case 18:
                return ComparisonsKt.compareValues((Integer)((Map.Entry)obj).getKey(), (Integer)((Map.Entry)obj2).getKey());
            case 23:
                // View tops are in pixels, so sorting gives top-to-bottom order.
                return ((View)obj).getTop() - ((View)obj2).getTop();
            case 25:
                // Most recently modified file first
                File file = (File)obj;
                // The difference stays a long and only its sign is returned, since casting it to
                // int could drop high bits and flip the sign. A later-modified obj2 gives a
                // positive result, which puts newer files first.
                long difference = ((File)obj2).lastModified() - file.lastModified();
                return difference == 0L ? 0 : (difference >= 0L ? 1 : -1);
        }

        // Kinds not listed above compare Map entries by Integer value ascending. A
        // null value throws.
        Map.Entry entry = (Map.Entry)obj;
        Map.Entry otherEntry = (Map.Entry)obj2;
        return ((Integer)entry.getValue()).compareTo(((Integer)otherEntry.getValue()));
    }
}
