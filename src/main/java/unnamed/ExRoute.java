package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One extended route of a commuter-pass search ("ex_route"): the same pass bought from a station
 * fromExNum stations before the route's start, or to one toExNum stations past its end, and its
 * fares by period. Lists hold one entry per path (path number, line, from and to station).
 */
public final class ExRoute implements Serializable {
    public int pathCount;
    public int fromExNum;
    public int toExNum;
    /** Fares of the 1, 3, 6 and 12 month passes. */
    public final int[] prices = new int[4];
    public ArrayList pathNos = new ArrayList();
    public ArrayList rosenNames = new ArrayList();
    public ArrayList fromStations = new ArrayList();
    public ArrayList toStations = new ArrayList();
}
