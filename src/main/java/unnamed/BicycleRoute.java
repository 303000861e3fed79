package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * A bicycle route as the route server answers it: start and goal names, time, distance (in
 * hundreds of metres) and the points of the path.
 */
public final class BicycleRoute {
    public String from;
    public String to;
    public int time;
    public int distance;
    public ArrayList<LatLng> points;
}
