/*
 * Parses one colon-separated stop entry into a cleaned name plus arrival and departure flags and
 * times. Fields 1 and 2 are the arrival flag and HHMM time, fields 3 and 4 the departure flag and
 * time; a missing time or a negative flag gives an empty time string, and 905 becomes "09:05".
 */
package jp.co.draralor.wnavimodule.libs.norikae;

import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.Argv;
import jp.co.draralor.wnavimodule.libs.comm.TextUtils;

public class Stop {
    private String name;
    private String departTime;
    private String arriveTime;
    private int departFlag;
    private int arriveFlag;

    public Stop(String str) {
        Argv argv = new Argv(str, ":", "");
        name = TextUtils.removeExtras(argv.get(0));
        arriveFlag = argv.getInt(1, -1);
        int arrivetime = argv.getInt(2, -1);
        if (arrivetime == -1 || arriveFlag < 0) {
            arriveTime = "";
        } else {
            // Locale.US keeps the formatted digits ASCII whatever the device locale.
            arriveTime = String.format(Locale.US, "%02d:%02d", arrivetime / 100, arrivetime % 100);
        }
        departFlag = argv.getInt(3, -1);
        int departtime = argv.getInt(4, -1);
        if (departtime == -1 || departFlag < 0) {
            departTime = "";
        } else {
            departTime = String.format(Locale.US, "%02d:%02d", departtime / 100, departtime % 100);
        }
    }

    public int getArriveFlag() {
        return arriveFlag;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public int getDepartFlag() {
        return departFlag;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getName() {
        return name;
    }

}
