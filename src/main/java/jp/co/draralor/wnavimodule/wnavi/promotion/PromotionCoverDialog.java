/*
 * Shows a promotion cover image in a dialog with one of two button sets. In start mode the
 * positive button opens PromotionDialog as a feature picker for the current promotion; in end mode
 * it opens the account screen. The image file name and the mode are saved into the instance state
 * bundle and restored from it, so both survive when the fragment is recreated. However the dialog
 * closes, onDismiss records in AccountPreferences that the cover has been shown.
 */
package jp.co.draralor.wnavimodule.wnavi.promotion;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import util.LogWriter;
import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.FileUtils;
import jp.co.draralor.wnavimodule.wnavi.account.AccountActivity;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;

public class PromotionCoverDialog extends DialogFragment {
    private static final String TAG = "PromotionCoverDialog";
    private static final String KEY_COVER_IMAGE_FILENAME = "coverImageFilename";
    private static final String KEY_SHOW_PROMOTION_START = "showPromotionStart";
    private String coverImageFilename;

    // true shows the feature selection button; false (setPromotionEnd) announces the promotion end.
    private boolean showPromotionStart = true;

    /**
     * Always creates a start-mode dialog, because setPromotionEnd is not called here; end mode
     * needs an instance that is configured before it is added. A null file name leaves the
     * layout's image as it is.
     */
    public static void show(@Nullable String promotionCoverImageFilename, FragmentManager fm) {
        PromotionCoverDialog promotionCoverDialog = new PromotionCoverDialog();
        promotionCoverDialog.setCoverFilename(promotionCoverImageFilename);

        FragmentTransaction ft = fm.beginTransaction();
        // Added through a transaction with a tag rather than through DialogFragment.show; commit
        // schedules the transaction and does not run it at once.
        ft.add(promotionCoverDialog, "PromotionCoverDialog");
        ft.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are restored only on recreation; on first creation the values set through the
        // setters before adding stay in place.
        if (savedInstanceState != null) {
            coverImageFilename = savedInstanceState.getString(KEY_COVER_IMAGE_FILENAME);
            // Falls back to start mode if the key is absent.
            showPromotionStart = savedInstanceState.getBoolean(KEY_SHOW_PROMOTION_START, true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_COVER_IMAGE_FILENAME, coverImageFilename);
        outState.putBoolean(KEY_SHOW_PROMOTION_START, showPromotionStart);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.promotion_cover_dialog_content, null);
        if (coverImageFilename != null) {
            LogWriter.write(new StringBuilder("Attempt to load: "), coverImageFilename, TAG);
            // If the file cannot be read (null data), the dialog still opens, just without the
            // cover bitmap.
            byte[] data = FileUtils.readData(coverImageFilename);
            if (data != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                ImageView imageView = contentView.findViewById(R.id.promotion_cover_image);
                imageView.setImageBitmap(bitmap);
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.ThemeAppCompatActionDialog)
                .setView(contentView);

        if (showPromotionStart) {
            builder.setPositiveButton(R.string.promotion_select_feature, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PromotionDialog promotionDialog = new PromotionDialog();
                    // Picker mode makes PromotionDialog show the remaining presents and lets rows
                    // be chosen; setPromotionData must come before show because onCreateDialog
                    // reads it.
                    promotionDialog.setPromotionData(AppPr.getPromotion());
                    promotionDialog.setPickerDialog(true);
                    promotionDialog.show(getFragmentManager(), "PromotionDialog");
                }
            });
            // A null listener just dismisses the dialog, and that still triggers onDismiss below.
            builder.setNegativeButton(R.string.cmn_later, null);
        } else {
            builder.setPositiveButton(R.string.promotion_details, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), AccountActivity.class);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(R.string.cmn_close, null);
        }

        return builder
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after either button or a cancel, so the cover is marked as shown even when the user
        // picks the later option.
        AccountPreferences.setPromotionCoverShown(getActivity(), true);
    }

    public void setCoverFilename(String imageFilename) {
        coverImageFilename = imageFilename;
    }

    public void setPromotionEnd() {
        showPromotionStart = false;
    }
}
