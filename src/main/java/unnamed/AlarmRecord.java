package unnamed;

import java.util.Calendar;

import jp.co.draralor.nrkj.R;

/**
 * One stored route alarm (a row of the alarm provider, AlarmSettingActivity): the route search it
 * came from (routeHistory, preferences, modes, versions, currentKeiro) and its legs as parallel
 * lists, departure first: station names, times ("yyyyMMddHHmm"), line names and the alarm choice of
 * each leg, plus the sound, snooze and silent settings. calculate() turns the times into Calendars
 * (schedules) and sets the weekday label ids (dayOfWeekIds, indexed by DAY_OF_WEEK - 1).
 */
public final class AlarmRecord {
    public int id;
    public int currentKeiro;
    public String routeHistory;
    public String preferences;
    public boolean seishun18Mode;
    public String zipanguMode;
    public String appVersion;
    public String cgiVersion;
    public String[] stationNames;
    public String[] dateTimes;
    public String[] rosenNames;
    public String[] alarms;
    public int sound;
    public boolean snooze;
    public boolean silent;
    public Calendar[] schedules;
    public int[] dayOfWeekIds;

    public final void calculate() {
        this.dayOfWeekIds = new int[]{R.string.alarm_day_sun, R.string.alarm_day_mon, R.string.alarm_day_tue,
                R.string.alarm_day_wed, R.string.alarm_day_thu, R.string.alarm_day_fri, R.string.alarm_day_sat};
        if (this.dateTimes == null) {
            this.schedules = null;
            return;
        }
        Calendar[] calendars = new Calendar[this.dateTimes.length];
        for (int i = 0; i < this.dateTimes.length; i++) {
            String text = this.dateTimes[i];
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(4, 6)) - 1,
                    Integer.parseInt(text.substring(6, 8)), Integer.parseInt(text.substring(8, 10)),
                    Integer.parseInt(text.substring(10, 12)), 0);
            calendars[i] = calendar;
        }
        this.schedules = calendars;
    }
}
