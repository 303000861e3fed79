/*
 * Holds one station timetable, parsed either from a comma-separated Shift_JIS line stream
 * (parseStream) or from a JSON response (parseJson). The parsed data goes into name and code
 * fields, per-kind, per-arrival and per-line lookup arrays, notes, and a list of HourSlot objects
 * in timeRows. Each parser derives filteredKindNames from the kind indexes that the parsed slots
 * actually use. buildDisplayRows then flattens timeRows into DisplayRow items for one of three
 * flag views, applies the kindEnabled, arrivalEnabled and restrictFlag filters, colors each row
 * through getKindColor, and records the row range nearest the current time. A parser must run
 * before buildDisplayRows, formatDate or findFilteredIndex. timeRows is only ever appended to, so
 * parsing twice into one instance adds a second set of slots.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TimetableData {
    public String originName;
    public String routeName;
    public String dirName;
    /**
     * Filled by RailInfoParser.parseStringLists only when the JSON has a rail_infos object;
     * otherwise it keeps its previous value, null on a fresh instance.
     */
    public SearchState railInfo;
    /**
     * Both parsers set this to the same string as originName; the other Code fields follow their
     * Name fields the same way.
     */
    public String originCode;
    public String routeCode;
    public String destCode;
    public String dirCode;
    public String destName;
    public String viaName;
    /**
     * Only parseJson fills this, from the second language string of "tr"; the stream format leaves
     * it empty.
     */
    public String viaNameAlt = "";
    /**
     * Set once by parseJson from the first train with a non-empty odpt_dcdate, passed through
     * AppHelper.formatIsoTime; stays null if no train has one.
     */
    public String odptDate;
    public String routeKana;
    public String routeKanaAlt;
    public String routeCodeAlt;
    public String destCodeAlt;
    public String dirCodeAlt;
    /**
     * The stream takes this from the first field of its first line, or -1 if that field does not
     * parse. JSON concatenates the first four status digits, so status [1,0,2,3] gives "1023" and
     * 1023, and [0,0,0,1] gives "0001" and 1.
     */
    public int serviceCode;
    /**
     * In the stream this is the total number of departures that the HourSlot read loop must
     * consume, -1 if unparsable and 0 if absent. In JSON it is the count of every entry across all
     * hour arrays.
     */
    public int timeCount;
    public int busFlag;               // 1 when the response carries bus location data
    public int noteCount;             // Number of entries in `notes`
    /**
     * Packed as year*10000 + month*100 + day, which is how formatDate splits it; -1 when the
     * stream's date field does not parse.
     */
    public int searchDate;
    /**
     * searchParamA, B and C are all -1 unless the stream source is at least 57 with five date
     * fields, or the JSON is read in Japanese.
     */
    public int searchParamA;
    public int searchParamB;
    public int searchParamC;
    /**
     * Indexed by DisplayRow.kindIndex. parseStream and the Japanese path of parseJson reserve
     * index 0 for a fixed entry, so the kinds from the data start at index 1.
     */
    public String[] kindNames;
    public String[] kindTitles;
    public String[] kindAbbrs;
    /**
     * In the stream, kindColors holds the third colon part of each color field, while kindColorHex
     * prefers a fourth part when one exists. Only kindColorHex is read by getKindColor.
     */
    public String[] kindColors;
    public String[] kindColorHex;
    /**
     * Indexed by DisplayRow.destinationIndex and has no reserved entry, so the first arrival from
     * the data is index 0; JSON "arriv" numbers are 1-based and shifted down by one.
     */
    public String[] arrivalNames;
    public String[] arrivalTitles;
    public String[] arrivalAbbrs;
    /**
     * The stream fills this only for source 35 and up; otherwise it keeps its previous value.
     */
    public String[] lineNames;
    public String[] lineTitles;
    /**
     * Holds the kinds of kindNames that at least one departure uses, in kindNames order. The
     * non-Japanese JSON path copies every kind instead.
     */
    public String[] filteredKindNames;
    /**
     * Note texts; the entries of noteIndexes point into this list 1-based, so note number 1 is
     * notes.get(0).
     */
    public ArrayList notes;
    /**
     * The three stop, line-stop and transfer list pairs come from three consecutive stream lines
     * and are all empty together or all read together.
     */
    public ArrayList stopFlags;       // "A" / "F" / "-" aligned with `stopNames`
    public ArrayList stopNames;       // Names with the "A" / "F" prefix removed; empty unless format >= 30 and version >= 1.1
    public ArrayList lineStopFlags;   // "A" / "F" / "-" aligned with `lineStopNames`
    public ArrayList lineStopNames;   // Names with the "A" / "F" prefix removed; empty unless format >= 30 and version >= 1.1
    public ArrayList transferFlags;   // "A" / "F" / "-" aligned with `transferNames`
    public ArrayList transferNames;   // Names with the "A" / "F" prefix removed; empty unless format >= 30 and version >= 1.1

    // Per-hour note numbers, 1-based into `notes`; values <= 0 mean the hour has no note
    public final int[] noteIndexes = new int[25];

    /**
     * One HourSlot per hour that has departures or a note, in the order the parser produced them.
     */
    public final ArrayList timeRows = new ArrayList<>();

    public int selectedIndex = -1;

    // Link code taken from the "kintetsu" entry, empty if there is none
    public String linkedCode = "";

    /**
     * Reflects the JSON odpt_delay values. It becomes true when a -2 is seen before any
     * non-negative delay, and is forced back to false by the first non-negative delay.
     */
    public boolean odptDelayed = false;
    public boolean odptUpdated = false;

    /**
     * hasFlagA, B and C are set by parseJson when any train has a 1 in the first, second or third
     * flag digit. buildDisplayRows uses those same digits to choose the rows of view 0, 1 or 2.
     */
    public boolean hasFlagA = false;
    public boolean hasFlagB = false;
    public boolean hasFlagC = false;

    // Row range around the current time, filled by buildDisplayRows
    public int nowRowStart = 0;
    public int nowRowEnd = 0;

    /**
     * Set by buildDisplayRows and never cleared here. hasSpecialA means a shown row has a
     * departure or arrival time type of 1; hasSpecialB means a shown row has flagD of 1.
     */
    public boolean hasSpecialA = false;
    public boolean hasSpecialB = false;

    /**
     * Copied from response_info.request_url by parseJson when present.
     */
    public String requestUrl = "";

    /**
     * Null shows every arrival; otherwise the array is indexed by a row's destinationIndex.
     */
    public boolean[] arrivalEnabled = null;

    /**
     * Null shows every kind; otherwise indexed by a row's kindIndex, where false hides that kind.
     * Arrays of length 0 or 1 are ignored, and rows with a negative kindIndex skip this check.
     */
    public boolean[] kindEnabled = null;

    /**
     * When true, buildDisplayRows keeps only rows whose flagD is non-zero.
     */
    public boolean restrictFlag = false;

    // True for an empty kind or one that starts with one of the listed limited-express names
    public static boolean isExcludedKind(String str) {
        // TextUtils.isEmpty treats null the same as "", so a missing kind also counts as excluded.
        if (TextUtils.isEmpty(str)) {
            return true;
        } else {
            // Matching uses startsWith, so any kind whose name begins with one of these strings is
            // excluded too; the order of the list does not change the result.
            for (String prefix : new String[]{"\u8fd1\u9244\u7279\u6025", "\u30a2\u30fc\u30d0\u30f3\u30e9\u30a4\u30ca\u30fc", "\u30d3\u30b9\u30bf\u30ab\u30fc", "\u4f0a\u52e2\u5fd7\u6469\u30e9\u30a4\u30ca\u30fc", "\u3055\u304f\u3089\u30e9\u30a4\u30ca\u30fc", "\u89b3\u5149\u7279\u6025\u9752\u306e\u4ea4\u97ff\u66f2", "\u89b3\u5149\u7279\u6025\u3057\u307e\u304b\u305c", "\u89b3\u5149\u7279\u6025\u3042\u3092\u306b\u3088\u3057"}) {
                if (str.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    // Reads one line (up to 5120 bytes) and decodes the whole buffer as Shift_JIS
    public static String readSjisLine(BufferedInputStream bufferedInputStream) throws UnsupportedEncodingException {
        // Reads one byte per call so it can stop right after the newline and leave the following
        // bytes in the stream for the next call. A line longer than 5120 bytes is cut there, and
        // its remainder is returned by the next call.
        byte[] buffer = new byte[5120];
        int length = 0;
        for (int i = 0; i < 5120; i++) {
            int read;
            try {
                // An exception from the stream ends the line silently, and the bytes read so far
                // are decoded as the result.
                read = bufferedInputStream.read(buffer, i, 1);
            } catch (Exception e) {
                break;
            }
            if (read > 0) {
                // Only a successful read extends the length, so at end of stream nothing is added,
                // and an exhausted stream yields "". Every caller treats an empty string as
                // failure.
                length = i + 1;
            }
            // The newline byte (10) is kept in the result. For "12,3\n" the length is 5, so the
            // last comma field carries the trailing "\n"; this is why the link line is split on
            // "\n" before the commas.
            if (read == -1 || buffer[i] == 10) {
                break;
            }
        }
        return new String(buffer, 0, length, "SJIS");
    }

    // True when `count` entries of `width` fields each fit after the leading count field
    private static boolean isCountInRange(int count, int width, int fieldCount) {
        // The long multiply avoids int overflow; 1,000,000,000 * 3 would wrap negative as an int.
        // With a count of 2 and a width of 3, a line needs 7 fields, because 6 < 7 passes and 6 <
        // 6 fails; field 0 holds the count itself.
        return count >= 0 && (long) count * width < fieldCount;
    }


    /**
     * Emits one header row per slot. It then emits either a single note row, when the slot has
     * headerText, or one row per departure that passes the flag view and the filters. flagIndex 0,
     * 1 or 2 selects flagA, flagB or flagC; any other value yields only header and note rows.
     */
    public static ArrayList buildDisplayRows(TimetableData data, int flagIndex) {
        ArrayList rows = new ArrayList();
        int hourSlotCount = data.timeRows.size();
        // Only the first match sets the range. nowRowEnd is not
        // reset and keeps its earlier value when nothing matches.
        data.nowRowStart = 0;
        boolean nowFound = false;
        // When this setting is on, rows whose arrival is 63:63 are dropped; parseJson writes that
        // marker for an arrival time of "-001".
        boolean onlyStopStation = AppSettings.getBoolean2("PF_ONLY_STOP_STATION", false);


        // The hour and minute come from the device clock in the default time zone; a parse failure
        // leaves -1, which every slot hour and minute compares as later than.
        long now = System.currentTimeMillis();
        Format hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
        Format minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());

        String hourText = hourFormat.format(Long.valueOf(now));
        int nowMinute = -1;
        int nowHour = -1;
        try {
            nowHour = Integer.parseInt(hourText);
        } catch (Exception ignored) {
        }

        String minuteText = minuteFormat.format(Long.valueOf(now));
        try {
            nowMinute = Integer.parseInt(minuteText);
        } catch (Exception ignored) {
        }
        // Midnight is counted as 24 so it follows hour 23. JSON slots run from hour 4 to 27, so at
        // 00:30 the slots for hours 4 to 23 compare as earlier, and slot 24's first departure at
        // minute 30 or later becomes the current row.
        if (nowHour == 0) {
            nowHour = 24;
        }

        for (int slotIndex = 0; slotIndex < hourSlotCount; slotIndex++) {
            HourSlot hourSlot = (HourSlot) data.timeRows.get(slotIndex);
            DisplayRow displayRow = new DisplayRow();

            int hour = hourSlot.hour;
            // The header row is added before any filtering, so a slot whose departures are all
            // hidden still shows its header.
            displayRow.isHeader = true;
            displayRow.hour = hour;
            rows.add(displayRow);
            // A slot with non-empty headerText produces only the note row; its departure arrays
            // are not walked at all.
            if (hourSlot.headerText != null && !hourSlot.headerText.isEmpty()) {
                DisplayRow noteRow = new DisplayRow();
                noteRow.hour = hourSlot.hour;
                noteRow.headerText = hourSlot.headerText;
                rows.add(noteRow);
                int noteHour = noteRow.hour;
                if (noteHour == 0) {
                    noteHour = 24;
                }
                // The current range then covers the header and the note row. For example, with 10
                // rows already present, the header lands at 10 and the note at 11, giving start 10
                // and end 11.
                if (!nowFound && noteHour >= nowHour) {
                    nowFound = true;
                    data.nowRowStart = rows.size() - 2;
                    data.nowRowEnd = rows.size() - 1;
                }
            } else {
                int timeCount = hourSlot.timeCount;
                for (int timeIndex = 0; timeIndex < timeCount; timeIndex++) {
                    // Only departures marked 1 in the flag array of the chosen view are
                    // considered.
                    if (flagIndex == 0 && hourSlot.flagA[timeIndex] == 1
                            || flagIndex == 1 && hourSlot.flagB[timeIndex] == 1
                            || flagIndex == 2 && hourSlot.flagC[timeIndex] == 1) {

                        DisplayRow row = new DisplayRow();
                        row.minute = hourSlot.minutes[timeIndex];
                        row.kindIndex = hourSlot.kindIndexes[timeIndex];
                        row.destinationIndex = hourSlot.arrivalIndexes[timeIndex];
                        row.lineIndex = hourSlot.lineIndexes[timeIndex];
                        row.flagD = hourSlot.flagD[timeIndex];
                        row.artimeHour = hourSlot.artimeHours[timeIndex];
                        row.artimeMinute = hourSlot.artimeMinutes[timeIndex];

                        row.expNum = (hourSlot.expNums[timeIndex]);
                        row.rowIndex = (hourSlot.rowIndexes[timeIndex]);
                        row.sttimeType = (hourSlot.sttimeTypes[timeIndex]);
                        row.artimeType = (hourSlot.artimeTypes[timeIndex]);
                        row.vehicleNum = (hourSlot.vehicleNums[timeIndex]);
                        row.delaySeconds = (hourSlot.odptDelays[timeIndex]);
                        row.actualHour = (hourSlot.actualHours[timeIndex]);
                        row.actualMinute = (hourSlot.actualMinutes[timeIndex]);
                        row.artimeActualHour = (hourSlot.artimeActualHours[timeIndex]);
                        row.artimeActualMinute = (hourSlot.artimeActualMinutes[timeIndex]);
                        row.actualDestination = (hourSlot.actualDestinations[timeIndex]);
                        row.allLineNumber = (hourSlot.allLineNumbers[timeIndex]);
                        row.serviceNote = hourSlot.serviceNotes[timeIndex];


                        row.hour = hour;
                        int kindIdx = row.kindIndex;

                        // A negative kind index skips the kind filter, but the index is still used
                        // for the name lookup below.
                        if (kindIdx >= 0) {
                            boolean[] kindEnabled = data.kindEnabled;
                            if (kindEnabled != null && (kindEnabled.length > 1 && kindIdx <= kindEnabled.length && !kindEnabled[kindIdx])) {
                                continue;
                            }
                        }
                        boolean[] arrivalEnabled = data.arrivalEnabled;
                        // A row is shown only if its arrival is enabled, it passes restrictFlag,
                        // and, with the stop-only setting on, its arrival is not the 63:63 marker.
                        if ((arrivalEnabled == null || arrivalEnabled[row.destinationIndex])
                                && (!data.restrictFlag || row.flagD != 0)
                                && (!onlyStopStation || row.artimeHour != 63 || row.artimeMinute != 63)) {
                            String name = "";
                            // ArrayIndexOutOfBoundsException is a subclass of
                            // IndexOutOfBoundsException, so a negative or too-large kind index
                            // leaves the name "" before the color lookup.
                            try {
                                name = data.kindNames[row.kindIndex];
                            } catch (IndexOutOfBoundsException ignored) {
                            }
                            row.textColor = data.getKindColor(name);

                            if (row.sttimeType == 1 || row.artimeType == 1) {
                                data.hasSpecialA = true;
                            }
                            if (row.flagD == 1) {
                                data.hasSpecialB = true;
                            }
                            // Only shown rows can become the current row, so a hidden departure at
                            // the current minute lets the next shown one take its place.
                            if (!nowFound) {
                                int rowHour = row.hour;
                                if (rowHour == 0) {
                                    rowHour = 24;
                                }
                                if (rowHour > nowHour || (rowHour == nowHour && row.minute >= nowMinute)) {
                                    nowFound = true;
                                    // Recorded before the add, so nowRowEnd is the index this row
                                    // is about to take. With the header at 10 and two earlier rows
                                    // at 11 and 12, the row goes to 13, and the walk back sets
                                    // nowRowStart to 10.
                                    data.nowRowEnd = rows.size();
                                    // Walk back to the enclosing header to mark where the highlighted region starts
                                    for (int back = rows.size() - 1; back >= 0; back--) {
                                        if (((DisplayRow) rows.get(back)).isHeader) {
                                            data.nowRowStart = back;
                                            break;
                                        }
                                    }
                                }
                            }
                            rows.add(row);
                        }
                    }
                }
            }
        }
        return rows;
    }

    public final String formatDate() {
        // The year is date/10000 and the day is date%100; the middle field comes from
        // StringUtils.extractField and goes straight into Calendar.set.
        int date = this.searchDate;
        int year = date / 10000;
        int extractField = StringUtils.extractField(date, 10000, 100, 1);
        int day = date % 100;
        Object[] objArr = new Object[4];
        // Calendar.set leaves the current time of day in place. Calendar is lenient by default, so
        // an out-of-range day rolls into the next month instead of failing.
        Calendar instance = Calendar.getInstance();
        instance.set(year, extractField, day);
        Locale locale = Locale.getDefault();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; the month is read through
        // CommonUtils.getCalendarFieldOffset.
        objArr[0] = Integer.valueOf(instance.get(1));
        objArr[1] = Integer.valueOf(CommonUtils.getCalendarFieldOffset(instance, 2, 1));
        objArr[2] = Integer.valueOf(instance.get(5));
        objArr[3] = AppHelper.getWeekdayName(instance);
        // "%2d" pads the month and day to two columns with a leading space, so 5 prints as " 5". A
        // trailing space follows the weekday name.
        return String.format(locale, "%d/%2d/%2d%s ", objArr);
    }

    /**
     * Returns the parsed kindColorHex of the first kind with exactly this name, or the default
     * color resource if none matches or the match has no color. Color.parseColor throws on a
     * malformed color.
     */
    public final int getKindColor(String str) {
        for (int i = 0; i < this.kindNames.length; i++) {
            // Only the first exact match counts. A null str never equals a name, so it falls
            // through to the default color.
            if (this.kindNames[i].equals(str)) {
                // A kind found without a hex color stops the search, so a later kind with the same
                // name is never tried. Kinds 1 and up from a stream source below 53 have no hex
                // color.
                if (this.kindColorHex[i] == null) {
                    break;
                }
                return Color.parseColor(this.kindColorHex[i]);
            }
        }
        return AppSettings.getColor2(R.color.kglb);
    }

    /**
     * Returns the position in filteredKindNames of the kind at index i in kindNames, or -1 if not found.
     */
    public final int findFilteredIndex(int i) {
        if (i < 0) {
            return -1;
        }
        // Matches by name rather than position, so with duplicate names the first position in
        // filteredKindNames is returned.
        for (int filtered = 0; filtered < this.filteredKindNames.length; filtered++) {
            if (this.kindNames[i].equals(this.filteredKindNames[filtered])) {
                return filtered;
            }
        }
        return -1;
    }

    // Reads the comma-separated Shift_JIS timetable format from the stream
    public final boolean parseStream(BufferedInputStream bufferedInputStream, boolean headerOnly, String version, String formatCode, Context context) {
        String label = context.getString(R.string.bl);
        int selectedSource;
        String versionText;
        // The source number and the version text may arrive in either order: whichever argument
        // parses as an int becomes selectedSource. If neither parses, the NumberFormatException
        // from the second attempt leaves the method uncaught.
        try {
            selectedSource = Integer.parseInt(formatCode);
            versionText = version;
        } catch (NumberFormatException e) {
            selectedSource = Integer.parseInt(version);
            versionText = formatCode;
        }
        // Only the first three characters count, so "1.10" becomes 1.1 and "2" becomes 2.0.
        // Non-numeric text throws out of the method.
        double versionNumber = Double.parseDouble(versionText.length() >= 3 ? versionText.substring(0, 3) : versionText);

        try {
            String firstLine = readSjisLine(bufferedInputStream);
            if (firstLine.length() == 0) {
                return false;
            }
            String[] firstFields = firstLine.split(",");
            int code = -1;
            try {
                code = Integer.parseInt(firstFields[0]);
            } catch (Exception ignored) {
            }
            this.serviceCode = code;
            this.timeCount = 0;
            if (1 < firstFields.length) {
                int count = -1;
                try {
                    count = Integer.parseInt(firstFields[1]);
                } catch (Exception ignored) {
                }
                this.timeCount = count;
            }

            readSjisLine(bufferedInputStream);
            String nameLine = readSjisLine(bufferedInputStream);
            if (nameLine.length() == 0) {
                return false;
            }

            // Fields 0 and 1 are required. Too short a line throws ArrayIndexOutOfBoundsException,
            // which the IOException handler does not catch.
            String[] names = nameLine.split(",");
            this.originName = this.originCode = names[0];
            this.routeName = this.routeCode = names[1];

            // Below source 55 the layout is origin, route, destination, then via and direction for
            // 38 and up, or only direction for older sources.
            if (55 > selectedSource) {
                this.destName = this.destCode = names[2];
                if (38 <= selectedSource) {
                    this.viaName = names[3];
                    this.dirName = this.dirCode = names[4];
                } else {
                    this.dirName = this.dirCode = names[3];
                }
            } else {
                // From source 55 on, the destination, via and direction sit at fields 3, 4 and 6.
                // A line with fewer than 7 fields throws here, and the catch rereads it in the
                // older layout. With 5 fields and source 60, for example, the result is
                // destination at 2, via at 3 and direction at 4, overwriting anything set before
                // the throw.
                try {
                    this.destName = this.destCode = names[3];
                    this.viaName = names[4];
                    this.dirName = this.dirCode = names[6];
                } catch (Exception shortLine) {
                    this.destName = this.destCode = names[2];
                    if (38 <= selectedSource) {
                        this.viaName = names[3];
                        this.dirName = this.dirCode = names[4];
                    } else {
                        this.dirName = this.dirCode = names[3];
                    }
                }
            }
            label.equals(this.routeCode);

            String dateLine = readSjisLine(bufferedInputStream);
            if (dateLine.length() == 0) {
                return false;
            }
            String[] dateFields = dateLine.split(",");
            int date = -1;
            try {
                date = Integer.parseInt(dateFields[0]);
            } catch (Exception ignored) {
            }
            this.searchDate = date;

            // Field 1 of the date line is parsed only when the source is 40 or higher.
            if (40 <= selectedSource && 1 < dateFields.length) {
                MetadataHelper.parseIntOrDefault(dateFields[1]);
            }

            // Search parameters A, B and C need source 57 or higher and at least 5 date fields;
            // otherwise all three become -1.
            if (57 > selectedSource || 4 >= dateFields.length) {
                this.searchParamA = -1;
                this.searchParamB = -1;
                this.searchParamC = -1;
            } else {
                int paramA = -1;
                try {
                    paramA = Integer.parseInt(dateFields[2]);
                } catch (Exception ignored) {
                }
                this.searchParamA = paramA;
                int paramB = -1;
                try {
                    paramB = Integer.parseInt(dateFields[3]);
                } catch (Exception ignored) {
                }
                this.searchParamB = paramB;
                int paramC = -1;
                try {
                    paramC = Integer.parseInt(dateFields[4]);
                } catch (Exception ignored) {
                }
                this.searchParamC = paramC;
            }

            // With headerOnly set, parsing ends after the date line and returns true, leaving the
            // kind, arrival, note and slot data as they were.
            if (!headerOnly) {
                String kindLine = readSjisLine(bufferedInputStream);
                if (kindLine.length() == 0) {
                    return false;
                }
                String[] kindFields = kindLine.split(",");
                int kindCount = -1;
                try {
                    kindCount = Integer.parseInt(kindFields[0]);
                } catch (Exception ignored) {
                }
                // From source 53 on, each kind takes three fields: name, abbreviation and a
                // colon-separated color. Older sources use one name field per kind.
                if (!isCountInRange(kindCount, 53 <= selectedSource ? 3 : 1, kindFields.length)) {
                    return false;
                }
                // One extra slot holds the fixed entry at index 0, so a kind count of 2 gives
                // arrays of length 3 with the data kinds at 1 and 2.
                this.kindNames = new String[(kindCount + 1)];
                this.kindAbbrs = new String[(kindCount + 1)];
                this.kindColors = new String[(kindCount + 1)];
                this.kindColorHex = new String[(kindCount + 1)];
                this.kindNames[0] = "\u5404\u505c";
                this.kindAbbrs[0] = "";
                this.kindColors[0] = "#808080";
                this.kindColorHex[0] = "#808080";
                if (53 <= selectedSource) {
                    for (int i = 0; i < this.kindNames.length - 1; i++) {
                        this.kindNames[i + 1] = kindFields[(i * 3) + 1];
                        this.kindAbbrs[i + 1] = kindFields[(i * 3) + 2];
                        // The third colon part is the main color, and a fourth part, when present,
                        // overrides the hex color. "x:y:FF0000:00FF00" gives kindColors "#FF0000"
                        // and kindColorHex "#00FF00". Fewer than three parts throws out of the
                        // method.
                        String[] colorParts = kindFields[(i * 3) + 3].split(":");
                        this.kindColors[i + 1] = "#" + colorParts[2];
                        this.kindColorHex[i + 1] = colorParts.length > 3 ? "#" + colorParts[3] : "#" + colorParts[2];
                    }
                } else {
                    // For older sources only the names are copied; abbreviations and colors for
                    // kinds 1 and up stay null, so getKindColor returns the default color for
                    // them.
                    System.arraycopy(kindFields, 1, this.kindNames, 1, kindCount);
                }

                String arrivalLine = readSjisLine(bufferedInputStream);
                if (arrivalLine.length() == 0) {
                    return false;
                }
                String[] arrivalFields = arrivalLine.split(",");
                int arrivalCount = -1;
                try {
                    arrivalCount = Integer.parseInt(arrivalFields[0]);
                } catch (Exception ignored) {
                }
                // Arrivals take two fields each (name and abbreviation) from source 53 on, and one
                // field before that. Unlike kinds, no reserved entry is added.
                if (!isCountInRange(arrivalCount, 53 <= selectedSource ? 2 : 1, arrivalFields.length)) {
                    return false;
                }
                this.arrivalNames = new String[arrivalCount];
                this.arrivalAbbrs = new String[arrivalCount];
                if (53 <= selectedSource) {
                    for (int i = 0; i < this.arrivalNames.length; i++) {
                        this.arrivalNames[i] = arrivalFields[(i * 2) + 1];
                        this.arrivalAbbrs[i] = arrivalFields[(i * 2) + 2];
                    }
                } else {
                    System.arraycopy(arrivalFields, 1, this.arrivalNames, 0, arrivalCount);
                }
                // The line-name line exists only from source 35 on; for older sources, reading it
                // would consume the stop line instead.
                if (35 <= selectedSource) {
                    String lineNameLine = readSjisLine(bufferedInputStream);
                    if (lineNameLine.length() == 0) {
                        return false;
                    }
                    String[] lineNameFields = lineNameLine.split(",");
                    int lineNameCount = -1;
                    try {
                        lineNameCount = Integer.parseInt(lineNameFields[0]);
                    } catch (Exception ignored) {
                    }
                    if (!isCountInRange(lineNameCount, 1, lineNameFields.length)) {
                        return false;
                    }
                    this.lineNames = new String[lineNameCount];
                    System.arraycopy(lineNameFields, 1, this.lineNames, 0, lineNameCount);
                }

                // The stop, line-stop and transfer lines exist only from source 30 with version
                // 1.1 or later. Otherwise all three lists are set empty and no line is read for
                // them.
                if (selectedSource < 30 || !(versionNumber >= 1.1d)) {
                    this.stopNames = new ArrayList(0);
                    this.stopFlags = new ArrayList(0);
                } else {
                    String stopLine = readSjisLine(bufferedInputStream);
                    if (stopLine.length() == 0) {
                        return false;
                    }
                    String[] stopFields = stopLine.split(",");
                    int stopCount = -1;
                    try {
                        stopCount = Integer.parseInt(stopFields[0]);
                    } catch (Exception ignored) {
                    }
                    if (!isCountInRange(stopCount, 1, stopFields.length)) {
                        return false;
                    }
                    this.stopNames = new ArrayList(stopCount);
                    this.stopFlags = new ArrayList(stopCount);
                    for (int i = 0; i < stopCount; i++) {
                        // A leading "A" or "F" moves from the name into the flag list at the same
                        // index: "AFoo" gives the name "Foo" with flag "A", while "Bar" stays
                        // "Bar" with flag "-".
                        String prefix = stopFields[i + 1].substring(0, 1);
                        if (prefix.equals("A")) {
                            this.stopNames.add(stopFields[i + 1].substring(1));
                            this.stopFlags.add("A");
                        } else if (prefix.equals("F")) {
                            this.stopNames.add(stopFields[i + 1].substring(1));
                            this.stopFlags.add("F");
                        } else {
                            this.stopNames.add(stopFields[i + 1]);
                            this.stopFlags.add("-");
                        }
                    }
                }

                if (selectedSource < 30 || !(versionNumber >= 1.1d)) {
                    this.lineStopNames = new ArrayList(0);
                    this.lineStopFlags = new ArrayList(0);
                } else {
                    // The line-stop list uses the same count-then-names layout and the same A/F
                    // prefix rule as the stop list, and is read immediately after it.
                    String lineStopLine = readSjisLine(bufferedInputStream);
                    if (lineStopLine.length() == 0) {
                        return false;
                    }
                    String[] lineStopFields = lineStopLine.split(",");
                    int lineStopCount = -1;
                    try {
                        lineStopCount = Integer.parseInt(lineStopFields[0]);
                    } catch (Exception ignored) {
                    }
                    if (!isCountInRange(lineStopCount, 1, lineStopFields.length)) {
                        return false;
                    }
                    this.lineStopNames = new ArrayList(lineStopCount);
                    this.lineStopFlags = new ArrayList(lineStopCount);
                    for (int i = 0; i < lineStopCount; i++) {
                        String prefix = lineStopFields[i + 1].substring(0, 1);
                        if (prefix.equals("A")) {
                            this.lineStopNames.add(lineStopFields[i + 1].substring(1));
                            this.lineStopFlags.add("A");
                        } else if (prefix.equals("F")) {
                            this.lineStopNames.add(lineStopFields[i + 1].substring(1));
                            this.lineStopFlags.add("F");
                        } else {
                            this.lineStopNames.add(lineStopFields[i + 1]);
                            this.lineStopFlags.add("-");
                        }
                    }
                }

                if (selectedSource < 30 || !(versionNumber >= 1.1d)) {
                    this.transferNames = new ArrayList(0);
                    this.transferFlags = new ArrayList(0);
                } else {
                    // The transfer list follows the line-stop list with the same layout. Keeping
                    // these three reads in this order keeps the later lines aligned.
                    String transferLine = readSjisLine(bufferedInputStream);
                    if (transferLine.length() == 0) {
                        return false;
                    }
                    String[] transferFields = transferLine.split(",");
                    int transferCount = -1;
                    try {
                        transferCount = Integer.parseInt(transferFields[0]);
                    } catch (Exception ignored) {
                    }
                    if (!isCountInRange(transferCount, 1, transferFields.length)) {
                        return false;
                    }
                    this.transferNames = new ArrayList(transferCount);
                    this.transferFlags = new ArrayList(transferCount);
                    for (int i = 0; i < transferCount; i++) {
                        String prefix = transferFields[i + 1].substring(0, 1);
                        if (prefix.equals("A")) {
                            this.transferNames.add(transferFields[i + 1].substring(1));
                            this.transferFlags.add("A");
                        } else if (prefix.equals("F")) {
                            this.transferNames.add(transferFields[i + 1].substring(1));
                            this.transferFlags.add("F");
                        } else {
                            this.transferNames.add(transferFields[i + 1]);
                            this.transferFlags.add("-");
                        }
                    }
                }

                // From source 39 on, the first field of the next line is busFlag, -1 if
                // unparsable. For older sources busFlag keeps its previous value.
                if (39 <= selectedSource) {
                    String busLine = readSjisLine(bufferedInputStream);
                    if (busLine.length() == 0) {
                        return false;
                    }
                    String busText = busLine.split(",")[0];
                    int bus = -1;
                    try {
                        bus = Integer.parseInt(busText);
                    } catch (Exception ignored) {
                    }
                    this.busFlag = bus;
                }
                this.noteCount = 0;
                // From source 51 on, the notes section is a count line, that many note lines using
                // the first field of each, and one line of per-hour note numbers. An unparsable
                // count of -1 reads no note lines but still reads the index line.
                if (51 <= selectedSource) {
                    String noteCountLine = readSjisLine(bufferedInputStream);
                    if (noteCountLine.length() == 0) {
                        return false;
                    }
                    String noteCountText = noteCountLine.split(",")[0];
                    int count = -1;
                    try {
                        count = Integer.parseInt(noteCountText);
                    } catch (Exception ignored) {
                    }
                    this.noteCount = count;
                    this.notes = new ArrayList();
                    for (int i = 0; i < this.noteCount; i++) {
                        String noteLine = readSjisLine(bufferedInputStream);
                        if (noteLine.length() == 0) {
                            return false;
                        }
                        this.notes.add(noteLine.split(",")[0]);
                    }
                    String noteIndexLine = readSjisLine(bufferedInputStream);
                    if (noteIndexLine.length() == 0) {
                        return false;
                    }
                    String[] noteIndexFields = noteIndexLine.split(",");
                    // At most 25 hour entries are stored; extra fields are ignored. An unparsable
                    // field stores -1, which counts as no note.
                    for (int i = 0; i < noteIndexFields.length && i < this.noteIndexes.length; i++) {
                        int noteColIndex = -1;
                        try {
                            noteColIndex = Integer.parseInt(noteIndexFields[i]);
                        } catch (Exception ignored) {
                        }
                        this.noteIndexes[i] = noteColIndex;
                    }
                }
                this.linkedCode = "";
                // The link line is present only when AppState.codeTable2 rates the version at 1 or
                // more. The "\n" split strips the newline that readSjisLine keeps, so the code in
                // field 1 does not end with it.
                if (!TextUtils.isEmpty(version) && AppState.codeTable2(version) >= 1) {
                    String linkLine = readSjisLine(bufferedInputStream);
                    if (TextUtils.isEmpty(linkLine)) {
                        return false;
                    }
                    String[] linkFields = linkLine.split("\n")[0].split(",");
                    if (linkFields.length > 1 && linkFields[0].equals("kintetsu")) {
                        this.linkedCode = linkFields[1];
                    }
                }
                int readCount = 0;
                // HourSlot.readFrom reports how many departures it consumed; the loop stops once
                // that total reaches timeCount or when it returns a negative value. A timeCount of
                // 0 or -1 reads no slots. The note list and the hour-to-note map are passed only
                // from source 51 on, since only those sources read them.
                while (readCount < this.timeCount) {
                    HourSlot hourSlot = new HourSlot(0);
                    int read;
                    if (51 <= selectedSource) {
                        read = hourSlot.readFrom(bufferedInputStream, selectedSource, this.notes, this.noteIndexes);
                    } else {
                        read = hourSlot.readFrom(bufferedInputStream, selectedSource, null, null);
                    }
                    if (read < 0) {
                        break;
                    }
                    readCount += read;
                    this.timeRows.add(hourSlot);
                }
                // Collect every kind index used by the timetable
                boolean[] kindUsed = new boolean[this.kindNames.length];
                // Slots without kind indexes and out-of-range indexes are skipped, so bad data
                // cannot throw here.
                for (int slotIndex = 0; slotIndex < this.timeRows.size(); slotIndex++) {
                    HourSlot kindUsedSlot = (HourSlot) this.timeRows.get(slotIndex);
                    for (int timeIndex = 0; timeIndex < kindUsedSlot.timeCount; timeIndex++) {
                        if (kindUsedSlot.kindIndexes != null && timeIndex < kindUsedSlot.kindIndexes.length) {
                            int usedKind = kindUsedSlot.kindIndexes[timeIndex];
                            if (usedKind >= 0 && usedKind < kindUsed.length) {
                                kindUsed[usedKind] = true;
                            }
                        }
                    }
                }
                int usedCount = 0;
                for (int i = 0; i < kindUsed.length; i++) {
                    if (kindUsed[i]) {
                        usedCount++;
                    }
                }
                // The filter keeps kindNames order. With kinds K0, K1, K2 and K3 where only 0 and
                // 2 are used, the result is K0 and K2, and findFilteredIndex(2) returns 1.
                this.filteredKindNames = new String[usedCount];
                int filteredKindIndex = 0;
                for (int i = 0; i < this.kindNames.length; i++) {
                    if (kindUsed[i]) {
                        this.filteredKindNames[filteredKindIndex] = this.kindNames[i];
                        filteredKindIndex++;
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }


    // Parses the JSON timetable response
    public final boolean parseJson(String json, boolean headerOnly, String version, Context context, boolean namesOnly) {
        try {
            JSONObject root = new JSONObject(json);
            // Language settings are loaded from response_info before any localized string is read.
            // applyPendingLanguage is then called on the headerOnly, complete and failing exits,
            // but not on the namesOnly return.
            LanguageUtils.loadLanguageFromConfig(root.optJSONObject("response_info"));
            JSONObject searchParam = root.optJSONObject("search_param");
            JSONObject results = root.optJSONObject("results");
            StringBuilder sb = new StringBuilder();
            // The first four status entries are joined as digits; a missing search_param or status
            // throws a NullPointerException, which the outer catch turns into false.
            for (int i = 0; i < 4; i++) {
                sb.append(searchParam.optJSONArray("status").optInt(i));
            }
            this.serviceCode = Integer.parseInt(sb.toString());

            JSONObject responseInfo = root.optJSONObject("response_info");
            if (responseInfo != null && responseInfo.has("request_url")) {
                this.requestUrl = responseInfo.optString("request_url");
            }
            JSONObject from = searchParam.optJSONObject("f");
            this.originName = MetadataHelper.getNodeName(from, false);
            this.originCode = this.originName;
            this.routeKana = MetadataHelper.getNodeName(from, true);
            this.routeKanaAlt = this.routeKana;
            this.routeName = LanguageUtils.getFirstValidString("r", searchParam);
            this.routeCode = this.routeName;
            // Each Alt or Title field holds the second language string from LanguageUtils, while
            // the main field holds the first valid one.
            this.routeCodeAlt = LanguageUtils.getSecondString("r", searchParam);

            searchParam.optString("from_numbering");
            this.destName = LanguageUtils.getFirstValidString("name", searchParam.optJSONObject("t"));
            this.destCode = this.destName;
            this.destCodeAlt = LanguageUtils.getSecondString("name", searchParam.optJSONObject("t"));
            this.viaName = LanguageUtils.getFirstValidString("tr", searchParam);

            this.viaNameAlt = LanguageUtils.getSecondString("tr", searchParam);
            searchParam.optString("to_numbering");
            this.dirName = LanguageUtils.getFirstValidString("dir_text", searchParam);
            this.dirCode = this.dirName;
            this.dirCodeAlt = LanguageUtils.getSecondString("dir_text", searchParam);
            context.getString(R.string.bl).equals(this.routeCodeAlt);


            this.searchDate = searchParam.optInt("search_date");
            // namesOnly stops after the names and search date, before any results field is read.
            if (namesOnly) {
                return true;
            }
            results.optInt("hpoint_stat");
            // The three search dates are read only for Japanese; other languages get -1 for all
            // three.
            if (LanguageUtils.isJapanese()) {
                JSONArray searchDates = searchParam.optJSONArray("search_dates");
                this.searchParamA = searchDates.optInt(0);
                this.searchParamB = searchDates.optInt(1);
                this.searchParamC = searchDates.optInt(2);
            } else {
                this.searchParamA = -1;
                this.searchParamB = -1;
                this.searchParamC = -1;
            }
            if (headerOnly) {
                LanguageUtils.applyPendingLanguage();
                return true;
            }
            this.timeCount = 0;
            JSONArray times = results.optJSONArray("times");
            // Counts every entry of every hour array, matching the departures built in the
            // per-hour loop below. A missing hour array throws and makes the parse fail.
            for (int i = 0; i < times.length(); i++) {
                if (times.optJSONArray(i).length() != 0) {
                    for (int j = 0; j < times.optJSONArray(i).length(); j++) {
                        this.timeCount++;
                    }
                }
            }
            JSONArray kinds = results.optJSONArray("kinds");
            int length = kinds.length();
            // Japanese adds a reserved index 0, and train kind numbers are used as they are. Other
            // languages have no reserved slot and subtract 1 from each kind number. With two
            // kinds, Japanese kind 2 maps to index 2, which holds kinds[1], and non-Japanese kind
            // 2 maps to index 1, which also holds kinds[1].
            if (LanguageUtils.isJapanese()) {
                length++;
            }
            this.kindNames = new String[length];
            this.kindTitles = new String[length];
            this.kindAbbrs = new String[length];
            this.kindColors = new String[length];
            this.kindColorHex = new String[length];
            this.kindNames[0] = "\u5404\u505c";
            this.kindTitles[0] = "\u5404\u505c";
            this.kindAbbrs[0] = "";
            this.kindColors[0] = "#808080";
            // In JSON the reserved kind's kindColorHex differs from its kindColors value, and
            // getKindColor uses the hex one.
            this.kindColorHex[0] = "#43434b";
            for (int i = 0; i < this.kindNames.length; i++) {
                if (LanguageUtils.isJapanese()) {
                    if (i != 0) {
                        this.kindNames[i] = kinds.optJSONObject(i - 1).optString("kind");
                        this.kindTitles[i] = this.kindNames[i];
                        this.kindAbbrs[i] = kinds.optJSONObject(i - 1).optString("abbr");
                        this.kindColorHex[i] = "#" + kinds.optJSONObject(i - 1).optString("color");
                        this.kindColors[i] = this.kindColorHex[i];
                    }
                } else {
                    // In this branch the loop starts at 0, so index 0 is overwritten from the
                    // first kind, and colors come from the parallel kind_colors array.
                    this.kindNames[i] = LanguageUtils.getFirstValidStringAt(kinds, i);
                    this.kindTitles[i] = LanguageUtils.getSecondStringAt(kinds, i);
                    this.kindAbbrs[i] = "";
                    this.kindColorHex[i] = "#" + results.optJSONArray("kind_colors").optString(i);
                    this.kindColors[i] = this.kindColorHex[i];
                }
            }
            // Arrival names have no reserved entry; train "arriv" numbers are 1-based and mapped
            // to index arriv - 1.
            JSONArray arrivals = results.optJSONArray("arrivals");
            this.arrivalNames = new String[arrivals.length()];
            this.arrivalTitles = new String[arrivals.length()];
            this.arrivalAbbrs = new String[arrivals.length()];
            for (int i = 0; i < this.arrivalNames.length; i++) {
                if (LanguageUtils.isJapanese()) {
                    this.arrivalNames[i] = arrivals.optJSONObject(i).optString("arrival");
                    this.arrivalTitles[i] = this.arrivalNames[i];
                    this.arrivalAbbrs[i] = arrivals.optJSONObject(i).optString("abbr");
                } else {
                    this.arrivalNames[i] = LanguageUtils.getFirstValidStringAt(arrivals, i);
                    this.arrivalTitles[i] = LanguageUtils.getSecondStringAt(arrivals, i);
                    this.arrivalAbbrs[i] = "";
                }
            }
            JSONArray lineNameArray = results.optJSONArray("line_names");
            this.lineNames = new String[lineNameArray.length()];
            this.lineTitles = new String[lineNameArray.length()];
            for (int i = 0; i < this.lineNames.length; i++) {
                this.lineNames[i] = LanguageUtils.getFirstValidStringAt(lineNameArray, i);
                this.lineTitles[i] = LanguageUtils.getSecondStringAt(lineNameArray, i);
            }

            JSONObject railInfos = results.optJSONObject("rail_infos");
            if (railInfos != null) {
                this.railInfo = RailInfoParser.parseStringLists(railInfos);
            }
            // busFlag is 1 when a bus_location object is present and 0 otherwise.
            this.busFlag = results.optJSONObject("bus_location") == null ? 0 : 1;
            this.noteCount = 0;
            this.notes = new ArrayList();
            JSONArray noteArray = results.optJSONArray("notes");
            if (noteArray != null) {
                this.noteCount = noteArray.length();
                for (int i = 0; i < this.noteCount; i++) {
                    this.notes.add(noteArray.optString(i));
                }
            }
            JSONArray noteIndexArray = results.optJSONArray("note_index");
            if (noteIndexArray != null) {
                // Up to 25 per-hour note numbers are copied; an hour with 0 or a negative value
                // has no note.
                for (int i = 0; i < noteIndexArray.length() && i < this.noteIndexes.length; i++) {
                    this.noteIndexes[i] = noteIndexArray.optInt(i);
                }
            }
            this.linkedCode = "";
            if (!TextUtils.isEmpty(version) && AppState.codeTable2(version) >= 1) {
                this.linkedCode = results.optString("link2kintetsu");
            }
            // odptUpdated is true only when odpt_update_flg is exactly 1.
            this.odptUpdated = results.optInt("odpt_update_flg") == 1;
            JSONArray expnums = results.optJSONArray("expnums");
            boolean liveDelaySeen = false;           // set once any train reports a non-negative delay
            int hourIndex = 0;
            // The 24 hour arrays start at hour 4, so index 0 is hour 4 and index 20 is hour 24;
            // indexes 20 to 23 cover the hours after midnight.
            while (hourIndex < 24) {
                JSONArray hourTimes = times.optJSONArray(hourIndex);
                if (hourTimes.length() > 0) {
                    HourSlot hourSlot = new HourSlot();
                    hourSlot.hour = hourIndex + 4;
                    hourSlot.timeCount = hourTimes.length();
                    hourSlot.headerText = "";
                    // Note numbers are 1-based, so a value of 1 selects notes.get(0).
                    // buildDisplayRows shows a slot with a note as the note only.
                    if (this.noteIndexes[hourIndex] > 0) {
                        hourSlot.headerText = (String) this.notes.get(this.noteIndexes[hourIndex] - 1);
                    }
                    // Every per-train array is sized to timeCount and indexed by the same
                    // timeRowIndex, so entry i of each array describes the same train.
                    hourSlot.minutes = new int[hourSlot.timeCount];
                    hourSlot.kindIndexes = new int[hourSlot.timeCount];
                    hourSlot.arrivalIndexes = new int[hourSlot.timeCount];
                    hourSlot.lineIndexes = new int[hourSlot.timeCount];
                    hourSlot.flagA = new int[hourSlot.timeCount];
                    hourSlot.flagB = new int[hourSlot.timeCount];
                    hourSlot.flagC = new int[hourSlot.timeCount];
                    hourSlot.flagD = new int[hourSlot.timeCount];
                    hourSlot.artimeHours = new int[hourSlot.timeCount];
                    hourSlot.artimeMinutes = new int[hourSlot.timeCount];
                    hourSlot.rowFlags = new int[hourSlot.timeCount];
                    hourSlot.expNums = new int[hourSlot.timeCount];
                    hourSlot.rowIndexes = new int[hourSlot.timeCount];
                    hourSlot.artimeTypes = new int[hourSlot.timeCount];
                    hourSlot.sttimeTypes = new int[hourSlot.timeCount];
                    hourSlot.vehicleNums = new int[hourSlot.timeCount];
                    hourSlot.odptDelays = new int[hourSlot.timeCount];
                    hourSlot.odptDates = new String[hourSlot.timeCount];
                    hourSlot.actualHours = new int[hourSlot.timeCount];
                    hourSlot.actualMinutes = new int[hourSlot.timeCount];
                    hourSlot.artimeActualHours = new int[hourSlot.timeCount];
                    hourSlot.artimeActualMinutes = new int[hourSlot.timeCount];
                    hourSlot.actualDestinations = new String[hourSlot.timeCount];
                    hourSlot.allLineNumbers = new String[hourSlot.timeCount];
                    hourSlot.serviceNotes = new String[hourSlot.timeCount];
                    int timeRowIndex = 0;
                    while (timeRowIndex < hourSlot.timeCount) {
                        JSONObject train = hourTimes.optJSONObject(timeRowIndex);
                        JSONObject sttime = train.optJSONObject("sttime");
                        if (sttime != null) {
                            // The departure time is HHMM, and only its minutes are kept; "0715"
                            // gives 15, while the hour comes from the slot. A train without sttime
                            // keeps minute 0.
                            hourSlot.minutes[timeRowIndex] = Integer.parseInt(sttime.optString("time").substring(2, 4));
                            hourSlot.sttimeTypes[timeRowIndex] = sttime.optInt("type");
                            String actualTime = sttime.optString("actual_time");
                            // The actual departure time is stored only when it has exactly 4
                            // characters; otherwise the actual hour and minute stay 0.
                            if (actualTime.length() == 4) {
                                hourSlot.actualHours[timeRowIndex] = Integer.parseInt(actualTime.substring(0, 2));
                                hourSlot.actualMinutes[timeRowIndex] = Integer.parseInt(actualTime.substring(2, 4));
                            }
                        }
                        hourSlot.kindIndexes[timeRowIndex] = train.optInt("kind") - (!LanguageUtils.isJapanese() ? 1 : 0);
                        hourSlot.arrivalIndexes[timeRowIndex] = train.optInt("arriv") - 1;
                        hourSlot.lineIndexes[timeRowIndex] = train.optInt("lname") - 1;
                        // The flag string holds at least four single digits, read in order as
                        // flags A to D: "1010" gives A=1, B=0, C=1, D=0. A shorter string throws
                        // and fails the whole parse.
                        String flags = train.optString("flag");
                        hourSlot.flagA[timeRowIndex] = Integer.parseInt(flags.substring(0, 1));
                        if (!this.hasFlagA && hourSlot.flagA[timeRowIndex] == 1) {
                            this.hasFlagA = true;
                        }
                        hourSlot.flagB[timeRowIndex] = Integer.parseInt(flags.substring(1, 2));
                        if (!this.hasFlagB && hourSlot.flagB[timeRowIndex] == 1) {
                            this.hasFlagB = true;
                        }
                        hourSlot.flagC[timeRowIndex] = Integer.parseInt(flags.substring(2, 3));
                        if (!this.hasFlagC && hourSlot.flagC[timeRowIndex] == 1) {
                            this.hasFlagC = true;
                        }
                        hourSlot.flagD[timeRowIndex] = Integer.parseInt(flags.substring(3, 4));
                        hourSlot.vehicleNums[timeRowIndex] = train.optInt("vehicle_num");
                        hourSlot.odptDelays[timeRowIndex] = train.optInt("odpt_delay");
                        hourSlot.odptDates[timeRowIndex] = train.optString("odpt_dcdate");
                        // A -2 sets the delayed state only until some train has reported a real
                        // delay. For delays -2, 5, -2 the state goes true, then false, and stays
                        // false.
                        if (!liveDelaySeen && hourSlot.odptDelays[timeRowIndex] == -2) {
                            this.odptDelayed = true;
                        }
                        if (hourSlot.odptDelays[timeRowIndex] >= 0) {
                            this.odptDelayed = false;
                            liveDelaySeen = true;
                        }
                        hourSlot.actualDestinations[timeRowIndex] = train.optString("actual_destination");

                        // Only the first non-empty date is formatted, so later trains do not
                        // change odptDate.
                        if (TextUtils.isEmpty(this.odptDate) && !TextUtils.isEmpty(hourSlot.odptDates[timeRowIndex])) {
                            this.odptDate = AppHelper.formatIsoTime(hourSlot.odptDates[timeRowIndex]);
                        }
                        JSONObject artime = train.optJSONObject("artime");
                        // A train without arrival data gets 0:00 and type -2; the 63:63 marker is
                        // reserved for an explicit "-001".
                        if (artime == null) {

                            hourSlot.artimeHours[timeRowIndex] = 0;
                            hourSlot.artimeMinutes[timeRowIndex] = 0;
                            hourSlot.artimeActualHours[timeRowIndex] = 0;
                            hourSlot.artimeActualMinutes[timeRowIndex] = 0;
                            hourSlot.artimeTypes[timeRowIndex] = -2;

                        } else {
                            String arrivalTime = artime.optString("time");
                            // "-001" becomes the 63:63 marker that the stop-only filter in
                            // buildDisplayRows looks for.
                            if (arrivalTime.equals("-001")) {
                                hourSlot.artimeMinutes[timeRowIndex] = 63;
                                hourSlot.artimeHours[timeRowIndex] = 63;
                            } else {
                                hourSlot.artimeHours[timeRowIndex] = Integer.parseInt(arrivalTime.substring(0, 2));
                                hourSlot.artimeMinutes[timeRowIndex] = Integer.parseInt(arrivalTime.substring(2, 4));
                            }
                            String actualArrival = artime.optString("actual_time");
                            // A missing, wrongly sized or "-001" actual arrival also becomes
                            // 63:63.
                            if (TextUtils.isEmpty(actualArrival) || actualArrival.length() != 4 || actualArrival.equals("-001")) {
                                hourSlot.artimeActualMinutes[timeRowIndex] = 63;
                                hourSlot.artimeActualHours[timeRowIndex] = 63;
                            } else {
                                hourSlot.artimeActualHours[timeRowIndex] = Integer.parseInt(actualArrival.substring(0, 2));
                                hourSlot.artimeActualMinutes[timeRowIndex] = Integer.parseInt(actualArrival.substring(2, 4));
                            }
                            hourSlot.artimeTypes[timeRowIndex] = artime.optInt("type");
                        }
                        hourSlot.expNums[timeRowIndex] = train.optInt("expnum");
                        // An expnum of 0 becomes -1. A positive number with a non-empty expnums
                        // list is looked up 1-based and replaced by the digits in that entry, so
                        // "A123" gives 123. An entry with no digits keeps the original number, and
                        // negative values pass through unchanged.
                        if (hourSlot.expNums[timeRowIndex] <= 0 || expnums == null || expnums.length() <= 0) {
                            if (hourSlot.expNums[timeRowIndex] == 0) {
                                hourSlot.expNums[timeRowIndex] = -1;
                            }
                        } else {
                            String firstValidStringAt = LanguageUtils.getFirstValidStringAt(expnums, hourSlot.expNums[timeRowIndex] - 1);
                            if (firstValidStringAt.length() > 0) {
                                String digits = firstValidStringAt.replaceAll("[^0-9]", "");
                                if (digits.length() > 0) {
                                    hourSlot.expNums[timeRowIndex] = Integer.parseInt(digits);
                                }
                            }
                        }
                        hourSlot.rowIndexes[timeRowIndex] = train.optInt("rindex");

                        hourSlot.rowFlags[timeRowIndex] = 0;
                        hourSlot.allLineNumbers[timeRowIndex] = train.optString("all_line_number");
                        hourSlot.serviceNotes[timeRowIndex] = LanguageUtils.getFirstValidString("service_note", train);

                        timeRowIndex++;
                    }
                    this.timeRows.add(hourSlot);
                } else if (this.noteIndexes[hourIndex] > 0) {
                    HourSlot noteSlot = new HourSlot();
                    noteSlot.hour = hourIndex + 4;
                    noteSlot.timeCount = 1;
                    noteSlot.headerText = "";
                    noteSlot.headerText = (String) this.notes.get(this.noteIndexes[hourIndex] - 1);
                    this.timeRows.add(noteSlot);
                }
                hourIndex++;
            }
            // This branch does no bounds check, so a kind number beyond the kinds array throws and
            // the parse returns false.
            if (LanguageUtils.isJapanese()) {
                boolean[] kindUsed = new boolean[this.kindNames.length];
                Arrays.fill(kindUsed, false);
                for (int slotIndex = 0; slotIndex < this.timeRows.size(); slotIndex++) {
                    HourSlot usedSlot = (HourSlot) this.timeRows.get(slotIndex);
                    for (int timeIndex = 0; timeIndex < usedSlot.timeCount; timeIndex++) {
                        if (usedSlot.kindIndexes != null) {
                            kindUsed[usedSlot.kindIndexes[timeIndex]] = true;
                        }
                    }
                }
                int usedCount = 0;
                for (boolean used : kindUsed) {
                    if (used) {
                        usedCount++;
                    }
                }
                this.filteredKindNames = new String[usedCount];
                int filteredIndex = 0;
                for (int i = 0; i < this.kindNames.length; i++) {
                    if (kindUsed[i]) {
                        this.filteredKindNames[filteredIndex] = this.kindNames[i];
                        filteredIndex++;
                    }
                }
            } else {
                // Other languages list every kind, so for unique names findFilteredIndex(i)
                // returns i.
                this.filteredKindNames = this.kindNames.clone();
            }
            LanguageUtils.applyPendingLanguage();
            return true;
        } catch (Exception e) {

            // Any failure is logged and the pending language is applied before returning false;
            // fields already set keep their partly parsed values.
            AppHelper.logException(e);
            LanguageUtils.applyPendingLanguage();

            return false;
        }
    }


}
