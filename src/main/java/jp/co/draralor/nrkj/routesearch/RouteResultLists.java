package jp.co.draralor.nrkj.routesearch;

import java.util.ArrayList;

import unnamed.RouteItem2;

/**
 * A company group of a station list: its stations (names and readings, in two lists that start
 * empty and are never replaced) and whether the group is shown open.
 */
public final class RouteResultLists extends RouteItem2 {
    public final ArrayList primaryItems = new ArrayList();
    public final ArrayList secondaryItems = new ArrayList();
    public boolean expanded;
}
