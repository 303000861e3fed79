package omotenashi;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.omotenashiGuide.OmotenashiHistoryActivity;
import jp.co.draralor.nrkj.omotenashiGuide.OmotenashiHistoryDetailActivity;

/**
 * The history list (kind 0): one row per kept entry, its title and the date it was received. A
 * row opens the entry's detail through the history screen's result launcher.
 */
public final class OmotenashiHistoryAdapter extends RecyclerView.Adapter<OmotenashiHistoryAdapter.EntryHolder> {
    private final OmotenashiHistoryActivity activity;
    private final JSONArray entries;

    public OmotenashiHistoryAdapter(int kind, OmotenashiHistoryActivity activity, JSONArray entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @NonNull
    @Override
    public final EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.omotenashi_history_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull EntryHolder holder, int position) {
        final JSONObject entry = entries.optJSONObject(position);
        if (entry == null) {
            return;
        }
        holder.titleView.setText(entry.optString("title"));
        holder.dateView.setText(entry.optString("received_date"));
        holder.itemView.setOnClickListener(view -> activity.resultLauncher.launch(
                new Intent(activity, OmotenashiHistoryDetailActivity.class).putExtra("uuid", entry.optString("uuid"))));
    }

    @Override
    public final int getItemCount() {
        return entries.length();
    }

    /** One history row. */
    public static final class EntryHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView dateView;

        EntryHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            dateView = itemView.findViewById(R.id.received_date);
        }
    }
}
