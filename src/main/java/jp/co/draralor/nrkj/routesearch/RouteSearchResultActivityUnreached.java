// Kinds/members of RouteSearchResultActivity that no file creates or calls; they need classes no file holds. Left out of the build.
// (fields of RouteSearchResultActivity that nothing reads or sets, moved unchanged)
package jp.co.draralor.nrkj.routesearch;

import unnamed.RouteResultCache;
import unnamed.RouteOverlay;
import unnamed.SearchTask;
import unnamed.RouteResultBinder;
import unnamed.ResultScreenHelper;
import unnamed.RouteResultHelper;

public class RouteSearchResultActivityUnreached {
    public RouteResultCache resultCache;
    public RouteOverlay overlayController;
    public SearchTask searchTask;
    public RouteResultBinder resultBinder;
    public ResultScreenHelper screenHelper;
    public RouteResultHelper routeResultHelper;
}
