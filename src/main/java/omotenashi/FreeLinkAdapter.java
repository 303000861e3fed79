package omotenashi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import jp.co.draralor.nrkj.R;

/**
 * A spot's free links on the detail screen, a grid of their titles; a link opens its web page.
 */
public final class FreeLinkAdapter extends RecyclerView.Adapter<FreeLinkAdapter.LinkHolder> {
    private final Activity activity;
    private final Context context;
    private final JSONArray links;

    public FreeLinkAdapter(Activity activity, Context context, JSONArray links) {
        this.activity = activity;
        this.context = context;
        this.links = links;
    }

    @NonNull
    @Override
    public final LinkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinkHolder((TextView) LayoutInflater.from(context).inflate(R.layout.omotenashi_free_link_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull LinkHolder holder, int position) {
        final JSONObject link = links.optJSONObject(position);
        if (link == null) {
            return;
        }
        holder.titleView.setText(link.optString("title"));
        holder.titleView.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(link.optString("url"))) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.optString("url"))));
            }
        });
    }

    @Override
    public final int getItemCount() {
        return links.length();
    }

    /** One link. */
    public static final class LinkHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        LinkHolder(TextView itemView) {
            super(itemView);
            titleView = itemView;
        }
    }
}
