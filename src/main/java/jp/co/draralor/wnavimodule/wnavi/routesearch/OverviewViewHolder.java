/*
 * Shows a route-result row with previous-route, next-route and route-list buttons. Each click
 * shows the progress indicator and starts a background task that reads the route index stored by
 * bind. The previous/next task asks Search for the neighbouring route and, on status 0, rebuilds
 * RouteSearchResultLayout around it. The route-list task asks Search for an overview and, on
 * status 0, opens a PreviousNextDialog titled with the route's start and end point names. Both
 * tasks hide the progress indicator in onPostExecute, on the main thread, before acting on the
 * status.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;

class OverviewViewHolder extends RecyclerView.ViewHolder {

    private ImageButton previousButton;
    private ImageButton nextButton;
    private ImageButton routeListButton;

    /**
     * Written by bind and read inside doInBackground, not at click time. A rebind before a task
     * runs changes which route that task uses.
     */
    private int mRouteIndex;

    public static OverviewViewHolder create(final Context context, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View view = inflater.inflate(R.layout.route_block_previous_next, parent, false);
        return new OverviewViewHolder(view);
    }

    public OverviewViewHolder(View itemView) {
        super(itemView);
        previousButton = itemView.findViewById(R.id.btn_previous_route);
        nextButton = itemView.findViewById(R.id.btn_next_route);
        routeListButton = itemView.findViewById(R.id.btn_route_list);
    }

    /**
     * Listeners are replaced on every bind, so a recycled holder never keeps the previous row's
     * handlers.
     */
    void bind(int index) {
        mRouteIndex = index;

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteSearchResultLayout.showProgress();
                // The flag reaches doInBackground as booleans[0]. The previous button passes true
                // and the next button passes false.
                new GetPreviousNextRouteTask().execute(true);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteSearchResultLayout.showProgress();
                new GetPreviousNextRouteTask().execute(false);
            }
        });

        routeListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteSearchResultLayout.showProgress();
                new GetRouteOverviewTask().execute();
            }
        });
    }

    private class GetPreviousNextRouteTask extends AsyncTask<Boolean, Void, Integer> {
        @Override
        protected Integer doInBackground(Boolean... booleans) {
            // Runs off the main thread. The status returned here is handed to onPostExecute, where
            // 0 means success.
            return Search.getPreviousNextRoute(mRouteIndex, booleans[0]);
        }

        @Override
        protected void onPostExecute(Integer status) {
            // Runs for every status, so the progress shown on click closes. On a non-zero status
            // the current views are left as they were, under the error (shown here, on the main
            // thread: a dialog made in doInBackground threw).
            RouteSearchResultLayout.hideProgress();
            if (status == 0) {
                // Rebuilds the result screen for the newly loaded route in this order: reset the
                // views, leave overview mode, move to position 1, then initViews redraws.
                RouteSearchResultLayout.resetViews();
                RouteSearchResultLayout.setShowOverview(false);
                RouteSearchResultLayout.setPosition(1);
                RouteSearchResultLayout.initViews();
            } else {
                AppCmm.showDialog(AppCmm.getString(R.string.msg_too_many_next_prev_route),
                        AppCmm.getString(R.string.cmn_error));
            }
        }
    }

    private class GetRouteOverviewTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            // Blocking call made off the main thread. Its status decides between the dialog and
            // the "not available" confirmation.
            final int status = Search.getPreviousNextOverview(mRouteIndex);
            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            // Hidden for every status, matching the showProgress call made on click.
            RouteSearchResultLayout.hideProgress();
            if (status == 0) {
                PreviousNextDialog dialog = new PreviousNextDialog();
                dialog.setSearchPath(false);
                String from = Search.getRouteSearch().getFromPoint().getName();
                String to = Search.getRouteSearch().getToPoint().getName();
                // The dialog's heading is the route_summary string filled with the from and to
                // point names of the current route search.
                dialog.setAreaString(AppCmm.getString(R.string.route_summary, from, to));
                dialog.show(AppCmm.getActivity().getSupportFragmentManager(), "PreviousNextDialog");
            } else {
                AppCmm.showConfirmDialog(AppCmm.getString(R.string.route_search_msg_overview_route_not_available));
            }
        }
    }
}
