package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.norikae.OperationDetails;

public class OperationDetailsDialog extends DialogFragment {
    private GetOperationDetailsTask mGetOperationDetailsTask;

    /**
     * Bundle key under which onSaveInstanceState stores the route list and onCreateDialog restores
     * it.
     */
    private static final String KEY_OPERATION_DETAILS = "operation_details";

    /**
     * Route names from setOperationDetails or the saved state. onCreateDialog reads its size
     * without a null check, so one of the two must supply it.
     */
    private ArrayList<String> mOperationDetails;
    private ProgressBar progressBar;
    private LinearLayout textFrame;
    private LinearLayout itemsFrame;
    private TextView titleRouteTextView;
    private TextView timestampTextView;
    private TextView typeTextView;
    private TextView detailsTextView;
    private TextView copyrightTextView;
    private RecyclerView itemsRecyclerView;
    private TextView errorTextView;
    private OperationDetailsAdapter mAdapter;
    private AppCompatDialog mDialog;

    /**
     * Restores mOperationDetails from the saved state after recreation; otherwise
     * setOperationDetails must be called before the dialog is shown.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The field takes precedence over the bundle, so a list set before a recreated dialog is
        // built is not replaced by the saved one.
        if (mOperationDetails == null && savedInstanceState != null) {
            mOperationDetails = savedInstanceState.getStringArrayList(KEY_OPERATION_DETAILS);
        }
        /* タイトル */
        View title = getActivity().getLayoutInflater().inflate(R.layout.operation_details_dialog_title, null);

        titleRouteTextView = title.findViewById(R.id.operation_details_route_text);
        if (mOperationDetails.size() == 1)
            titleRouteTextView.setText(mOperationDetails.get(0));
        else
            titleRouteTextView.setText(R.string.operation_details_selector_label_route);

        /* コンテンツ */
        View content = getActivity().getLayoutInflater().inflate(R.layout.operation_details_dialog_content, null);

        progressBar = content.findViewById(R.id.operation_details_progress_bar);

        textFrame = content.findViewById(R.id.operation_details_text_frame);

        itemsFrame = content.findViewById(R.id.operation_details_items_frame);

        timestampTextView = content.findViewById(R.id.operation_details_timestamp);
        typeTextView = content.findViewById(R.id.operation_details_type);
        detailsTextView = content.findViewById(R.id.operation_details_text);
        copyrightTextView = content.findViewById(R.id.operation_details_copyright);

        itemsRecyclerView = content.findViewById(R.id.operation_details_recycler_view);

        errorTextView = content.findViewById(R.id.operation_details_error);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        itemsRecyclerView.setLayoutManager(linearLayoutManager);
        itemsRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), linearLayoutManager.getOrientation()));
        mAdapter = new OperationDetailsAdapter();
        itemsRecyclerView.setAdapter(mAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog);
        builder.setCustomTitle(title);
        // The dialog is built before any fetch starts, and every view the task later updates has
        // already been looked up above.
        mDialog = builder.setView(content).create();

        if (mOperationDetails.size() == 1) {
            mGetOperationDetailsTask = new GetOperationDetailsTask(this, mOperationDetails.get(0));
            mGetOperationDetailsTask.execute();
        } else {
            progressBar.setVisibility(View.GONE);
            itemsFrame.setVisibility(View.VISIBLE);
            // In the several-routes case the adapter shows plain names, and a tap fetches by name
            // only.
            mAdapter.updateData(mOperationDetails, OperationDetailsAdapter.ROUTES);
            mAdapter.notifyDataSetChanged();
        }

        return mDialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // cancel(true) stops onPostExecute from running, so a late result never touches the views
        // of a dismissed dialog.
        if (mGetOperationDetailsTask != null) {
            mGetOperationDetailsTask.cancel(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(KEY_OPERATION_DETAILS, mOperationDetails);
    }

    public void setOperationDetails(ArrayList<String> details) {
        mOperationDetails = details;
    }

    /**
     * Static, with a weak reference, so a pending fetch does not keep a dismissed dialog alive.
     */
    private static class GetOperationDetailsTask extends AsyncTask<Void, Void, Integer> {
        private final WeakReference<OperationDetailsDialog> mDialogReference;
        private String mLineName;
        private String mId;

        /**
         * Used for the single-route case and route-list taps; mId stays null, so the fetch goes by
         * name.
         */
        private GetOperationDetailsTask(OperationDetailsDialog dialog, String lineName) {
            mDialogReference = new WeakReference<>(dialog);
            mLineName = lineName;
        }

        /**
         * Used for a tapped choice: the id drives the request, and the name is only used for the
         * title.
         */
        private GetOperationDetailsTask(OperationDetailsDialog dialog, String lineName, String id) {
            mDialogReference = new WeakReference<>(dialog);
            mLineName = lineName;
            mId = id;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // A non-null id takes precedence over the line name.
            if (mId != null) return Search.getOperationDetailsById(mId);

            return Search.getOperationDetails(mLineName);
        }

        @Override
        protected void onPostExecute(Integer result) {
            final OperationDetailsDialog dialog = mDialogReference.get();
            if (mDialogReference.get() == null) return;
            // Clearing the field lets list taps start a new fetch, and the spinner is hidden
            // whatever the outcome.
            dialog.mGetOperationDetailsTask = null;
            dialog.progressBar.setVisibility(View.GONE);

            OperationDetails details = Search.getOperationDetailsResult();

            // Both a zero status and a non-null result are required; otherwise both frames are
            // hidden and only the error text shows.
            if (result == 0 && details != null) {
                dialog.titleRouteTextView.setText(mLineName);
                // Result code 0 shows the detail text; any other code treats the response as a set
                // of choices for the user to pick from.
                if (details.getResultCode() == 0) {
                    String timestamp = dialog.getString(R.string.timestamp, details.getDatetime());
                    String type = details.getType();
                    String text = details.getDetails();

                    dialog.timestampTextView.setText(timestamp);
                    dialog.typeTextView.setText(type);
                    dialog.detailsTextView.setText(text);
                    if (details.getCopyright() != null && !details.getCopyright().equals("")) {
                        String copyright = details.getCopyright();
                        dialog.copyrightTextView.setText(copyright);
                    }

                    dialog.textFrame.setVisibility(View.VISIBLE);
                    dialog.itemsFrame.setVisibility(View.GONE);
                } else {
                    dialog.mAdapter.updateData(details.getChoices(), OperationDetailsAdapter.ITEMS);
                    dialog.mAdapter.notifyDataSetChanged();

                    dialog.textFrame.setVisibility(View.GONE);
                    dialog.itemsFrame.setVisibility(View.VISIBLE);
                }
            } else {
                dialog.textFrame.setVisibility(View.GONE);
                dialog.itemsFrame.setVisibility(View.GONE);
                dialog.errorTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class OperationDetailsAdapter extends RecyclerView.Adapter<OperationDetailsAdapter.ItemViewHolder> {
        /**
         * One adapter serves two modes. In ROUTES mode it lists names and fetches by name; in
         * ITEMS mode it lists choices and fetches by name plus id.
         */
        private final static int ROUTES = 1;
        private final static int ITEMS = 2;

        private int mType = ROUTES;
        private ArrayList<String> mData = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Replaces list and mode together without notifying, so callers must call
         * notifyDataSetChanged afterwards, as both call sites do.
         */
        void updateData(ArrayList<String> data, int type) {
            mType = type;
            mData = data;
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
            if (mType == ROUTES) {
                String route = mData.get(position);
                holder.lineTextView.setText(route);
                holder.statusTextView.setVisibility(View.GONE);
                // The route name is stored in the tag, and the click handler reads it from the
                // view rather than from a captured position.
                holder.itemView.setTag(route);

                /* タップイベントの処理 */
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only one fetch at a time; a tap swaps the list for the spinner until
                        // onPostExecute runs.
                        if (mGetOperationDetailsTask == null) {
                            mGetOperationDetailsTask = new GetOperationDetailsTask(OperationDetailsDialog.this, (String) v.getTag());
                            mGetOperationDetailsTask.execute();
                            itemsFrame.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else if (mType == ITEMS) {
                // Each choice is read as "name status::id". For example, "LineA Delay::17" shows
                // line "LineA", status "Delay" and tags the row "LineA::17". Only the first two
                // space-separated words before "::" are shown.
                String[] choice = mData.get(position).split("::");
                String[] infos = choice[0].split(" ");

                holder.lineTextView.setText(infos[0]);
                holder.statusTextView.setText(infos[1]);
                holder.statusTextView.setVisibility(View.VISIBLE);
                holder.itemView.setTag(infos[0] + "::" + choice[1]);

                /* タップイベントの処理 */
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is split again, so the task receives the name and the id
                        // separately.
                        String[] line = ((String) v.getTag()).split("::");
                        if (mGetOperationDetailsTask == null) {
                            mGetOperationDetailsTask = new GetOperationDetailsTask(OperationDetailsDialog.this, line[0], line[1]);
                            mGetOperationDetailsTask.execute();
                            itemsFrame.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.operation_details_item, parent, false);

            return new ItemViewHolder(view);
        }

        /**
         * One row layout serves both modes; the status view is hidden in ROUTES mode and shown in
         * ITEMS mode.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView lineTextView;
            private TextView statusTextView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                lineTextView = itemView.findViewById(R.id.operation_details_line);
                statusTextView = itemView.findViewById(R.id.operation_details_status);
            }
        }
    }
}
