/*
 * Fullscreen dialog that shows live bus positions along one route between a departure stop and an
 * arrival stop. Callers set the company, route and stops before the dialog is shown, because
 * onCreateDialog uses them for the header and at once starts a background request.
 * GetBusLocationTask fetches traffic data, hands the stops and buses to BusStopsAdapter, and
 * scrolls toward the next bus. mGetBusLocationTask is non-null while a request runs and is cleared
 * on completion or dismissal.
 */
package jp.co.draralor.wnavimodule.wnavi.buslocation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.buslocation.BusLocationAPILib;
import jp.co.draralor.wnavimodule.libs.buslocation.ListTrafficsResult;
import jp.co.draralor.wnavimodule.wnavi.ui.ScrollingLayoutManager;

public class BusLocationDialog extends DialogFragment {
    /**
     * Used only to append a test marker to the timestamp; the API switch itself is made on
     * mBusLocationAPILib.
     */
    private boolean useTestAPI = false;
    private BusLocationAPILib mBusLocationAPILib = new BusLocationAPILib();
    private GetBusLocationTask mGetBusLocationTask = null;

    private View mProgressBar;
    private TextView mLineTextView;
    private TextView mRouteTextView;
    private RecyclerView mRecyclerView;
    private TextView mTimestampTextView;

    private BusStopsAdapter mAdapter;

    private String mCompany;
    private String mRoute;
    private String departBusStop;
    private String arriveBusStop;
    private ListTrafficsResult mListTrafficsResult;

    private AlertDialog mDialog;

    private void showErrorDialog(String errorMessage) {
        new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog)
                .setTitle("エラー")
                .setMessage(errorMessage)
                .show();
    }

    /**
     * The progress bar and the list swap visibility; INVISIBLE keeps their layout space.
     */
    private void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mRecyclerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatFullscreen).create();
        ViewGroup content = mDialog.findViewById(R.id.contentPanel);
        View view = View.inflate(getActivity(), R.layout.bus_location_dialog, content);

        mProgressBar = view.findViewById(R.id.bus_location_progress);
        mLineTextView = view.findViewById(R.id.bus_location_line);
        mRouteTextView = view.findViewById(R.id.bus_location_route);
        mRecyclerView = view.findViewById(R.id.bus_location_recycler_view);
        mTimestampTextView = view.findViewById(R.id.bus_location_timestamp);

        view.findViewById(R.id.bus_location_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // The header shows the route followed by the company in brackets, e.g. route "12" and
        // company "X" give "12〔X〕".
        String lineName = mRoute + "〔" + mCompany + "〕";
        mLineTextView.setText(lineName);
        String routeText = getString(R.string.route_summary, departBusStop, arriveBusStop);
        mRouteTextView.setText(routeText);

        view.findViewById(R.id.bus_location_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check keeps one request at a time; onPostExecute clears the field so
                // later taps work again.
                if (mGetBusLocationTask == null) {
                    mGetBusLocationTask = new GetBusLocationTask();
                    mGetBusLocationTask.execute();
                    showProgressBar(true);
                }
            }
        });

        mAdapter = new BusStopsAdapter();
        mAdapter.setRoute(mRoute);
        mRecyclerView.setAdapter(mAdapter);

        ScrollingLayoutManager layout = new ScrollingLayoutManager(getActivity(), 700, 2);
        mRecyclerView.setLayoutManager(layout);

        mDialog.setView(view);

        // The fetch starts as soon as the dialog is built, unless an earlier task is still
        // pending.
        if (mGetBusLocationTask == null) {
            mGetBusLocationTask = new GetBusLocationTask();
            mGetBusLocationTask.execute();
            showProgressBar(true);
        }

        return mDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Cancelling an AsyncTask means onPostExecute is not called, so the closed dialog's views
        // are not updated. Clearing the field lets a later showing start a fresh fetch.
        if (mGetBusLocationTask != null) {
            mGetBusLocationTask.cancel(true);
            mGetBusLocationTask = null;
        }
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    public void setDepartArriveStops(String departBusStop, String arriveBusStop) {
        this.departBusStop = departBusStop;
        this.arriveBusStop = arriveBusStop;
    }

    public void setRoute(String route) {
        mRoute = route;
    }

    /**
     * Takes effect on the next request, since it switches the shared API library that
     * doInBackground calls.
     */
    public void useTestAPI() {
        useTestAPI = true;
        mBusLocationAPILib.useTestAPI();
    }

    private class GetBusLocationTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            // Runs off the UI thread; the returned code is 0 on success, as onPostExecute checks.
            return mBusLocationAPILib.requestListTraffics(mCompany, mRoute, departBusStop, arriveBusStop);
        }

        @Override
        protected void onPostExecute(Integer code) {
            // Cleared first so that refresh is allowed again even when an error check below
            // returns early.
            mGetBusLocationTask = null;
            showProgressBar(false);
            // Failures are checked in order: a nonzero request code or a missing result gives a
            // generic message, and a nonzero result status shows the result's own error message.
            if (code != 0) {
                showErrorDialog("バスロケ検索ができませんでした。");
                return;
            }

            mListTrafficsResult = mBusLocationAPILib.getListTrafficsResult();
            if (mListTrafficsResult == null) {
                showErrorDialog("バスロケ検索ができませんでした。");
                return;
            }

            if (mListTrafficsResult.getStatus() != 0) {
                showErrorDialog(mListTrafficsResult.getErrorMessage());
                return;
            }

            mAdapter.updateData(mListTrafficsResult.getStops(), mListTrafficsResult.getBuses());
            mAdapter.notifyDataSetChanged();
            String timestampString = "";
            if (mListTrafficsResult.getTimestamp() != null) {
                timestampString = getString(R.string.bus_timestamp, mListTrafficsResult.getTimestamp());
            }
            if (useTestAPI) {
                timestampString += "（テスト）";
            }
            mTimestampTextView.setText(timestampString);
            // Jumps to the top first, then posts the smooth scroll so it runs after the refreshed
            // rows are laid out.
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int scrollPosition = 0;
                    // Scroll to next bus
                    if (mAdapter.getNextBusPosition() != -1) {
                        scrollPosition = mAdapter.getNextBusPosition();
                    } else {
                        // If no bus, scroll to depart stop
                        scrollPosition = mAdapter.getDepartPosition();
                    }
                    // Targets seven rows past the chosen row; if neither position is set the base
                    // is -1, so the target is row 6.
                    mRecyclerView.smoothScrollToPosition(scrollPosition+7);
                }
            });
        }
    }
}
