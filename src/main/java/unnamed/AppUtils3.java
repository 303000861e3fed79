package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.xml.sax.Attributes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.co.draralor.nrkj.live.LiveListActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;

/**
 * Argument and state checks, the bottom menu bar's navigation, the request signature, and the
 * svg parser's attribute reading.
 */
public final class AppUtils3 {
    /** The svg map being filled by SvgParseHandler. */
    public static SvgTileRenderer pendingState;

    /**
     * The request for a rail-info row of a timetable. position picks the position-th non-empty
     * group of railInfo, in the order nodes (pageSize), edges (total), results (selected); the
     * row's line is that group's first SearchNotice. Group 0 (a line) gives "&c=70&p=30" for type
     * "A", "&c=70&p=60" for "F" and "&c=70" otherwise, then "&r=" and the encoded name; group 1
     * (service information) gives "&c=75&ri=1&p=rosen&r=" + name + "&d=" + date, group 2
     * (construction) the same with "p=koji". A position past the groups gives "". The callers send
     * the query as railInfo.kind right after this and open the railway detail from railInfo.title
     * and query (TrainDiagramResultActivity.openRailwayDetail): a line's row is action 19 (106), a
     * service or construction row action 20 (107) with title "rosen" or "koji" and the line's name.
     */
    public static String buildRouteQuery(SearchState railInfo, int position, String date) {
        int[] counts = {railInfo.pageSize, railInfo.total, railInfo.selected};
        java.util.ArrayList[] groups = {railInfo.nodes, railInfo.edges, railInfo.results};
        int group = -1;
        for (int g = 0, seen = 0; g < 3; g++) {
            if (counts[g] > 0) {
                if (seen == position) {
                    group = g;
                    break;
                }
                seen++;
            }
        }
        if (group < 0) {
            return "";
        }
        SearchNotice line = (SearchNotice) groups[group].get(0);
        railInfo.kind = (byte) (group == 0 ? 19 : 20);
        if (group == 0) {
            String kind = "A".equals(line.type) ? "&c=70&p=30" : "F".equals(line.type) ? "&c=70&p=60" : "&c=70";
            return kind + "&r=" + MediaUtils.urlEncode(line.name);
        }
        railInfo.title = group == 1 ? "rosen" : "koji";
        railInfo.query = line.name;
        return (group == 1 ? "&c=75&ri=1&p=rosen&r=" : "&c=75&ri=1&p=koji&r=") + line.name + "&d=" + date;
    }

    // Checks: the argument forms throw IllegalArgumentException, the state forms
    // IllegalStateException, the index forms IndexOutOfBoundsException.

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkValid(boolean condition) {
        checkArgument(condition);
    }

    public static void checkTrue(boolean condition) {
        checkArgument(condition);
    }

    public static void checkMessage(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkLongArg(boolean condition, String format, Object value) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(format, value));
        }
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkStringArg(boolean condition, String message) {
        checkState(condition, message);
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    public static <T> T checkNotNullFormat(T value, String format, Object argument) {
        if (value == null) {
            throw new NullPointerException(String.format(format, argument));
        }
        return value;
    }

    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " out of range [0, " + size + ")");
        }
    }

    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index " + index + " out of range [0, " + size + "]");
        }
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range [" + start + ", " + end + ") out of [0, " + size + "]");
        }
    }

    public static void checkRangeBounds(int start, int end, int size) {
        checkPositionIndexes(start, end, size);
    }

    // The bottom menu bar: 1 route search, 2 timetable, 3 live, 4 traffic information, 5 the
    // other menu, 13 tickets; the screen a tab stands for comes to the front.

    public static void openMenuBarItem(Activity activity, int item) {
        Class<?> target;
        switch (item) {
            case 1:
                target = RouteSearchActivity.class;
                break;
            case 2:
                target = TrainDiagramActivity.class;
                break;
            case 3:
                target = LiveListActivity.class;
                break;
            case 4:
                target = UnifiedInformationListActivity.class;
                break;
            case 5:
                target = OtherMenuActivity.class;
                break;
            case 13:
                target = MaaSTicketActivity.class;
                break;
            default:
                return;
        }
        StorageUtil.launchActivity(activity, target, true);
    }

    public static void handleMenuBarItem(Activity activity, int item) {
        openMenuBarItem(activity, item);
    }

    /** SHA-256 of the text in lower-case hex: the signature of the search requests. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The map page's URL with its signature. */
    public static String signUrl(String url) {
        return url + "&sig=" + hash(url);
    }

    /**
     * Open Measurement's native calls ("omidnative:" links) are taken here, never loaded. The
     * attestation request they carry belongs to the IAB Open Measurement SDK (its handler is kept
     * in AppUtilsLibraryCopies.handleOmidUrl), which no registry serves and no file holds, so it
     * is not made.
     */
    public static boolean handleOmidNativeUrl(String url) {
        Uri uri = Uri.parse(url);
        return "omidnative".equals(uri.getScheme());
    }

    /** An svg attribute; null when the element has none. */
    public static String getAttributeValue(String name, Attributes attributes) {
        return attributes.getValue(name);
    }

    /** A numeric svg attribute; 0 when the element has none. */
    public static float getFloatAttribute(String name, Attributes attributes) {
        String value = attributes.getValue(name);
        return value == null ? 0.0F : Float.parseFloat(value);
    }
}
