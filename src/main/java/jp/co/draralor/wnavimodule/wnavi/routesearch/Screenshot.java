/*
 * Renders a RecyclerView's full content, including rows scrolled off screen, into one tall bitmap,
 * and saves a bitmap as a JPEG in the public Pictures folder. createBitmap builds a throwaway view
 * holder for each kept adapter position and draws it into its own bitmap. It then stacks those
 * bitmaps and an optional footer from top to bottom. saveInstance writes the result under a
 * timestamped name, asks the media scanner to index it, and returns a FileProvider content URI the
 * caller can share.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.wnavimodule.R;

class Screenshot {

    private static final String TAG = "Screenshot";

    private static final String SCREENSHOT_PATH = "/WalkNavi";
    private static final String SCREENSHOT_PREFIX = "/screenshot-";
    private static final String SCREENSHOT_EXTENSION = ".jpg";

    /**
     * Returns null when the view has no adapter. When a footer is given, its width sets the output
     * width and every row is measured to match it; otherwise the RecyclerView's current width is
     * used. Each bitmap collected here, the footer included, is recycled once copied, so the
     * caller must not draw the footer again. At least one kept row or a footer is needed, because
     * Bitmap.createBitmap rejects a zero height.
     */
    static Bitmap createBitmap(RecyclerView recyclerView, int[] excludedItemViewTypes, Bitmap footer) {

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) return null;

        int width;
        if (footer != null) {
            width = footer.getWidth();
        } else {
            width = recyclerView.getWidth();
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        int height = 0;

        int itemCount = adapter.getItemCount();
        for(int i = 0; i < itemCount; i++) {

            int itemViewType = adapter.getItemViewType(i);

            boolean isExcludable = false;
            if (excludedItemViewTypes != null) {
                for(int j : excludedItemViewTypes) {
                    if (itemViewType == j) {
                        isExcludable = true;
                        break;
                    }
                }
            }
            if (isExcludable) continue;

            // Fresh holders are created and bound outside the RecyclerView's own recycling, so
            // rows that are not on screen are rendered too. The exact width and unspecified height
            // let each row take its natural height.
            RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(recyclerView, itemViewType);
            adapter.onBindViewHolder(viewHolder, i);

            View itemView = viewHolder.itemView;
            itemView.measure(widthSpec, heightSpec);
            int measuredWidth = itemView.getMeasuredWidth();
            int measuredHeight = itemView.getMeasuredHeight();
            itemView.layout(0, 0, measuredWidth, measuredHeight);

            // The two buttons are hidden after layout, so they are not drawn but the row keeps the
            // height it was measured with.
            if (viewHolder instanceof PathViewHolder) {
                View walkRouteBtn = itemView.findViewById(R.id.route_search_btn_walk_route);
                walkRouteBtn.setVisibility(View.GONE);
                View busLocationBtn = itemView.findViewById(R.id.btn_bus_location);
                busLocationBtn.setVisibility(View.GONE);
            }

            Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            itemView.draw(new Canvas(bitmap));

            bitmaps.add(bitmap);
            height += bitmap.getHeight();
        }

        if (footer != null) {
            bitmaps.add(footer);
            height += footer.getHeight();
        }

        Bitmap wholeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas wholeBitmapCanvas = new Canvas(wholeBitmap);
        wholeBitmapCanvas.drawColor(Color.parseColor("#FFFAFAFA"));

        // Each bitmap is pasted at the running offset. For example, rows of 120 and 80 pixels plus
        // a 200 pixel footer land at y 0, 120 and 200 on a 400 pixel canvas.
        int total_height = 0;
        for (Bitmap bitmap : bitmaps) {
            wholeBitmapCanvas.drawBitmap(bitmap, 0, total_height, null);
            total_height += bitmap.getHeight();
            bitmap.recycle();
        }

        return wholeBitmap;
    }

    /**
     * Returns null only when the folder is missing and mkdirs fails, which saveInstance treats as
     * a failed save.
     */
    private static File getScreenshotPath() {
        File picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File screenshotPath = new File(picturePath, SCREENSHOT_PATH);
        if (!screenshotPath.exists()) {
            if (!screenshotPath.mkdirs()) {
                return null;
            }
        }
        return screenshotPath;
    }

    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    static Uri saveInstance(Context context, Bitmap bitmap) {

        if (!isExternalStorageWritable()) return null;
        File screenshotPath = getScreenshotPath();
        if (screenshotPath == null) return null;

        Calendar calendar = Calendar.getInstance();
        // The name gets fourteen digits: a four-digit year, then a two-digit month, day, hour,
        // minute and second. Two saves in the same second therefore map to the same name.
        String filenameDate = String.format(Locale.ROOT, "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", calendar);
        File screenshotFile = new File(screenshotPath, SCREENSHOT_PREFIX + filenameDate + SCREENSHOT_EXTENSION);

        try {
            // If that name already exists, createNewFile returns false and nothing is written. The
            // existing file is still scanned and its URI returned.
            if (screenshotFile.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(screenshotFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "saveInstance: Failed to save screenshot");
            return null;
        }

        if (!screenshotFile.exists()) return null;
        String[] paths = new String[] {screenshotFile.getAbsolutePath()};
        String[] mimeTypes = new String[] {"image/jpg"};
        MediaScannerConnection.scanFile(context, paths, mimeTypes, null);

        // The authority must match a provider declared for this package whose paths cover the
        // Pictures folder, or getUriForFile throws IllegalArgumentException.
        String authority = context.getPackageName() + ".provider";
        return FileProvider.getUriForFile(context, authority, screenshotFile);
    }
}
