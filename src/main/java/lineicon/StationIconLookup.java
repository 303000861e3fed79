package lineicon;

import android.content.Context;

import jp.co.draralor.nrkj.R;

/**
 * Finds the drawable that marks a station of a line on the route drawings (LineColorView).
 * Guessed: no file tells how icons are named, so a drawable named "lineName_stationName" is
 * looked up; the app ships none, so every station gets the blank drawable and LineColorView
 * draws its circle.
 */
public final class StationIconLookup {

    private StationIconLookup() {
    }

    /** The icon's drawable id, or R.drawable.blank when there is none. */
    public static int getIconResourceId(Context context, String lineName, String stationName) {
        int resId = context.getResources().getIdentifier(lineName + "_" + stationName, "drawable",
                context.getPackageName());
        return resId != 0 ? resId : R.drawable.blank;
    }
}
