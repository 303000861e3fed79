/*
 * Renders a route-search result screen into one tall PNG, stores it in the shared Pictures
 * collection and reports the outcome. captureBitmap draws the header, each adapter row and a
 * nine-patch footer into separate bitmaps and stacks them into one image. It then submits that
 * image with this saver to RouteImageSaveTask on a single-thread executor, or calls
 * showResult(null) at once on failure. saveToGallery writes the PNG through MediaStore and sets
 * the shared saved flag, which showResult reads to pick the toast and to decide whether to offer a
 * share chooser. The mode byte, fixed by the constructor used, selects the activity type that each
 * method casts to.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToTimeActivity;

public final class RouteImageSaver {
    public final BaseTabActivity activity;
    /**
     * Single worker created per saver, so images submitted from this saver are processed one at a
     * time, in submission order, off the calling thread.
     */
    public final ExecutorService executor;
    /**
     * share gates the chooser in showResult, while saveToGallery reads its own parameters of the
     * same names instead of these fields.
     */
    public final boolean share, shortcut;
    /**
     * Outcome flag. It is written by saveToGallery and by the capture-failure path, read by
     * showResult, and stays false until a save succeeds.
     */
    public boolean saved;
    public final String label;
    /**
     * Loading dialog shown by captureBitmap, then dismissed and cleared by showResult; it is null
     * when none is showing.
     */
    public MessageDialog progressDialog;
    /**
     * 0 for a FromToLineActivity and 1 for a FromToTimeActivity. Each switch treats any non-zero
     * value as the latter, so mode must match the activity passed in.
     */
    public final byte mode;

    /**
     * Sets mode 1, so every switch takes its default branch and casts activity to
     * FromToTimeActivity.
     */
    public RouteImageSaver(FromToTimeActivity activity, boolean share, boolean shortcut, String label) {
        mode = 1;
        this.activity = activity;
        this.executor = Executors.newSingleThreadExecutor();
        this.share = share;
        this.shortcut = shortcut;
        this.saved = false;
        this.label = label;
    }

    /**
     * Sets mode 0, the branch that builds rows against expandableListView.
     */
    public RouteImageSaver(FromToLineActivity activity, boolean share, boolean shortcut, String label) {
        mode = 0;
        this.activity = activity;
        this.executor = Executors.newSingleThreadExecutor();
        this.share = share;
        this.shortcut = shortcut;
        this.saved = false;
        this.label = label;
    }

    /**
     * Reads live views and shows a dialog, so it belongs on the main thread. Only the finished
     * bitmap is handed to the executor.
     */
    public void captureBitmap() {
        switch (mode) {
            case 0:
                // FromToLineActivity
                FromToLineActivity activity1 = ((FromToLineActivity) activity);
                // The dialog stays up until showResult dismisses it; the failure path below calls
                // showResult directly.
                progressDialog = new MessageDialog(activity1.self, "", activity1.getString(R.string.progress_view_loading));
                progressDialog.show();

                Bitmap bitmap1 = null;
                try {
                    ArrayList<Bitmap> bitmapList = new ArrayList<>();
                    int limitHeight = 0;
                    // Add header
                    LinearLayout header = (LinearLayout) activity1.findViewById(R.id.resultHeader);
                    // A header that is missing or not yet laid out is skipped, because
                    // createBitmap rejects zero width or height.
                    if (header != null && header.getWidth() > 0 && header.getHeight() > 0) {
                        Bitmap bitmap = Bitmap.createBitmap(header.getWidth(), header.getHeight(), Bitmap.Config.ARGB_8888);
                        header.draw(new Canvas(bitmap));
                        bitmapList.add(bitmap);
                        limitHeight += header.getHeight();
                    }
                    // Add group item and child item
                    for (int i = 0; i < activity1.adapter.getGroupCount(); i++) {
                        // A null convertView asks the adapter for a new row rather than a recycled
                        // one, so the list's visible rows are left untouched.
                        View groupView = activity1.adapter.getGroupView(i, false, null,
                                activity1.expandableListView);
                        // Measure the row at the list's width
                        groupView.measure(
                                View.MeasureSpec.makeMeasureSpec(activity1.expandableListView.getWidth(),
                                        View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        );
                        // A detached row has no bounds until it is laid out; without this call,
                        // draw would render into an empty area.
                        groupView.layout(0, 0, groupView.getMeasuredWidth(), groupView.getMeasuredHeight());
                        // Add group item
                        if (groupView.getMeasuredWidth() > 0 && groupView.getMeasuredHeight() > 0) {
                            Bitmap groupBitmap = Bitmap.createBitmap(groupView.getMeasuredWidth(),
                                    groupView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            groupView.draw(new Canvas(groupBitmap));
                            bitmapList.add(groupBitmap);
                            limitHeight += groupView.getMeasuredHeight();
                        }
                        // Add child item
                        int childNum = activity1.adapter.getChildrenCount(i);
                        for (int j = 0; j < childNum; j++) {
                            View childView = activity1.adapter.getChildView(i, j, false, null,
                                    activity1.expandableListView);
                            childView.measure(
                                    View.MeasureSpec.makeMeasureSpec(activity1.expandableListView.getWidth(),
                                            View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            );
                            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
                            if (childView.getMeasuredWidth() > 0 && childView.getMeasuredHeight() > 0) {
                                Bitmap childBitmap = Bitmap.createBitmap(childView.getMeasuredWidth(),
                                        childView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                                childView.draw(new Canvas(childBitmap));
                                bitmapList.add(childBitmap);
                                limitHeight += childView.getMeasuredHeight();
                            }
                            // Add divider between child items
                            if (j != childNum - 1) {
                                // Draws a 2-pixel light-grey strip at the list's current width.
                                // With 3 children, 2 strips are added and limitHeight grows by 4;
                                // no strip follows the last child.
                                Bitmap childBitmap = Bitmap.createBitmap(activity1.expandableListView.getWidth(), 2,
                                        Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(childBitmap);
                                Paint paint = new Paint();
                                paint.setColor(Color.LTGRAY);
                                canvas.drawRect(0, 0, activity1.expandableListView.getWidth(), 2, paint);
                                bitmapList.add(childBitmap);
                                limitHeight += 2;
                            }
                        }
                    }
                    //  Add footer
                    Bitmap footerBitmap =
                            BitmapFactory.decodeResource(activity1.getResources(), R.drawable.fromtoline_footer);
                    // The nine-patch is stretched to the list's measured width, while
                    // footerBitmap, decoded from the same resource, only supplies the natural
                    // height. A resource that is not a nine-patch makes this cast throw, and the
                    // whole capture fails.
                    NinePatchDrawable drawable = (NinePatchDrawable) ResourcesCompat.getDrawable(
                            activity1.getResources(), R.drawable.fromtoline_footer, null);
                    // If either load returns null, the footer is left out and the image ends at
                    // the last row.
                    if (drawable != null && footerBitmap != null) {
                        drawable.setBounds(new Rect(0, 0,
                                activity1.expandableListView.getMeasuredWidth(), footerBitmap.getHeight()));
                        Bitmap judgeBitmap = Bitmap.createBitmap(activity1.expandableListView.getMeasuredWidth(),
                                footerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        drawable.draw(new Canvas(judgeBitmap));
                        bitmapList.add(judgeBitmap);
                        limitHeight += judgeBitmap.getHeight();
                    }

                    // Create new image
                    bitmap1 = Bitmap.createBitmap(activity1.expandableListView.getMeasuredWidth(), limitHeight,
                            Bitmap.Config.ARGB_8888);
                    // bitmap1 spans the list's measured width and the summed heights; for example,
                    // header 120 + group 80 + child 60 + divider 2 + child 60 + footer 40 gives
                    // 362 pixels. If nothing was captured the height is 0, createBitmap throws,
                    // and the catch below reports failure.
                    Canvas canvas = new Canvas(bitmap1);
                    Paint paint = new Paint();
                    int top = 0;
                    // Pieces are stacked in capture order, each drawn at the running top offset
                    // and then recycled, so only the combined image survives. Rows wider than the
                    // canvas are clipped at its right edge.
                    for (int i = 0; i < bitmapList.size(); i++) {
                        Bitmap bitmap = bitmapList.get(i);
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, 0, top, paint);
                            top += bitmap.getHeight();
                            bitmap.recycle();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while capturing, such as a zero-height image or a failed cast,
                    // discards the partial result.
                    AppHelper.logException(e);
                    bitmap1 = null;
                }

                // On failure, the result is reported on the calling thread at once, dismissing the
                // dialog and showing the failure toast. On success, the bitmap passes to the save
                // task, and saveToGallery recycles it.
                if (bitmap1 == null) {
                    saved = false;
                    showResult(null);
                } else {
                    executor.submit(new RouteImageSaveTask(RouteImageSaver.this, bitmap1));
                }
                break;
            // Same pipeline for FromToTimeActivity, building rows against groupList instead of
            // expandableListView.
            default:
                // FromToTimeActivity
                FromToTimeActivity activity2 = ((FromToTimeActivity) activity);
                progressDialog = new MessageDialog(activity2.self, "", activity2.getString(R.string.progress_view_loading));
                progressDialog.show();

                Bitmap bitmap2 = null;
                try {
                    ArrayList<Bitmap> bitmapList = new ArrayList<>();
                    int limitHeight = 0;
                    // Add header
                    LinearLayout header = (LinearLayout) activity2.findViewById(R.id.resultHeader);
                    if (header != null && header.getWidth() > 0 && header.getHeight() > 0) {
                        Bitmap bitmap = Bitmap.createBitmap(header.getWidth(), header.getHeight(), Bitmap.Config.ARGB_8888);
                        header.draw(new Canvas(bitmap));
                        bitmapList.add(bitmap);
                        limitHeight += header.getHeight();
                    }
                    // Add group item and child item
                    for (int i = 0; i < activity2.adapter.getGroupCount(); i++) {
                        View groupView = activity2.adapter.getGroupView(i, false, null, activity2.groupList);
                        // Measure the row at the list's width
                        groupView.measure(
                                View.MeasureSpec.makeMeasureSpec(activity2.groupList.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        );
                        groupView.layout(0, 0, groupView.getMeasuredWidth(), groupView.getMeasuredHeight());
                        // Add group item
                        if (groupView.getMeasuredWidth() > 0 && groupView.getMeasuredHeight() > 0) {
                            Bitmap groupBitmap = Bitmap.createBitmap(
                                    groupView.getMeasuredWidth(), groupView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            groupView.draw(new Canvas(groupBitmap));
                            bitmapList.add(groupBitmap);
                            limitHeight += groupView.getMeasuredHeight();
                        }
                        // Add child item
                        int childNum = activity2.adapter.getChildrenCount(i);
                        for (int j = 0; j < childNum; j++) {
                            View childView = activity2.adapter.getChildView(i, j, false, null, activity2.groupList);
                            childView.measure(
                                    View.MeasureSpec.makeMeasureSpec(activity2.groupList.getWidth(), View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            );
                            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
                            if (childView.getMeasuredWidth() > 0 && childView.getMeasuredHeight() > 0) {
                                Bitmap childBitmap = Bitmap.createBitmap(
                                        childView.getMeasuredWidth(), childView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                                childView.draw(new Canvas(childBitmap));
                                bitmapList.add(childBitmap);
                                limitHeight += childView.getMeasuredHeight();
                            }
                            // Add divider between child items
                            if (j != childNum - 1) {
                                // Dividers use the list's current width, while the footer and
                                // final canvas below use its measured width.
                                Bitmap childBitmap = Bitmap.createBitmap(activity2.groupList.getWidth(), 2, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(childBitmap);
                                Paint paint = new Paint();
                                paint.setColor(Color.LTGRAY);
                                canvas.drawRect(0, 0, activity2.groupList.getWidth(), 2, paint);
                                bitmapList.add(childBitmap);
                                limitHeight += 2;
                            }
                        }
                    }
                    //  Add footer
                    Bitmap footerBitmap =
                            BitmapFactory.decodeResource(activity2.getResources(), R.drawable.fromtoline_footer);
                    // Loaded through Resources.getDrawable rather than ResourcesCompat, with the
                    // same nine-patch cast as the first branch.
                    NinePatchDrawable drawable =
                            (NinePatchDrawable) activity2.getResources().getDrawable(R.drawable.fromtoline_footer, null);
                    if (drawable != null && footerBitmap != null) {
                        drawable.setBounds(new Rect(0, 0, activity2.groupList.getMeasuredWidth(), footerBitmap.getHeight()));
                        Bitmap judgeBitmap = Bitmap.createBitmap(activity2.groupList.getMeasuredWidth(),
                                footerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        drawable.draw(new Canvas(judgeBitmap));
                        bitmapList.add(judgeBitmap);
                        limitHeight += judgeBitmap.getHeight();
                    }

                    // Create new image
                    bitmap2 = Bitmap.createBitmap(activity2.groupList.getMeasuredWidth(), limitHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap2);
                    Paint paint = new Paint();
                    int top = 0;
                    // Stacking and recycling work as in the first branch. top ends equal to
                    // limitHeight, because every piece added a height equal to its bitmap's.
                    for (int i = 0; i < bitmapList.size(); i++) {
                        Bitmap bitmap = bitmapList.get(i);
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, 0, top, paint);
                            top += bitmap.getHeight();
                            bitmap.recycle();
                        }
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                    bitmap2 = null;
                }

                // Same hand-off: a failure is reported immediately, and success goes to the
                // executor.
                if (bitmap2 == null) {
                    saved = false;
                    showResult(null);
                } else {
                    executor.submit(new RouteImageSaveTask(RouteImageSaver.this, bitmap2));
                }
                break;
        }
    }

    /**
     * Closes the loading dialog, offers the saved image for sharing when asked, then always shows
     * a toast chosen by saved. uri is null on the capture-failure path.
     */
    public void showResult(Uri uri) {
        switch (mode) {
            case 0:
                FromToLineActivity activity1 = (FromToLineActivity) activity;
                // Clearing the field lets a later call skip the dismiss.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // A share needs all three: the share option, a written uri and a successful save.
                // A non-null uri alone is not enough.
                if (share && uri != null && saved) {
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/png");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Grants the receiving app read access to the MediaStore content uri
                        // carried in EXTRA_STREAM.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // A null title leaves the chooser's default heading. If starting it fails,
                        // the error is only logged and the toast below still appears.
                        activity1.startActivity(Intent.createChooser(shareIntent, null));
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }
                // The toast follows saved, not uri, so it also reports failure when captureBitmap
                // passed null.
                Toast.makeText(activity1.self,
                        saved ? R.string.save_image_completed : R.string.save_image_failed,
                        Toast.LENGTH_LONG).show();
                break;
            // Same handling for FromToTimeActivity.
            default:
                FromToTimeActivity activity2 = (FromToTimeActivity) activity;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (share && uri != null && saved) {
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/png");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity2.startActivity(Intent.createChooser(shareIntent, null));
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }
                Toast.makeText(activity2.self,
                        saved ? R.string.save_image_completed : R.string.save_image_failed,
                        Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Writes bitmap as a PNG into Pictures/<menu_image folder> through MediaStore and returns its
     * uri; it returns null when no entry was inserted or the write failed, and a non-null uri can
     * still come back with saved false. It sets saved and recycles bitmap on every exit. Its
     * share, shortcut and label parameters shadow the fields of the same names.
     */
    public Uri saveToGallery(Bitmap bitmap, boolean share, boolean shortcut, String label) {
        switch (mode) {
            case 0:
                FromToLineActivity activity1 = (FromToLineActivity) activity;
                String origin1 = "";
                // Text from the fromsta view becomes the name prefix when label is empty. The
                // prefix stays empty if the view is missing.
                TextView originTextView1 = activity1.findViewById(R.id.fromsta);
                if (originTextView1 != null && originTextView1.getText() != null) {
                    origin1 = originTextView1.getText().toString();
                }
                final String folderName1 = activity1.getString(R.string.menu_image);
                final Calendar calendar1 = Calendar.getInstance();
                // Name pattern: prefix, underscore, year, the value from getCalendarFieldOffset,
                // then day, hour, minute and second. The last five are padded to two digits,
                // followed by an underscore and the folder name. Locale.JAPAN fixes the digit
                // format regardless of device locale.
                final String fileName1 = (!TextUtils.isEmpty(label) ? label : origin1) + "_"
                        + String.format(Locale.JAPAN, "%d%02d%02d%02d%02d%02d",
                        calendar1.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(calendar1, Calendar.MONTH, 1),
                        calendar1.get(Calendar.DAY_OF_MONTH), calendar1.get(Calendar.HOUR_OF_DAY),
                        calendar1.get(Calendar.MINUTE), calendar1.get(Calendar.SECOND))
                        + "_" + folderName1;
                Uri uri1 = null;
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName1);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + "/" + folderName1);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    // IS_PENDING hides the new entry from other apps until it is published.
                    // RELATIVE_PATH, IS_PENDING and VOLUME_EXTERNAL_PRIMARY need API 29 or later.
                    values.put(MediaStore.Images.Media.IS_PENDING, true);

                    // insert returns null when the provider refuses the row, which leads to saved
                    // = false and a null return below.
                    uri1 = activity1.getContentResolver().insert(
                            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                    if (uri1 != null) {
                        // try-with-resources closes the stream before the entry is published. A
                        // null stream or a false compress result becomes an IOException, so one
                        // handler covers both.
                        try (OutputStream output = activity1.getContentResolver().openOutputStream(uri1)) {
                            // The quality argument of 100 has no effect, since PNG is lossless.
                            if (output == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                                throw new IOException("PNG write failed");
                            }
                        } catch (IOException e) {
                            AppHelper.logException(e);
                            // Deleting the pending row keeps an empty or partial entry out of the
                            // gallery. The finally block still recycles the bitmap on this early
                            // return.
                            activity1.getContentResolver().delete(uri1, null, null);
                            saved = false;
                            return null;
                        }

                        // Reusing values after clear sends only IS_PENDING = false, which
                        // publishes the finished file without rewriting the other columns.
                        values.clear();
                        values.put(MediaStore.Images.Media.IS_PENDING, false);
                        activity1.getContentResolver().update(uri1, values, null, null);

                        // The label records the options; for example, share and shortcut both set
                        // give FromToLineCapture_Share_Shortcut.
                        MetadataHelper.logEventWithLabel("PlusSearch",
                                "FromToLineCapture" + (share ? "_Share" : "") + (shortcut ? "_Shortcut" : ""));

                        AppSettings.updateCaptureDate();

                        // saved is set before the shortcut step. If anything from here on throws,
                        // the catch resets saved to false, but the already assigned uri1 is still
                        // returned.
                        saved = true;
                        if (shortcut) {
                            AppState.addShortcut(activity1.getApplicationContext(), uri1, fileName1);
                        }
                        return uri1;
                    } else {
                        saved = false;
                    }
                } catch (Exception e) {
                    // Any exception after insert leaves saved false, while uri1 may already hold
                    // the inserted entry and is returned at the end.
                    AppHelper.logException(e);
                    saved = false;
                } finally {
                    // Runs on every exit, including the early returns, so the caller must not use
                    // bitmap afterwards. A bitmap already recycled is skipped.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                return uri1;
            // Mirror of the branch above for FromToTimeActivity, apart from the cast and the
            // FromToTimeCapture event label.
            default:
                FromToTimeActivity activity2 = (FromToTimeActivity) activity;
                String origin2 = "";
                TextView originTextView2 = activity2.findViewById(R.id.fromsta);
                if (originTextView2 != null && originTextView2.getText() != null) {
                    origin2 = originTextView2.getText().toString();
                }
                final String folderName2 = activity2.getString(R.string.menu_image);
                final Calendar calendar2 = Calendar.getInstance();
                final String fileName2 = (!TextUtils.isEmpty(label) ? label : origin2) + "_"
                        + String.format(Locale.JAPAN, "%d%02d%02d%02d%02d%02d",
                        calendar2.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(calendar2, Calendar.MONTH, 1),
                        calendar2.get(Calendar.DAY_OF_MONTH), calendar2.get(Calendar.HOUR_OF_DAY),
                        calendar2.get(Calendar.MINUTE), calendar2.get(Calendar.SECOND))
                        + "_" + folderName2;
                Uri uri2 = null;
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName2);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + "/" + folderName2);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    values.put(MediaStore.Images.Media.IS_PENDING, true);

                    // Same sequence as above: pending insert, PNG write, delete on failure, then
                    // publish.
                    uri2 = activity2.getContentResolver().insert(
                            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                    if (uri2 != null) {
                        try (OutputStream output = activity2.getContentResolver().openOutputStream(uri2)) {
                            if (output == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                                throw new IOException("PNG write failed");
                            }
                        } catch (IOException e) {
                            AppHelper.logException(e);
                            activity2.getContentResolver().delete(uri2, null, null);
                            saved = false;
                            return null;
                        }

                        values.clear();
                        values.put(MediaStore.Images.Media.IS_PENDING, false);
                        activity2.getContentResolver().update(uri2, values, null, null);

                        MetadataHelper.logEventWithLabel("PlusSearch",
                                "FromToTimeCapture" + (share ? "_Share" : "") + (shortcut ? "_Shortcut" : ""));

                        AppSettings.updateCaptureDate();

                        saved = true;
                        if (shortcut) {
                            AppState.addShortcut(activity2.getApplicationContext(), uri2, fileName2);
                        }
                        return uri2;
                    } else {
                        saved = false;
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                    saved = false;
                } finally {
                    // The bitmap is recycled here too, on every exit.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                return uri2;
        }
    }
}
