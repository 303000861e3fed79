/*
 * Shows one promotion item's icon, title, description and detail image, reading both images from
 * files named by the item. The item must be set through setPromotionItem before show, because
 * onCreateDialog uses it without a check. A close button is always present. A choose button
 * appears only when a selection listener has been set; pressing it passes the item to that
 * listener and then logs a select-content analytics event.
 */
package jp.co.draralor.wnavimodule.wnavi.promotion;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import util.LogWriter;
import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.FileUtils;

public class PromotionItemDialog extends DialogFragment {
    private static final String TAG = "PromotionItemDialog";

    private PrItemData mItem;
    private OnItemSelectedListener mListener;
    private AlertDialog mDialog;

    public interface OnItemSelectedListener {
        void onItemSelected(PrItemData itemData);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.promotion_item_dialog_content, null);

        // Icon image
        LogWriter.write(new StringBuilder("Attempt to load: "), mItem.getIconAbsoluteFileName(), TAG);
        // Charge items other than FOOTER_PR have no icon name, so the layout's default image
        // stays.
        if (mItem.getIconAbsoluteFileName() != null) {
            byte[] imageData = FileUtils.readData(mItem.getIconAbsoluteFileName());
            if (imageData != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                ImageView iconImageView = contentView.findViewById(R.id.promotion_item_icon);
                iconImageView.setImageBitmap(bitmap);
            }
        }

        // Title and description
        TextView titleTextView = contentView.findViewById(R.id.promotion_item_title);
        TextView descriptionTextView = contentView.findViewById(R.id.promotion_item_description);
        titleTextView.setText(mItem.getTitle());
        descriptionTextView.setText(mItem.getDescription());

        // Detail image
        LogWriter.write(new StringBuilder("Attempt to load: "), mItem.getDetailAbsoluteFileName(), TAG);
        // Only ordinary items other than M_CHARGE have a detail image; for the rest this block is
        // skipped.
        if (mItem.getDetailAbsoluteFileName() != null) {
            byte[] imageData = FileUtils.readData(mItem.getDetailAbsoluteFileName());
            if (imageData != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                ImageView detailImageView = contentView.findViewById(R.id.promotion_item_detail);
                detailImageView.setImageBitmap(bitmap);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeAppCompatActionDialog)
                .setView(contentView)
                .setNegativeButton(R.string.cmn_close, null);
        // Without a listener, as in the details view of PromotionDialog, the dialog is view-only.
        if (mListener != null) {
            builder.setPositiveButton(R.string.cmn_choose_this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener runs first, and the analytics event is logged after it returns
                    // whether or not its add succeeded.
                    mListener.onItemSelected(mItem);

                    // logging
                    Bundle bundle = new Bundle();
                    // The event carries the content type "promotion_item" and the item title under
                    // the custom "promotion_item_name" key.
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, PrItemData.CONTENT_TYPE);
                    bundle.putString(PrItemData.PROMOTION_ITEM_NAME, mItem.getTitle());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
            });
        }
        return mDialog = builder.create();
    }

    public void setPromotionItem(PrItemData itemData) {
        mItem = itemData;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }
}
