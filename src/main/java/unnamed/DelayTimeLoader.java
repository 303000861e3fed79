package unnamed;

import jp.co.draralor.nrkj.common.BaseTabActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The delay fetch that RouteDelayRefreshTask launches on the IO dispatcher for the shown route
 * page (route, search date, a request buffer, the screen's DelayRefreshState, the screen and its
 * RouteFareFragment). No file shows the delay server's request or reply, so this plain stand-in
 * fetches nothing: it has the fare page rebuild its views from the current result on the main
 * thread, and ends.
 */
public final class DelayTimeLoader implements Function2 {
    public final RouteItem route;
    public final String searchDate;
    public final StringBuilder builder;
    public final DelayRefreshState state;
    public final BaseTabActivity activity;
    public final RouteFareFragment fragment;

    public DelayTimeLoader(RouteItem route, String searchDate, StringBuilder builder, DelayRefreshState state, BaseTabActivity activity, RouteFareFragment fragment, Object continuation) {
        this.route = route;
        this.searchDate = searchDate;
        this.builder = builder;
        this.state = state;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        RouteFareFragment fragment = this.fragment;
        this.activity.runOnUiThread(() -> {
            // A page already gone from the screen is left alone.
            if (fragment.isAdded()) {
                fragment.bindRouteDetail();
            }
        });
        return Unit.INSTANCE;
    }
}
