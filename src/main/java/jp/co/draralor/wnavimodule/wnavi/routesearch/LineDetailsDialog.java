/*
 * Shows details for a transit line in a dialog fragment. If exactly one LineInfoItem was given
 * through setLineInfoItems, onCreateDialog starts a GetLineDetailsTask at once. Otherwise it lists
 * the items, and tapping one starts the same task. The task calls Search.getLineDetails in the
 * background, then on the main thread reads Search.getLineDetailsResult and hands it to
 * consumeLineDetail, which fills the text and title and swaps the progress bar for the text frame.
 * setExtras and setLineInfoItems must run before the dialog is created, and mGetLineDetailsTask is
 * non-null only while a fetch is pending.
 */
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
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.norikae.LineDetailsItem;
import jp.co.draralor.wnavimodule.libs.norikae.LineInfoItem;

public class LineDetailsDialog extends DialogFragment {
    /**
     * Defaults to empty strings so a fetch still gets non-null type and date when setExtras was
     * never called.
     */
    private String mType = "";
    private String mArriveDate = "";
    private GetLineDetailsTask mGetLineDetailsTask;

    /**
     * Not written to the saved instance state, so after recreation this is null and the dialog
     * shows an empty list.
     */
    private ArrayList<LineInfoItem> mLineInfoItems;
    private TextView detailsText;
    private ProgressBar progressBar;
    private LinearLayout textFrame;
    private LinearLayout itemsFrame;
    private TextView titleRouteTextView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /* タイトル */
        View title = getActivity().getLayoutInflater().inflate(R.layout.line_details_dialog_title, null);

        // With one item the title is shown at once; with zero or several, the generic route label
        // stays until consumeLineDetail sets a fetched title.
        titleRouteTextView = title.findViewById(R.id.line_details_name_text);
        if (mLineInfoItems != null && mLineInfoItems.size() == 1)
            titleRouteTextView.setText(mLineInfoItems.get(0).getTitle());
        else
            titleRouteTextView.setText(R.string.operation_details_selector_label_route);

        /* コンテンツ */
        View content = getActivity().getLayoutInflater().inflate(R.layout.line_details_dialog_content, null);

        progressBar = content.findViewById(R.id.line_details_progress_bar);

        textFrame = content.findViewById(R.id.line_details_text_frame);

        detailsText = content.findViewById(R.id.line_details_text);

        itemsFrame = content.findViewById(R.id.line_details_items_frame);

        RecyclerView recyclerView = content.findViewById(R.id.line_details_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), linearLayoutManager.getOrientation()));
        LineInfoItemAdapter adapter = new LineInfoItemAdapter();
        recyclerView.setAdapter(adapter);

        // The same size-one test as the title decides between fetching at once and showing the
        // selectable list; a null list takes the list branch.
        if (mLineInfoItems != null && mLineInfoItems.size() == 1) {
            LineInfoItem info = mLineInfoItems.get(0);
            mGetLineDetailsTask = new GetLineDetailsTask(this);
            mGetLineDetailsTask.setParams(mType, info.getId(), info.getLine(), mArriveDate);
            mGetLineDetailsTask.execute();
        } else {
            progressBar.setVisibility(View.GONE);
            itemsFrame.setVisibility(View.VISIBLE);
            // No notify call follows, because the list is filled before the dialog is first shown
            // and the first layout already sees the items.
            if (mLineInfoItems != null) adapter.updateData(mLineInfoItems);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog);

        builder.setCustomTitle(title);

        return builder.setView(content).create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // cancel(true) stops onPostExecute from running, so consumeLineDetail never touches the
        // views of a dismissed dialog.
        if (mGetLineDetailsTask != null) {
            mGetLineDetailsTask.cancel(true);
        }
    }

    // region Extras

    public void setExtras(String type, String arriveDate) {
        // Read only when a fetch is built, in onCreateDialog or in a list tap, so these values
        // must be set before the dialog is shown.
        mType = type;
        mArriveDate = arriveDate;
    }

    public void setLineInfoItems(ArrayList<LineInfoItem> items) {
        mLineInfoItems = items;
    }

    // endregion

    private static class GetLineDetailsTask extends AsyncTask<Void, Void, Integer> {
        /**
         * The weak reference lets the dialog be collected while a fetch runs; onPostExecute then
         * drops the result.
         */
        private final WeakReference<LineDetailsDialog> mDialogReference;
        private String mType;
        private String mId;
        private String mLine;
        private String mArriveDate;

        GetLineDetailsTask(LineDetailsDialog dialog) {
            mDialogReference = new WeakReference<>(dialog);
        }

        public void setParams(String type, String id, String line, String date) {
            mType = type;
            mId = id;
            mLine = line;
            mArriveDate = date;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The integer is only a status. The details themselves are read afterwards through
            // Search.getLineDetailsResult, so both calls rely on state kept in Search.
            return Search.getLineDetails(mType, mId, mLine, mArriveDate);
        }

        @Override
        protected void onPostExecute(Integer result) {
            final LineDetailsDialog dialog = mDialogReference.get();
            if (mDialogReference.get() == null) return;
            // Clearing the field re-enables list taps, which start a task only while it is null.
            dialog.mGetLineDetailsTask = null;

            LineDetailsItem lineDetails = null;
            // A negative status leaves lineDetails null.
            if (result >= 0) {
                lineDetails = Search.getLineDetailsResult();
            }

            dialog.consumeLineDetail(lineDetails);
        }
    }

    /**
     * With a non-null item, shows its message and replaces the title; with null, keeps the earlier
     * texts. Either way the spinner is hidden and the text frame shown, so the dialog never stays
     * on the spinner.
     */
    private void consumeLineDetail(LineDetailsItem item) {
        //region 案内表示内容を解析
        if (item != null) {
            String message = item.getMessage();
            this.detailsText.setText(message);
            String title = item.getTitle();
            this.titleRouteTextView.setText(title);
        }
        //endregion

        this.progressBar.setVisibility(View.GONE);
        this.textFrame.setVisibility(View.VISIBLE);
    }

    /**
     * An inner, non-static class, so the tap handler can read and assign the dialog's task field
     * and frames.
     */
    private class LineInfoItemAdapter extends RecyclerView.Adapter<LineInfoItemAdapter.ItemViewHolder> {
        private ArrayList<LineInfoItem> mData = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mData.size();
        }

        void updateData(ArrayList<LineInfoItem> data) {
            mData = data;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            final LineInfoItem item = mData.get(position);
            holder.lineTextView.setText(item.getLine());

            /* タップイベントの処理 */
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while a fetch runs, so at most one task exists at a time.
                    // Each accepted tap hides the list and shows the spinner until
                    // consumeLineDetail shows the text frame.
                    if (mGetLineDetailsTask == null) {
                        mGetLineDetailsTask = new GetLineDetailsTask(LineDetailsDialog.this);
                        mGetLineDetailsTask.setParams(mType, item.getId(), item.getLine(), mArriveDate);
                        mGetLineDetailsTask.execute();
                        itemsFrame.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_info_item, parent, false);

            return new ItemViewHolder(view);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView lineTextView;

            ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                lineTextView = itemView.findViewById(R.id.line_info_name);
            }
        }
    }

}
