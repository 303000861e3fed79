package announce;

import android.content.Context;
import android.widget.ImageView;

import unnamed.MetadataHelper;
import unnamed.ThemeColors;

/**
 * The theme screens' notice texts and picture addresses (ThemeBaseTabActivity, ThemeCollaboActivity).
 */
public final class ThemeAnnounce {

    /** Address before a theme picture's name: the theme image server (unnamed.ThemeColors). */
    public static String getPrefix(Context context, boolean large) {
        return ThemeColors.getImagePrefix();
    }

    /** The remote config's announcement title, the notice the route search form shows. */
    public static String getAnnounceText(Context context, boolean full) {
        return MetadataHelper.getAnnounceTitle();
    }

    /** A notice shown as a picture is read out through its description. */
    public static void setAnnounceText(ImageView view, String text) {
        view.setContentDescription(text);
    }
}
