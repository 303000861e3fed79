/*
 * Shows a full-screen taxi fare estimate for a stretch of a transit route, and lets the user
 * change the stretch or the fare option. The caller calls setRoute, then startFrom, then shows the
 * fragment. onCreateDialog builds the view and starts a GetTaxiFareTask from the start block to
 * the last block. The task runs TaxiManager.search off the main thread; onPostExecute then reads
 * TaxiManager.getResult, stores it in mTaxiResult and fills the summary, details and company list
 * through updateTaxiDetails. While mGetTaxiFareTask is non-null, radio and route changes start no
 * new search, and onPostExecute clears it; new ends come back from TaxiRouteSelectorDialog through
 * onRouteChanged.
 */
package jp.co.draralor.wnavimodule.wnavi.taxi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.norikae.Route;
import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;
import jp.co.draralor.wnavimodule.libs.taxi.TaxiManager;
import jp.co.draralor.wnavimodule.libs.taxi.TaxiSearchResult;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.theme.Theme;
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager;
import jp.co.draralor.wnavimodule.wnavi.ui.TextFactory;

public class TaxiFareDialog extends DialogFragment implements TaxiRouteSelectorDialog.RouteChangedListener
{
    /**
     * Upper bound on the rows the company list shows; longer lists are cut in
     * TaxiCompanyAdapter.getItemCount, not trimmed in the data.
     */
    private static final int MAX_TAXI_COMPANIES = 10;

    private static final String TAG = "TaxiFareDialog";

    private TextView mDefinitionTextView;
    private AlertDialog mDialog;
    /**
     * The search in progress, or null when none runs. Every path that starts a search checks it
     * first, so this fragment runs at most one search at a time.
     */
    private GetTaxiFareTask mGetTaxiFareTask;
    private View mProgressBar;
    private TextView mRouteTextView;
    private PointInfo mDepart;
    private PointInfo mArrive;
    private Route mRoute;
    private RecyclerView mRecyclerView;
    private TaxiCompanyAdapter mAdapter;
    /**
     * Last successful search result. It stays null until the first search succeeds, and both
     * showDisclaimerDialog and updateTaxiDetails read it.
     */
    private TaxiSearchResult mTaxiResult;
    private RadioGroup mTaxiFareGroup;
    private View mDetailsFrame;
    private TextView mDetailsTextView;
    private TextView mSummaryTextView;
    /**
     * Indexes into mRoute.getRouteBlocks() of the chosen start and end. The selector dialog works
     * on point indexes that are half of these.
     */
    private int mStartingPosition;
    private int mEndingPosition;
    private View mCompaniesTitleView;

    /**
     * Joins six string resources into one message, filling the fourth with the fare rule of the
     * last result, so mTaxiResult must already be set. The first distance is divided by 1000 and
     * turned into text, e.g. 1500 gives "1.5".
     */
    private void showDisclaimerDialog()
    {
        TaxiSearchResult.FareDefinition d = mTaxiResult.getFareDefinition();

        String message = getString(R.string.taxi_disclaimer_details_1)
                + getString(R.string.taxi_disclaimer_details_2)
                + getString(R.string.taxi_disclaimer_details_3)
                + getString(R.string.taxi_disclaimer_details_4, (d.firstDistance / 1000f + ""), d.firstFare, d.additionalDistance, d.additionalFare)
                + getString(R.string.taxi_disclaimer_details_5)
                + getString(R.string.taxi_disclaimer_details_6);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog);
        builder.setTitle(R.string.taxi_disclaimer_title);
        builder.setMessage(message);
        builder.show();
    }

    /**
     * Shows the given message in a plain alert with a fixed Japanese title. It serves both a
     * failed request and a result that carries an error.
     */
    private void showErrorDialog(String error)
    {
        new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog).setTitle("エラー").setMessage(error).show();
    }

    /**
     * Locks the fare option radios while a search runs and swaps the details frame for the
     * progress view. INVISIBLE rather than GONE keeps the layout from shifting when the two swap.
     */
    private void showProgressBar(boolean show)
    {
        for (int i = 0; i < mTaxiFareGroup.getChildCount(); i++)
        {
            mTaxiFareGroup.getChildAt(i).setEnabled(show ? false : true);
        }
        mDetailsFrame.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mProgressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills every result view from mTaxiResult, which must be set; it is called only after a
     * successful search.
     */
    private void updateTaxiDetails()
    {
        int fare      = mTaxiResult.getCost();
        String time   = TextFactory.createRequiredTime(getActivity(), mTaxiResult.getTime(), null);

        String summary = getString(R.string.taxi_fare_summary, fare, time);
        mSummaryTextView.setText(summary);

        // Fare split by integer division, so remainders are dropped; e.g. a fare of 3000 gives
        // 1500, 1000 and 750.
        int rideFare = fare / 2;
        int fairFare = fare / 3;
        int shareFare = fare / 4;
        int distance = mTaxiResult.getDistance();
        String distanceText = "";
        // Distance comes in units of 100 m: 25 shows as "2.5km", while anything under 10, e.g. 7,
        // shows as "700m".
        if (distance >= 10)
        {
            distanceText = mTaxiResult.getDistance() / 10f + "km";
        }
        else
        {
            distanceText = (distance * 100) + "m";
        }

        String details = getString(R.string.taxi_fare_details, rideFare, fairFare, shareFare, distanceText);
        mDetailsTextView.setText(details);

        TaxiSearchResult.FareDefinition d = mTaxiResult.getFareDefinition();

        String definition = getString(R.string.taxi_fare_calculation_details, d.firstDistance / 1000f + "",
                d.firstFare, d.additionalDistance, d.additionalFare);
        mDefinitionTextView.setText(definition);

        // When the result has no companies, only the title is hidden and the adapter keeps
        // whatever data it had before.
        if (mTaxiResult.getTaxiCompanies().size() > 0)
        {
            // The adapter takes the result's list itself rather than a copy, and shows at most
            // MAX_TAXI_COMPANIES of it.
            mAdapter.updateData(mTaxiResult.getTaxiCompanies());
            mAdapter.notifyDataSetChanged();

            mCompaniesTitleView.setVisibility(View.VISIBLE);
        }
        else
        {
            mCompaniesTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The dialog is only created here, not shown; the DialogFragment shows the returned
        // dialog.
        mDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatFullscreen).create();
        ViewGroup cp = mDialog.findViewById(R.id.contentPanel);

        View v = View.inflate(getActivity(), R.layout.taxi_fare_dialog, cp);

        mDetailsFrame = v.findViewById(R.id.taxi_fare_details_frame);
        mProgressBar = v.findViewById(R.id.taxi_fare_progress);

        mRouteTextView = v.findViewById(R.id.taxi_fare_route_text);
        mSummaryTextView = v.findViewById(R.id.taxi_fare_summary);
        mDetailsTextView = v.findViewById(R.id.taxi_fare_details);
        mDefinitionTextView = v.findViewById(R.id.taxi_fare_definition_text);
        mCompaniesTitleView = v.findViewById(R.id.taxi_fare_companies_title);

        mRecyclerView = v.findViewById(R.id.taxi_fare_companies_recycler_view);

        ImageButton backButton = v.findViewById(R.id.taxi_fare_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
            }
        });

        // The route text uses mEndingPosition, which startFrom sets to the last block. Both
        // positions must be valid block indexes, or get throws.
        String start = mRoute.getRouteBlocks().get(mStartingPosition).getPointInfo().getName();
        String end   = mRoute.getRouteBlocks().get(mEndingPosition).getPointInfo().getName();
        String route = getString(R.string.route_summary, start, end);
        mRouteTextView.setText(route);

        Button b = v.findViewById(R.id.taxi_change_route_btn);
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The selector gets the names from mRoute.getPoints() and the current block
                // positions, which it halves to point indexes.
                ArrayList<String> pointNames = new ArrayList<>();
                for(PointInfo p: mRoute.getPoints())
                {
                    pointNames.add(p.getName());
                }
                TaxiRouteSelectorDialog dialog = new TaxiRouteSelectorDialog();
                dialog.setPoints(pointNames);
                dialog.setPositions(mStartingPosition, mEndingPosition);
                dialog.setOnRouteChangeListener(TaxiFareDialog.this);
                dialog.show(getFragmentManager(), "TaxiRouteSelectorDialog");
            }
        });

        mTaxiFareGroup = v.findViewById(R.id.taxi_fare_radio_group);
        mTaxiFareGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // True only for the charge button; any other checked id searches without the
                // charge option.
                boolean useCharge = checkedId == R.id.taxi_charge_route_button;

                // A change made while a search is pending is dropped and starts nothing.
                if (mGetTaxiFareTask == null)
                {
                    mGetTaxiFareTask = new GetTaxiFareTask(mDepart, mArrive, useCharge);
                    mGetTaxiFareTask.execute();
                    showProgressBar(true);
                }
            }
        });

        // Theme id 0 keeps the layout's own colors and icons. Any higher id restyles the header,
        // route bar, change button and radios with resource ids taken from the theme.
        Theme theme = ThemeManager.getTheme(AppPrefFile.getAppTheme());
        if (theme.getId() > 0)
        {
            View header = v.findViewById(R.id.taxi_fare_header);
            View headerSeparator = v.findViewById(R.id.taxi_fare_header_separator);
            TextView headerTitle = v.findViewById(R.id.taxi_fare_header_title);

            header.setBackgroundResource(theme.get("COLOR_PRIMARY"));
            headerSeparator.setBackgroundResource(theme.get("COLOR_SECONDARY_ACCENT"));
            headerTitle.setTextColor(ContextCompat.getColor(getActivity(), theme.get("COLOR_ACCENT")));

            backButton.setImageResource(theme.get("ICON_BACK"));

            View name = v.findViewById(R.id.taxi_fare_name);
            View nameSeparator = v.findViewById(R.id.taxi_fare_name_separator);
            name.setBackgroundResource(theme.get("COLOR_PRIMARY"));
            nameSeparator.setBackgroundResource(theme.get("COLOR_SECONDARY_ACCENT"));
            mRouteTextView.setTextColor(ContextCompat.getColor(getActivity(), theme.get("COLOR_ACCENT")));

            b.setBackgroundResource(theme.get("BACKGROUND_BUTTON_OUTLINE"));
            b.setTextColor(ContextCompat.getColor(getActivity(), theme.get("COLOR_ACCENT")));

            View radioGroupSeparator;
            RadioButton total, fare;
            // The same small padding goes on all four sides of both radios, and it is set after
            // their backgrounds.
            int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.small_padding);

            radioGroupSeparator = v.findViewById(R.id.taxi_fare_radio_group_separator);
            total = v.findViewById(R.id.taxi_normal_route_button);
            fare = v.findViewById(R.id.taxi_charge_route_button);

            mTaxiFareGroup.setBackgroundResource(theme.get("COLOR_PRIMARY"));
            radioGroupSeparator.setBackgroundResource(theme.get("COLOR_SUGGEST_SEPARATOR"));
            total.setBackgroundResource(theme.get("BACKGROUND_LEFT_RADIO"));
            total.setTextColor(ContextCompat.getColorStateList(getActivity(), theme.get("COLOR_RADIO_BUTTON_TEXT")));
            total.setPadding(padding, padding, padding, padding);
            fare.setBackgroundResource(theme.get("BACKGROUND_RIGHT_RADIO"));
            fare.setTextColor(ContextCompat.getColorStateList(getActivity(), theme.get("COLOR_RADIO_BUTTON_TEXT")));
            fare.setPadding(padding, padding, padding, padding);
        }

        mAdapter = new TaxiCompanyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The divider follows the layout manager's orientation, which is vertical by default.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                layoutManager.getOrientation()));
        // Nested scrolling is off, so the list moves with the outer layout instead of scrolling on
        // its own.
        mRecyclerView.setFocusable(false);
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);

        mDialog.setView(v);

        v.findViewById(R.id.taxi_fare_disclaimer).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDisclaimerDialog();
            }
        });

        // Get taxi fare
        if (mGetTaxiFareTask == null)
        {
            // The first search always runs without the charge option and goes from the start block
            // to the last block of the route. The null check skips it while a search is already
            // pending.
            mDepart = mRoute.getRouteBlocks().get(mStartingPosition).getPointInfo();
            mArrive = mRoute.getRouteBlocks().get(mRoute.getRouteBlocks().size() - 1).getPointInfo();
            mGetTaxiFareTask = new GetTaxiFareTask(mDepart, mArrive, false);
            mGetTaxiFareTask.execute();
            showProgressBar(true);
        }

        return mDialog;
    }

    /**
     * Cancels a pending search with interruption. A cancelled AsyncTask skips onPostExecute, so no
     * views are touched and mGetTaxiFareTask stays set.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        super.onDismiss(dialogInterface);
        if (mGetTaxiFareTask != null)
        {
            mGetTaxiFareTask.cancel(true);
        }
    }

    /**
     * Called by the selector with block indexes, which are point indexes doubled. While a search
     * is pending the call is ignored. Otherwise it moves both ends, updates the route text and
     * searches again with the fare option now checked.
     */
    @Override
    public void onRouteChanged(int starting, int ending)
    {
        if (mGetTaxiFareTask == null)
        {
            mStartingPosition = starting;
            mEndingPosition = ending;
            mDepart = mRoute.getRouteBlocks().get(mStartingPosition).getPointInfo();
            mArrive = mRoute.getRouteBlocks().get(mEndingPosition).getPointInfo();

            String start = mDepart.getName();
            String end = mArrive.getName();
            String route = getString(R.string.route_summary, start, end);
            mRouteTextView.setText(route);

            boolean useCharge = mTaxiFareGroup.getCheckedRadioButtonId() == R.id.taxi_charge_route_button;
            mGetTaxiFareTask = new GetTaxiFareTask(mDepart, mArrive, useCharge);
            mGetTaxiFareTask.execute();
            showProgressBar(true);
        }
    }

    /**
     * Must be called before startFrom and before the dialog is created, since both read mRoute.
     */
    public void setRoute(Route route)
    {
        mRoute = route;
    }

    /**
     * Sets the start block and puts the end on the last block; e.g. a route of 7 blocks gives end
     * 6.
     */
    public void startFrom(int position)
    {
        mStartingPosition = position;
        mEndingPosition = mRoute.getRouteBlocks().size() - 1; // Last position is arrival point
    }

    /**
     * Lists companies from the last result; tapping a row opens the dialer with that company's
     * number.
     */
    private class TaxiCompanyAdapter extends RecyclerView.Adapter<TaxiCompanyAdapter.TaxiCompanyViewHolder>
    {
        private ArrayList<TaxiSearchResult.TaxiCompanyInfo> mData = new ArrayList<>();

        @Override
        public int getItemCount()
        {
            // Caps the rows at MAX_TAXI_COMPANIES: 15 companies show 10, while 4 show 4.
            return mData.size() <= MAX_TAXI_COMPANIES ? mData.size() : MAX_TAXI_COMPANIES;
        }

        void updateData(ArrayList<TaxiSearchResult.TaxiCompanyInfo> data)
        {
            mData = data;
        }


        @Override
        public void onBindViewHolder(TaxiCompanyViewHolder holder, int position)
        {
            TaxiSearchResult.TaxiCompanyInfo company = mData.get(position);

            holder.companyNameTextView.setText(company.getName());
            holder.branchNameTextView.setText(company.getBranchName());
            // The number is stored in the row's tag, so the listener reads the number of whatever
            // company the view is bound to at tap time.
            holder.itemView.setTag(company.getTelephone());
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call. Failures, such as no app to handle it, are only logged.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("tel:" + v.getTag()));
                        startActivity(intent);
                    }
                    catch(Exception e)
                    {
                        Log.i(TAG, "Failed to call: " + v.getTag());
                    }
                }
            });
        }

        @Override
        public TaxiCompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.taxi_company_item, parent, false);
            return new TaxiCompanyViewHolder(v);
        }

        class TaxiCompanyViewHolder extends RecyclerView.ViewHolder
        {
            private TextView companyNameTextView;
            private TextView branchNameTextView;

            TaxiCompanyViewHolder(View itemView)
            {
                super(itemView);
                companyNameTextView = itemView.findViewById(R.id.taxi_company_name_text);
                branchNameTextView = itemView.findViewById(R.id.taxi_branch_name_text);
            }
        }

    }

    /**
     * Runs one fare search between two points off the main thread. Only a status code comes back
     * to the UI thread; the result itself is read from TaxiManager afterwards.
     */
    private class GetTaxiFareTask extends AsyncTask<Void, Void, Integer>
    {
        private PointInfo mDepartNode;
        private PointInfo mArriveNode;
        private boolean mUseCharge;

        GetTaxiFareTask(PointInfo depart, PointInfo arrive, boolean useCharge)
        {
            mDepartNode = depart;
            mArriveNode = arrive;
            mUseCharge = useCharge;
        }

        @Override
        protected Integer doInBackground(Void... voids)
        {
            // 0 means the request succeeded; onPostExecute treats any other value as a failed
            // request.
            return TaxiManager.search(mDepartNode, mArriveNode, mUseCharge);
        }

        @Override
        protected void onPostExecute(Integer statusCode)
        {
            // Cleared first, so every outcome, success or error, lets the next search start.
            mGetTaxiFareTask = null;
            if(statusCode == 0)
            {
                TaxiSearchResult r = TaxiManager.getResult();
                // A request can succeed while the result carries its own nonzero status. In that
                // case the result's error message is shown and the previous mTaxiResult and views
                // stay as they were.
                if (r.getStatusCode() == 0)
                {
                    mTaxiResult = r;
                    updateTaxiDetails();
                    showProgressBar(false);
                }
                else
                {
                    showErrorDialog(r.getErrorMessage());
                    showProgressBar(false);
                }
            }
            else
            {
                // When the request itself fails, a fixed Japanese message is shown instead of a
                // server message.
                showErrorDialog("タクシー料金検索ができませんでした。");
                showProgressBar(false);
            }
        }
    }
}
