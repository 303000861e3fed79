package unnamed;

import java.util.ArrayList;

/**
 * One stop record kept by TripRecorder (recentRecord, recentTrips). startTime and endTime are
 * the raw coordinates in milliseconds of arc; totalHours and adjustedTotalHours the corrected
 * latitude and longitude that recalculateTripStats derives from them. caseNums holds the notes,
 * numCases their count; startFlag and endFlag mark the first and last stop.
 */
public final class TripRecord {
    public int id;
    public int mode;
    public int priority;
    public int startFlag;
    public int endFlag;
    public String name = "";
    public long startTime;
    public long endTime;
    public double totalHours;
    public double adjustedTotalHours;
    public int numCases;
    public final ArrayList caseNums = new ArrayList();
}
