/*
 * Holds fixed distance, time and speed limits read by the route-following code; findNearestNode
 * uses the near-route and start-of-route distances as segment match limits.
 */
package jp.co.draralor.wnavimodule.libs.wrt;

public class WrtConf {
	public final static int NEAR_ROUTE_DIST = 20;
	public final static int OUT_OF_ROUTE_DIST = 50;
	public final static int START_OF_ROUTE_DIST = 30;
	public final static int END_OF_ROUTE_DIST = 30;
	public final static int GUIDE_NEXT_LINK_DIST = 0;
	public final static int GUIDE_NEAR_DIST = 30;
	public final static int OUT_OF_ROUTE_TIME = 0; 
	public final static int OUT_OF_ROUTE_NAVISTOP_TIME = 0;
	public final static int CURRENT_LOCATION_DEPARTURE_DIST = 30;
	public final static int RUN_TOO_FAST = 20;
	public final static int WALK_SPEED = 4000;
}
