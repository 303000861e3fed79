/*
 * Handles a tap on the map image by mapping the touch point into image coordinates, finding the
 * hotspot under it in a grid of cells, and showing a popup for it. Point hotspots are tried before
 * area hotspots, first in the tapped cell and then in its neighbors. The popup dialog is built
 * once and kept in view.bindings, so later taps only reposition it and refill its title, notice
 * text and line icons. Names ending in _TAPOFF get an alert instead, and a tap that hits nothing
 * dismisses the popup.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.draralor.nrkj.StartApplication;

public final class MapTapRunnable implements Runnable {
    public final MapImageView view;
    public final float touchX;
    public final float touchY;

    public MapTapRunnable(MapImageView view, float touchX, float touchY) {
        this.view = view;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public final void run() {
        MapImageView view = this.view;
        Context context = view.context;
        // Inverts the image matrix by subtracting the translation at indices 2 and 5 and then
        // dividing by the scale at index 0, which is used for both axes. With touchX 300,
        // translation 100 and scale 2, offsetX is 100.
        float[] matrixValues = new float[9];
        view.getImageMatrix().getValues(matrixValues);
        float offsetX = (touchX - matrixValues[2]) / matrixValues[0];
        float offsetY = (touchY - matrixValues[5]) / matrixValues[0];
        SvgTileRenderer renderer = view.renderer;
        // A view without its own renderer takes the shared cached one and keeps it for later taps.
        if (renderer == null) {
            renderer = MapCacheManager.cache;
            view.renderer = renderer;
        }
        int xInt = (int) offsetX;
        int yInt = (int) offsetY;
        HashMap<String, List<AreaHotspot>> cellTexts = renderer.cellTexts;
        HashMap<String, List<PointHotspot>> cellShapes = renderer.cellShapes;
        // Cells come from integer division, and a point past the last row or column is pulled back
        // into it. For example, xInt 250 with cellWidth 100 gives 2, which is clamped to 1 when
        // grid[0] is 2.
        int cellX = xInt / renderer.cellWidth;
        int cellY = yInt / renderer.cellHeight;
        int[] grid = SvgTileRenderer.gridCells;
        if (cellX >= grid[0]) {
            cellX = grid[0] - 1;
        }
        if (cellY >= grid[1]) {
            cellY = grid[1] - 1;
        }
        // Keys take the form "x_y" and must match the keys in the renderer's maps.
        String cellKey = cellX + "_" + cellY;
        String hitName = null;
        // The first hotspot that contains the point wins, and area hotspots are searched only when
        // no point hotspot matched.
        if (cellShapes.containsKey(cellKey)) {
            for (PointHotspot hotspot : cellShapes.get(cellKey)) {
                if (hotspot.contains(xInt, yInt)) {
                    hitName = hotspot.getName();
                    break;
                }
            }
        }
        if (hitName == null && cellTexts.containsKey(cellKey)) {
            for (AreaHotspot hotspot : cellTexts.get(cellKey)) {
                if (hotspot.contains(xInt, yInt)) {
                    hitName = hotspot.name;
                    break;
                }
            }
        }
        if (hitName == null) {
            // Nothing in the tapped cell: look through the eight surrounding cells.
            int[] cellPos = new int[] {cellX, cellY};
            ArrayList<String> neighbors = new ArrayList<>();
            // Values of i from 0 to 8 give offsets of -1 to 1 on both axes, so i=0 is (-1,-1) and
            // i=5 is (0,+1). The value i=4 is the tapped cell and is skipped.
            for (int i = 0; i < 9; i++) {
                int numRows = i / 3 - 1;
                int numCols = i % 3 - 1;
                if (!(numRows == 0 && numCols == 0)) {
                    int[] neighborPos = new int[] {cellPos[0] + numRows, cellPos[1] + numCols};
                    // Neighbors outside the grid are dropped, so a corner cell has three.
                    if (neighborPos[0] >= 0
                            && neighborPos[1] >= 0
                            && neighborPos[0] <= grid[0] - 1
                            && neighborPos[1] <= grid[1] - 1) {
                        neighbors.add(neighborPos[0] + "_" + neighborPos[1]);
                    }
                }
            }
            // The point hotspots of every neighbor are searched before the area hotspots of any
            // neighbor, and each break leaves only that neighbor's list.
            for (String neighborKey : neighbors) {
                if (cellShapes.containsKey(neighborKey)) {
                    for (PointHotspot hotspot : cellShapes.get(neighborKey)) {
                        if (hotspot.contains(xInt, yInt)) {
                            hitName = hotspot.getName();
                            break;
                        }
                    }
                }
            }
            if (hitName == null) {
                for (String neighborKey : neighbors) {
                    if (cellTexts.containsKey(neighborKey)) {
                        for (AreaHotspot hotspot : cellTexts.get(neighborKey)) {
                            if (hotspot.contains(xInt, yInt)) {
                                hitName = hotspot.name;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // On the first tap the dialog, its views and its button listeners are created and cached
        // on the view, and later taps reuse them.
        ListHolder holder = view.bindings;
        if (holder == null) {
            holder = new ListHolder();
            holder.window = null;
            holder.dialog = null;
            holder.primaryText = "";
            holder.secondaryText = "";
            holder.detailText = "";
            holder.noteText = "";
            holder.extraText = "";
            holder.hintText = "";
            holder.subText = "";
            holder.context = context;
            Dialog dialog = new Dialog(context, R.style.MyRoundedDialog);
            holder.dialog = dialog;
            dialog.setContentView(R.layout.dummy5);
            dialog.setFeatureDrawableAlpha(0, 0);
            dialog.setCanceledOnTouchOutside(true);
            holder.window = dialog.getWindow();
            holder.titleView = (TextView) dialog.findViewById(R.id.map_find_column0);
            holder.noticeView = (TextView) dialog.findViewById(R.id.map_notice_column0);
            // The view's context must be a MapActivity, and its buttonType picks which buttons
            // appear.
            String buttonType = ((MapActivity) context).buttonType;
            Button button1 = dialog.findViewById(R.id.m_btn1);
            Button button2 = dialog.findViewById(R.id.m_btn2);
            Button button3 = dialog.findViewById(R.id.m_btn0);
            Button button4 = dialog.findViewById(R.id.m_btn3);
            // BUTTON_TYPE_2 shows only m_btn3, with code 0. Any other type shows m_btn1 and m_btn2
            // with codes 1 and 2, and shows m_btn0 with code 3 only for BUTTON_TYPE_1.
            if (buttonType.equals("BUTTON_TYPE_2")) {
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                button3.setVisibility(View.GONE);
                button4.setVisibility(View.VISIBLE);
                button4.setOnClickListener(new PopupButtonListener(holder, (byte) 0));
            } else {
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(
                        buttonType.equals("BUTTON_TYPE_1") ?
                                View.VISIBLE : View.GONE);
                button4.setVisibility(View.GONE);
                button1.setOnClickListener(new PopupButtonListener(holder, (byte) 1));
                button2.setOnClickListener(new PopupButtonListener(holder, (byte) 2));
                button3.setOnClickListener(new PopupButtonListener(holder, (byte) 3));
            }
            view.bindings = holder;
        }
        Dialog dialog = (Dialog) holder.dialog;
        if (hitName != null) {
            // Closes a popup still open from an earlier tap before anything new is shown.
            if (dialog != null ? dialog.isShowing() : false) {
                ((Dialog) view.bindings.dialog).dismiss();
            }
            // These names show an OK alert whose message depends on view.level: 10 and 20 pick
            // their own strings, any other level gets the default, and the popup stays closed.
            if (hitName.endsWith("_TAPOFF")) {
                String message = context.getString(R.string.map_billingdata);
                int level = view.level;
                if (level == 10) {
                    message = context.getString(R.string.map_billingdata2);
                } else if (level == 20) {
                    message = context.getString(R.string.map_billingdata3);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message);
                builder.setPositiveButton("OK", new CancelClickListener((byte) 14));
                builder.create();
                builder.show();
                return;
            }
            ListHolder listHolder = view.bindings;
            Window window = (Window) listHolder.window;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The window is placed at the raw touch position (touchX, touchY) rather than at the
            // image coordinates, and it gets a transparent background.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = 8388659;
            layoutParams.x = (int) touchX;
            layoutParams.y = (int) touchY;
            window.setAttributes(layoutParams);
            Context context2 = (Context) listHolder.context;
            StationLabels labels = new StationLabels(hitName, (byte) 0);
            TextView titleView = (TextView) listHolder.titleView;
            titleView.setText("");
            String title = MapCacheManager.lastSegment(hitName, labels.formatLabel(false));
            titleView.setText(title);
            TextView noticeView = (TextView) listHolder.noticeView;
            noticeView.setText("");
            String noticeText;
            // Outside Japanese the notice is the label's formatted form. In Japanese it is the
            // underscore segment before the last underscore: "A_B_C" gives "B", and "A_B_" splits
            // to [A, B] and also gives "B". A name without underscores gives an empty notice.
            boolean isJapanese = LanguageUtils.isJapanese();
            String labelName = labels.name;
            if (!isJapanese) {
                noticeText = labels.formatLabel(true);
            } else {
                int lastIdx = labelName.indexOf("_");
                String subtitle = "";
                if (lastIdx != -1) {
                    String[] parts = labelName.split("_");
                    int lastIdxRev = labelName.lastIndexOf("_");
                    if (lastIdxRev == labelName.length() - 1) {
                        if (parts.length - 1 >= 0) {
                            subtitle = parts[parts.length - 1];
                        }
                    } else if (parts.length - 2 >= 0) {
                        subtitle = parts[parts.length - 2];
                    }
                }
                // Full-width vertical bars become the long vowel mark and ASCII bars become
                // hyphens, then full-width and ASCII spaces are removed.
                if (subtitle.contains("｜")) {
                    subtitle = subtitle.replace("｜", "ー");
                }
                if (subtitle.contains("|")) {
                    subtitle = subtitle.replace("|", "-");
                }
                noticeText = subtitle.replace("　", "").replace(" ", "");
            }
            noticeView.setText(noticeText);
            // The raw label name is kept on the holder that the button listeners receive.
            listHolder.selectedName = labelName;
            ViewGroup container = (LinearLayout) ((Dialog) listHolder.dialog).findViewById(R.id.map_notice_layout);
            container.removeAllViews();
            ArrayList<String> symbols = labels.symbols;
            int size = symbols.size();
            // getIdentifier returns 0 for a missing drawable, so a symbol without a line_symbol_
            // resource gets no icon.
            int[] iconIds = new int[size];
            int idx = 0;
            for (String symbol : symbols) {
                String resName = ListUtils.concat("line_symbol_", symbol);
                iconIds[idx] = StartApplication.getAppContext().getResources()
                        .getIdentifier(resName, "drawable", AppSettings.getPackageName2());
                idx++;
            }
            for (int i = 0; i < size; i++) {
                int iconId = iconIds[i];
                if (iconId > 0) {
                    View icon = new ImageView(context2);
                    // Each icon is a fixed 60 by 60 pixels.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(60, 60);
                    icon.setLayoutParams(params);
                    icon.setBackground(AppSettings.getDrawable(iconId));
                    container.addView(icon);
                }
            }
            ListHolder listHolder2 = view.bindings;
            // Showing is skipped while the activity is finishing, since its window is going away.
            if (!((Activity) ((Context) listHolder2.context)).isFinishing()) {
                ((Dialog) listHolder2.dialog).show();
            }
            return;
        }
        // When no hotspot is found, the cached popup is closed.
        dialog.dismiss();
    }
}
