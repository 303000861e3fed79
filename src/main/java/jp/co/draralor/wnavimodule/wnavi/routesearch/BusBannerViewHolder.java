/*
 * Shows or hides a bus reservation banner row inside a RecyclerView list. create inflates the row
 * layout and builds the holder, which captures the display's scaledDensity and the banner button.
 * bind then either pads and shows the row and sends taps on the button to the listener, or
 * collapses the row entirely.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.wnavimodule.R;

class BusBannerViewHolder extends RecyclerView.ViewHolder {
    private float scaledDensity;
    private View bannerButton;
    private RouteBlockAdapter.BusBannerListener mListener;

    private BusBannerViewHolder(Context context, @NonNull View itemView, @NonNull RouteBlockAdapter.BusBannerListener listener) {
        super(itemView);

        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mListener = listener;
        bannerButton = itemView.findViewById(R.id.reserve_draralor_bus_prefecture);
    }

    public static BusBannerViewHolder create(Context context, ViewGroup parent, @NonNull RouteBlockAdapter.BusBannerListener listener) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.route_block_bus_banner, parent, false);
        return new BusBannerViewHolder(context, itemView, listener);

    }

    void bind(boolean isTargetArea) {
        if (isTargetArea) {
            // Paddings are given in scaled pixels. With a scaledDensity of 2.0, the sides get 32
            // px, the bottom gets 16 px and the top stays 0.
            final int padding = (int) (16 * scaledDensity);
            itemView.setPadding(padding, 0, padding, (int) (8 * scaledDensity));
            itemView.setVisibility(View.VISIBLE);

            bannerButton.setVisibility(View.VISIBLE);
            bannerButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onBusBannerClicked();
                        }
                    }
            );
        } else {
            // Padding is zeroed as well as hidden, so a recycled holder carries no spacing from an
            // earlier visible bind and the row takes no space.
            itemView.setPadding(0, 0, 0, 0);
            itemView.setVisibility(View.GONE);

            bannerButton.setVisibility(View.GONE);
        }

    }
}
