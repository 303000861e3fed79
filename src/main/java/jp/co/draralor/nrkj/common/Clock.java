/*
 * Draws a round clock-face time picker with a digital readout above it and a bottom bar holding a
 * Complete action and an optional title, and turns touches into an hour (0 to 23) and a minute (0
 * to 59). The constructor builds the paints and the bottom bar height. onSizeChanged then derives
 * every radius and label position from the view width, and refreshDisplay rebuilds the readout
 * strings and their tap boxes after every change. onTouchEvent reads and writes the shared
 * selectedHour, selectedMinute, hourMode and dragging fields, calling hourAt or minuteAt during
 * drags, and onDraw renders from those fields. Picking an hour switches to minute mode, and
 * tapping the bottom bar hands the current time to the listener.
 */
package jp.co.draralor.nrkj.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.theme.ThemeColors;

/**
 * A clock-style dual view hour/minute picker
 */
public class Clock extends View {

    /**
     * Outer ring labels in hour mode; each label equals its index, and ACTION_UP parses it back
     * into selectedHour.
     */
    final String[] amHourLabels = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",};
    /**
     * Inner ring labels in hour mode; index k shows hour k + 12, the same value onDraw tests with
     * selectedHour - 12.
     */
    final String[] pmHourLabels = {"12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22",
            "23",};
    /**
     * Drawn at the outer ring positions in minute mode, so label i stands for minute 5 * i;
     * ACTION_UP parses it into selectedMinute.
     */
    final String[] minuteLabels = {"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50",
            "55",};
    // corners of the touch boxes of the hour text [0] and the minute text [1]
    private Point[][] touchBoxes = new Point[2][2];
    // constants for bottom bar and title drawing
    private int bottomBarHeight;
    /**
     * Stays 0 when the title is null or empty; onDraw and the bottom bar tap test read 0 as the
     * single centered Complete layout.
     */
    private float titleWidth = 0;
    private float completeTextWidth;
    // currently selected time
    private int selectedHour;
    /**
     * Must stay within 0..59 because onDraw uses it as an index into minutePositions.
     */
    private int selectedMinute;
    // Editing mode: true = hours, false = minutes
    private boolean hourMode;
    // Whether a drag is in progress
    private boolean dragging;
    // widget dimensions
    private int viewHeight, viewWidth, faceHeight;
    /**
     * These radii are all set in onSizeChanged as fractions of the view width; they are 0 until
     * the first layout.
     */
    private float faceRadius;
    private float hubRadius;
    private float touchRadius;
    private float labelRadius;
    private float density;
    // center coordinates of the round clock face
    private int centerX, centerY;
    // on-screen coordinates of am hour labels
    private double[][] amHourPositions = new double[12][2];
    // on-screen coordinates of pm hour labels
    private double[][] pmHourPositions = new double[12][2];
    // on-screen coordinates of tick ends on the clock ring
    private double[][] outerTickPositions = new double[12][2];
    // on-screen coordinates of tick ends inside the clock
    private double[][] innerTickPositions = new double[12][2];
    // on-screen coordinates of minute ticks
    private double[][] minutePositions = new double[60][2];
    // Listener to notify of new time
    protected OnTimeSelectedListener listener;
    // various text strings and their widths
    private String hourText, minuteText;
    private float hourTextWidth, colonWidth;
    // title text and baseline offset of the bottom bar strings
    private String title;
    /**
     * Half of ascent plus descent, which is negative when the font's ascent outweighs its descent;
     * subtracting it from a row's middle y gives a baseline that centers the text vertically on
     * that row.
     */
    private float bottomTextBaseline;
    // paint for clock face ring and hour ticks
    private final Paint tickPaint;
    // paint for bottom bar frame
    private final Paint dividerPaint;
    // paint for bottom bar completion string text
    private final Paint completeTextPaint;
    // bottom bar title paint
    private final Paint titlePaint;
    // paint for bottom bar background
    private final Paint bottomBarPaint;
    // background paint, not drawn
    private final Paint backgroundPaint;
    // paint for clock face fill
    private final Paint faceFillPaint;
    // paint for number marker of current selection
    private final Paint selectionDotPaint;
    // paint for line from center to number marker for current selection
    private final Paint selectionLinePaint;
    // accent paint, not drawn
    private final Paint accentPaint;
    // paint for clock hub
    private final Paint hubPaint;
    // paint for hour/minute labels
    private final Paint labelPaint;
    /**
     * Same centering offset as bottomTextBaseline, used to center each label on its ring position.
     */
    private float labelBaseline;
    // paint for the time text being edited
    private final Paint activeTimePaint;
    /**
     * Ascent and descent also bound the tap boxes of the readout in refreshDisplay; timeBaseline
     * centers the readout around faceHeight / 2, shifted down by 20 dp.
     */
    private float timeAscent, timeDescent, timeBaseline;
    // paint for the time text not being edited
    private final Paint inactiveTimePaint;

    /**
     * hour and minute are stored unchecked, so callers pass 0..23 and 0..59; title may be null or
     * empty for the single-button bar. Text sizes are scaled by scaledDensity of the given
     * display, while onSizeChanged later takes density from the view's resources.
     */
    public Clock(Context context, Display defaultDisplay, int hour, int minute, String title) {
        super(context);
        dragging = false;
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        hourMode = true;
        selectedHour = hour;
        selectedMinute = minute;

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(5);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(getResources().getColor(R.color.holo_blue_light));

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(5);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(getResources().getColor(R.color.nacolor_ui_shadow));

        completeTextPaint = new Paint();
        completeTextPaint.setAntiAlias(true);
        completeTextPaint.setTextSize(30 * metrics.scaledDensity);
        Paint.FontMetrics metricsAll = completeTextPaint.getFontMetrics();
        bottomTextBaseline = (metricsAll.ascent + metricsAll.descent) / 2;

        this.title = title;

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(30 * metrics.scaledDensity);
        titlePaint.setColor(getResources().getColor(R.color.white));

        bottomBarPaint = new Paint();
        bottomBarPaint.setStyle(Paint.Style.FILL);
        bottomBarPaint.setColor(ThemeColors.getThemeColor(context));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(
                getResources().getColor(R.color.nacolor_ui_white_grayish));

        faceFillPaint = new Paint();
        faceFillPaint.setAntiAlias(true);
        faceFillPaint.setStyle(Paint.Style.FILL);
        faceFillPaint.setColor(getResources().getColor(R.color.nacolor_ui_white_grayish));

        selectionDotPaint = new Paint();
        selectionDotPaint.setAntiAlias(true);
        selectionDotPaint.setStyle(Paint.Style.FILL);
        selectionDotPaint.setColor(getResources().getColor(R.color.holo_blue_light));
        selectionDotPaint.setAlpha(64);

        selectionLinePaint = new Paint();
        selectionLinePaint.setAntiAlias(true);
        selectionLinePaint.setStrokeWidth(5);
        selectionLinePaint.setStyle(Paint.Style.STROKE);
        selectionLinePaint.setColor(getResources().getColor(R.color.holo_blue_light));
        selectionLinePaint.setAlpha(64);
        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setColor(getResources().getColor(R.color.holo_blue_light));

        hubPaint = new Paint();
        hubPaint.setAntiAlias(true);
        hubPaint.setStyle(Paint.Style.FILL);
        hubPaint.setColor(getResources().getColor(R.color.holo_blue_light));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(24 * metrics.scaledDensity);
        metricsAll = labelPaint.getFontMetrics();
        labelBaseline = (metricsAll.ascent + metricsAll.descent) / 2;

        activeTimePaint = new Paint();
        activeTimePaint.setAntiAlias(true);
        activeTimePaint.setTextSize(48 * metrics.scaledDensity);
        activeTimePaint.setColor(getResources().getColor(R.color.holo_blue_light));
        metricsAll = activeTimePaint.getFontMetrics();
        timeAscent = metricsAll.ascent;
        timeDescent = metricsAll.descent;
        timeBaseline = (timeAscent + timeDescent) / 2;

        inactiveTimePaint = new Paint();
        inactiveTimePaint.setAntiAlias(true);
        inactiveTimePaint.setTextSize(48 * metrics.scaledDensity);

        hourMode = true;
        dragging = false;
        // Twice the line height of the Complete text; the cast truncates before doubling, so a
        // height of 106.4 px gives 212. It has to be set here because onSizeChanged subtracts it
        // from the view height.
        bottomBarHeight = (int) (completeTextPaint.getFontMetrics().descent
                - completeTextPaint.getFontMetrics().ascent) * 2;
        String complete = context.getResources().getString(R.string.complete);
        // Measured once here; onDraw centers the Complete label with this width.
        completeTextWidth = completeTextPaint.measureText(complete);
        // Title might not exist
        if (!TextUtils.isEmpty(this.title)) {
            // A nonzero width switches onDraw and the bottom bar tap handling into the split title
            // and Complete layout.
            titleWidth = titlePaint.measureText(this.title);
        }
    }

    /**
     * Converts a drag point into an hour from its direction around the face center alone, ignoring
     * distance, and resolves am or pm from the current selectedHour so a drag moves continuously
     * around the 24 hours.
     */
    private int hourAt(int x, int y) {
        int i = -1;
        // inverted Y cartesian
        int angle = (int) Math.toDegrees(Math.atan2(-(y - centerY), x - centerX));
        // Each hour owns a 30 degree sector centered on its position, and each branch walks the
        // hours of one quadrant until the angle reaches the lower edge of a sector. Example: angle
        // 70 fails 75 for hour 0 and passes 45, giving hour 1, whose position sits at 60 degrees.
        if (angle <= -90) {
            for (int h = 6; h <= 9; h++) {
                if (angle >= -105 - 30 * (h - 6)) {
                    i = h;
                    break;
                }
            }
        } else if (angle <= 0) {
            for (int h = 3; h <= 6; h++) {
                if (angle >= -15 - 30 * (h - 3)) {
                    i = h;
                    break;
                }
            }
        } else if (angle <= 90) {
            for (int h = 0; h <= 3; h++) {
                if (angle >= 75 - 30 * h) {
                    i = h;
                    break;
                }
            }
        } else {
            for (int h = 9; h <= 12; h++) {
                if (angle >= 165 - 30 * (h - 9)) {
                    i = h;
                    break;
                }
            }
        }
        // The top sector spans 75 to 105 degrees, which the last branch reaches as position 12, so
        // it folds back to 0.
        if (i == 12) {
            i = 0;
        }
        if (i < 0) {
            return -1;
        }
        int newHour;
        // Crossing between 11 and 0 switches between the am and pm halves
        if (selectedHour == 11 && i == 0) {
            newHour = 12;
        } else if (selectedHour == 23 && i == 0) {
            newHour = 0;
        } else if (selectedHour == 0 && i == 11) {
            newHour = 23;
        } else if ((selectedHour == 12 && i == 11) || selectedHour <= 11) {
            newHour = i;
        } else {
            newHour = i + 12;
        }
        return newHour;
    }

    /**
     * Rebuilds the readout strings from the selection and recomputes the tap boxes of the hour and
     * minute text; it runs after every change to the time, hourMode or size, before invalidate.
     */
    private void refreshDisplay() {
        // The fixed locale keeps the digits independent of the device locale. The two padding
        // spaces sit on the side facing the colon, so the hour text ends and the minute text
        // starts at the horizontal center.
        hourText = String.format(Locale.JAPAN, "%02d  ", selectedHour);
        minuteText = String.format(Locale.JAPAN, "  %02d", selectedMinute);
        hourTextWidth = activeTimePaint.measureText(hourText);
        float minuteTextWidth = activeTimePaint.measureText(minuteText);
        colonWidth = activeTimePaint.measureText(":");

        // Recompute the touch boxes of the hour and minute text
        Point one = new Point();
        // Each box spans vertically from the baseline used in onDraw plus ascent to plus descent,
        // and horizontally covers the digits only: the hour box ends and the minute box starts one
        // two-space width from the center.
        one.x = (int) (viewWidth / 2 - hourTextWidth);
        one.y = (int) (faceHeight / 2 - timeBaseline + 20 * density + timeAscent);
        touchBoxes[0][0] = one;
        Point two = new Point();
        two.x = (int) (viewWidth / 2 - activeTimePaint.measureText("  "));
        two.y = (int) (faceHeight / 2 - timeBaseline + 20 * density + timeDescent);
        touchBoxes[0][1] = two;
        Point three = new Point();
        three.x = (int) (viewWidth / 2 + activeTimePaint.measureText("  "));
        three.y = (int) (faceHeight / 2 - timeBaseline + 20 * density + timeAscent);
        touchBoxes[1][0] = three;
        Point four = new Point();
        four.x = (int) (viewWidth / 2 + minuteTextWidth);
        four.y = (int) (faceHeight / 2 - timeBaseline + 20 * density + timeDescent);
        touchBoxes[1][1] = four;
    }

    /**
     * Draws back to front: face, selection marker and line, ticks, labels, hub, readout and bottom
     * bar, so the hub covers the inner end of the selection line. It relies on onSizeChanged and
     * refreshDisplay having filled the positions and strings.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw the face itself - fill and ring
        canvas.drawCircle(centerX, centerY, faceRadius, faceFillPaint);
        canvas.drawCircle(centerX, centerY, faceRadius, tickPaint);

        // If minute mode, draw a round selection marker around number and the selection line
        if (!hourMode) {
            // In minute mode the marker follows the exact minute over the 60 positions, not only
            // the twelve labelled multiples of five.
            canvas.drawCircle((float) minutePositions[selectedMinute][0],
                    (float) minutePositions[selectedMinute][1], touchRadius, selectionDotPaint);
            canvas.drawLine(centerX, centerY, (float) minutePositions[selectedMinute][0],
                    (float) minutePositions[selectedMinute][1], selectionLinePaint);
        }

        // Draw the hour ticks
        for (int i = 0; i < innerTickPositions.length; i++) {
            canvas.drawLine((float) innerTickPositions[i][0], (float) innerTickPositions[i][1],
                    (float) outerTickPositions[i][0], (float) outerTickPositions[i][1], tickPaint);
        }

        // Draw the am hour digits, or the minute digits in minute mode
        for (int j = 0; j < amHourPositions.length; j++) {
            // hourMode is checked per label so the same outer positions serve both hour labels and
            // minute labels.
            if (hourMode) {
                // Draw a round selection marker around the currently selected number
                if (j == selectedHour) {
                    // At most one of this loop and the pm loop matches, since selectedHour lies in
                    // either 0..11 or 12..23.
                    canvas.drawCircle((float) amHourPositions[j][0], (float) amHourPositions[j][1],
                            touchRadius, selectionDotPaint);
                    canvas.drawLine(centerX, centerY, (float) amHourPositions[j][0],
                            (float) amHourPositions[j][1], selectionLinePaint);
                }
                canvas.drawText(amHourLabels[j],
                        (float) amHourPositions[j][0] - labelPaint.measureText(amHourLabels[j]) / 2,
                        (float) amHourPositions[j][1] - labelBaseline, labelPaint);
            } else {
                // Minute label j sits at amHourPositions[j], which equals minutePositions[5 * j]
                // because both use labelRadius.
                canvas.drawText(minuteLabels[j],
                        (float) amHourPositions[j][0] - labelPaint.measureText(minuteLabels[j]) / 2,
                        (float) amHourPositions[j][1] - labelBaseline, labelPaint);
            }
        }

        if (hourMode) {
            // Draw the pm hour digits
            for (int k = 0; k < pmHourPositions.length; k++) {
                // Draw a round selection marker around the currently selected number
                if (k == selectedHour - 12) {
                    canvas.drawCircle((float) pmHourPositions[k][0], (float) pmHourPositions[k][1],
                            touchRadius, selectionDotPaint);
                    canvas.drawLine(centerX, centerY, (float) pmHourPositions[k][0],
                            (float) pmHourPositions[k][1], selectionLinePaint);
                }
                canvas.drawText(pmHourLabels[k],
                        (float) pmHourPositions[k][0] - labelPaint.measureText(pmHourLabels[k]) / 2,
                        (float) pmHourPositions[k][1] - labelBaseline, labelPaint);
            }
        }

        // Draw the hub
        canvas.drawCircle(centerX, centerY, hubRadius, hubPaint);

        // Draw the digital time, the part being edited in the active color
        canvas.drawText(hourText, viewWidth / 2 - hourTextWidth,
                faceHeight / 2 - timeBaseline + 20 * density,
                hourMode ? activeTimePaint : inactiveTimePaint);
        // The colon is centered on the view, over the padding spaces that refreshDisplay puts
        // around the center.
        canvas.drawText(":", viewWidth / 2 - colonWidth / 2,
                faceHeight / 2 - timeBaseline + 20 * density, inactiveTimePaint);
        canvas.drawText(minuteText, viewWidth / 2, faceHeight / 2 - timeBaseline + 20 * density,
                hourMode ? inactiveTimePaint : activeTimePaint);

        // Draw the bottom bar separator
        canvas.drawLine(0, viewHeight - bottomBarHeight, viewWidth, viewHeight - bottomBarHeight,
                dividerPaint);

        // titleWidth is 0 only when no title was given, so the bar shows one centered Complete
        // label.
        if (titleWidth == 0) {
            // do the regular Complete button
            canvas.drawText(getContext().getResources().getString(R.string.complete),
                    viewWidth / 2 - completeTextWidth / 2,
                    viewHeight - bottomBarHeight / 2 - bottomTextBaseline, completeTextPaint);
        } else {
            // there's a title, so do an inverted left side and the Complete
            canvas.drawRect(0, viewHeight - bottomBarHeight, viewWidth / 2, viewHeight,
                    bottomBarPaint);
            // The title is centered in the left half and Complete in the right half, matching the
            // halves that onTouchEvent tests.
            canvas.drawText(title, viewWidth / 4 - titleWidth / 2,
                    viewHeight - bottomBarHeight / 2 - bottomTextBaseline, titlePaint);
            canvas.drawText(getContext().getResources().getString(R.string.complete),
                    viewWidth * 3 / 4 - completeTextWidth / 2,
                    viewHeight - bottomBarHeight / 2 - bottomTextBaseline, completeTextPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewHeight = h;
        viewWidth = w;
        // The face is a width-by-width square directly above the bottom bar, and faceHeight is
        // what remains at the top for the readout. Example: w 1080, h 1920 and bottomBarHeight 240
        // give faceHeight 600, centerX 540 and centerY 1140.
        faceHeight = h - w - bottomBarHeight;
        centerX = w / 2;
        density = getResources().getDisplayMetrics().density;
        // Continuing the example with density 3: faceRadius 480, touchRadius 60, hubRadius 15,
        // labelRadius 360 for the outer labels, pmHourRadius 240 for the inner labels and
        // innerTickStartRadius 440.
        faceRadius = centerX - 20 * density;
        centerY = faceHeight + centerX;
        touchRadius = faceRadius / 8;
        hubRadius = touchRadius / 4;
        labelRadius = touchRadius * 6;
        float pmHourRadius = touchRadius * 4;
        float innerTickStartRadius = faceRadius / 12 * 11;
        // Position k is 30 * k degrees clockwise from the top, so the 30 and 60 degree offsets
        // need only cos 60 (0.5) and sin 60 (about 0.866); screen y grows downward, hence the
        // minus for points above the center.
        double dcos = Math.cos(Math.toRadians(60.0));
        double dsin = Math.sin(Math.toRadians(60.0));

        // Set positions of the hours
        amHourPositions[0][0] = centerX;
        amHourPositions[0][1] = centerY - labelRadius;
        amHourPositions[1][0] = centerX + labelRadius * dcos;
        amHourPositions[1][1] = centerY - labelRadius * dsin;
        amHourPositions[2][0] = centerX + labelRadius * dsin;
        amHourPositions[2][1] = centerY - labelRadius * dcos;
        amHourPositions[3][0] = centerX + labelRadius;
        amHourPositions[3][1] = centerY;
        amHourPositions[4][0] = centerX + labelRadius * dsin;
        amHourPositions[4][1] = centerY + labelRadius * dcos;
        amHourPositions[5][0] = centerX + labelRadius * dcos;
        amHourPositions[5][1] = centerY + labelRadius * dsin;
        amHourPositions[6][0] = centerX;
        amHourPositions[6][1] = centerY + labelRadius;
        amHourPositions[7][0] = centerX - labelRadius * dcos;
        amHourPositions[7][1] = centerY + labelRadius * dsin;
        amHourPositions[8][0] = centerX - labelRadius * dsin;
        amHourPositions[8][1] = centerY + labelRadius * dcos;
        amHourPositions[9][0] = centerX - labelRadius;
        amHourPositions[9][1] = centerY;
        amHourPositions[10][0] = centerX - labelRadius * dsin;
        amHourPositions[10][1] = centerY - labelRadius * dcos;
        amHourPositions[11][0] = centerX - labelRadius * dcos;
        amHourPositions[11][1] = centerY - labelRadius * dsin;
        // Same twelve directions on the smaller radius, giving the inner ring of hours 12..23.
        pmHourPositions[0][0] = centerX;
        pmHourPositions[0][1] = centerY - pmHourRadius;
        pmHourPositions[1][0] = centerX + pmHourRadius * dcos;
        pmHourPositions[1][1] = centerY - pmHourRadius * dsin;
        pmHourPositions[2][0] = centerX + pmHourRadius * dsin;
        pmHourPositions[2][1] = centerY - pmHourRadius * dcos;
        pmHourPositions[3][0] = centerX + pmHourRadius;
        pmHourPositions[3][1] = centerY;
        pmHourPositions[4][0] = centerX + pmHourRadius * dsin;
        pmHourPositions[4][1] = centerY + pmHourRadius * dcos;
        pmHourPositions[5][0] = centerX + pmHourRadius * dcos;
        pmHourPositions[5][1] = centerY + pmHourRadius * dsin;
        pmHourPositions[6][0] = centerX;
        pmHourPositions[6][1] = centerY + pmHourRadius;
        pmHourPositions[7][0] = centerX - pmHourRadius * dcos;
        pmHourPositions[7][1] = centerY + pmHourRadius * dsin;
        pmHourPositions[8][0] = centerX - pmHourRadius * dsin;
        pmHourPositions[8][1] = centerY + pmHourRadius * dcos;
        pmHourPositions[9][0] = centerX - pmHourRadius;
        pmHourPositions[9][1] = centerY;
        pmHourPositions[10][0] = centerX - pmHourRadius * dsin;
        pmHourPositions[10][1] = centerY - pmHourRadius * dcos;
        pmHourPositions[11][0] = centerX - pmHourRadius * dcos;
        pmHourPositions[11][1] = centerY - pmHourRadius * dsin;

        // Set positions of the hour ticks
        innerTickPositions[0][0] = centerX;
        // Each tick runs from eleven twelfths of the face radius out to the ring, in the same
        // twelve directions.
        innerTickPositions[0][1] = centerY - innerTickStartRadius;
        innerTickPositions[1][0] = centerX + innerTickStartRadius * dcos;
        innerTickPositions[1][1] = centerY - innerTickStartRadius * dsin;
        innerTickPositions[2][0] = centerX + innerTickStartRadius * dsin;
        innerTickPositions[2][1] = centerY - innerTickStartRadius * dcos;
        innerTickPositions[3][0] = centerX + innerTickStartRadius;
        innerTickPositions[3][1] = centerY;
        innerTickPositions[4][0] = centerX + innerTickStartRadius * dsin;
        innerTickPositions[4][1] = centerY + innerTickStartRadius * dcos;
        innerTickPositions[5][0] = centerX + innerTickStartRadius * dcos;
        innerTickPositions[5][1] = centerY + innerTickStartRadius * dsin;
        innerTickPositions[6][0] = centerX;
        innerTickPositions[6][1] = centerY + innerTickStartRadius;
        innerTickPositions[7][0] = centerX - innerTickStartRadius * dcos;
        innerTickPositions[7][1] = centerY + innerTickStartRadius * dsin;
        innerTickPositions[8][0] = centerX - innerTickStartRadius * dsin;
        innerTickPositions[8][1] = centerY + innerTickStartRadius * dcos;
        innerTickPositions[9][0] = centerX - innerTickStartRadius;
        innerTickPositions[9][1] = centerY;
        innerTickPositions[10][0] = centerX - innerTickStartRadius * dsin;
        innerTickPositions[10][1] = centerY - innerTickStartRadius * dcos;
        innerTickPositions[11][0] = centerX - innerTickStartRadius * dcos;
        innerTickPositions[11][1] = centerY - innerTickStartRadius * dsin;
        outerTickPositions[0][0] = centerX;
        outerTickPositions[0][1] = centerY - faceRadius;
        outerTickPositions[1][0] = centerX + faceRadius * dcos;
        outerTickPositions[1][1] = centerY - faceRadius * dsin;
        outerTickPositions[2][0] = centerX + faceRadius * dsin;
        outerTickPositions[2][1] = centerY - faceRadius * dcos;
        outerTickPositions[3][0] = centerX + faceRadius;
        outerTickPositions[3][1] = centerY;
        outerTickPositions[4][0] = centerX + faceRadius * dsin;
        outerTickPositions[4][1] = centerY + faceRadius * dcos;
        outerTickPositions[5][0] = centerX + faceRadius * dcos;
        outerTickPositions[5][1] = centerY + faceRadius * dsin;
        outerTickPositions[6][0] = centerX;
        outerTickPositions[6][1] = centerY + faceRadius;
        outerTickPositions[7][0] = centerX - faceRadius * dcos;
        outerTickPositions[7][1] = centerY + faceRadius * dsin;
        outerTickPositions[8][0] = centerX - faceRadius * dsin;
        outerTickPositions[8][1] = centerY + faceRadius * dcos;
        outerTickPositions[9][0] = centerX - faceRadius;
        outerTickPositions[9][1] = centerY;
        outerTickPositions[10][0] = centerX - faceRadius * dsin;
        outerTickPositions[10][1] = centerY - faceRadius * dcos;
        outerTickPositions[11][0] = centerX - faceRadius * dcos;
        outerTickPositions[11][1] = centerY - faceRadius * dsin;

        // Set positions of the minuteTicks
        for (int i = 0; i < 60; i++) {
            // Each minute mark is 6 degrees of angle, starting at the top and going clockwise
            if (i < 15) {
                // Top to right
                minutePositions[i][0] = centerX + (float) (labelRadius * Math.cos(
                        Math.toRadians(90 - i * 6)));
                minutePositions[i][1] = centerY - (float) (labelRadius * Math.sin(
                        Math.toRadians(90 - i * 6)));
            } else if (i < 30) {
                // Right to bottom
                minutePositions[i][0] = centerX + (float) (labelRadius * Math.cos(
                        Math.toRadians((i - 15) * 6)));
                // Each quadrant measures its angle from its own axis. Example: i = 20 gives 30
                // degrees below the right axis, x = centerX + 0.866 * labelRadius and y = centerY
                // + 0.5 * labelRadius, in the 4 o'clock direction.
                minutePositions[i][1] = centerY + (float) (labelRadius * Math.sin(
                        Math.toRadians((i - 15) * 6)));
            } else if (i < 45) {
                // Bottom to left
                minutePositions[i][0] = centerX - (float) (labelRadius * Math.cos(
                        Math.toRadians(90 - (i - 30) * 6)));
                minutePositions[i][1] = centerY + (float) (labelRadius * Math.sin(
                        Math.toRadians(90 - (i - 30) * 6)));
            } else {
                // Left back to top
                minutePositions[i][0] = centerX - (float) (labelRadius * Math.cos(
                        Math.toRadians((i - 45) * 6)));
                minutePositions[i][1] = centerY - (float) (labelRadius * Math.sin(
                        Math.toRadians((i - 45) * 6)));
            }
        }
        // The tap boxes depend on viewWidth and faceHeight, so they are rebuilt once the size is
        // known.
        refreshDisplay();
    }

    /**
     * Always returns true, so the view keeps receiving the move and up events of a gesture. Down
     * on a marker starts a drag, move updates the selection while dragging, and up handles taps on
     * the labels, the readout and the bottom bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int xTouch = (int) event.getX();
        int yTouch = (int) event.getY();
        int i;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // a drag only starts when the touch goes down on a marker
                dragging = false;
                // A hit means lying within touchRadius of a position; the outer ring is tested
                // first, then the inner pm ring.
                if (hourMode) {
                    // Look for touch on AM hour markers, if so, initiate drag
                    for (i = 0; i < 12; i++) {
                        if ((xTouch - amHourPositions[i][0]) * (xTouch - amHourPositions[i][0])
                                + (yTouch - amHourPositions[i][1])
                                * (yTouch - amHourPositions[i][1])
                                <= touchRadius * touchRadius) {
                            // In hour mode the hour changes at once on touch down.
                            selectedHour = i;
                            dragging = true;
                            refreshDisplay();
                            invalidate();
                            break;
                        }
                    }
                    // If no touch on AM, look for touch on PM
                    if (!dragging) {
                        for (i = 0; i < 12; i++) {
                            if ((xTouch - pmHourPositions[i][0]) * (xTouch - pmHourPositions[i][0])
                                    + (yTouch - pmHourPositions[i][1])
                                    * (yTouch - pmHourPositions[i][1])
                                    <= touchRadius * touchRadius) {
                                selectedHour = i + 12;
                                dragging = true;
                                refreshDisplay();
                                invalidate();
                                break;
                            }
                        }
                    }
                } else {
                    for (i = 0; i < 60; i++) {
                        // Look for touch on minute markers, if so, initiate drag
                        if ((xTouch - minutePositions[i][0]) * (xTouch - minutePositions[i][0])
                                + (yTouch - minutePositions[i][1])
                                * (yTouch - minutePositions[i][1])
                                <= touchRadius * touchRadius) {
                            // In minute mode touch down only starts the drag; the minute changes
                            // on the first move or on release over a label.
                            dragging = true;
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // while dragging, select whatever lies in the direction of the touch
                if (dragging) {
                    if (hourMode) {
                        int tempHour = hourAt(xTouch, yTouch);
                        // hourAt and minuteAt take the selection from the direction of the finger,
                        // so it keeps updating even when the finger leaves the markers.
                        if (tempHour >= 0) {
                            selectedHour = tempHour;
                            refreshDisplay();
                            invalidate();
                        }
                    } else {
                        int tempMinute = minuteAt(xTouch, yTouch);
                        if (tempMinute >= 0) {
                            selectedMinute = tempMinute;
                            refreshDisplay();
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // loop through all the labels
                for (i = 0; i < amHourPositions.length; i++) {
                    // see if touched in the area of any clickable label
                    if ((Math.abs((int) amHourPositions[i][0] - xTouch)) * (Math.abs(
                            (int) amHourPositions[i][0] - xTouch))
                            + (Math.abs((int) amHourPositions[i][1] - yTouch)) * (Math.abs(
                            (int) amHourPositions[i][1] - yTouch)) <= touchRadius * touchRadius) {
                        // A release over an outer label counts as a tap even after a drag; in hour
                        // mode the hour becomes that label's value, in 0..11, and editing moves on
                        // to minutes.
                        if (hourMode) {
                            selectedHour = Integer.parseInt(amHourLabels[i]);
                            hourMode = !hourMode;
                            refreshDisplay();
                            invalidate();
                        } else {
                            // In minute mode the tap picks a multiple of five and stays in minute
                            // mode.
                            selectedMinute = Integer.parseInt(minuteLabels[i]);
                            refreshDisplay();
                            invalidate();
                        }
                        break;
                    }
                }
                // Skipped when an outer label tap above has just left hour mode, so one release
                // selects at most one hour.
                if (hourMode) {
                    for (i = 0; i < pmHourPositions.length; i++) {
                        if ((Math.abs((int) pmHourPositions[i][0] - xTouch)) * (Math.abs(
                                (int) pmHourPositions[i][0] - xTouch))
                                + (Math.abs((int) pmHourPositions[i][1] - yTouch)) * (Math.abs(
                                (int) pmHourPositions[i][1] - yTouch))
                                <= touchRadius * touchRadius) {
                            if (hourMode) {
                                selectedHour = Integer.parseInt(pmHourLabels[i]);
                                hourMode = !hourMode;
                                refreshDisplay();
                                invalidate();
                            }
                            break;
                        }
                    }
                }

                // see if touched on hour or minute text
                if (xTouch >= touchBoxes[0][0].x && xTouch <= touchBoxes[0][1].x
                        && yTouch >= touchBoxes[0][0].y
                        && yTouch <= touchBoxes[0][1].y) { // hour text
                    // Tapping the hour or minute readout chooses which part is edited without
                    // changing the time.
                    hourMode = true;
                    refreshDisplay();
                    invalidate();
                } else if (xTouch >= touchBoxes[1][0].x && xTouch <= touchBoxes[1][1].x
                        && yTouch >= touchBoxes[1][0].y
                        && yTouch <= touchBoxes[1][1].y) { // minute text
                    hourMode = false;
                    refreshDisplay();
                    invalidate();
                } else if (yTouch > viewHeight - bottomBarHeight) { // tapped in the bottom
                    // bar, now see if on left (title) or right (complete)
                    if (titleWidth > 0 && xTouch < viewWidth / 2) {
                        // A listener must be set by now, as it is called directly. custom is true
                        // only for the left half when a title is shown; otherwise any tap in the
                        // bar counts as Complete.
                        listener.onTimeSelected(selectedHour, selectedMinute, true);
                    } else {
                        listener.onTimeSelected(selectedHour, selectedMinute, false);
                    }
                }
                // Every release ends the drag, so the next move needs a fresh touch down on a
                // marker.
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Same scheme as hourAt with 60 sectors of 6 degrees; the result depends only on direction,
     * since minutes have no second ring.
     */
    private int minuteAt(int xTouch, int yTouch) {
        int angle;
        int i = -1;
        // inverted Y cartesian
        angle = (int) Math.toDegrees(Math.atan2(-(yTouch - centerY), xTouch - centerX));
        // Sector edges sit 3 degrees either side of each minute. Example: angle 85 fails 87 for
        // minute 0 and passes 81, giving minute 1, which lies at 84 degrees.
        if (angle <= -90) {
            for (int m = 30; m <= 45; m++) {
                if (angle >= -93 - 6 * (m - 30)) {
                    i = m;
                    break;
                }
            }
        } else if (angle <= 0) {
            for (int m = 15; m <= 30; m++) {
                if (angle >= -3 - 6 * (m - 15)) {
                    i = m;
                    break;
                }
            }
        } else if (angle <= 90) {
            for (int m = 0; m <= 15; m++) {
                if (angle >= 87 - 6 * m) {
                    i = m;
                    break;
                }
            }
        } else {
            for (int m = 45; m <= 60; m++) {
                if (angle >= 177 - 6 * (m - 45)) {
                    i = m;
                    break;
                }
            }
        }
        // The top sector is reached from the left side as 60 and folds back to 0.
        if (i == 60) {
            i = 0;
        }
        return i;
    }

    /**
     * Receives the chosen time when the bottom bar is tapped.
     */
    public interface OnTimeSelectedListener {
        /**
         * hour is 0..23 and minute 0..59; custom is true for a tap on the title half.
         */
        void onTimeSelected(int hour, int minute, boolean custom);
    }

    /**
     * Must be called before the user can tap the bottom bar.
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }
}
