/*
 * Shows a dialog with the details of one point and lets the user pick it as a route point. show()
 * stores the point, then a worker thread downloads its image and provider logo, and a task posted
 * back to the main thread fills the views through updatePoiDetails() and shows the dialog. The
 * shown point and the logo are shared between these threads under this object's lock, and clear()
 * nulls the point so a pending download result is dropped. setViewType() takes effect at the next
 * show(), since button visibility is only applied while filling the details, and a route button
 * dismisses the dialog before reporting one of the SET_ codes to the Listener.
 */
package jp.co.draralor.wnavimodule.wnavi.poi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;

public class PoiDetailsDialog {

    /**
     * Receives SET_DEPART_POINT, SET_ARRIVE_POINT or SET_CUSTOM_POINT, always after the dialog has
     * been dismissed.
     */
    public interface Listener {
        void onActionSelected(int selectedBtn);
    }

    /**
     * Codes passed to the Listener; they are separate from the view types 1 to 5 held in
     * mViewType.
     */
    static final int SET_DEPART_POINT = 1;
    static final int SET_ARRIVE_POINT = 2;
    static final int SET_CUSTOM_POINT = 3;

    private AppCompatDialog mDialog = null;

    /**
     * Selects which route buttons updatePoiButtons shows; the default 1 shows both the from and to
     * buttons.
     */
    private int mViewType = 1;
    /**
     * When false, the phone and web buttons are hidden, though their listeners are still set.
     */
    private boolean showExternalLinks;
    /**
     * Written under the lock by show and clear, read by the worker thread and by the task posted
     * to the main thread.
     */
    private PointInfo searchResult = null;
    private TextView categoryTextView;
    private TextView addressTextView;
    private TextView phoneTextView;
    private ImageView poiImage;
    private ImageView poiProviderLogo;
    private TextView descriptionTextView;
    private TextView detailsTextView;
    private AppCompatButton phoneButton;
    private AppCompatButton webButton;
    private AppCompatButton fromButton;
    private AppCompatButton toButton;
    private AppCompatButton customButton;
    private Listener mListener;
    /** The provider's logo, as downloaded for the point shown (null: none). */
    private Bitmap providerLogoImage;

    /**
     * Views are looked up once here and reused for every point; nothing is shown until show() is
     * called.
     */
    public PoiDetailsDialog(Context context, boolean showExternalLinks, Listener listener) {
        mDialog = new AppCompatDialog(context, R.style.ThemeAppCompatDialog);
        mDialog.setContentView(R.layout.poi_detail_dialog);
        this.showExternalLinks = showExternalLinks;

        categoryTextView = mDialog.findViewById(R.id.poi_detail_category);
        addressTextView = mDialog.findViewById(R.id.poi_detail_address);
        phoneTextView = mDialog.findViewById(R.id.poi_detail_phone_number);
        poiImage = mDialog.findViewById(R.id.poi_detail_image);
        poiProviderLogo = mDialog.findViewById(R.id.poi_provider_logo);
        descriptionTextView = mDialog.findViewById(R.id.poi_detail_description);
        detailsTextView = mDialog.findViewById(R.id.poi_detail_details);
        phoneButton = mDialog.findViewById(R.id.poi_detail_btn_phone);
        webButton = mDialog.findViewById(R.id.poi_detail_btn_url);
        fromButton = mDialog.findViewById(R.id.poi_detail_btn_set_from_spot);
        toButton = mDialog.findViewById(R.id.poi_detail_btn_set_to_spot);
        customButton = mDialog.findViewById(R.id.poi_detail_btn_set_custom_spot);
        mListener = listener;
    }

    /**
     * The larger of the width and 1.2 times the height is mapped to 80% of the screen width, so
     * images are scaled up as well as down. Example: screen 1000 px gives 800; a 400×500 bitmap
     * gives max(400, 600) = 600, factor 1.333, result 533×666.
     */
    private Bitmap scaleImage(Bitmap bm) {
        final double width = AppCmm.getDispMetrics().widthPixels * 0.8;
        final int bmWidth = bm.getWidth();
        final int bmHeight = bm.getHeight();
        // Fit within 80% of the screen width, weighting the height by 1.2.
        final double scaleFactor = width / Math.max(bmWidth, 1.2 * bmHeight);
        return Bitmap.createScaledBitmap(bm, (int) (bmWidth * scaleFactor), (int) (bmHeight * scaleFactor), true);
    }

    /**
     * Type 1 shows from and to, 2 only from, 3 only to, 4 none, 5 only custom; any other value
     * leaves the buttons as they were.
     */
    private void updatePoiButtons() {
        switch (mViewType) {
            case 1:
                fromButton.setVisibility(View.VISIBLE);
                toButton.setVisibility(View.VISIBLE);
                customButton.setVisibility(View.GONE);
                break;
            case 2:
                fromButton.setVisibility(View.VISIBLE);
                toButton.setVisibility(View.GONE);
                customButton.setVisibility(View.GONE);
                break;
            case 3:
                fromButton.setVisibility(View.GONE);
                toButton.setVisibility(View.VISIBLE);
                customButton.setVisibility(View.GONE);
                break;
            case 4:
                fromButton.setVisibility(View.GONE);
                toButton.setVisibility(View.GONE);
                customButton.setVisibility(View.GONE);
                break;
            case 5:
                fromButton.setVisibility(View.GONE);
                toButton.setVisibility(View.GONE);
                customButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Downloads the point's image and its provider's logo (blocking, so not on the main thread).
     */
    private void downloadImages() {
        // A local copy keeps the whole method on one point even if show or clear replaces the
        // field meanwhile.
        final PointInfo searchResult = this.searchResult;
        if (searchResult == null) {
            return;
        }
        // Try to load the image or retrieve it from the cache
        String imageUrl = searchResult.getImageUrl();
        // The image is fetched only when there is a URL and none is already stored on the
        // PointInfo, so showing the same point again reuses it.
        if (imageUrl != null && !imageUrl.equals("") && searchResult.getImage() == null) {
            HttpReceiver.ResultBytes res = HttpReceiver.getBytes(imageUrl,
                    "", 3000);
            // A status code of 0 is taken as success; any other code leaves the image unset, so
            // the next show retries the download.
            if (res.statusCode == 0) {
                byte[] bytes = res.bytesResult;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                searchResult.setImage(bitmap);
            }
        }

        // Unlike the image, the logo is not stored on the PointInfo and is downloaded again on
        // every show.
        Bitmap logo = null;
        if (searchResult.hasProviderLogoUrl()) {
            HttpReceiver.ResultBytes res = HttpReceiver.getBytes(searchResult.getProviderLogoUrl(),
                    "", 3000);
            if (res.statusCode == 0) {
                byte[] bytes = res.bytesResult;
                logo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        // The logo is kept only if the point is still the one being shown, so a slow download for
        // a replaced or cleared point does not overwrite the field.
        synchronized (this) {
            if (this.searchResult == searchResult) {
                providerLogoImage = logo;
            }
        }
    }

    // Initialise de dialog components
    private void updatePoiDetails() {
        // Runs on the main thread after downloadImages has finished for this same point.
        mDialog.setTitle(searchResult.getName());
        ((TextView) mDialog.findViewById(R.id.title)).setSingleLine(false);

        // The category is hidden when the formatted text is empty or is exactly "---".
        String category = String.format(AppCmm.getString(R.string.asearch_categoryname_fmt),
                PoiLib.getCategoryName(searchResult.getPoiCategoryCode()));
        if (category.isEmpty() || category.equals("") || category.equals("---")) {
            categoryTextView.setVisibility(View.GONE);
        } else {
            categoryTextView.setText(category);
            categoryTextView.setVisibility(View.VISIBLE);
        }

        if (!searchResult.getAddress().isEmpty() && !searchResult.getAddress().equals("") &&
                searchResult.getAddress() != null) {
            addressTextView.setText(searchResult.getAddress());
            addressTextView.setVisibility(View.VISIBLE);
        } else {
            addressTextView.setVisibility(View.GONE);
        }

        // Read once here and reused below for the phone button.
        String phone = searchResult.getTelNo();
        if (phone.isEmpty() || phone.equals("")) {
            phoneTextView.setVisibility(View.GONE);
        } else {
            phoneTextView.setTag(phone);
            phoneTextView.setText(phone);
            phoneTextView.setVisibility(View.VISIBLE);
        }

        // Prepare the image click listener in case that we got one
        if (searchResult.getImage() != null) {
            // The preview is scaled to fit the dialog; tapping it opens the full-size bitmap in a
            // full-screen dialog that closes when the image is tapped.
            Bitmap poiResizeImage = scaleImage(searchResult.getImage());
            poiImage.setImageBitmap(poiResizeImage);
            poiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AppCompatDialog imageDialog = new AppCompatDialog(AppCmm.getActivity(),
                            R.style.ThemeAppCompatFullscreen);
                    ImageView image = new ImageView(AppCmm.getActivity());
                    image.setImageBitmap(searchResult.getImage());
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageDialog.dismiss();
                        }
                    });
                    imageDialog.setContentView(image);
                    imageDialog.show();
                }
            });
            poiImage.setVisibility(View.VISIBLE);
        } else {
            poiImage.setVisibility(View.GONE);
        }

        String description = searchResult.getDescription();
        if (description == null || description.equals("")) {
            descriptionTextView.setVisibility(View.GONE);
        } else {
            // Literal backslash-n sequences in the text are turned into real newlines before the
            // HTML is parsed.
            Spanned styledDescription = Html.fromHtml(description.replace("\\n", "\n"));
            descriptionTextView.setText(styledDescription);
            descriptionTextView.setVisibility(View.VISIBLE);
        }

        String details = searchResult.getDetails();
        if (details == null || details.equals("")) {
            detailsTextView.setVisibility(View.GONE);
        } else {
            Spanned styledDetails = Html.fromHtml(details.replace("\\n", "\n"));
            detailsTextView.setText(styledDetails);
            detailsTextView.setVisibility(View.VISIBLE);
        }

        // The logo is scaled with the same rule as the image, and hidden when the download failed
        // or there was none.
        if (providerLogoImage != null) {
            poiProviderLogo.setImageBitmap(scaleImage(providerLogoImage));
            poiProviderLogo.setVisibility(View.VISIBLE);
        } else {
            poiProviderLogo.setVisibility(View.GONE);
        }

        // The button reads the number from its tag at click time; without a number it stays
        // visible but disabled.
        if (!phone.isEmpty() && !phone.equals("")) {
            phoneButton.setTag(phone);
            phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View btnView) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in, without placing
                        // the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The new-task flag lets startActivity be called from a context that is
                        // not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("tel:" + btnView.getTag()));
                        AppCmm.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        AppCmm.showConfirmDialog(AppCmm.getString(R.string.msg_phone_not_available));
                    } catch (Exception ex) {
                        LogEx.putAppErrorLogF("phoneBtn.onClick %s", ex.toString());
                    }
                }
            });
            phoneButton.setEnabled(true);
        } else {
            phoneButton.setEnabled(false);
        }

        // A reservation URL takes priority over the plain URL, and the button label changes to
        // match; with neither, the button keeps the URL label but is disabled.
        if (searchResult.isReservable()) {
            webButton.setTag(searchResult.getReservationUrl());
            webButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View btnView) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The URL comes from the tag set just above, so each listener opens the
                        // link of the point it was set for.
                        intent.setData(Uri.parse((String) btnView.getTag()));
                        AppCmm.getContext().startActivity(intent);
                    } catch (Exception ex) {
                        LogEx.putAppErrorLogF("webBtn.onClick %s", ex.toString());
                    }
                }
            });
            webButton.setText(R.string.poi_details_btn_reserve);
            webButton.setEnabled(true);
        } else if (searchResult.getUrl() != null && !searchResult.getUrl().isEmpty() &&
                !searchResult.getUrl().equals("")) {
            webButton.setTag(searchResult.getUrl());
            webButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View btnView) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse((String) btnView.getTag()));
                        AppCmm.getContext().startActivity(intent);
                    } catch (Exception ex) {
                        LogEx.putAppErrorLogF("webBtn.onClick %s", ex.toString());
                    }
                }
            });
            webButton.setText(R.string.poi_details_btn_url);
            webButton.setEnabled(true);
        } else {
            webButton.setText(R.string.poi_details_btn_url);
            webButton.setEnabled(false);
        }

        // Visibility is set apart from the enabled state worked out above.
        if (showExternalLinks) {
            phoneButton.setVisibility(View.VISIBLE);
            webButton.setVisibility(View.VISIBLE);
        } else {
            phoneButton.setVisibility(View.GONE);
            webButton.setVisibility(View.GONE);
        }

        // Listeners are replaced on every update; the dialog is dismissed before the listener is
        // told, so the listener finds it already closed.
        fromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mListener.onActionSelected(SET_DEPART_POINT);
            }
        });
        toButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mListener.onActionSelected(SET_ARRIVE_POINT);
            }
        });
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mListener.onActionSelected(SET_CUSTOM_POINT);
            }
        });
        // Runs last so the route buttons follow the current mViewType.
        updatePoiButtons();
    }

    /**
     * Nulling the point under the lock makes a running download and its posted task drop their
     * result; the download itself is not interrupted.
     */
    public void clear() {
        synchronized (this) {
            searchResult = null;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Only hides the dialog; the views and the stored point are kept.
     */
    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return (mDialog != null && mDialog.isShowing());
    }

    /**
     * Does not change a dialog already on screen; it is applied when the next show fills the
     * details.
     */
    public void setViewType(final int viewType) {
        mViewType = viewType;
    }

    /**
     * The image and logo are downloaded on a new worker thread because they block for up to
     * 3000 ms each; the details are then filled and the dialog shown on the main thread (views
     * changed on the worker threw).
     */
    public void show(final PointInfo poi) {
        // Stored before the thread starts, so both the worker and the posted task see this point
        // as current.
        synchronized (this) {
            searchResult = poi;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadImages();
                // The task runs later on the main thread and does nothing if another show or clear
                // came in between. Example: show(A) then show(B) quickly; when A's task runs, the
                // field holds B, so A's task returns and only B is displayed.
                AppCmm.postTaskAction(new Runnable() {
                    @Override
                    public void run() {
                        if (searchResult != poi) {
                            return;
                        }
                        updatePoiDetails();
                        mDialog.show();
                    }
                });
            }
        });
        // Each call starts its own thread, and earlier threads are not stopped.
        thread.start();
    }
}
