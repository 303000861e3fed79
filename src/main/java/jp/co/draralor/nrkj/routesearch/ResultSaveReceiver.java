/*
 * On each broadcast, stores today's date as a digit string under the RESULT_SAVE_COUNT setting,
 * then logs a route search result event named createResultShortCut.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Locale;

import unnamed.AppSettings;
import unnamed.MetadataHelper;

public class ResultSaveReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, and the last two are
        // zero-padded to two digits.
        String dateStr = String.format(Locale.JAPAN, "%d%02d%02d",
                calendar.get(1),
                calendar.get(2),
                calendar.get(5));
        AppSettings.saveString("RESULT_SAVE_COUNT", dateStr);

        MetadataHelper.logRouteSearchResult("createResultShortCut");
    }
}
