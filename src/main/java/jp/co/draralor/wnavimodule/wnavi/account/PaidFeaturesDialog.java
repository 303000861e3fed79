/*
 * Shows a fullscreen dialog that lists six paid features, and opens a smaller detail dialog when a
 * row is tapped. The six feature entries, their icons and their detail images sit in three static
 * arrays that line up by index. So one adapter position picks the text, the icon and the detail
 * image for both the list row and the detail view. onCreateDialog builds the list and stores the
 * dialog in mDialog, which the back button later dismisses.
 */
package jp.co.draralor.wnavimodule.wnavi.account;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.wnavi.promotion.PrItemData;

public class PaidFeaturesDialog extends DialogFragment {
    /**
     * Only the title and description of each entry are read in this file, for the list row and the
     * detail dialog.
     */
    private static final PrItemData BOARDING_POSITION = new PrItemData(1, "S_RIDE_POS", "乗車位置表示", "乗換に便利な乗車位置情報です", "");
    private static final PrItemData SCREENSHOT = new PrItemData(1, "S_CAPTURE", "経路結果キャプチャ", "何枚でも取り放題に", "");
    private static final PrItemData TIMETABLE = new PrItemData(1, "S_DIAGRAM", "時刻表", "乗換案内定番機能", "");
    private static final PrItemData PREVIOUS_NEXT = new PrItemData(1, "S_PREVIOUS_NEXT", "前後列車・前後行き方", "見られる数が5本ずつに増えます", "");
    private static final PrItemData BUS_LOCATION = new PrItemData(1, "S_BUS_LOCATION", "バスロケ", "次のバスがいつ来るかわかります", "");
    private static final PrItemData COMMUTER_PASS = new PrItemData(1, "S_COMMUTER_PASS", "定期代検索", "定期代登録するともっと便利に", "");
    /**
     * The order here sets the row order, and each index is also used in PAID_FEATURES_ICON and
     * PAID_FEATURES_DETAIL. Adding or reordering an entry needs the same change in both of those
     * arrays. Otherwise rows get the wrong images, or the code throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final PrItemData[] PAID_FEATURES = {BOARDING_POSITION, SCREENSHOT,
            TIMETABLE, PREVIOUS_NEXT, BUS_LOCATION, COMMUTER_PASS};

    /**
     * Holds the icon for each row and for its detail dialog, at the same index as the entry in
     * PAID_FEATURES.
     */
    private static final int[] PAID_FEATURES_ICON = {
            R.drawable.s_ride_pos_icon,
            R.drawable.s_capture_icon,
            R.drawable.s_diagram_icon,
            R.drawable.s_previous_next_icon,
            R.drawable.s_bus_location_icon,
            R.drawable.s_teiki_icon};
    /**
     * Holds the large images shown only by showFeatureDetailDialog, indexed the same way as
     * PAID_FEATURES.
     */
    private static final int[] PAID_FEATURES_DETAIL = {
            R.drawable.s_ride_pos_detail,
            R.drawable.s_capture_detail,
            R.drawable.s_diagram_detail,
            R.drawable.s_previous_next_detail,
            R.drawable.s_bus_location_detail,
            R.drawable.s_teiki_detail};

    /**
     * Assigned in onCreateDialog and read by the back button's listener, which can only fire once
     * the dialog has been built and shown.
     */
    private AlertDialog mDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.paid_features_dialog, null);
        ImageButton backButton = view.findViewById(R.id.paid_feature_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.paid_feature_recycler_view);
        RecyclerView.Adapter<PaidFeatureAdapter.PaidFeatureViewHolder> adapter = new PaidFeatureAdapter();
        recyclerView.setAdapter(adapter);
        // A LinearLayoutManager with only a context lays the six rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The builder sets no buttons, so the back button in the layout is the only in-layout way
        // to close this dialog.
        mDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatFullscreen)
                .setView(view)
                .create();

        return mDialog;
    }

    /**
     * position picks both images from the static arrays, and data supplies the text. The Close
     * button has a null listener, so AlertDialog's default behaviour just dismisses the dialog.
     * This dialog opens on top of the list, which stays open underneath.
     */
    private void showFeatureDetailDialog(int position, PrItemData data) {
        View view = View.inflate(getActivity(), R.layout.paid_feature_details_dialog, null);

        ImageView iconImageView = view.findViewById(R.id.paid_feature_icon);
        iconImageView.setImageResource(PAID_FEATURES_ICON[position]);
        TextView titleTextView = view.findViewById(R.id.paid_feature_title);
        TextView descriptionTextView = view.findViewById(R.id.paid_feature_description);
        titleTextView.setText(data.getTitle());
        descriptionTextView.setText(data.getDescription());
        ImageView detailImageView = view.findViewById(R.id.paid_feature_detail);
        detailImageView.setImageResource(PAID_FEATURES_DETAIL[position]);

        new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatActionDialog)
                .setView(view)
                .setNegativeButton(R.string.cmn_close, null)
                .show();

    }

    /**
     * Declared as an inner class so that row clicks can call the enclosing fragment's
     * showFeatureDetailDialog. The data is fixed, so there is no update path.
     */
    private class PaidFeatureAdapter extends RecyclerView.Adapter<PaidFeatureAdapter.PaidFeatureViewHolder> {
        @Override
        public int getItemCount() {
            // Always 6, because the static array never changes.
            return PAID_FEATURES.length;
        }

        @Override
        public void onBindViewHolder(PaidFeatureViewHolder holder, int position) {
            PrItemData data = PAID_FEATURES[position];
            holder.iconImageView.setImageResource(PAID_FEATURES_ICON[position]);
            holder.titleTextView.setText(data.getTitle());
            holder.descriptionTextView.setText(data.getDescription());
            // The tag carries the entry to the click listener. The position is read again at click
            // time through getAdapterPosition, not taken from the bind-time value.
            holder.itemView.setTag(data);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, tapping the third row passes position 2, so the detail dialog
                    // shows the third entry's text with the third icon and the third detail image.
                    showFeatureDetailDialog(holder.getAdapterPosition(), (PrItemData) view.getTag());
                }
            });
        }

        @Override
        public PaidFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_feature_item, parent, false);
            return new PaidFeatureViewHolder(view);
        }

        /**
         * Looks up the three views once per holder, so binding does not repeat findViewById.
         */
        class PaidFeatureViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconImageView;
            private TextView titleTextView;
            private TextView descriptionTextView;

            PaidFeatureViewHolder(View itemView) {
                super(itemView);
                iconImageView = itemView.findViewById(R.id.paid_feature_icon);
                titleTextView = itemView.findViewById(R.id.paid_feature_title);
                descriptionTextView = itemView.findViewById(R.id.paid_feature_description);
            }
        }
    }
}
