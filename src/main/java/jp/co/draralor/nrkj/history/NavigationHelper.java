package jp.co.draralor.nrkj.history;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;

/**
 * The navigation drawer toggle of the screen on show. A screen with a navigation drawer puts its
 * ActionBarDrawerToggle in drawerToggle; the history screens (which have none) ask it to handle
 * the toolbar's items and to sync its icon. Written from its callers: with no drawer registered it
 * handles nothing.
 */
public final class NavigationHelper {
    public static ActionBarDrawerToggle drawerToggle;

    private NavigationHelper() {
    }

    /** True when the drawer toggle took the item (the home button opening or closing the drawer). */
    public static boolean handleOptionsItem(MenuItem item) {
        return drawerToggle != null && drawerToggle.onOptionsItemSelected(item);
    }

    /** Same as handleOptionsItem, the form MyTimetableActivity calls. */
    public static boolean handleMenuItem(MenuItem item) {
        return handleOptionsItem(item);
    }

    /** Syncs the toggle's icon with the drawer's state (after the activity's onPostCreate). */
    public static void syncState() {
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }
}
