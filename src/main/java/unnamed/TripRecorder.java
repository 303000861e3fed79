/*
 * Keeps one static in-progress TripRecord plus a list of archived ones. Setters write into the
 * current record, and setting either timestamp recomputes its hour totals. archiveCurrentRecord
 * moves the record into the list and starts a fresh one. The id lookups search only that list.
 */
package unnamed;

import java.util.ArrayList;

public abstract class TripRecorder {
    public static final ArrayList recentTrips = new ArrayList();
    public static int recentIndex;
    /**
     * Null until clearAllTrips or archiveCurrentRecord assigns it, so setters called earlier throw
     * NullPointerException.
     */
    public static TripRecord recentRecord;

    // Converts the start and end timestamps from milliseconds to hours and applies the correction terms.
    public static void recalculateTripStats() {
        // Both timestamps must be non-zero; until then the stored totals keep their old values, so
        // start and end may be set in either order.
        if (recentRecord.startTime != 0 && recentRecord.endTime != 0) {
            double startHours = recentRecord.startTime / 60.0 / 60.0 / 1000.0;
            double endHours = recentRecord.endTime / 60.0 / 60.0 / 1000.0;
            recentRecord.totalHours = startHours;
            recentRecord.adjustedTotalHours = endHours;
            // Must run before the adjustments below, which use the corrected totalHours. Example:
            // a start of 3,600,000 ms and an end of 7,200,000 ms give 1.0 and 2.0 hours, then
            // totalHours of about 1.004530 and adjustedTotalHours of about 2.009828.
            recentRecord.totalHours = 1.7464e-05 * endHours + (startHours - 0.00010695 * startHours) + 0.0046017;
            recentRecord.adjustedTotalHours -= recentRecord.totalHours * 0.000046038d;
            recentRecord.adjustedTotalHours -= endHours * 8.3043E-5d;
            recentRecord.adjustedTotalHours += 0.01004d;
        }
    }

    public static void archiveCurrentRecord() {
        recentTrips.add(recentRecord);
        recentRecord = new TripRecord();
    }

    public static void clearAllTrips() {
        if (recentTrips != null) {
            recentTrips.clear();
        }
        recentIndex = 0;
        recentRecord = new TripRecord();
    }

    public static double getAdjustedHours(int tripId) {
        int i = 0;
        // Linear scan in which the earliest archived trip wins when ids repeat; an id that is not
        // found, including the current unarchived record's, gives 0.0.
        while (i < recentTrips.size()) {
            if (((TripRecord) recentTrips.get(i)).id == tripId) {
                return ((TripRecord) recentTrips.get(i)).adjustedTotalHours;
            }
            i++;
        }
        return 0.0d;
    }

    public static String getNameById(int tripId) {
        for (int i = 0; i < recentTrips.size(); i++) {
            if (((TripRecord) recentTrips.get(i)).id == tripId) {
                return ((TripRecord) recentTrips.get(i)).name;
            }
        }
        return "";
    }

    public static double getElapsedHours(int tripId) {
        int i = 0;
        while (i < recentTrips.size()) {
            if (((TripRecord) recentTrips.get(i)).id == tripId) {
                return ((TripRecord) recentTrips.get(i)).totalHours;
            }
            i++;
        }
        return 0.0d;
    }

    // Throws NullPointerException when there is no current record.
    public static void checkCurrentRecord() {
        recentRecord.getClass();
    }

    public static void setCurrentTripEndTime(long endTime) {
        recentRecord.endTime = endTime;
        recalculateTripStats();
    }

    public static void setCurrentTripId(int tripId) {
        recentRecord.id = tripId;
    }

    public static void setCurrentTripMode(int mode) {
        recentRecord.mode = mode;
    }

    public static void setCurrentTripName(String name) {
        recentRecord.name = name;
    }

    public static void setCurrentTripPriority(int priority) {
        recentRecord.priority = priority;
    }

    public static void setCurrentTripStartTime(long startTime) {
        recentRecord.startTime = startTime;
        recalculateTripStats();
    }

    public static void addLoggedOccurrence(String occurrence) {
        // The caseNums list and the numCases counter are updated together, so numCases tracks
        // entries added through this method.
        recentRecord.caseNums.add(occurrence);
        recentRecord.numCases = recentRecord.numCases + 1;
    }
}
