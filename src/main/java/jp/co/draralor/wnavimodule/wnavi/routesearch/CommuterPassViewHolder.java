/*
 * Builds the commuter pass search row of a RecyclerView list. create inflates the row layout and
 * passes it to the constructor, which does all setup once: it may hide the paid feature icon and
 * it forwards taps on the search button to the listener. There is no bind step, so the row looks
 * the same at every position.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.wnavimodule.R;

class CommuterPassViewHolder extends RecyclerView.ViewHolder {
    private RouteBlockAdapter.CommuterPassListener mListener;

    private CommuterPassViewHolder(@NonNull View itemView, boolean isCommuterTest, @NonNull RouteBlockAdapter.CommuterPassListener listener) {
        super(itemView);

        mListener = listener;
        // When isCommuterTest is true, the paid feature icon is taken out of layout (GONE), not
        // just made invisible.
        if (isCommuterTest) {
            itemView.findViewById(R.id.paid_feature_icon).setVisibility(View.GONE);
        }
        // The listener is attached once here, and each tap calls onCommuterPassClicked with no
        // arguments.
        itemView.findViewById(R.id.btn_search_commuter).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onCommuterPassClicked();
                    }
                }
        );
    }

    public static CommuterPassViewHolder create(Context context, ViewGroup parent, boolean isCommuterTest, @NonNull RouteBlockAdapter.CommuterPassListener listener) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.route_block_commuter, parent, false);
        return new CommuterPassViewHolder(itemView, isCommuterTest, listener);

    }
}
