package unnamed;

import android.content.ContentResolver;

import java.io.Serializable;

/**
 * Arguments of RegisteredRouteFragment, passed under "data": the resolver to read the routes
 * with, the host that gets the chosen route, and the tab the screen was opened on. The resolver
 * and host live only as long as the process; they are not written when the arguments are saved.
 */
public final class RouteArgs implements Serializable {
    public transient ContentResolver contentResolver;
    public transient FilterController host;
    public int selectedTab;
}
