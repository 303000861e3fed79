/*
 * Shows a list of Timeshot entries in a titled dialog that has no buttons. Tapping a row dismisses
 * the dialog and passes that entry to the listener. The list and the listener are set on the
 * fragment before it is shown. The inner adapter reads the list, and each row's click handler
 * reads its entry back from the row's tag.
 */
package jp.co.draralor.wnavimodule.wnavi.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.time.Timeshot;

public class TimeMachineDialog extends DialogFragment {

    /**
     * Kept so that row click handlers in the adapter can dismiss the dialog.
     */
    private AlertDialog mDialog;

    private ArrayList<Timeshot> mTimeshotData;

    /**
     * Must be set before a row is tapped, since it is called without a null check.
     */
    private TimeshotSelectedListener mListener;

    public static interface TimeshotSelectedListener {
        public void onTimeshotSelected(Timeshot timeshot);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity(), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setTimeshotData must be called before the dialog is created. The adapter holds that same
        // list object; if none was set (e.g. after recreation), an empty list is shown instead.
        recyclerView.setAdapter(new TimeshotAdapter(mTimeshotData != null ? mTimeshotData : new ArrayList<Timeshot>()));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog);
        builder.setTitle(R.string.action_time_machine);
        builder.setView(recyclerView);

        // No buttons are added, so the dialog closes through a row tap or the dialog's default
        // cancel handling.
        mDialog = builder.create();
        return mDialog;
    }

    public void setTimeshotData(ArrayList<Timeshot> timeshotData) {
        mTimeshotData = timeshotData;
    }

    public void setVersionClickedListener(TimeshotSelectedListener listener) {
        mListener = listener;
    }

    class TimeshotViewHolder extends RecyclerView.ViewHolder {

        TextView titleTextView;

        TimeshotViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.timeshot_item_title);
        }

    }

    private class TimeshotAdapter extends RecyclerView.Adapter<TimeshotViewHolder> {

        private ArrayList<Timeshot> mData;

        TimeshotAdapter(ArrayList<Timeshot> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(TimeshotViewHolder holder, int position) {
            Timeshot timeshot = mData.get(position);

            holder.titleTextView.setText(timeshot.getTimestamp());
            // The tag carries the entry to the click handler, which then reads the item the row is
            // bound to at click time instead of a captured position.
            holder.itemView.setTag(timeshot);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first and then notifies, so the listener runs while the dialog is
                    // already closing.
                    mDialog.dismiss();
                    Timeshot timeshot = (Timeshot) view.getTag();
                    mListener.onTimeshotSelected(timeshot);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves long presses unconsumed, so rows have no long-press
                    // action.
                    return false;
                }
            });
        }

        @Override
        public TimeshotViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // attachToRoot is false because RecyclerView adds the view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.d_timeshot_item, viewGroup, false);
            return new TimeshotViewHolder(view);
        }

    }

}
