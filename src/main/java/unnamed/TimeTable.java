package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The departure timer's flat list of one day's trains, built from a timetable (TimerViewActivity):
 * every departure that runs on the day type of today ({@code dayOffset} 0) or tomorrow (1), in
 * timetable order, limited to the chosen train kind (TimetableData.selectedIndex, -1 for all). The
 * lists run in parallel and count is their length; dummyFlags marks the padding pages the timer
 * adds for free users, and indexMap maps "HHmm" to a position.
 */
public final class TimeTable {
    public int count;
    public ArrayList hours = new ArrayList<>();
    public ArrayList minutes = new ArrayList<>();
    public ArrayList trainTypes = new ArrayList<>();
    public ArrayList destinations = new ArrayList<>();
    public ArrayList lineIds = new ArrayList<>();
    /** The timetable holds no platform; each entry is -1. */
    public ArrayList platforms = new ArrayList<>();
    public ArrayList arriveHours = new ArrayList<>();
    public ArrayList arriveMinutes = new ArrayList<>();
    public ArrayList trainIds = new ArrayList<>();
    public ArrayList dummyFlags = new ArrayList<>();
    public HashMap indexMap = new HashMap<>();

    public TimeTable(TimetableData data, int dayOffset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, dayOffset);
        int dayType;
        if (AppHelper.isHoliday(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
                || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            dayType = 2;
        } else if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            dayType = 1;
        } else {
            dayType = 0;
        }
        int kind = data.selectedIndex;
        for (Object slotObject : data.timeRows) {
            HourSlot slot = (HourSlot) slotObject;
            for (int i = 0; i < slot.timeCount; i++) {
                int[] flags = dayType == 0 ? slot.flagA : dayType == 1 ? slot.flagB : slot.flagC;
                if (flags[i] != 1 || (kind >= 0 && slot.kindIndexes[i] != kind)) {
                    continue;
                }
                indexMap.put(String.format(Locale.JAPAN, "%02d%02d", slot.hour, slot.minutes[i]), hours.size());
                hours.add(slot.hour);
                minutes.add(slot.minutes[i]);
                trainTypes.add(slot.kindIndexes[i]);
                destinations.add(slot.arrivalIndexes[i]);
                lineIds.add(slot.lineIndexes[i]);
                platforms.add(-1);
                arriveHours.add(slot.artimeHours[i]);
                arriveMinutes.add(slot.artimeMinutes[i]);
                trainIds.add(slot.rowIndexes[i]);
                dummyFlags.add(Boolean.FALSE);
            }
        }
        count = hours.size();
    }
}
