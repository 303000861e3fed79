/*
 * Shows a full-screen list of a promotion's items, either as a picker where the user claims a
 * limited number of features or as a read-only product details list. setPromotionData must be
 * called before the dialog is shown: it works out how many presents remain, drops the M_CHARGE and
 * S_MY_PT_RT items, and loads each remaining item's icon into a list that stays index-aligned with
 * the items. onCreateDialog fills the header and hands both lists to the inner adapter, whose rows
 * open PromotionItemDialog. In picker mode a claim made there activates the item through
 * AccountPreferences, lowers the shared remainingPresents counter and refreshes the rows and the
 * count label.
 */
package jp.co.draralor.wnavimodule.wnavi.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import util.LogWriter;
import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.FileUtils;
import jp.co.draralor.wnavimodule.wnavi.account.AccountActivity;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.comm.AppStat;
import jp.co.draralor.wnavimodule.wnavi.routesearch.RouteSearchResultLayout;
import jp.co.draralor.wnavimodule.wnavi.settings.AppSetting;

public class PromotionDialog extends DialogFragment {
    private static final String TAG = "PromotionDialog";

    /**
     * Set only through setPromotionData; onCreateDialog uses it without a null check.
     */
    private PrDef promotionData;
    private ArrayList<PrItemData> promotionItemsData;
    /**
     * Parallel to promotionItemsData: index i holds the icon of item i, or null when the item has
     * no icon or its file could not be read.
     */
    private ArrayList<Bitmap> promotionItemIcons;
    /**
     * Kept so the back and plan-details buttons can dismiss the dialog from their listeners.
     */
    private AlertDialog mDialog;
    /**
     * Shared by the header label and the adapter; lowered by one after each successful claim.
     */
    private int remainingPresents;
    /**
     * Assigned only in picker mode, and the claim callback, which exists only in picker mode, is
     * its only other user.
     */
    private TextView presentCountTextView;

    /**
     * Defaults to false, which gives the details view unless setPickerDialog(true) is called
     * before show.
     */
    private boolean isPickerDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.promotion_dialog_content, null);
        ImageButton backButton = contentView.findViewById(R.id.promotion_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView titleTextView = contentView.findViewById(R.id.promotion_title);
        TextView periodTextView = contentView.findViewById(R.id.promotion_period);
        periodTextView.setText(getString(R.string.promotion_period,
                promotionData.getTmStart(),
                promotionData.getTmEnd()));
        if (isPickerDialog) {
            titleTextView.setText(promotionData.getPrName());
            presentCountTextView = contentView.findViewById(R.id.promotion_present_count);
            // Example: with 3 allowed and 1 already activated, remainingPresents is 2 and the
            // formatted count is shown; at 0 or below a fixed message takes its place.
            if (remainingPresents > 0) {
                presentCountTextView.setText(getString(R.string.promotion_present_count, remainingPresents));
            } else {
                presentCountTextView.setText("すでに選び済み");
            }
        } else {
            titleTextView.setText(getString(R.string.product_details));
            // The details view hides the promotion details section and the plus-mode banner,
            // leaving the item list and the plan button.
            contentView.findViewById(R.id.promotion_details).setVisibility(View.GONE);
            contentView.findViewById(R.id.plus_mode_banner).setVisibility(View.GONE);
        }
        RecyclerView promotionRecyclerView = contentView.findViewById(R.id.promotion_recycler_view);
        PromotionAdapter promotionAdapter = new PromotionAdapter(promotionItemIcons, promotionItemsData);
        promotionRecyclerView.setAdapter(promotionAdapter);
        promotionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        promotionRecyclerView.setFocusable(false);

        Button promotionDetailsButton = contentView.findViewById(R.id.promotion_plan_details);
        promotionDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
            }
        });

        return mDialog = new AlertDialog.Builder(getActivity(),
                R.style.ThemeAppCompatFullscreen)
                .setView(contentView)
                .create();
    }

    public void setPickerDialog(boolean pickerDialog) {
        this.isPickerDialog = pickerDialog;
    }

    public void setPromotionData(PrDef promotionData) {
        this.promotionData = promotionData;
        // Example: getMaxPresent() of 3 and getActivatedFeatures() of 1 give 2. The value is read
        // once here, so it reflects the preferences at the time of this call.
        remainingPresents = promotionData.getMaxPresent() - AccountPreferences.getActivatedFeatures();

        promotionItemIcons = new ArrayList<>();
        promotionItemsData = new ArrayList<>();

        for (PrItemData itemData : this.promotionData.getItems()) {
            int itemKey = itemData.getItemKey();
            // These two items are never listed, so adapter positions cover only the other items.
            if ((itemKey != PrItemData.M_CHARGE)
                    && (itemKey != PrItemData.S_MY_PT_RT)) {
                // Every branch adds exactly one entry, either a bitmap or null, so the icon list
                // stays aligned with the item added below.
                if (itemData.getIconAbsoluteFileName() != null) {
                    LogWriter.write(new StringBuilder("Attempt to load: "), itemData.getIconAbsoluteFileName(), TAG);
                    byte[] imageData = FileUtils.readData(itemData.getIconAbsoluteFileName());
                    if (imageData != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        promotionItemIcons.add(bitmap);
                    } else {
                        promotionItemIcons.add(null);
                    }
                } else {
                    promotionItemIcons.add(null);
                }
                promotionItemsData.add(itemData);
            }
        }
    }

    private void showItemAddedDialog(String itemTitle) {
        new AlertDialog.Builder(getActivity(),
                R.style.ThemeAppCompatDialog)
                .setTitle("プレゼントキャンペーン")
                .setMessage(itemTitle + "を追加しました。")
                .setPositiveButton(R.string.cmn_ok, null)
                .show();
    }

    private void showAddItemErrorDialog(String itemTitle) {
        new AlertDialog.Builder(getActivity(),
                R.style.ThemeAppCompatDialog)
                .setTitle("プレゼントキャンペーン")
                .setMessage(itemTitle + "を追加できませんでした。")
                .setPositiveButton(R.string.cmn_ok, null)
                .show();
    }

    /**
     * Binds one row per item from the two parallel lists; the lists must be the same length,
     * because getItemCount looks only at mItems.
     */
    private class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.PromotionViewHolder> {
        private ArrayList<PrItemData> mItems;
        private ArrayList<Bitmap> mIcons;

        PromotionAdapter(ArrayList<Bitmap> icons, ArrayList<PrItemData> items) {
            mIcons = icons;
            mItems = items;
        }

        class PromotionViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconImageView;
            private TextView titleTextView;
            private TextView descriptionTextView;

            PromotionViewHolder(@NonNull View itemView) {
                super(itemView);

                iconImageView = itemView.findViewById(R.id.promotion_item_icon);
                titleTextView = itemView.findViewById(R.id.promotion_item_title);
                descriptionTextView = itemView.findViewById(R.id.promotion_item_description);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PromotionViewHolder holder, int position) {
            PrItemData itemData = mItems.get(position);
            Bitmap bitmap = mIcons.get(position);
            holder.iconImageView.setImageBitmap(bitmap);
            holder.titleTextView.setText(itemData.getTitle());
            holder.descriptionTextView.setText(itemData.getDescription());

            // The click listeners read the item back from the tag, so a recycled view always acts
            // on the item last bound to it.
            holder.itemView.setTag(itemData);

            if (isPickerDialog) {
                // Checked at bind time, so after notifyDataSetChanged a newly claimed item shows
                // as selected and disabled.
                if (AccountPreferences.isFeatureActivated(itemData.getItemKey())) {
                    // Already activated
                    holder.itemView.setSelected(true);
                    holder.itemView.setEnabled(false);
                    holder.itemView.setOnClickListener(null);
                } else if (remainingPresents <= 0) {
                    // Presents have been completely handed out.
                    holder.itemView.setSelected(false);
                    holder.itemView.setEnabled(false);
                    holder.itemView.setOnClickListener(null);
                } else {
                    // In picker mode only unclaimed items, and only while presents remain, get a
                    // click listener.
                    holder.itemView.setSelected(false);
                    holder.itemView.setEnabled(true);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PrItemData itemData = (PrItemData) v.getTag();
                            PromotionItemDialog promotionItemDialog = new PromotionItemDialog();
                            promotionItemDialog.setPromotionItem(itemData);
                            promotionItemDialog.setOnItemSelectedListener(new PromotionItemDialog.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(PrItemData itemData) {
                                    // Only a successful add spends a present; on failure the
                                    // counter and rows stay unchanged and an error dialog is
                                    // shown.
                                    if (AccountPreferences.addPromotionItem(getActivity().getApplicationContext(), itemData)) {
                                        remainingPresents--;
                                        // Rebinds every row; when this claim takes the count from
                                        // 1 to 0, every unclaimed row becomes disabled.
                                        PromotionAdapter.this.notifyDataSetChanged();

                                        if (remainingPresents <= 0) {
                                            presentCountTextView.setText("すでに選び済み");
                                        } else {
                                            presentCountTextView.setText(getString(R.string.promotion_present_count,
                                                    remainingPresents));
                                        }
                                        showItemAddedDialog(itemData.getTitle());

                                        // Also refreshes the promotion details in settings and,
                                        // when the view mode is 6, rebuilds the route search
                                        // result views.
                                        AppSetting.updatePromotionDetails();

                                        if (AppStat.getViewMode() == 6) {
                                            RouteSearchResultLayout.initViews();
                                        }
                                    } else {
                                        showAddItemErrorDialog(itemData.getTitle());
                                    }
                                }
                            });
                            promotionItemDialog.show(getFragmentManager(), "PromotionItemDialog");
                        }
                    });
                }
            } else {
                holder.itemView.setSelected(false);
                holder.itemView.setEnabled(true);
                // In the details view every row opens the item dialog without a listener, so that
                // dialog offers only its close button.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrItemData itemData = (PrItemData) v.getTag();
                        PromotionItemDialog promotionItemDialog = new PromotionItemDialog();
                        promotionItemDialog.setPromotionItem(itemData);
                        promotionItemDialog.show(getFragmentManager(), "PromotionItemDialog");
                    }
                });
            }
        }

        @NonNull
        @Override
        public PromotionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.promotion_item, parent, false);
            return new PromotionViewHolder(itemView);
        }
    }
}
