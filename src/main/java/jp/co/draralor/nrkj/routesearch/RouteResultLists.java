package jp.co.draralor.nrkj.routesearch;

import java.util.ArrayList;

import unnamed.RouteItem2;

/**
 * Holds two lists that start empty; the fields themselves can never be replaced.
 */
public final class RouteResultLists extends RouteItem2 {
    public final ArrayList primaryItems = new ArrayList();
    public final ArrayList secondaryItems = new ArrayList();
}
