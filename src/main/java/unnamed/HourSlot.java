package unnamed;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One hour of a parsed timetable: the hour, the note shown instead of its departures
 * (headerText), and per departure, timeCount of them, the values TimetableData.parseJson or
 * readFrom store at the same index of each array.
 */
public final class HourSlot {
    public int hour;
    public int timeCount;
    public String headerText = "";

    public int[] minutes;
    public int[] kindIndexes;
    public int[] arrivalIndexes;
    public int[] lineIndexes;
    public int[] flagA;
    public int[] flagB;
    public int[] flagC;
    public int[] flagD;
    public int[] artimeHours;
    public int[] artimeMinutes;
    public int[] rowFlags;
    public int[] expNums;
    public int[] rowIndexes;
    public int[] artimeTypes;
    public int[] sttimeTypes;
    public int[] vehicleNums;
    public int[] odptDelays;
    public String[] odptDates;
    public int[] actualHours;
    public int[] actualMinutes;
    public int[] artimeActualHours;
    public int[] artimeActualMinutes;
    public String[] actualDestinations;
    public String[] allLineNumbers;
    public String[] serviceNotes;

    public HourSlot() {
    }

    public HourSlot(int hour) {
        this.hour = hour;
    }

    /**
     * Reads one hour line of the comma-separated timetable stream: the hour, the number of
     * departures, then per departure its minute, kind number, arrival number, line number (from
     * source 35) and the four flag digits. Kind, arrival and line numbers are 1-based, as in the
     * JSON form. From source 51 the hour's note is taken from notes by noteIndexes, which counts
     * hours from 4 as parseJson does. Values the line does not carry keep the JSON form's empty
     * defaults.
     *
     * @return the number of departures read, or -1 when the line is missing or malformed
     */
    public final int readFrom(BufferedInputStream stream, int source, ArrayList notes, int[] noteIndexes) {
        String line;
        try {
            line = TimetableData.readSjisLine(stream);
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
        // readSjisLine keeps the line feed and the unused part of its buffer, so both are cut off.
        String[] fields = line.split("\n")[0].trim().split(",");
        int width = 35 <= source ? 5 : 4;
        int count;
        try {
            this.hour = Integer.parseInt(fields[0].trim());
            count = Integer.parseInt(fields[1].trim());
        } catch (Exception e) {
            return -1;
        }
        if (count < 0 || fields.length < 2 + count * width) {
            return -1;
        }
        this.timeCount = count;
        allocate(count);
        try {
            for (int i = 0; i < count; i++) {
                int at = 2 + i * width;
                this.minutes[i] = Integer.parseInt(fields[at].trim());
                this.kindIndexes[i] = Integer.parseInt(fields[at + 1].trim()) - 1;
                this.arrivalIndexes[i] = Integer.parseInt(fields[at + 2].trim()) - 1;
                this.lineIndexes[i] = 35 <= source ? Integer.parseInt(fields[at + 3].trim()) - 1 : 0;
                String flags = fields[at + width - 1].trim();
                this.flagA[i] = Integer.parseInt(flags.substring(0, 1));
                this.flagB[i] = Integer.parseInt(flags.substring(1, 2));
                this.flagC[i] = Integer.parseInt(flags.substring(2, 3));
                this.flagD[i] = Integer.parseInt(flags.substring(3, 4));
            }
        } catch (Exception e) {
            return -1;
        }
        int noteAt = this.hour - 4;
        if (notes != null && noteIndexes != null && noteAt >= 0 && noteAt < noteIndexes.length
                && noteIndexes[noteAt] > 0 && noteIndexes[noteAt] <= notes.size()) {
            this.headerText = (String) notes.get(noteIndexes[noteAt] - 1);
        }
        return count;
    }

    private void allocate(int count) {
        minutes = new int[count];
        kindIndexes = new int[count];
        arrivalIndexes = new int[count];
        lineIndexes = new int[count];
        flagA = new int[count];
        flagB = new int[count];
        flagC = new int[count];
        flagD = new int[count];
        artimeHours = new int[count];
        artimeMinutes = new int[count];
        rowFlags = new int[count];
        expNums = new int[count];
        Arrays.fill(expNums, -1);
        rowIndexes = new int[count];
        artimeTypes = new int[count];
        sttimeTypes = new int[count];
        vehicleNums = new int[count];
        odptDelays = new int[count];
        odptDates = new String[count];
        Arrays.fill(odptDates, "");
        actualHours = new int[count];
        actualMinutes = new int[count];
        artimeActualHours = new int[count];
        artimeActualMinutes = new int[count];
        actualDestinations = new String[count];
        Arrays.fill(actualDestinations, "");
        allLineNumbers = new String[count];
        Arrays.fill(allLineNumbers, "");
        serviceNotes = new String[count];
        Arrays.fill(serviceNotes, "");
    }
}
