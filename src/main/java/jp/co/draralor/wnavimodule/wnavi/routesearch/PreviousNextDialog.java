/*
 * Shows a dialog listing previous and next alternatives to the current route or train, taken from
 * Search.getPreviousNextResults, and reruns the search with whichever one the user picks. The
 * caller sets the area text and the searchPath mode before showing the dialog; both are saved and
 * restored when it is recreated. The inner adapter splits the list into previous, current and next
 * sections under three title rows and colours the current route's row orange. Tapping any other
 * row shows progress and runs GetAdjustedRouteSearchTask with that item's difference. On success
 * the RouteSearchResultLayout views are reset and rebuilt; a nonzero result shows an error
 * instead.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.norikae.PreviousNextItem;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;

public class PreviousNextDialog extends DialogFragment {
    /**
     * The two view types are section title rows and data rows. getItemViewType chooses between
     * them, and onCreateViewHolder uses the type to pick the layout.
     */
    private static final int TITLE_ITEM = 0;
    private static final int PREVIOUS_NEXT_ITEM = 1;
    private String area;
    /**
     * True selects train wording for the titles, labels and paid text, and false selects route
     * wording. The mode also chooses the initial scroll position.
     */
    private boolean searchPath;
    private AlertDialog mDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The setters are not called again when the dialog is recreated, so the values saved in
        // onSaveInstanceState are restored here.
        if (savedInstanceState != null) {
            area = savedInstanceState.getString("area");
            searchPath = savedInstanceState.getBoolean("searchPath");
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();

        mDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog).create();

        // Reference the title.
        ViewGroup customTitleView = (ViewGroup) mDialog.findViewById(R.id.topPanel);
        // When the panel is found, inflate attaches the title to it and returns the panel;
        // otherwise it returns the title root. Either way, the findViewById calls below can reach
        // the title's text views.
        View dialogTitle = inflater.inflate(R.layout.previous_next_dialog_title, customTitleView);
        TextView titleText = dialogTitle.findViewById(R.id.previous_next_title);
        TextView areaText = dialogTitle.findViewById(R.id.previous_next_area_text);

        // Set the text of the title.
        String title;
        if (searchPath) {
            title = getString(R.string.route_search_previous_next_train_title);
        } else {
            title = getString(R.string.route_search_previous_next_route_title);
        }
        // The area is passed as the format argument of the area string.
        String areaString = getString(R.string.route_search_previous_next_area, area);
        titleText.setText(title);
        areaText.setText(areaString);

        mDialog.setCustomTitle(dialogTitle);

        // Reference the list.
        ViewGroup contentView = (ViewGroup) mDialog.findViewById(R.id.contentPanel);
        // The same attach-and-return rule applies here, so the recycler view is found whether or
        // not contentPanel exists.
        View dialogView = inflater.inflate(R.layout.previous_next_dialog, contentView);
        RecyclerView recyclerView = dialogView.findViewById(R.id.previous_next_recycler_view);

        // Create and set the adapter for the recyclerView.
        PreviousNextAdapter previousNextAdapter =
                new PreviousNextAdapter(Search.getPreviousNextResults());
        recyclerView.setAdapter(previousNextAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        View paidButton = dialogView.findViewById(R.id.btn_previous_next_paid);
        paidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the paid-feature flow starts.
                mDialog.dismiss();
                AppCmm.handlePaidFeature();
            }
        });
        TextView paidText = dialogView.findViewById(R.id.previous_next_paid_text);
        paidText.setText(searchPath ?
                R.string.previous_next_train_paid_text : R.string.previous_next_route_paid_text);

        // Paid users, and users who already have this feature active, see neither the upsell
        // button nor its bottom shadow.
        if (AccountPreferences.isValidPaidUser()
                || AccountPreferences.isFeaturePreviousNextActive()) {
            paidButton.setVisibility(View.GONE);
            dialogView.findViewById(R.id.previous_next_bottom_shadow).setVisibility(View.GONE);
        }

        mDialog.setView(dialogView);

        // Scroll to the current top view depending on the size of the array list.
        if (previousNextAdapter.getItemCount() > 5) {
            // The count includes the three title rows, so the jump needs at least three items. For
            // example, 4 items give 7 positions. Train mode scrolls to position 4 and route mode
            // to position 3.
            recyclerView.scrollToPosition(searchPath ? 4 : 3);
        }
        return mDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("area", area);
        outState.putBoolean("searchPath", searchPath);
    }

    public void setAreaString(String area) {
        this.area = area;
    }

    public void setSearchPath(boolean searchPath) {
        this.searchPath = searchPath;
    }

    /**
     * Stores each row's original text colours when the holder is created, so a recycled row can
     * return from the orange highlight to its defaults.
     */
    private class PreviousNextViewHolder extends RecyclerView.ViewHolder {
        public TextView subText;
        public TextView mainText;
        private ColorStateList defaultSubColors;
        private ColorStateList defaultMainColors;

        public PreviousNextViewHolder(View view) {
            super(view);

            subText = view.findViewById(R.id.previous_next_sub_text);
            mainText = view.findViewById(R.id.previous_next_main_text);
            defaultSubColors = subText.getTextColors();
            defaultMainColors = mainText.getTextColors();
        }
    }

    private class PreviousNextAdapter extends RecyclerView.Adapter<PreviousNextViewHolder> {
        ArrayList<PreviousNextItem> mData;

        public PreviousNextAdapter(ArrayList<PreviousNextItem> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            // Items plus the previous, current and next title rows.
            return mData.size() + 3;
        }

        // Set the type per item.
        @Override
        public int getItemViewType(int position) {
            // Titles sit at position 0, at size/2 + 1, and two positions after that. For example,
            // with 5 items the titles are at 0, 3 and 5, and the items at 1–2, 4 and 6–7. So the
            // previous section holds size/2 items, the current section one, and the next section
            // the rest.
            int currentItemIndex = (mData.size() / 2) + 1;

            if (position == 0 || position == currentItemIndex ||
                    position == currentItemIndex + 2) {
                return TITLE_ITEM;
            }
            return PREVIOUS_NEXT_ITEM;
        }

        @Override
        public void onBindViewHolder(PreviousNextViewHolder holder, int position) {
            String mainString;

            int currentItemIndex = (mData.size() / 2) + 1;
            int nextItemIndex = currentItemIndex + 2;

            if (position == 0) { // Top title
                if (searchPath) {
                    mainString = getString(R.string.route_search_label_previous_train);
                } else {
                    mainString = getString(R.string.route_search_label_previous_route);
                }
            } else if (position == currentItemIndex) { // Current route title
                if (searchPath) {
                    mainString = getString(R.string.route_search_label_current_train);
                } else {
                    mainString = getString(R.string.route_search_label_current_route);
                }
            } else if (position == nextItemIndex) { // Next route title
                if (searchPath) {
                    mainString = getString(R.string.route_search_label_next_train);
                } else {
                    mainString = getString(R.string.route_search_label_next_route);
                }
            } else { // route or train item
                // The index is the position minus the number of title rows above it: one in the
                // previous section, two in the current, three in the next. For example, with 5
                // items, position 6 maps to index 3.
                int index;
                if (position > 0 && position < currentItemIndex) { // in previous
                    index = position - 1;
                } else if (currentItemIndex < position && position < nextItemIndex) { // in current
                    index = position - 2;
                } else { // in next
                    index = position - 3;
                }

                // The current section has one row, directly under its title, and that row is the
                // current route.
                final int currentRouteItem = currentItemIndex + 1;
                PreviousNextItem item = mData.get(index);

                String subString;
                // Same-day and different-day trips use different summary formats, and both are
                // given the departure and arrival dates.
                if (item.isSameDepartArriveDate()) {
                    subString = getString(R.string.datetime_full_summary_same_day,
                            item.getDepartDate(), item.getArriveDate());
                } else {
                    subString = getString(R.string.datetime_full_summary_different_day,
                            item.getDepartDate(), item.getArriveDate());
                }

                holder.subText.setText(subString);

                // Rows without a train name hide the main line. The text is also cleared so a
                // recycled row carries over no old name.
                if (item.getTrainName() != null) {
                    holder.mainText.setText(item.getTrainName());
                    holder.mainText.setVisibility(View.VISIBLE);
                } else {
                    holder.mainText.setText("");
                    holder.mainText.setVisibility(View.GONE);
                }

                // Emptied so the title-only setText at the end is skipped for data rows.
                mainString = "";
                // Colours are set in both branches because holders are recycled; without the
                // reset, a reused row would stay orange.
                if (position == currentRouteItem) {
                    int colorOrange = getResources().getColor(R.color.cmn_orange);
                    holder.subText.setTextColor(colorOrange);
                    holder.mainText.setTextColor(colorOrange);
                } else {
                    holder.subText.setTextColor(holder.defaultSubColors);
                    holder.mainText.setTextColor(holder.defaultMainColors);
                }

                // The position is captured at bind time, while the tapped item itself is read from
                // the view tag at click time.
                final int aPosition = holder.getAdapterPosition();
                holder.itemView.setTag(item);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Don't bother searching if current route.
                        if (aPosition == currentRouteItem) {
                            mDialog.dismiss();
                            return;
                        }

                        // Progress is shown before the task starts, and onPostExecute hides it
                        // whatever the result.
                        RouteSearchResultLayout.showProgress();
                        GetAdjustedRouteSearchTask getAdjustedRouteSearchTask =
                                new GetAdjustedRouteSearchTask();
                        // The task runs in the background, and the dialog is dismissed right away
                        // without waiting for it to finish.
                        getAdjustedRouteSearchTask.execute((PreviousNextItem) view.getTag());
                        mDialog.dismiss();
                    }
                });
            }

            // If mainString wasn't changed, no need to set it.
            if (!mainString.equals("")) {
                holder.mainText.setText(mainString);
            }
        }

        @Override
        public PreviousNextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Data rows and title rows inflate different layouts but share one holder class, so
            // title rows must also contain both text views.
            if (viewType == PREVIOUS_NEXT_ITEM) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.previous_next_item, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.previous_next_title_item, parent, false);
            }

            return new PreviousNextViewHolder(view);
        }
    }

    /**
     * The background step reruns the search in the current mode, shifted by the picked item's
     * difference; only the first item passed is used. The Integer result is a status: 0 means
     * success, and any other value shows the too-many-routes error.
     */
    private class GetAdjustedRouteSearchTask extends AsyncTask<PreviousNextItem, Void, Integer> {

        @Override
        protected Integer doInBackground(PreviousNextItem... previousNextItems) {
            return Search.runWithAdjustment(previousNextItems[0].getDifference(), searchPath);
        }

        @Override
        protected void onPostExecute(Integer agency) {
            RouteSearchResultLayout.hideProgress();
            if (agency != 0) {
                AppCmm.showDialog(AppCmm.getString(R.string.msg_too_many_next_prev_route), AppCmm.getString(R.string.cmn_error));
            } else {
                // Reset the result views.
                RouteSearchResultLayout.resetViews();
                // The overview is turned off before initViews rebuilds the result views from the
                // new search.
                RouteSearchResultLayout.setShowOverview(false);
                RouteSearchResultLayout.initViews();
            }
        }
    }
}
