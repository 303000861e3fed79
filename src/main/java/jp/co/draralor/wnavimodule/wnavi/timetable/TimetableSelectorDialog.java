/*
 * Shows the direction choices of a loop line as a list and, when one is tapped, fetches a new
 * timetable in the background for that direction. setRouteBlock and setTimetable must be called
 * before the fragment is shown: the first supplies the stations, line and starting loop direction
 * sent to Search, the second supplies the choices and the result code. When the fetch succeeds, a
 * result code of 2222 opens a TimetableDialog and any other code opens a further selector with the
 * new choices; a failed fetch shows an alert. Only one fetch runs at a time through
 * mGetTimetableTask, which the back button and onDismiss cancel.
 */
package jp.co.draralor.wnavimodule.wnavi.timetable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;
import jp.co.draralor.wnavimodule.libs.norikae.Timetable;
import jp.co.draralor.wnavimodule.wnavi.routesearch.Search;

/**
 * 路線ダイアログの時刻表のループ路線対応リスト表示
 */
public class TimetableSelectorDialog extends DialogFragment {
    private AlertDialog mDialog;
    /**
     * Non-null only while a fetch is running. It blocks a second fetch and is cleared in
     * onPostExecute.
     */
    private GetTimetableTask mGetTimetableTask;
    /**
     * Kept so that the follow-up dialog can be given the same leg.
     */
    private RouteBlock mRouteBlock;
    private Timetable mTimetable;
    private PointInfo mFromPoint;
    private PointInfo mToPoint;
    private String mDepartLine;
    private String mArriveLine;
    /**
     * Direction sent to Search.getTimetable. It starts as the block's own value and is replaced
     * when a choice is tapped.
     */
    private int mLoopDirection;

    public TimetableSelectorDialog() { }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatFullscreen).create();

        ViewGroup topPanel = mDialog.findViewById(R.id.topPanel);
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.timetable_selector_dialog_title, topPanel);

        final ImageButton back = titleView.findViewById(R.id.timetable_selector_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // A fetch that is still running is cancelled with interruption allowed, so its
                // onPostExecute does not run and no follow-up dialog opens.
                if (mGetTimetableTask != null) {
                    mGetTimetableTask.cancel(true);
                }
            }
        });

        // 乗っている路線名
        TextView subtitleTextView = titleView.findViewById(R.id.timetable_selector_subtitle);
        subtitleTextView.setText(mDepartLine);

        // 出発駅から到着駅タイトル
        TextView titleTextView = titleView.findViewById(R.id.timetable_selector_title);
        titleTextView.setText(getString(R.string.route_summary,
                mFromPoint.getName(), mToPoint.getName()));

        ViewGroup contents = mDialog.findViewById(R.id.contentPanel);
        View contentsView = getActivity().getLayoutInflater().inflate(R.layout.timetable_dialog_content, contents);

        RecyclerView timetableRecyclerView = contentsView.findViewById(R.id.timetable_recycler_view);
        // Each choice string becomes one row, in the order the timetable lists them.
        TimetableSelectorAdapter adapter = new TimetableSelectorAdapter(mTimetable.getDirectionChoices());
        adapter.setOnItemClickedListener(new TimetableSelectorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                // 選択された路線で再検索
                if (mTimetable.getResultCode() == 2221) {
                    mLoopDirection = position + 1;
                } else {
                    mLoopDirection = position;
                }
                // Taps while a fetch is running are ignored, so at most one request is in flight.
                if (mGetTimetableTask == null) {
                    mGetTimetableTask = new GetTimetableTask();
                    mGetTimetableTask.execute();
                }
            }
        });
        timetableRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        timetableRecyclerView.setLayoutManager(layoutManager);
        timetableRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));

        mDialog.setCustomTitle(titleView);
        mDialog.setView(contentsView);
        return mDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The back key and a rotation close the dialog too, so the running fetch is cancelled
        // here and its onPostExecute never runs without an activity.
        if (mGetTimetableTask != null) {
            mGetTimetableTask.cancel(true);
        }
    }

    /**
     * Walks the leg the same way as TimetableDialog.setRouteBlock. It also stores the block itself
     * and its loop direction, for the fetch and for the next dialog.
     */
    public void setRouteBlock(RouteBlock block) {
        mRouteBlock = block;
        mFromPoint = block.getPointInfo();
        mDepartLine = block.getLineName();
        RouteBlock arrive = block.getNextBlock().getNextBlock();
        while (arrive.isNonStopDirect()) {
            arrive = arrive.getNextBlock().getNextBlock();
        }
        mToPoint = (arrive.getPreviousPointInfo() != null) ?
                arrive.getPreviousPointInfo() : arrive.getPointInfo();
        mArriveLine = (arrive.getPreviousLineName() != null) ?
                arrive.getPreviousLineName() : arrive.getPreviousBlock().getLineName();
        mLoopDirection = block.getLoopDirection();
    }

    public void setTimetable(Timetable timetable) {
        mTimetable = timetable;
    }

    @SuppressLint("StaticFieldLeak")
    private class GetTimetableTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... args) {
            // A return of 0 means success. The timetable is then read back from Search, not
            // returned here.
            return Search.getTimetable(mFromPoint, mToPoint, mDepartLine, mArriveLine, mLoopDirection);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Cleared first, so that after the result is handled a later tap in this dialog can
            // start a new fetch.
            mGetTimetableTask = null;
            if (result != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                        R.style.suggest_ThemeAppCompatAlertDialog);
                builder.setMessage("時刻表を取得できませんでした。");
                builder.show();
            } else {
                Timetable timetable = Search.getTimetableResult();
                // A result code of 2222 opens the timetable itself; any other code opens another
                // selector built from the new result's choices.
                if (timetable.getResultCode() == 2222) {
                    TimetableDialog dialog = new TimetableDialog();
                    // Both follow-up dialogs get the original block, so they work out the same
                    // stations; TimetableDialog also takes the block's departure time as its
                    // target row.
                    dialog.setRouteBlock(mRouteBlock);
                    dialog.setTimetable(timetable);
                    dialog.show(getActivity().getSupportFragmentManager(), "TimetableDialog");
                } else {
                    TimetableSelectorDialog dialog = new TimetableSelectorDialog();
                    dialog.setRouteBlock(mRouteBlock);
                    dialog.setTimetable(timetable);
                    dialog.show(getActivity().getSupportFragmentManager(), "TimetableSelectorDialog");
                }
            }
        }
    }

    /**
     * 路線ダイアログの時刻表のループ路線対応リスト表示RecyclerViewのアダプター
     */
    private static class TimetableSelectorAdapter extends RecyclerView.Adapter<TimetableSelectorAdapter.ItemViewHolder> {
        /**
         * Choice labels, one row each; the row index is what the listener receives.
         */
        private ArrayList<String> mData;
        private OnItemClickedListener mListener;

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView timetableTimeTextView;

            ItemViewHolder(View v) {
                super(v);
                timetableTimeTextView = v.findViewById(R.id.timetable_time);
            }
        }

        /**
         * アイテムをクリックした処理のリスナ
         */
        interface OnItemClickedListener {
            void onItemClicked(int position);
        }

        void setOnItemClickedListener(OnItemClickedListener l) {
            mListener = l;
        }

        TimetableSelectorAdapter(ArrayList<String> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.timetableTimeTextView.setText(mData.get(position));
            // The shared timetable_item row layout is inflated here too, but only its time field
            // is used, at 16sp.
            holder.timetableTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The adapter position is stored on the view's tag at bind time, and the click handler
            // reports that stored value.
            holder.itemView.setTag(holder.getAdapterPosition());
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int)v.getTag();
                        mListener.onItemClicked(position);
                    }
                });
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.timetable_item, parent, false);
            return new ItemViewHolder(v);
        }
    }
}
