/*
 * Parses a newline-separated timetable response into per-day lists of Item entries. create splits
 * the text into rows and reads them at fixed positions: first the result code, then either the
 * direction choices alone, or the type, destination and name tables followed by the packed data
 * row. The tables must be filled before addData runs, because convert looks up each entry's type,
 * destination and line by index in them. Any parse step can clear the shared valid flag, and
 * create returns null as soon as it finds the flag cleared.
 */
package jp.co.draralor.wnavimodule.libs.norikae;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 路線時刻表のデータを表します。
 */
public class Timetable {

    /**
     * 平日ダイヤ
     */
    public static final int OPERATION_WEEKDAY = 1;

    /**
     * 土曜ダイヤ
     */
    public static final int OPERATION_SATURDAY = 2;

    /**
     * 休日ダイヤ
     */
    public static final int OPERATION_HOLIDAY = 3;

    /**
     * 方面選択
     */
    public static final int MULTIPLE_DIRECTION = 2221;

    /**
     * 複数の直結ルートがあった場合
     */
    public static final int MULTIPLE_LINE = 2100;

    /**
     * 発前後も選択可能
     */
    public static final int MULTIPLE_DEPART = 1000;

    /**
     * 着前後も選択可能
     */
    public static final int MULTIPLE_ARRIVE = 2210;

    /**
     * これが指定されれば successful なのでおｋ
     */
    public static final int SUCCESS = 2222;

    /**
     * 時刻一覧のデータを表します。
     */
    public static class Item {

        /**
         * 時刻の文字列表現を返します。
         */
        public String time;

        /**
         * 行き先の名称を返します。
         */
        public String destination;

        /**
         * 行き先が表示されるかどうかを返します。
         */
        public boolean destinationValid;

        /**
         * 路線名を返します。
         */
        public String line;

        /**
         * 車種種別を返します。
         */
        public String type;

        /**
         * 色タグ。
         */
        public String color;

        /**
         * 列車番号を返します（数値部分のみ）。
         */
        public int trainNumber;

        /**
         * 列車識別符号を返します。
         */
        public String trainIdentifier;

        /**
         * 平日ダイアがあるか
         */
        private boolean operatesWeekdays;

        /**
         * 土曜ダイアがあるか
         */
        private boolean operatesSaturday;

        /**
         * 休日ダイアがあるか
         */
        private boolean operatesHolidays;

        /**
         * 元データ
         */
        private String original;
    }

    /**
     * リクエストの実行結果を返します。
     */
    public int getResultCode() {
        return mResultCode;
    }

    /**
     * 平日ダイヤの時刻一覧を取得します。
     */
    public ArrayList<Item> getWeekdayItems() {
        return mWeekdayItems;
    }

    /**
     * 休日ダイヤの時刻一覧を取得します。
     */
    public ArrayList<Item> getHolidayItems() {
        return mHolidayItems;
    }

    /**
     * 土曜ダイヤの時刻一覧を取得します。
     */
    public ArrayList<Item> getSaturdayItems() {
        return mSaturdayItems;
    }

    /**
     * 方面選択肢を取得します。
     */
    public ArrayList<String> getDirectionChoices() {
        return mDirectionChoices;
    }

    /**
     * 結果解析用.
     * @param text
     */
    public static Timetable create(String text) {
        // A result other than MULTIPLE_DIRECTION needs at least 14 rows, since DATA_ROW is 13. A
        // direction result needs at least 4 rows. Only row 0 decides which branch runs.
        String[] rows = text.split("\n");
        Timetable timetable = new Timetable();
        timetable.checkResultCode(rows[RESULT_CODE_ROW]);

        if (!timetable.valid) {
            return null;
        }
        // A direction-choice result carries only the choices, so the lookup tables and item lists
        // stay null here.
        if (timetable.mResultCode == MULTIPLE_DIRECTION) {
            timetable.addDirections(rows[DIRECTION_ROW]);
            return timetable;
        }

        // 種別、行き先、路線名の設定
        timetable.addTypes(rows[TYPE_ROW]);
        timetable.addDestinations(rows[DESTINATION_ROW]);
        timetable.addNames(rows[NAME_ROW]);

        // All three table parsers run before this check, and any of them may have cleared valid.
        if (!timetable.valid) {
            return null;
        }

        int i;
        int cnt = timetable.mTypes.size();

        for (i = 0; i < cnt; i++) {
            Log.i(TAG, "Type" + i + ": [ " + timetable.mTypes.get(i) + ", " +
                    timetable.mTypesAliases.get(i) + ", " +
                    timetable.mTypeColors.get(i) + " ]");
        }

        cnt = timetable.mDestinations.size();
        for (i = 0; i < cnt; i++) {
            Log.i(TAG, "Destination" + i + ": [ " + timetable.mDestinations.get(i) + ", " +
                    timetable.mDestinationAliases.get(i) + " ]");
        }
        cnt = timetable.mNames.size();
        for (i = 0; i < cnt; i++) {
            Log.i(TAG, "Name" + i + ": [ " + timetable.mNames.get(i) + " ]");
        }

        // Runs only after the tables are filled, because convert resolves every entry's indexes
        // against them.
        timetable.addData(rows[DATA_ROW]);
        if (!timetable.valid) {
            return null;
        }

        return timetable;
    }

    /**
     * Only the first comma-separated field is read. A parse failure leaves value at -1 and marks
     * the timetable invalid, and a literal -1 is treated the same way. Any other number is stored,
     * even one that matches none of the constants.
     */
    private void checkResultCode(String row) {
        String[] columns = row.split(",");
        int value = -1;
        try {
            value = Integer.parseInt(columns[0]);
        } catch (Exception e) {
            // Ignored.
        }

        if (value == -1) {
            valid = false;
            return;
        }

        mResultCode = value;
    }

    /**
     * Reads a count followed by that many triples of name, alias and colour tag. Entry 0 is a
     * placeholder, so the type index in a data entry needs no adjustment. For example, a count of
     * 2 reads elements 1 to 6 and leaves three entries in each list.
     */
    private void addTypes(String row) {
        mTypes = new ArrayList<>();
        mTypesAliases = new ArrayList<>();
        mTypeColors = new ArrayList<>();
        // The -1 limit keeps trailing empty fields, so an empty last colour tag still fills its
        // slot.
        String[] elements = row.split(",", -1);
        int count = 0;
        try {
            count = Integer.parseInt(elements[0]);
        } catch (Exception e) {
            valid = false;
            return;
        }

        int i;

        // 「各停」の追加
        if (count == 0) {
            // Unlike destinations and names, a zero count stays valid and leaves a single empty
            // placeholder.
            mTypes.add("");
            mTypesAliases.add("");
            mTypeColors.add("");
            return;
        } else {
            mTypes.add("各停");
            mTypesAliases.add("");
            mTypeColors.add("");
        }

        try {
            for (i = 0; i < count; i++) {
                mTypes.add(elements[3 * i + 1]);
                mTypesAliases.add(elements[3 * i + 2]);
                mTypeColors.add(elements[3 * i + 3]);
            }
        } catch (IndexOutOfBoundsException e) {
            // A row shorter than its count declares keeps the entries read so far and stays valid.
            Log.e(TAG, "IndexOutOfBounds [TYPE]: " + e.getLocalizedMessage());
        }
    }

    /**
     * Reads a count followed by that many pairs of name and alias. Data entries refer to
     * destinations from 1, so convert subtracts one. A zero or unparsable count marks the
     * timetable invalid.
     */
    private void addDestinations(String row) {
        mDestinations = new ArrayList<>();
        mDestinationAliases = new ArrayList<>();
        String[] elements = row.split(",", -1);
        int count = 0;
        try {
            count = Integer.parseInt(elements[0]);
        } catch (Exception e) {
            valid = false;
            return;
        }

        if (count == 0) {
            valid = false;
            return;
        }

        try {
            for (int i = 0; i < count; i++) {
                mDestinations.add(elements[2 * i + 1]);
                mDestinationAliases.add(elements[2 * i + 2]);
            }
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "IndexOutOfBounds [DESTINATION]: " + e.getLocalizedMessage());
        }
    }

    /**
     * Same checks as destinations, but with one field per entry. Data entries also refer to these
     * from 1.
     */
    private void addNames(String row) {
        mNames = new ArrayList<>();
        String elements[] = row.split(",", -1);
        int count = 0;
        try {
            count = Integer.parseInt(elements[0]);
        } catch (Exception e) {
            valid = false;
            return;
        }

        if (count == 0) {
            valid = false;
            return;
        }

        try {
            for (int i = 0; i < count; i++)
                mNames.add(elements[i + 1]);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "IndexOutOfBounds [NAME]: " + e.getLocalizedMessage());
        }
    }

    /**
     * Every comma-separated field becomes a choice, with no count prefix. Because there is no
     * limit argument, trailing empty fields are dropped.
     */
    private void addDirections(String row) {
        mDirectionChoices = new ArrayList<>();
        String[] elements = row.split(",");
        Collections.addAll(mDirectionChoices, elements);
    }

    /**
     * The row is a run of blocks: a two-character hour, a two-digit entry count, then that many
     * 23-character entries. For example, "0602" followed by 46 characters yields two entries for
     * hour 06. Parsing stops at the first exception, and the items added before it are kept.
     */
    private void addData(String row) {
        mWeekdayItems = new ArrayList<>();
        mSaturdayItems = new ArrayList<>();
        mHolidayItems = new ArrayList<>();

        int getLen = 0;
        int minimumLen = 2 + 2;
        int totalLen = row.length();
        Item item;

        // Stops once fewer than four characters remain, which is too few for another hour and
        // count header.
        while (getLen + minimumLen <= totalLen) {
            String hour;
            try {
                hour = row.substring(getLen, getLen + 2);
                getLen += 2;
                int minuteLen = Integer.parseInt(row.substring(getLen, getLen + 2));
                getLen += 2;

                // 1件23バイトずつ扱う（時をもとにバイナリを変換する）
                for (int i = 0; i < minuteLen; i++) {
                    // An entry that would run past the end ends this block. The outer loop then
                    // stops unless at least four more characters remain.
                    if (getLen + 23 > totalLen) {
                        break;
                    }
                    item = convert(hour, row.substring(getLen, getLen+23).getBytes());
                    if (item != null) {
                        addItem(item);
                    }
                    getLen += 23;
                }
            } catch (Exception e) {
                // Any failure in a block, including one thrown from convert, abandons the rest of
                // the row.
                Log.d(TAG, "Failed to parse timetable: " + row);
                Log.e(TAG, "Error " + e);
                break;
            }
        }
    }

    /**
     * 時刻データを運行日ごとの一覧に追加する.
     * @param item 時刻データ
     */
    private void addItem(Item item) {
        // One entry can land in several lists when its flag sets more than one day bit, and in
        // none when it sets none.
        if (item.operatesWeekdays) {
            mWeekdayItems.add(item);
        }
        if (item.operatesSaturday) {
            mSaturdayItems.add(item);
        }
        if (item.operatesHolidays) {
            mHolidayItems.add(item);
        }
    }

    /**
     * Bytes 0 to 6 are each turned into a small number by subtracting 32. The type index is used
     * as is because mTypes holds its placeholder at 0, while destination and line indexes are
     * one-based. An out-of-range index, or a train number that Integer.parseInt rejects, throws,
     * and addData catches it.
     */
    private Item convert(String hour, byte[] bytes) {
        int minutes = bytes[0] - 32;
        int typesIndex = bytes[1] - 32;
        String type = mTypes.get(typesIndex);

        int destinationsIndex = bytes[2] - 32;
        String destination = mDestinations.get(destinationsIndex-1);
        int namesIndex = bytes[3] - 32;
        String name = mNames.get(namesIndex-1);
        // The flag is read as a hex digit. For example, 'C' gives 12, which sets bits 0x08 and
        // 0x04, so the entry goes to the weekday and Saturday lists but not the holiday list.
        int flag = convertBinary(bytes[4]);
        int destHour = bytes[5] - 32;
        int destMinute = bytes[6] - 32;
        byte reserved = bytes[7];
        String trainNumber = new String(bytes, 8, 5);
        String trainIdentifier = new String(bytes, 13, 10);

        Item item = new Item();
        // For example, hour "25" with minute value 5 and a second time of 1:20 gives "01:05 -
        // 01:20".
        String minutePart = String.format(Locale.ROOT, "%s:%02d", normalizeHour(hour), minutes);
        String destPart = "--:--";
        // A value of 63 in either field leaves "--:--" in place, and the same test clears
        // destinationValid below.
        if (destHour != 63 && destMinute != 63) {
            destPart = String.format(Locale.ROOT, "%02d:%02d", destHour, destMinute);
        }
        // Colour tags are colon-separated and only the third field is used. With fewer than three
        // fields the colour stays empty.
        String[] colorNames = mTypeColors.get(typesIndex).split(":", -1);
        String color = "";
        if (colorNames.length > 2) {
            color = colorNames[2];
        }
        item.original = new String(bytes);
        item.time = minutePart + " - " + destPart;
        item.line = name;
        item.type = type;
        item.color = color;
        item.destination = destination;
        item.operatesWeekdays = (flag & 0x08) > 0;
        item.operatesSaturday = (flag & 0x04) > 0;
        item.operatesHolidays = (flag & 0x02) > 0;
        item.destinationValid = !(destHour == 63 || destMinute == 63);
        item.trainNumber = Integer.parseInt(trainNumber);
        item.trainIdentifier = trainIdentifier;
        return item;
    }

    /**
     * Maps '0'-'9' and 'A'-'F' to 0-15 as a hexadecimal digit. Any other byte, including a
     * lowercase letter, gives 0.
     */
    private int convertBinary(byte c) {
        if ((c >= 0x41) && (c <=0x46))
            return c - 0x41 + 10;
        if ((c >= 0x30) && (c <=0x39))
            return c - 0x30;
        return 0;
    }

    /**
     * Hours 24 to 27 wrap to 00 to 03. Any other string, including one above 27, is returned
     * unchanged.
     */
    private String normalizeHour(String hour) {
        switch (hour) {
            case "24":
                return "00";
            case "25":
                return "01";
            case "26":
                return "02";
            case "27":
                return "03";
            default:
                return hour;
        }
    }

    /**
     * Starts true and is only ever cleared by the parse steps, and create checks it after each
     * stage.
     */
    private boolean valid = true;
    private int mResultCode;
    private ArrayList<String> mTypes;
    private ArrayList<String> mTypesAliases;
    private ArrayList<String> mNames;
    private ArrayList<String> mDestinations;
    private ArrayList<String> mDestinationAliases;
    private ArrayList<String> mTypeColors;
    private ArrayList<Item> mWeekdayItems;
    private ArrayList<Item> mHolidayItems;
    private ArrayList<Item> mSaturdayItems;
    private ArrayList<String> mDirectionChoices;

    /**
     * Fixed line positions within the rows that create splits from the text.
     */
    private static final int RESULT_CODE_ROW = 0;
    private static final int DIRECTION_ROW = 3;
    private static final int TYPE_ROW = 4;
    private static final int DESTINATION_ROW = 5;
    private static final int NAME_ROW = 6;
    private static final int DATA_ROW = 13;

    private static final int HOUR_LENGTH = 2;
    private static final int COUNT_LENGTH = 2;

    private static final int ITEM_LENGTH = 23;

    private static final String TAG = "Timetable";

}
