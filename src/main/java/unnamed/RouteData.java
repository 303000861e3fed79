/*
 * Holds one route search result; the same class also stands for a section of a route and for a
 * stop inside a section, so most fields stay unset in any one use. Because it is Serializable,
 * every object stored in its fields must be serializable for an instance to be written out.
 * Besides storage, its methods turn bit flags into lists, positions or resource text, build text
 * keys from start and end points, and test area and level rules.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RouteData implements Serializable {
    /**
     * Five labels, so a valid index runs from 0 to 4.
     */
    public static final String[] doorStatusLabels = {
        "情報なし", "右側ドア開閉", "左側ドア開閉", "両側ドア開閉", "詳細情報あり"
    };
    public String title;
    public String titleSubtitle;
    public ArrayList fareList;
    public String routeCode;
    public String typeName;
    public String summary;
    public String totalNote;
    public int originTimeOffset;
    public ArrayList sectionsInfo;
    public int startIndex;
    public boolean checked;
    public int level;
    /**
     * Fields given initial values start as empty strings, zero or -1, while plain fields such as
     * areaCode and operatorName stay null until set, which matters for the methods that call
     * equals on them.
     */
    public String urlText = "";
    public String zeroLabelDefault;
    public int endIndex;
    public String timeLabel;
    public String fromName;
    public String toName;
    public int totalTime;
    public String[] lineNames;
    public String versionText;
    public String[] stationCodes;
    public String[] priceLabels;
    public int typeCode;
    public String remark;
    public String endName;
    public String extraTitle;
    public String zeroLabel;
    public String tagLine;
    public String tagSub;
    public String promptText;
    public String[] lineCodes;
    public int fareYen;
    public boolean opened;
    public int distanceCount;
    public String errorText;
    public String[] rideCodes;
    public int mileageKm;
    public String city;
    public int walkMinutes;
    public String ridingNote;
    public String pathDescription;
    public ArrayList detailList;
    public int totalMinutes;
    public ArrayList optionList;
    public int pageIndex;
    /** Index of the alighting station in the result's station list; -1 when none (widthPx's pair). */
    public int boardingCount = -1;
    public int routeIndex;
    public String promptSub;
    public String pathLabel;
    public String langCode;
    public String cityCode;
    public String[] startPointFields;
    public int hopCount;
    public String rangeKind;
    public String[] endPointFields;
    public int segmentStationCount;
    public int advanceHourIdx;
    public String fromStation;
    public int seatIndex;
    public int lengthMeters;
    public String startName;
    public int transferCount;
    public String toStation;
    public String sourceUrl;
    public String fromCode;
    public int bitFlags;
    public String toCode;
    public int segmentCount;
    public int changeCount;
    public String headerText;
    public int nightCount;
    public int seatCount;
    public int timeMinutes;
    public int startLat;
    public int startLng;
    public int endLat;
    public String headerSub;
    public int endLng;
    public int tickCount;
    public int durationMinutes;
    public int retryCount;
    public int searchFlags;
    public int visibleCount;
    public int minFare;
    public int waitMinutes;
    public String footerText;
    public int hourCount;
    public boolean isExpress;
    public int routeSections;
    public int zoomLevel;
    public int visibleAreaLevel;
    public String footerSub;
    public String departTime;
    public String arriveTime;
    public String departTimeZone;
    public String arriveTimeZone;
    public String minPriceText;
    public int startZoom;
    public boolean approved;
    public String areaCode;
    public boolean hasTimetable;
    public String operatorName;
    public boolean inRange;
    public String flagChecks;
    public boolean reservable;
    public boolean recovered = false;
    public String kind = "";
    public boolean hasSunday = false;
    public boolean hasNight = false;
    public String kindKana = "";
    /**
     * The reference is final, but the four counts inside can still be changed.
     */
    public final int[] flagCounts = {0, 0, 0, 0};
    public JSONArray extraJson = null;
    public String kindLabel = "";
    public String origin = "";
    public int pageKindInfo = -1;
    public int rawCount = 0;
    public String destination = "";
    public String countLabel = "";
    public int startPosX = 0;
    public int startPosY = 0;
    public int endPosX = 0;
    public int endPosY = 0;
    /** 緯度・経度 (ミリ秒単位、3.6E06 で割ると度) */
    public int originLatMs = 0;
    /**
     * The other three coordinates use the same unit and feed isNearTargetArea.
     */
    public int originLonMs = 0;
    public int destLatMs = 0;
    public int destLonMs = 0;
    public int focusIndex = 0;
    public int startNav = 0;
    public String memoText = "";
    public int statusCode = 0;
    public int subTabIndex = 0;
    public int selectedIndex = 0;
    public int pageStart = 0;
    public int startLatMillis = 0;
    public int startLngMillis = 0;
    public String detailText = "";
    public int altLabelIndex = -3;
    public String detailSub = "";
    public boolean hasHoliday = false;
    public String memo = "";
    public String labelPrefix = "";
    public int altKindFlag = 0;
    public int minLevel = 0;
    public int subTypeFlags = 0;
    public int itemFlags = 0;
    public int typeFlags = 0;
    public String optionTitle = "";
    public String optionValue = "";
    public int selectionState = 0;
    public int limitCount = 0;
    public String shareUrl = "";
    public String ticketUrl = "";
    public String zoneCode = "";
    public String zoneName = "";
    public String startLatText = "";
    public JSONObject rawJson = null;
    public int sortOrder = 0;
    public int fromIndex = -1;
    public int toIndex = -1;
    public String startLngText = "";
    public String altKind = "";
    public String labelPrefixDefault = "";
    public String selectedLabel = "";
    public String detailNote = "";
    /**
     * A route section: from (sourceLabel) and to (viaName) stations, line name (nameText), kind
     * (rangeKind, RouteSearchResponse.kubunCodes), train type (fromStation) and train name
     * (zoneName), departure date yyyyMMdd (hopCount) and time HHmm (modeCode), arrival date
     * (stopCount) and time (distanceCount), section number
     * (timeMinutes) and the colour entry (durationMinutes).
     */
    public String sourceLabel = "";
    public String viaName = "";
    public String nameText = "";
    public int modeCode;
    public int runCount;
    public int stopCount;
    public int modeCount;
    public boolean loaded;
    public String titleText = "";
    /** The next section continues this one (same train); its from and to flags and seat text. */
    public boolean continuous;
    public int fromFlag;
    public int toFlag;
    public String seat = "";
    /** Station of the section for ad targeting: code, name, prefecture-level area. */
    public String stationCode = "";
    public String stationName = "";
    public String stationArea = "";
    /** Booking and partner links of the section (empty when none). */
    public String jalUrl = "";
    public String jalDpUrl = "";
    public String anaUrl = "";
    public String anaDpUrl = "";
    public String kyushuUrl = "";
    public String kintetsuUrl = "";
    public String lccUrl = "";
    public String skylinerLink2 = "";
    public String linkQuery = "";
    /** Bus booking fields (index 2 url, 4 mark), or null. */
    public String[] busBookInfo;
    public int bikeShareType;
    public String bikeShareParams = "";
    public String cycleParams = "";
    public String luupParams = "";
    /** Minutes riding and transferring. */
    public int rideMinutes;
    public int transferMinutes;
    public int originalPath;
    /** Stops passed inside the section, in order (each with its stationName); empty when none. */
    public ArrayList<RouteData> sections = new ArrayList<>();
    /** Fare exception notes of the section (ticket and IC fare) for the line screen; "0": none. */
    public String exceptionText = "0";
    public String icExceptionText = "0";
    /** Fare kind of the section as a letter code: 84 ('T') where the IC fare does not apply. */
    public int sectionType;
    /** "R" when the connection to the next section is a plain transfer. */
    public String connectionType = "";
    /** Indexes into the result's station points; -1 when none. */
    public int fromPointIndex = -1;
    public int toPointIndex = -1;
    /** Position of the exit used. */
    public int exitX;
    public int exitY;
    public int stopLatitude;
    public int flagsMain;
    public String arrivalNote = "";
    public String departureNote = "";
    public String arrivalTitleText = "";
    public int lineCode = -1;
    /** Index of the boarding station in the result's station list; -1 when none. */
    public int widthPx = -1;
    public int vehicleNumber;
    /** Line symbol of a section. */
    public String rosenSymbol = "";
    public String bannerUrl = "";
    public String bannerImage = "";
    public boolean oneMonthOffpeak;
    public boolean threeMonthOffpeak;
    public boolean sixMonthOffpeak;
    public boolean oneYearOffpeak;

    /** 下位 7 ビットを Boolean のリストにする (0 以下なら空) */
    public static ArrayList toBitList(int value) {
        // For any positive value this matches flagsToList: 6 gives false, true, true, false,
        // false, false, false, and 128 gives seven false entries because higher bits are dropped.
        // Zero or a negative value gives an empty list, where flagsToList would give seven
        // entries.
        ArrayList list = new ArrayList<>();
        if (value > 0) {
            list.add(Boolean.valueOf(value % 2 == 1));
            int half = value / 2;
            list.add(Boolean.valueOf(half % 2 == 1));
            int quarter = half / 2;
            list.add(Boolean.valueOf(quarter % 2 == 1));
            int eighth = quarter / 2;
            list.add(Boolean.valueOf(eighth % 2 == 1));
            int sixteenth = eighth / 2;
            list.add(Boolean.valueOf(sixteenth % 2 == 1));
            int thirtySecond = sixteenth / 2;
            // Each step halves the value, so thirtySecond / 2 % 2 reads bit 6.
            list.add(Boolean.valueOf(thirtySecond % 2 == 1));
            list.add(Boolean.valueOf(thirtySecond / 2 % 2 == 1));
        }
        return list;
    }

    /**
     * Bits 0 to 6 of value as seven flags, bit 0 first: 5 gives true, false, true, false, false,
     * false, false. The bus boarding guide reads the boarding means this way.
     */
    public static ArrayList<Boolean> flagsToList(int value) {
        ArrayList<Boolean> flags = new ArrayList<>();
        // Negative values also give seven entries, read from their two's-complement bits, so -1
        // gives seven true values.
        for (int i = 0; i < 7; i++) {
            flags.add((value >> i & 1) == 1);
        }
        return flags;
    }

    /** 下位 3 ビットのうち最初に立っているビットの位置、無ければ -1 */
    public static int firstSetBit(int value) {
        // Bits are tested from the lowest: 6 gives 1 and 4 gives 2, while 8 gives -1 because only
        // bits 0 to 2 are examined.
        if (value > 0) {
            if (value % 2 == 1) {
                return 0;
            }
            int half = value / 2;
            if (half % 2 == 1) {
                return 1;
            }
            if (half / 2 % 2 == 1) {
                return 2;
            }
        }
        return -1;
    }

    public final String getTypeText() {
        // Builds a label from bits 0 to 6 of typeFlags, but only when bit 0 is set. An even
        // positive value such as 2 returns the text_130271 string whatever its other bits, and 0
        // or less returns an empty string.
        int flags = typeFlags;
        String empty = "";
        if (flags > 0) {
            // From here each further set bit either starts the text with its own string, when the
            // text so far is empty, or hands appendString a builder already holding the text plus
            // a '/' separator.
            if (flags % 2 == 1) {
                String text = ResourceText.getString(R.string.text_130250);
                int half = flags / 2;
                if (half % 2 == 1) {
                    if (!TextUtils.isEmpty(text)) {
                        text = ResourceText.appendString(R.string.text_130262, new StringBuilder(TextConcat.concat(text, "/")));
                    } else {
                        text = ResourceText.getString(R.string.text_130253);
                    }
                }
                int quarter = half / 2;
                if (quarter % 2 == 1) {
                    if (!TextUtils.isEmpty(text)) {
                        text = ResourceText.appendString(R.string.text_130262, new StringBuilder(TextConcat.concat(text, "/")));
                    } else {
                        text = ResourceText.getString(R.string.text_130255);
                    }
                }
                int eighth = quarter / 2;
                // Bit 3 assigns its string outright, so the text built from bits 0 to 2 is not
                // kept past this point.
                if (eighth % 2 == 1) {
                    text = ResourceText.getString(R.string.text_130257);
                }
                int sixteenth = eighth / 2;
                if (sixteenth % 2 == 1) {
                    // For example 17 (bits 0 and 4) passes text_130259 with a builder holding the
                    // text_130250 string and '/'.
                    text = ResourceText.appendString(R.string.text_130259,
                            new StringBuilder(!TextUtils.isEmpty(text) ? TextConcat.concat(text, "/") : ""));
                }
                int thirtySecond = sixteenth / 2;
                if (thirtySecond % 2 == 1) {
                    text = ResourceText.appendString(R.string.text_13025b,
                            new StringBuilder(!TextUtils.isEmpty(text) ? TextConcat.concat(text, "/") : ""));
                }
                if (thirtySecond / 2 % 2 == 1) {
                    return ResourceText.appendString(R.string.text_13025d,
                            new StringBuilder(!TextUtils.isEmpty(text) ? TextConcat.concat(text, "/") : empty));
                }
                return text;
            }
            return ResourceText.getString(R.string.text_130271);
        }
        return "";
    }

    public final String getSubTypeText() {
        // Only bits 0 to 2 count. 6 starts from empty text, passes text_130283 with an empty
        // builder for bit 1, then passes text_130285 with a builder holding that result and '/'
        // for bit 2; 0 or less gives an empty string.
        int flags = subTypeFlags;
        String empty = "";
        if (flags > 0) {
            String text;
            if (flags % 2 == 1) {
                text = ResourceText.getString(R.string.text_130281);
            } else {
                text = "";
            }
            int half = flags / 2;
            if (half % 2 == 1) {
                text = ResourceText.appendString(R.string.text_130283,
                        new StringBuilder(!TextUtils.isEmpty(text) ? TextConcat.concat(text, "/") : ""));
            }
            if (half / 2 % 2 == 1) {
                return ResourceText.appendString(R.string.text_130285,
                        new StringBuilder(!TextUtils.isEmpty(text) ? TextConcat.concat(text, "/") : empty));
            }
            return text;
        }
        return "";
    }

    public final String getPositionKey(boolean start) {
        // For start with startName A, startPosX 123 and startPosY 45 this gives
        // x-A@POS000000123000000045. Each number is zero-padded to nine characters, so -5 becomes
        // -00000005.
        return String.format(Locale.JAPANESE, "x-%s@POS%09d%09d", start ? startName : endName,
                Integer.valueOf(start ? startPosX : endPosX), Integer.valueOf(start ? startPosY : endPosY));
    }

    /**
     * Builds a key in the same x-name@POS format as getPositionKey from the startPointFields or
     * endPointFields array, which needs at least five elements. A null or shorter array gives an
     * empty string, and fields[0] is not read.
     */
    public final String getPointKey(boolean start) {
        int y = -1;
        String result;
        if (start) {
            String[] fields = this.startPointFields;
            if (fields == null || fields.length < 5) {
                return "";
            }
            // The name is fields[1] followed by fields[2] between the two separator characters;
            // StringUtils.appendAndBuild adds fields[2] and the closing one.
            StringBuilder builder = new StringBuilder().append(fields[1]).append("\u3010");
            String name = StringUtils.appendAndBuild(this.startPointFields[2], "\u3011", builder);
            Locale locale = Locale.JAPANESE;
            String xText = this.startPointFields[3];
            int x = -1;
            // A coordinate that fails to parse stays -1 and is formatted as -00000001.
            try {
                x = Integer.parseInt(xText);
            } catch (Exception e) {}
            Integer xValue = x;
            String yText = this.startPointFields[4];
            try {
                y = Integer.parseInt(yText);
            } catch (Exception e) {}
            result = String.format(locale, "x-%s@POS%09d%09d", name, xValue, Integer.valueOf(y));
        } else {
            String[] fields = this.endPointFields;
            if (fields == null || fields.length < 5) {
                return "";
            }
            StringBuilder builder = new StringBuilder().append(fields[1]).append("\u3010");
            String name = StringUtils.appendAndBuild(this.endPointFields[2], "\u3011", builder);
            Locale locale = Locale.JAPANESE;
            String xText = this.endPointFields[3];
            int x = -1;
            try {
                x = Integer.parseInt(xText);
            } catch (Exception e) {}
            Integer xValue = x;
            String yText = this.endPointFields[4];
            try {
                y = Integer.parseInt(yText);
            } catch (Exception e) {}
            result = String.format(locale, "x-%s@POS%09d%09d", name, xValue, Integer.valueOf(y));
        }
        return result;
    }

    public final boolean hasOption() {
        // Both option strings start empty, so this is false until both hold text.
        return !TextUtils.isEmpty(optionTitle) && !TextUtils.isEmpty(optionValue);
    }

    /** 出発地・目的地とも (43.7627, 142.3587) から 4000 以内か */
    public final boolean isNearTargetArea() {
        // areaCode must be set before calling, because equals is invoked on it; a non-E code skips
        // both distance checks. The divisions turn stored coordinates into degrees, for example
        // 157545720 / 3.6E06 is 43.7627.
        return areaCode.equals("E")
                && GeoUtils.distance(originLatMs / 3.6E06, originLonMs / 3.6E06, 43.7627, 142.3587) <= 4000.0
                && GeoUtils.distance(destLatMs / 3.6E06, destLonMs / 3.6E06, 43.7627, 142.3587) <= 4000.0;
    }

    public final boolean isEligible() {
        // && binds before ||, so this reads as (area E with level at least minLevel, or area N)
        // and operatorName differing from the fixed name. Area E with level 2 and minLevel 3
        // fails, while area N ignores both levels; areaCode and operatorName must both be
        // non-null.
        return (areaCode.equals("E") && level >= minLevel || areaCode.equals("N"))
                && !operatorName.equals("\u30aa\u30ea\u30c3\u30af\u30b9\u30ab\u30fc\u30b7\u30a7\u30a2");
    }
}
