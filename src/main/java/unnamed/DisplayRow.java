package unnamed;

/**
 * One row of a timetable list: an hour header (isHeader), a note or info row (headerText, label),
 * or one departure. TimetableData.buildDisplayRows fills rows from its HourSlots and
 * TrainTimetable from its CSV rows; the adapters and click handlers read them.
 */
public final class DisplayRow {
    public boolean isHeader;
    public int hour;
    public int minute;

    /** Note text of an hour that shows a note instead of its departures. */
    public String headerText;

    /** Text of an info row; empty for header and departure rows. */
    public String label;

    // Departure fields that TimetableData.buildDisplayRows copies from its HourSlot
    public int kindIndex;
    public int lineIndex;
    public int flagD;
    public int artimeHour;
    public int artimeMinute;
    public int expNum;
    public int rowIndex;
    public int sttimeType;
    public int artimeType;
    public int vehicleNum;
    public int actualHour;
    public int actualMinute;
    public int artimeActualHour;
    public int artimeActualMinute;
    public String actualDestination;
    public String allLineNumber;
    public String serviceNote;

    // Departure fields that TrainTimetable sets from its CSV columns
    public int destinationIndex;
    public int fromIndex;
    public String platform;
    public int color;
    public int flag;
    public int type;
    public String destination;
    public String delayDateText;
    public int lineId;
    public String directionText;
    public String lineNumber;
    public String origin;

    // Read by the adapters, the diagram screens and TrafficInfoRepository's row texts
    public int number;
    public int nameIndex;
    public int altNameIndex;
    /** The train's live delay in seconds (odpt_delay), which TimetableData.buildDisplayRows and TrainTimetable.buildRows copy. */
    public int delaySeconds;
    public int markFlag;
    public int noteFlag;
    public int textColor;
    public int trainIndex;
    public String trainName;
    public int trainId;
    public boolean disabled;
    public int colorIndex;
    public int dayOffset;
    public String departureTime;
    public String destinationSub;
    public String extraInfo;
    public int realtimeCount;
    public String remark;
    public int remarkType;
    public String trainNumber;
    public int scheduledHour;
    public int scheduledMinute;
    public int delay;
    public String delayText;
    public String extraNote;
    public int flagA;
    public int flagB;
    public int tripCount;
}
