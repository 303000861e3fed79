package unnamed;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;

/**
 * Texts of the route search screens: times (HHmm as an int), dates (yyyyMMdd), durations, fares,
 * counts and distances, the searched points, the kinds of a section (RouteData.rangeKind, one of
 * RouteSearchResponse.kubunCodes) and the notes beside a route.
 */
public final class RouteFormatter {

    private RouteFormatter() {
    }

    // ---- numbers ----

    /** A number with thousands separators: 12345 gives "12,345". */
    public static String formatNumber(int value) {
        return String.format(Locale.JAPAN, "%,d", value);
    }

    /** An amount of yen without the unit (the callers add it): 1200 gives "1,200". */
    public static String formatAmount(int yen) {
        return formatNumber(yen);
    }

    /** A cost without the unit, as formatAmount. */
    public static String formatCost(int yen) {
        return formatNumber(yen);
    }

    /** A value of the fare pages; negative values (not given) show as "-". */
    public static String formatValue(int value) {
        return value < 0 ? "-" : formatNumber(value);
    }

    /** A price of a ride row (a pass or fare) in yen with the unit, as formatFare: 22680 gives "22,680円". */
    public static String formatCount(int count) {
        return formatFare(count);
    }

    /** A price as formatCount when withUnit (the callers pass: under 100), else a plain number. */
    public static String formatCount(int count, boolean withUnit) {
        return withUnit ? formatCount(count) : formatNumber(count);
    }

    /** A fare in yen with the unit: 1200 gives "1,200円"; a negative fare (unknown) gives "-". */
    public static String formatFare(int yen) {
        return yen < 0 ? "-" : formatNumber(yen) + "円";
    }

    /** The fare of a route; an IC-card fare (fareType 1) gets the "IC" mark. */
    public static String formatFare(int yen, RouteItem route) {
        String text = formatFare(yen);
        return route != null && isIcFareRoute(route) && yen == route.icFare ? "IC " + text : text;
    }

    /** A distance in units of 100 m: 123 gives "12.3km". */
    public static String formatDistance(int hundredMeters) {
        return String.format(Locale.JAPAN, "%.1fkm", hundredMeters / 10.0);
    }

    /** The route's mileage, as formatDistance. */
    public static String formatMileage(int hundredMeters) {
        return formatDistance(hundredMeters);
    }

    // ---- times and dates ----

    /**
     * A time given as HHmm: 905 gives " 9:05" (the hour is padded to two places; past midnight
     * the hour runs on, 2530 gives "25:30"). A negative time (none) gives "". A flag other than 0
     * marks a time that is not from a timetable (walks and the like) with "頃".
     */
    public static String formatTime(int flag, int hhmm, String kind) {
        if (hhmm < 0) {
            return "";
        }
        String text = String.format(Locale.JAPAN, "%2d:%02d", hhmm / 100, hhmm % 100);
        return flag != 0 ? text + "頃" : text;
    }

    /**
     * The time of a section end followed by suffix (発, 着 or ""). trim drops the padding space;
     * spoken gives hours and minutes in words ("9時5分") for the read-aloud texts.
     */
    public static String formatTime(String kind, int flag, String suffix, boolean trim, boolean spoken, int hhmm) {
        if (hhmm < 0) {
            return "";
        }
        String text = spoken
                ? String.format(Locale.JAPAN, "%d時%d分", hhmm / 100, hhmm % 100) + (flag != 0 ? "頃" : "")
                : formatTime(flag, hhmm, kind);
        return (trim ? text.trim() : text) + (suffix == null ? "" : suffix);
    }

    /** A date yyyyMMdd as "M/d(曜)": 20240105 gives "1/5(金)". A non-positive date gives "". */
    public static String formatDate(int yyyyMMdd) {
        if (yyyyMMdd <= 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yyyyMMdd / 10000, yyyyMMdd % 10000 / 100 - 1, yyyyMMdd % 100);
        String week = "日月火水木金土".substring(calendar.get(Calendar.DAY_OF_WEEK) - 1, calendar.get(Calendar.DAY_OF_WEEK));
        return String.format(Locale.JAPAN, "%d/%d(%s)", yyyyMMdd % 10000 / 100, yyyyMMdd % 100, week);
    }

    /** A date given as text yyyyMMdd, as formatDate; text that is no date gives "". */
    public static String formatDate(String yyyyMMdd) {
        try {
            return formatDate(Integer.parseInt(yyyyMMdd.trim()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A duration in minutes: 65 gives "1時間5分", 5 gives "5分". A negative duration gives "". */
    public static String formatDuration(int minutes) {
        if (minutes < 0) {
            return "";
        }
        if (minutes < 60) {
            return minutes + "分";
        }
        return minutes % 60 == 0 ? minutes / 60 + "時間" : minutes / 60 + "時間" + minutes % 60 + "分";
    }

    /** The search date and time above a result: "1/5(金) 9:05発" (始発/終電 for those searches). */
    public static String formatDateTime(int ftswFlag, String date, String time, String splId) {
        String dateText = formatDate(date);
        if (time == null || time.length() < 4) {
            return dateText;
        }
        String timeText;
        if (ftswFlag == 0 && time.equals("0400")) {
            timeText = "始発";
        } else if (ftswFlag == 1 && time.equals("2759")) {
            timeText = "終電";
        } else {
            timeText = Integer.parseInt(time.substring(0, 2)) + ":" + time.substring(2, 4) + (ftswFlag == 1 ? "着" : "発");
        }
        return dateText + " " + timeText;
    }

    /** The result is for a first-train or last-train search, whose date is the searched one. */
    public static boolean isSpecial(RouteSearchResponse response) {
        return (response.ftswFlag == 0 && "0400".equals(response.searchTime))
                || (response.ftswFlag == 1 && "2759".equals(response.searchTime));
    }

    // ---- searched points ----

    /**
     * The searched points joined with "→": from, the vias that are given, to. The values are
     * URL-encoded (RouteSearchResponse.*Encoded) unless decoded is true.
     */
    public static String formatRoute(String from, String via1, String via2, String via3, String via4, String to, boolean decoded) {
        StringBuilder sb = new StringBuilder();
        for (String point : new String[]{from, via1, via2, via3, via4, to}) {
            if (TextUtils.isEmpty(point)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("→");
            }
            sb.append(decoded ? point : decode(point));
        }
        return sb.toString();
    }

    /** The searched points of a reply, from the names as shown. */
    public static String formatRoute(RouteSearchResponse response) {
        return formatRoute(response.fromLabel, response.via1Label, response.via2Label, response.via3Label, response.via4Label,
                response.toLabel, true);
    }

    /** Two station names of a transfer: one name when they are the same, else "A/B". */
    public static String joinNames(String first, String second) {
        return first.equals(second) ? first : first + "/" + second;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The ticket condition after the searched points: " (ジパング)" for a zipangu search (note set),
     * " (name)" for a free pass, " (青春18きっぷ)" with seishun18 on; "" otherwise.
     */
    public static String formatPassSuffix(String zipangu, String freePassName, boolean seishun18) {
        if (seishun18) {
            return " (青春18きっぷ)";
        }
        if (!TextUtils.isEmpty(zipangu)) {
            return " (ジパング)";
        }
        if (!TextUtils.isEmpty(freePassName)) {
            return " (" + freePassName + ")";
        }
        return "";
    }

    // ---- section kinds (RouteSearchResponse.kubunCodes: E walk, F M H P buses, G plane) ----

    /** Icon of a section kind: walk, bus; the station mark for rides on rails and the rest. */
    public static int getRangeIcon(String kind) {
        switch (kind == null ? "" : kind) {
            case "E":
                return R.drawable.walknavi_icon;
            case "F":
            case "M":
            case "H":
            case "P":
                return R.drawable.sgr_style01_sgr_bus;
            default:
                return R.drawable.sgr_style01_sgr_station;
        }
    }

    /** Label of a section kind shown beside its line: "" for trains (the line name says it). */
    public static String getRangeLabel(String kind) {
        switch (kind == null ? "" : kind) {
            case "E":
                return "徒歩";
            case "G":
                return "飛行機";
            case "F":
            case "M":
                return "バス";
            case "H":
                return "高速バス";
            case "P":
                return "空港連絡バス";
            default:
                return "";
        }
    }

    /** Kind label of the read-aloud texts: the range label, "電車" for trains. */
    public static String getKindLabel(String kind) {
        String label = getRangeLabel(kind);
        return label.isEmpty() ? "電車" : label;
    }

    /** A section kind that runs on rails (A JR, B private, C subway, D, I, J shinkansen, K, L). */
    public static boolean isTrainType(String kind) {
        return kind != null && kind.length() == 1 && "ABCDIJKL".contains(kind);
    }

    /** A section that is no ride of its own (walk): stations are not changed for it. */
    public static boolean isSpecialKind(String kind) {
        return "E".equals(kind);
    }

    // ---- route notes ----

    /** The route has its own IC-card fare (fareType 1). */
    public static boolean isIcFareRoute(RouteItem route) {
        return route.fareType == 1;
    }

    /** The fare summary of a route, "" when it has none. */
    public static String formatFareSummary(String summary) {
        return summary == null ? "" : summary.trim();
    }

    /** The transfers and distance of a route beside its time: "乗換1回 12.3km". */
    public static String formatRouteTitle(RouteItem route) {
        StringBuilder sb = new StringBuilder();
        sb.append("乗換").append(route.transferCount).append("回");
        if (route.mileage > 0) {
            sb.append(" ").append(formatDistance(route.mileage));
        }
        return sb.toString();
    }

    /**
     * The transfer after section index of a route: "降車不要" when the next section continues the
     * same train, else the wait until the next section leaves ("5分", "" when unknown). withLabel
     * puts "乗換" before the wait.
     */
    public static String getTransferText(RouteItem route, int index, boolean withLabel) {
        RouteData section = route.getSection(index);
        RouteData next = route.getSection(index + 1);
        if (section == null || next == null) {
            return "";
        }
        if (section.continuous) {
            return "降車不要";
        }
        int wait = minutesOf(next.modeCode) - minutesOf(section.distanceCount);
        if (section.distanceCount < 0 || next.modeCode < 0 || wait < 0) {
            return "";
        }
        return (withLabel ? "乗換 " : "") + formatDuration(wait);
    }

    private static int minutesOf(int hhmm) {
        return hhmm / 100 * 60 + hhmm % 100;
    }

    /**
     * The seat or car note of section index ("" when none), shown under the section in the
     * detail and share texts.
     */
    public static String getStopoverInfo(int index, RouteItem route) {
        RouteData section = route.getSection(index);
        return section == null || section.seat == null ? "" : section.seat.trim();
    }

    /** The title note of a section (train name, seat kind), trimmed. */
    public static String formatNote(String note) {
        return note == null ? "" : note.trim();
    }

    /**
     * The service information of a section's lines (RouteData.urlText), "" when none. html puts
     * it in the warning colour.
     */
    public static String getOperationInfo(String info, boolean html) {
        if (TextUtils.isEmpty(info) || TextUtils.isEmpty(info.trim())) {
            return "";
        }
        return html ? "<font color=\"#f76f49\">" + info.trim() + "</font>" : info.trim();
    }

    /**
     * A zipangu search (note set) whose route rides a shinkansen (kind "J"): the discount may not
     * cover the express fare, so a caution follows the note.
     */
    public static boolean needsCaution(RouteItem route, String note, RouteSearchResponse response) {
        if (TextUtils.isEmpty(note) || route == null) {
            return false;
        }
        for (RouteData section : route.sections) {
            if ("J".equals(section.rangeKind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fare to pay by IC card handed to the card reader screen: the IC fare of an IC-fare
     * route (costType 1 asks for it), else the ticket fare.
     */
    public static String getIcCost(int costType, RouteItem route) {
        return formatFare(costType == 1 || isIcFareRoute(route) ? route.icFare : route.fare);
    }

    /** The count of passes of a route beside its times, "" when it has none. */
    public static String formatPassInfo(int passCount) {
        return passCount > 0 ? formatNumber(passCount) : "";
    }

    /** The price of a route in the list: its ticket fare. */
    public static String formatPriceText(RouteItem route) {
        return formatFare(route.fare);
    }

    /** The heading of a route's fare: the commuter-pass heading for a route on the user's pass. */
    public static String formatFareHeader(RouteItem route) {
        return route.isCommuter() ? "定期券区間 " : "";
    }

    /** The fare page notes the user's commuter pass (the route rides on it). */
    public static boolean hasCommuterPassNote(RouteItem route, String searchMode) {
        return route.isCommuter();
    }

    /**
     * The round-trip fare is shown: a JR trip of more than 600 km (baseDistance in units of
     * 100 m), where round tickets are sold.
     */
    public static boolean isRoundTripFare(RouteItem route, String searchMode, RouteSearchResponse response) {
        return route.baseDistance > 6000;
    }

    /**
     * The string resource of the car-navi (miccar) area: its icon image name when icon is true,
     * else its notice. 0 when there is no area.
     */
    public static int getNoticeResId(String area, boolean icon) {
        if (TextUtils.isEmpty(area)) {
            return 0;
        }
        return icon ? R.string.miccar_navi_icon : R.string.miccar_navi_notice;
    }
}
