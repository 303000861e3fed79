/*
 * Draws a 24-hour time picker as a custom View with several parts: a clock dial whose outer ring
 * shows 0 to 11 (or minutes in fives) and whose inner ring shows 12 to 23, a large hour and minute
 * readout above it, a bottom bar with the ok_name label and an optional side label, and a close
 * icon at the top-right. onSizeChanged computes the geometry and fills the point tables, then
 * calls updateLayout to format the readout and its tap rectangles. onDraw only reads that state.
 * onTouchEvent changes hour, minute, hourMode and dragging, then calls updateLayout and invalidate
 * to redraw. A release on the bottom bar hands hour, minute and a side flag back to the activity
 * as a result Intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import jp.co.draralor.nrkj.common.TimePanelActivity;

// Clock-face picker for an hour (inner and outer ring) and a minute.
public final class TimePickerView extends View {

    /**
     * Outer-ring labels in hour mode, with index j being the ring position clockwise from the top.
     * ACTION_UP parses the label back into the hour, so each entry must stay a plain integer equal
     * to its index.
     */
    public final String[] hourLabels = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
    /**
     * Inner-ring labels, drawn only in hour mode. Entry k is parsed on tap as hour k + 12, so
     * indexes 0..11 give hours 12..23.
     */
    public final String[] pmHourLabels = {"12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Outer-ring labels in minute mode. Entry j is parsed on tap as minute 5 * j, so a tap only
     * yields multiples of five, while a drag can reach any single minute.
     */
    public final String[] minuteLabels = {"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    // [0] = hour text, [1] = minute text; each as top-left and bottom-right corner
    public final Point[][] timeTextAreas = new Point[2][2];
    /**
     * Text for the left half of the bottom bar. When it is null or empty, sideTextWidth stays 0
     * and the bar shows only the ok_name label.
     */
    public final String amPmLabel;
    /**
     * Height in pixels of the bottom bar; any release below its top edge finishes the activity
     * with a result. It is fixed at construction from the label font.
     */
    public final int bottomBarHeight;
    public final Paint bitmapPaint;
    public final Paint centerFillPaint;
    public final Paint centerPaint;
    /**
     * Radius of the filled dot drawn over the common start of the highlight lines, a quarter of
     * nodeRadius.
     */
    public float centerRadius;
    /**
     * Width of the ok_name string in labelPaint, used to centre it either across the whole bar or
     * in its right half.
     */
    public final float cancelTextWidth;
    /**
     * Width of ":" in the readout font, refreshed by updateLayout so onDraw can centre the colon
     * on the view's midline.
     */
    public float colonWidth;
    /**
     * Scale factor read from AppSettings in onSizeChanged; it multiplies the 20-unit margin around
     * the dial and the downward shift of the readout.
     */
    public float density;
    /**
     * Height of the strip above the square dial area: view height minus view width minus the
     * bottom bar. The readout is vertically centred in this strip.
     */
    public int dialHeight;
    public final Paint dividerPaint;
    /**
     * Set on ACTION_DOWN only when the press lands within nodeRadius of a node. ACTION_MOVE
     * changes values only while it is true, and ACTION_UP clears it.
     */
    public boolean dragging;
    public final Paint amPmBgPaint;
    public final Paint amPmPaint;
    public final Bitmap icon;
    public final int iconHeight;
    public final int iconWidth;
    /**
     * Dial centre. centerX is half the view width, and centerY lies centerX below dialHeight, so
     * the dial fills a width-by-width square directly above the bottom bar.
     */
    public int centerX;
    public int centerY;
    /**
     * dialRadius sets the rest of the dial. nodeRadius, an eighth of it, is both the drawn
     * highlight radius and the tap tolerance around each label. numberRadius, six node radii or
     * three quarters of the dial, places the outer label ring.
     */
    public float dialRadius;
    public float nodeRadius;
    public float numberRadius;
    /**
     * Half of ascent plus descent for numberPaint. Ascent is negative, so subtracting this from a
     * label centre's y gives a baseline that centres the digits vertically on that point.
     */
    public final float numberTextOffset;
    public final Paint handPaint;
    /**
     * The part being edited (the hour in hour mode, otherwise the minute) is drawn in the accent
     * colour with this paint. The other part and the colon use hourTextPaintUnselected, which has
     * the same size but the default colour.
     */
    public final Paint hourTextPaint;
    public final Paint hourTextPaintUnselected;
    /**
     * Ascent and descent of the readout font. updateLayout adds them to the readout baseline to
     * get the top and bottom of both tap rectangles.
     */
    public final float hourAscent;
    public final float hourDescent;
    public final float hourTextOffset;
    /**
     * Same centring offset as numberTextOffset, but for labelPaint; it is used for the bottom-bar
     * text.
     */
    public final float textOffset;
    public final Paint labelPaint;
    public final Paint numberPaint;
    /**
     * Width of amPmLabel, or 0 when there is none. Both onDraw and the bottom-bar tap test treat 0
     * as the sign of a bar with a single label.
     */
    public float sideTextWidth = 0;
    public final Paint selectedLinePaint;
    public final Paint selectedPaint;
    public int viewHeight;
    public int viewWidth;
    /**
     * Centres of the twelve outer-ring labels, clockwise from the top in 30-degree steps. The hour
     * labels and the five-minute labels share them, and they serve as tap targets in both modes.
     */
    public final double[][] pos = new double[12][2];
    /**
     * Centres of the twelve inner-ring labels for hours 12..23, at half the dial radius.
     */
    public final double[][] pmPos = new double[12][2];
    /**
     * Inner ends of the twelve tick marks, at eleven twelfths of the dial radius.
     */
    public final double[][] posH = new double[12][2];
    /**
     * Outer ends of the twelve tick marks, on the dial rim.
     */
    public final double[][] minuteTickMar = new double[12][2];
    /**
     * Sixty points on the outer label ring, one per minute in 6-degree steps. They place the
     * minute highlight and serve as press targets that start a drag in minute mode.
     */
    public final double[][] posM = new double[60][2];
    /**
     * Selected hour, 0..23. onDraw compares ring indexes with hour and with hour - 12, so hours
     * 0..11 highlight on the outer ring and 12..23 on the inner ring.
     */
    public int hour;
    /**
     * True while the dial edits the hour, false while it edits the minute. It selects the labels,
     * the highlights, the readout colouring and the touch handling.
     */
    public boolean hourMode;
    /**
     * Readout strings built by updateLayout. onDraw reads them, so updateLayout must have run (it
     * does at the end of onSizeChanged) before the first draw.
     */
    public String hourText;
    public float hourTextWidth;
    /**
     * Selected minute. In minute mode onDraw indexes posM with it, so it must lie in 0..59, and
     * that includes the value passed to the constructor.
     */
    public int minute;
    public String minuteText;
    /**
     * Activity that receives the result Intent and is finished on a bottom-bar or close-icon
     * release; only onTouchEvent reads it.
     */
    public TimePanelActivity activity;

    /**
     * Builds every Paint and reads the font metrics once. Text sizes are in scaled pixels taken
     * from the display's scaledDensity. Geometry waits for onSizeChanged because the view size is
     * not known yet.
     */
    public TimePickerView(TimePanelActivity activity, Display display, int hour, int minute, String amPmLabel) {
        super(activity);
        this.dragging = false;
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        this.hourMode = true;
        this.hour = hour;
        this.minute = minute;
        this.bitmapPaint = new Paint();
        // The icon's width and height also define the close tap zone in the top-right corner.
        this.icon = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.ic_close);
        this.iconHeight = this.icon.getHeight();
        this.iconWidth = this.icon.getWidth();
        (this.handPaint = new Paint()).setAntiAlias(true);
        this.handPaint.setStrokeWidth(5.0f);
        this.handPaint.setStyle(Paint.Style.STROKE);
        this.handPaint.setColor(AppSettings.getColor2(R.color.color_failed));
        (this.dividerPaint = new Paint()).setAntiAlias(true);
        this.dividerPaint.setStrokeWidth(5.0f);
        this.dividerPaint.setStyle(Paint.Style.STROKE);
        this.dividerPaint.setColor(AppSettings.getColor2(R.color.draralor_gray));
        (this.labelPaint = new Paint()).setAntiAlias(true);
        this.labelPaint.setTextSize(30.0f * outMetrics.scaledDensity);
        final Paint.FontMetrics fontMetrics = this.labelPaint.getFontMetrics();
        // (ascent + descent) / 2 is negative for a normal font. For example, ascent -28 and
        // descent 8 give -10. Drawing at y - (-10) puts the baseline 10 below y, so the glyphs
        // span y - 18 to y + 18, centred on y.
        this.textOffset = (fontMetrics.ascent + fontMetrics.descent) / 2.0f;
        this.amPmLabel = amPmLabel;
        (this.amPmPaint = new Paint()).setAntiAlias(true);
        this.amPmPaint.setTextSize(30.0f * outMetrics.scaledDensity);
        this.amPmPaint.setColor(AppSettings.getColor2(R.color.draralor_white));
        (this.amPmBgPaint = new Paint()).setStyle(Paint.Style.FILL);
        this.amPmBgPaint.setColor(ThemeColors.getThemeColor());
        final Paint ringFillPaint = new Paint();
        ringFillPaint.setAntiAlias(true);
        ringFillPaint.setStyle(Paint.Style.FILL);
        ringFillPaint.setColor(AppSettings.getColor2(R.color.draralor_night_head));
        (this.centerPaint = new Paint()).setAntiAlias(true);
        this.centerPaint.setStyle(Paint.Style.FILL);
        this.centerPaint.setColor(AppSettings.getColor2(R.color.draralor_night_head));
        (this.selectedPaint = new Paint()).setAntiAlias(true);
        this.selectedPaint.setStyle(Paint.Style.FILL);
        this.selectedPaint.setColor(AppSettings.getColor2(R.color.color_failed));
        // Alpha 64 of 255 turns the node highlight and its line into a faint tint of the accent
        // colour.
        this.selectedPaint.setAlpha(64);
        (this.selectedLinePaint = new Paint()).setAntiAlias(true);
        this.selectedLinePaint.setStrokeWidth(5.0f);
        this.selectedLinePaint.setStyle(Paint.Style.STROKE);
        this.selectedLinePaint.setColor(AppSettings.getColor2(R.color.color_failed));
        this.selectedLinePaint.setAlpha(64);
        final Paint accentFillPaint = new Paint();
        accentFillPaint.setAntiAlias(true);
        accentFillPaint.setStyle(Paint.Style.FILL);
        accentFillPaint.setColor(AppSettings.getColor2(R.color.color_failed));
        (this.centerFillPaint = new Paint()).setAntiAlias(true);
        this.centerFillPaint.setStyle(Paint.Style.FILL);
        this.centerFillPaint.setColor(AppSettings.getColor2(R.color.color_failed));
        (this.numberPaint = new Paint()).setAntiAlias(true);
        this.numberPaint.setTextSize(24.0f * outMetrics.scaledDensity);
        final Paint.FontMetrics fontMetrics2 = this.numberPaint.getFontMetrics();
        this.numberTextOffset = (fontMetrics2.ascent + fontMetrics2.descent) / 2.0f;
        (this.hourTextPaint = new Paint()).setAntiAlias(true);
        this.hourTextPaint.setTextSize(48.0f * outMetrics.scaledDensity);
        this.hourTextPaint.setColor(AppSettings.getColor2(R.color.color_failed));
        final Paint.FontMetrics fontMetrics3 = this.hourTextPaint.getFontMetrics();
        this.hourAscent = fontMetrics3.ascent;
        this.hourDescent = fontMetrics3.descent;
        this.hourTextOffset = (this.hourAscent + this.hourDescent) / 2.0f;
        (this.hourTextPaintUnselected = new Paint()).setAntiAlias(true);
        this.hourTextPaintUnselected.setTextSize(48.0f * outMetrics.scaledDensity);
        this.hourMode = true;
        this.dragging = false;
        // The cast truncates the line height before doubling. For example, ascent -28.4 and
        // descent 7.5 give 35.9, which becomes 35, so the bar is 70 pixels.
        this.bottomBarHeight = (int) (this.labelPaint.getFontMetrics().descent - this.labelPaint.getFontMetrics().ascent) * 2;
        this.cancelTextWidth = this.labelPaint.measureText(AppSettings.getStringRes(R.string.ok_name));
        // TextUtils.isEmpty is true for null as well as for an empty string, so either one keeps
        // sideTextWidth at 0 and gives the bar with one label.
        if (!TextUtils.isEmpty(amPmLabel)) {
            this.sideTextWidth = this.amPmPaint.measureText(amPmLabel);
        }
    }

    /**
     * Rebuilds the readout strings and the two tap rectangles from hour, minute and the geometry
     * set in onSizeChanged. Call it after any change to hour, minute or size, and before
     * invalidate.
     */
    public final void updateLayout() {
        // The two trailing spaces on the hour and the two leading spaces on the minute leave room
        // on each side of the midline for the colon. Locale.JAPAN makes the digit formatting
        // independent of the device locale; hour 7 gives "07  ".
        this.hourText = String.format(Locale.JAPAN, "%02d  ", this.hour);
        this.minuteText = String.format(Locale.JAPAN, "  %02d", this.minute);
        this.hourTextWidth = this.hourTextPaint.measureText(this.hourText);
        final float measureText = this.hourTextPaint.measureText(this.minuteText);
        this.colonWidth = this.hourTextPaint.measureText(":");
        final Point point = new Point();
        // The hour text ends at the midline, so its left edge is half the width minus its full
        // width. The rectangle's right edge stops before the two trailing spaces, so only the
        // digits are tappable.
        point.x = (int) (this.viewWidth / 2 - this.hourTextWidth);
        // The baseline is the middle of dialHeight, adjusted by the centring offset and shifted
        // down by 20 density units. Adding the negative ascent gives the top of the text; the
        // bottom corner below adds descent instead.
        point.y = (int) (this.dialHeight / 2 - this.hourTextOffset + 20.0f * this.density + this.hourAscent);
        this.timeTextAreas[0][0] = point;
        final Point point2 = new Point();
        point2.x = (int) (this.viewWidth / 2 - this.hourTextPaint.measureText("  "));
        point2.y = (int) (this.dialHeight / 2 - this.hourTextOffset + 20.0f * this.density + this.hourDescent);
        this.timeTextAreas[0][1] = point2;
        final Point point3 = new Point();
        // The minute rectangle starts after the two leading spaces to the right of the midline and
        // ends at the midline plus the full minute text width.
        point3.x = (int) (this.viewWidth / 2 + this.hourTextPaint.measureText("  "));
        point3.y = (int) (this.dialHeight / 2 - this.hourTextOffset + 20.0f * this.density + this.hourAscent);
        this.timeTextAreas[1][0] = point3;
        final Point point4 = new Point();
        point4.x = (int) (this.viewWidth / 2 + measureText);
        point4.y = (int) (this.dialHeight / 2 - this.hourTextOffset + 20.0f * this.density + this.hourDescent);
        this.timeTextAreas[1][1] = point4;
    }

    /**
     * Paints from back to front: dial disc and rim, minute highlight, ticks, outer labels with the
     * hour highlight, inner ring, centre dot, readout, bottom bar and close icon. It only reads
     * fields set by onSizeChanged, updateLayout and the touch handling, and changes no state.
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        // The disc is filled with centerPaint, then the same circle is stroked with handPaint to
        // form the rim.
        canvas.drawCircle((float) this.centerX, (float) this.centerY, this.dialRadius, this.centerPaint);
        canvas.drawCircle((float) this.centerX, (float) this.centerY, this.dialRadius, this.handPaint);
        if (!this.hourMode) {
            // In minute mode the highlight follows the exact minute from posM, so it can sit
            // between five-minute labels. Minute 7, for example, lies 42 degrees clockwise from
            // the top.
            canvas.drawCircle((float) this.posM[this.minute][0], (float) this.posM[minute][1], this.nodeRadius, this.selectedPaint);
            canvas.drawLine(this.centerX, this.centerY, (float) this.posM[minute][0], (float) this.posM[minute][1], this.selectedLinePaint);
        }
        // Each tick joins posH[i] to minuteTickMar[i], a short radial stroke at the rim for each
        // of the twelve positions.
        for (int i = 0; i < this.posH.length; ++i) {
            canvas.drawLine((float) this.posH[i][0], (float) this.posH[i][1], (float) this.minuteTickMar[i][0], (float) this.minuteTickMar[i][1], this.handPaint);
        }
        for (int j = 0; j < this.pos.length; ++j) {
            // The highlight is drawn before the label in the same step, so the number stays on top
            // of the translucent circle.
            if (this.hourMode) {
                if (j == this.hour) {
                    canvas.drawCircle((float) this.pos[j][0], (float) this.pos[j][1], this.nodeRadius, this.selectedPaint);
                    canvas.drawLine(this.centerX, this.centerY, (float) this.pos[j][0], (float) this.pos[j][1], this.selectedLinePaint);
                }
                canvas.drawText(this.hourLabels[j], (float) this.pos[j][0] - this.numberPaint.measureText(this.hourLabels[j]) / 2.0f, (float) this.pos[j][1] - this.numberTextOffset, this.numberPaint);
            } else {
                canvas.drawText(this.minuteLabels[j], (float) this.pos[j][0] - this.numberPaint.measureText(this.minuteLabels[j]) / 2.0f, (float) this.pos[j][1] - this.numberTextOffset, this.numberPaint);
            }
        }
        if (this.hourMode) {
            for (int k = 0; k < this.pmPos.length; ++k) {
                // For hours 0..11, hour - 12 is negative, so no inner node is highlighted. Hour 15
                // highlights inner index 3.
                if (k == this.hour - 12) {
                    canvas.drawCircle((float) this.pmPos[k][0], (float) this.pmPos[k][1], this.nodeRadius, this.selectedPaint);
                    canvas.drawLine(this.centerX, this.centerY, (float) this.pmPos[k][0], (float) this.pmPos[k][1], this.selectedLinePaint);
                }
                canvas.drawText(this.pmHourLabels[k], (float) this.pmPos[k][0] - this.numberPaint.measureText(this.pmHourLabels[k]) / 2.0f, (float) this.pmPos[k][1] - this.numberTextOffset, this.numberPaint);
            }
        }
        // The centre dot covers the point where the highlight lines start.
        canvas.drawCircle((float) this.centerX, (float) this.centerY, this.centerRadius, this.centerFillPaint);
        // All three readout parts share one baseline. The hour text ends at the midline, the
        // minute text starts there, and the colon is centred between them in the gap left by the
        // padding spaces.
        canvas.drawText(this.hourText, this.viewWidth / 2 - this.hourTextWidth, this.dialHeight / 2 - this.hourTextOffset + 20.0f * this.density, this.hourMode ? this.hourTextPaint : this.hourTextPaintUnselected);
        canvas.drawText(":", this.viewWidth / 2 - this.colonWidth / 2.0f, this.dialHeight / 2 - this.hourTextOffset + 20.0f * this.density, this.hourTextPaintUnselected);
        canvas.drawText(this.minuteText, (float) (this.viewWidth / 2), this.dialHeight / 2 - this.hourTextOffset + 20.0f * this.density, this.hourMode ? this.hourTextPaintUnselected : this.hourTextPaint);
        // Divider along the top edge of the bottom bar, at the same y that onTouchEvent uses to
        // detect a bar release.
        canvas.drawLine(0.0f, this.viewHeight - this.bottomBarHeight, (float) this.viewWidth, this.viewHeight - this.bottomBarHeight, this.dividerPaint);
        // With no side label, the ok_name label is centred across the full width. Otherwise the
        // left half is filled with the theme colour and shows amPmLabel centred at a quarter of
        // the width, and ok_name is centred at three quarters.
        if (this.sideTextWidth == 0.0f) {
            canvas.drawText(this.getContext().getResources().getString(R.string.ok_name), this.viewWidth / 2 - this.cancelTextWidth / 2.0f, this.viewHeight - this.bottomBarHeight / 2 - this.textOffset, this.labelPaint);
        } else {
            canvas.drawRect(0.0f, (float) (this.viewHeight - this.bottomBarHeight), (float) (this.viewWidth / 2), (float) this.viewHeight, this.amPmBgPaint);
            canvas.drawText(this.amPmLabel, this.viewWidth / 4 - this.sideTextWidth / 2.0f, this.viewHeight - this.bottomBarHeight / 2 - this.textOffset, this.amPmPaint);
            canvas.drawText(this.getContext().getResources().getString(R.string.ok_name), this.viewWidth * 3 / 4 - this.cancelTextWidth / 2.0f, this.viewHeight - this.bottomBarHeight / 2 - this.textOffset, this.labelPaint);
        }
        // The icon sits flush with the top-right corner, matching the close hit zone in
        // onTouchEvent.
        canvas.drawBitmap(this.icon, this.viewWidth - this.iconWidth, 0.0f, this.bitmapPaint);
    }

    /**
     * Recomputes the dial geometry for the new size, fills every point table, then calls
     * updateLayout. Everything onDraw and onTouchEvent use depends on this having run.
     */
    @Override
    public final void onSizeChanged(final int viewWidth, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(viewWidth, height, oldWidth, oldHeight);
        this.viewHeight = height;
        this.viewWidth = viewWidth;
        // For example, a 1080 by 1920 view with a 70-pixel bar leaves 1920 - 1080 - 70 = 770
        // pixels for the readout strip, and the dial square begins right below it.
        this.dialHeight = height - viewWidth - this.bottomBarHeight;
        this.centerX = viewWidth / 2;
        this.density = AppSettings.getDensity();
        // With width 1080 and density 3: centerX 540, dialRadius 540 - 60 = 480, nodeRadius 60,
        // centerRadius 15, numberRadius 360, inner ring 240, tick inner end 440. centerY is then
        // 770 + 540 = 1310, so the dial bottom at 1790 clears the bar at 1850.
        this.dialRadius = this.centerX - this.density * 20.0f;
        this.centerY = this.dialHeight + this.centerX;
        this.nodeRadius = this.dialRadius / 8.0f;
        this.centerRadius = this.nodeRadius / 4.0f;
        this.numberRadius = this.nodeRadius * 6.0f;
        final float pmRadius = this.nodeRadius * 4.0f;
        final float tickInnerRadius = this.dialRadius / 12.0f * 11.0f;
        // Positions run clockwise from 12 o'clock in 30-degree steps. Screen y grows downward, so
        // points above the centre subtract the vertical part. Position 1 is (cx + r cos 60, cy - r
        // sin 60), which is 30 degrees right of the top.
        this.pos[0][0] = this.centerX;
        this.pos[0][1] = this.centerY - this.numberRadius;
        this.pos[1][0] = this.centerX + this.numberRadius * Math.cos(Math.toRadians(60.0));
        this.pos[1][1] = this.centerY - this.numberRadius * Math.sin(Math.toRadians(60.0));
        this.pos[2][0] = this.centerX + this.numberRadius * Math.sin(Math.toRadians(60.0));
        this.pos[2][1] = this.centerY - this.numberRadius * Math.cos(Math.toRadians(60.0));
        this.pos[3][0] = this.centerX + this.numberRadius;
        this.pos[3][1] = this.centerY;
        this.pos[4][0] = this.centerX + this.numberRadius * Math.sin(Math.toRadians(60.0));
        this.pos[4][1] = this.centerY + this.numberRadius * Math.cos(Math.toRadians(60.0));
        this.pos[5][0] = this.centerX + this.numberRadius * Math.cos(Math.toRadians(60.0));
        this.pos[5][1] = this.centerY + this.numberRadius * Math.sin(Math.toRadians(60.0));
        this.pos[6][0] = this.centerX;
        this.pos[6][1] = this.centerY + this.numberRadius;
        this.pos[7][0] = this.centerX - this.numberRadius * Math.cos(Math.toRadians(60.0));
        this.pos[7][1] = this.centerY + this.numberRadius * Math.sin(Math.toRadians(60.0));
        this.pos[8][0] = this.centerX - this.numberRadius * Math.sin(Math.toRadians(60.0));
        this.pos[8][1] = this.centerY + this.numberRadius * Math.cos(Math.toRadians(60.0));
        this.pos[9][0] = this.centerX - this.numberRadius;
        this.pos[9][1] = this.centerY;
        this.pos[10][0] = this.centerX - this.numberRadius * Math.sin(Math.toRadians(60.0));
        this.pos[10][1] = this.centerY - this.numberRadius * Math.cos(Math.toRadians(60.0));
        this.pos[11][0] = this.centerX - this.numberRadius * Math.cos(Math.toRadians(60.0));
        this.pos[11][1] = this.centerY - this.numberRadius * Math.sin(Math.toRadians(60.0));
        // Same twelve angles as pos, using pmRadius, half the dial radius, for the 12..23 ring.
        this.pmPos[0][0] = this.centerX;
        this.pmPos[0][1] = this.centerY - pmRadius;
        this.pmPos[1][0] = this.centerX + pmRadius * Math.cos(Math.toRadians(60.0));
        this.pmPos[1][1] = this.centerY - pmRadius * Math.sin(Math.toRadians(60.0));
        this.pmPos[2][0] = this.centerX + pmRadius * Math.sin(Math.toRadians(60.0));
        this.pmPos[2][1] = this.centerY - pmRadius * Math.cos(Math.toRadians(60.0));
        this.pmPos[3][0] = this.centerX + pmRadius;
        this.pmPos[3][1] = this.centerY;
        this.pmPos[4][0] = this.centerX + pmRadius * Math.sin(Math.toRadians(60.0));
        this.pmPos[4][1] = this.centerY + pmRadius * Math.cos(Math.toRadians(60.0));
        this.pmPos[5][0] = this.centerX + pmRadius * Math.cos(Math.toRadians(60.0));
        this.pmPos[5][1] = this.centerY + pmRadius * Math.sin(Math.toRadians(60.0));
        this.pmPos[6][0] = this.centerX;
        this.pmPos[6][1] = this.centerY + pmRadius;
        this.pmPos[7][0] = this.centerX - pmRadius * Math.cos(Math.toRadians(60.0));
        this.pmPos[7][1] = this.centerY + pmRadius * Math.sin(Math.toRadians(60.0));
        this.pmPos[8][0] = this.centerX - pmRadius * Math.sin(Math.toRadians(60.0));
        this.pmPos[8][1] = this.centerY + pmRadius * Math.cos(Math.toRadians(60.0));
        this.pmPos[9][0] = this.centerX - pmRadius;
        this.pmPos[9][1] = this.centerY;
        this.pmPos[10][0] = this.centerX - pmRadius * Math.sin(Math.toRadians(60.0));
        this.pmPos[10][1] = this.centerY - pmRadius * Math.cos(Math.toRadians(60.0));
        this.pmPos[11][0] = this.centerX - pmRadius * Math.cos(Math.toRadians(60.0));
        this.pmPos[11][1] = this.centerY - pmRadius * Math.sin(Math.toRadians(60.0));
        // Same twelve angles at the tick's inner radius.
        this.posH[0][0] = this.centerX;
        this.posH[0][1] = this.centerY - tickInnerRadius;
        this.posH[1][0] = this.centerX + tickInnerRadius * Math.cos(Math.toRadians(60.0));
        this.posH[1][1] = this.centerY - tickInnerRadius * Math.sin(Math.toRadians(60.0));
        this.posH[2][0] = this.centerX + tickInnerRadius * Math.sin(Math.toRadians(60.0));
        this.posH[2][1] = this.centerY - tickInnerRadius * Math.cos(Math.toRadians(60.0));
        this.posH[3][0] = this.centerX + tickInnerRadius;
        this.posH[3][1] = this.centerY;
        this.posH[4][0] = this.centerX + tickInnerRadius * Math.sin(Math.toRadians(60.0));
        this.posH[4][1] = this.centerY + tickInnerRadius * Math.cos(Math.toRadians(60.0));
        this.posH[5][0] = this.centerX + tickInnerRadius * Math.cos(Math.toRadians(60.0));
        this.posH[5][1] = this.centerY + tickInnerRadius * Math.sin(Math.toRadians(60.0));
        this.posH[6][0] = this.centerX;
        this.posH[6][1] = this.centerY + tickInnerRadius;
        this.posH[7][0] = this.centerX - tickInnerRadius * Math.cos(Math.toRadians(60.0));
        this.posH[7][1] = this.centerY + tickInnerRadius * Math.sin(Math.toRadians(60.0));
        this.posH[8][0] = this.centerX - tickInnerRadius * Math.sin(Math.toRadians(60.0));
        this.posH[8][1] = this.centerY + tickInnerRadius * Math.cos(Math.toRadians(60.0));
        this.posH[9][0] = this.centerX - tickInnerRadius;
        this.posH[9][1] = this.centerY;
        this.posH[10][0] = this.centerX - tickInnerRadius * Math.sin(Math.toRadians(60.0));
        this.posH[10][1] = this.centerY - tickInnerRadius * Math.cos(Math.toRadians(60.0));
        this.posH[11][0] = this.centerX - tickInnerRadius * Math.cos(Math.toRadians(60.0));
        this.posH[11][1] = this.centerY - tickInnerRadius * Math.sin(Math.toRadians(60.0));
        // Same twelve angles on the rim itself.
        this.minuteTickMar[0][0] = this.centerX;
        this.minuteTickMar[0][1] = this.centerY - this.dialRadius;
        this.minuteTickMar[1][0] = this.centerX + this.dialRadius * Math.cos(Math.toRadians(60.0));
        this.minuteTickMar[1][1] = this.centerY - this.dialRadius * Math.sin(Math.toRadians(60.0));
        this.minuteTickMar[2][0] = this.centerX + this.dialRadius * Math.sin(Math.toRadians(60.0));
        this.minuteTickMar[2][1] = this.centerY - this.dialRadius * Math.cos(Math.toRadians(60.0));
        this.minuteTickMar[3][0] = this.centerX + this.dialRadius;
        this.minuteTickMar[3][1] = this.centerY;
        this.minuteTickMar[4][0] = this.centerX + this.dialRadius * Math.sin(Math.toRadians(60.0));
        this.minuteTickMar[4][1] = this.centerY + this.dialRadius * Math.cos(Math.toRadians(60.0));
        this.minuteTickMar[5][0] = this.centerX + this.dialRadius * Math.cos(Math.toRadians(60.0));
        this.minuteTickMar[5][1] = this.centerY + this.dialRadius * Math.sin(Math.toRadians(60.0));
        this.minuteTickMar[6][0] = this.centerX;
        this.minuteTickMar[6][1] = this.centerY + this.dialRadius;
        this.minuteTickMar[7][0] = this.centerX - this.dialRadius * Math.cos(Math.toRadians(60.0));
        this.minuteTickMar[7][1] = this.centerY + this.dialRadius * Math.sin(Math.toRadians(60.0));
        this.minuteTickMar[8][0] = this.centerX - this.dialRadius * Math.sin(Math.toRadians(60.0));
        this.minuteTickMar[8][1] = this.centerY + this.dialRadius * Math.cos(Math.toRadians(60.0));
        this.minuteTickMar[9][0] = this.centerX - this.dialRadius;
        this.minuteTickMar[9][1] = this.centerY;
        this.minuteTickMar[10][0] = this.centerX - this.dialRadius * Math.sin(Math.toRadians(60.0));
        this.minuteTickMar[10][1] = this.centerY - this.dialRadius * Math.cos(Math.toRadians(60.0));
        this.minuteTickMar[11][0] = this.centerX - this.dialRadius * Math.cos(Math.toRadians(60.0));
        this.minuteTickMar[11][1] = this.centerY - this.dialRadius * Math.sin(Math.toRadians(60.0));
        // One position per minute on the number ring, clockwise from 12 o'clock, one quadrant at a time.
        int i = 0;
        while (i < 60) {
            if (i < 15) {
                // Minute i is 6 * i degrees clockwise from the top, and each quadrant rewrites
                // that as an angle from an axis. Minute 10 uses 90 - 60 = 30 degrees above the
                // horizontal on the right, which is 60 degrees clockwise from the top.
                this.posM[i][0] = this.centerX + (float) (this.numberRadius * Math.cos(Math.toRadians(90 - i * 6)));
                this.posM[i][1] = this.centerY - (float) (this.numberRadius * Math.sin(Math.toRadians(90 - i * 6)));
            } else if (i < 30) {
                // Minute 20 uses (20 - 15) * 6 = 30 degrees below the horizontal on the right.
                this.posM[i][0] = this.centerX + (float) (this.numberRadius * Math.cos(Math.toRadians((i - 15) * 6)));
                this.posM[i][1] = this.centerY + (float) (this.numberRadius * Math.sin(Math.toRadians((i - 15) * 6)));
            } else if (i < 45) {
                this.posM[i][0] = this.centerX - (float) (this.numberRadius * Math.cos(Math.toRadians(90 - (i - 30) * 6)));
                this.posM[i][1] = this.centerY + (float) (this.numberRadius * Math.sin(Math.toRadians(90 - (i - 30) * 6)));
            } else {
                this.posM[i][0] = this.centerX - (float) (this.numberRadius * Math.cos(Math.toRadians((i - 45) * 6)));
                this.posM[i][1] = this.centerY - (float) (this.numberRadius * Math.sin(Math.toRadians((i - 45) * 6)));
            }
            ++i;
        }
        // updateLayout needs viewWidth, dialHeight and density from above, so it has to come last.
        this.updateLayout();
    }

    /**
     * Treats a press, drag and release as one gesture. A press on a node starts dragging, and a
     * move while dragging snaps the hour or minute to the finger's angle. A release picks a tapped
     * label, switches mode through the readout, or finishes the activity from the bottom bar or
     * close icon. Every path returns true, so the view keeps receiving the gesture's later events.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        final int x = (int) motionEvent.getX();
        final int y = (int) motionEvent.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each gesture starts without dragging; only a press within nodeRadius of a node turns
            // it on.
            this.dragging = false;
            if (this.hourMode) {
                // In hour mode a press on an outer node sets the hour at once (0..11). The inner
                // ring is tried only when the outer ring missed, giving 12..23, so a press on
                // inner node 3 sets hour 15.
                for (int j = 0; j < 12; ++j) {
                    final double dx = x - this.pos[j][0];
                    final double dy = y - this.pos[j][1];
                    if (dy * dy + dx * dx <= this.nodeRadius * this.nodeRadius) {
                        this.hour = j;
                        this.dragging = true;
                        this.updateLayout();
                        this.invalidate();
                        break;
                    }
                }
                if (!this.dragging) {
                    for (int k = 0; k < 12; ++k) {
                        final double dx = x - this.pmPos[k][0];
                        final double dy = y - this.pmPos[k][1];
                        if (dy * dy + dx * dx <= this.nodeRadius * this.nodeRadius) {
                            this.hour = k + 12;
                            this.dragging = true;
                            this.updateLayout();
                            this.invalidate();
                            return true;
                        }
                    }
                }
                return true;
            }
            // In minute mode a press near any of the sixty ring points starts a drag but leaves
            // the minute unchanged until the finger moves or lifts on a label.
            for (int l = 0; l < 60; ++l) {
                final double dx = x - this.posM[l][0];
                final double dy = y - this.posM[l][1];
                if (dy * dy + dx * dx <= this.nodeRadius * this.nodeRadius) {
                    this.dragging = true;
                    return true;
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // On release the outer ring is hit-tested again. In hour mode a hit sets the hour to
            // the label value and moves to minute mode. In minute mode it sets the minute to five
            // times the index, so index 9 gives 45.
            for (int j = 0; j < this.pos.length; ++j) {
                final int dx = Math.abs((int) this.pos[j][0] - x);
                final int dy = Math.abs((int) this.pos[j][1] - y);
                if (dy * dy + dx * dx <= this.nodeRadius * this.nodeRadius) {
                    if (this.hourMode) {
                        this.hour = Integer.parseInt(this.hourLabels[j]);
                        this.hourMode = false;
                        this.updateLayout();
                        this.invalidate();
                    } else {
                        this.minute = Integer.parseInt(this.minuteLabels[j]);
                        this.updateLayout();
                        this.invalidate();
                    }
                    break;
                }
            }
            // This runs only while still in hour mode. A release that already matched an outer
            // node has switched to minute mode, so it never also matches the inner ring.
            if (this.hourMode) {
                for (int k = 0; k < this.pmPos.length; ++k) {
                    final int dx = Math.abs((int) this.pmPos[k][0] - x);
                    final int dy = Math.abs((int) this.pmPos[k][1] - y);
                    if (dy * dy + dx * dx <= this.nodeRadius * this.nodeRadius) {
                        if (this.hourMode) {
                            this.hour = Integer.parseInt(this.pmHourLabels[k]);
                            this.hourMode = false;
                            this.updateLayout();
                            this.invalidate();
                        }
                        break;
                    }
                }
            }
            // Readout taps switch mode without changing any value. The rectangles come from
            // updateLayout and cover only the digits, not the padding spaces or the colon.
            final Point[] hourArea = this.timeTextAreas[0];
            if (x >= hourArea[0].x && x <= hourArea[1].x && y >= hourArea[0].y && y <= hourArea[1].y) {
                this.hourMode = true;
                this.updateLayout();
                this.invalidate();
                this.dragging = false;
                return true;
            }
            final Point[] minuteArea = this.timeTextAreas[1];
            if (x >= minuteArea[0].x && x <= minuteArea[1].x && y >= minuteArea[0].y && y <= minuteArea[1].y) {
                this.hourMode = false;
                this.updateLayout();
                this.invalidate();
                this.dragging = false;
                return true;
            }
            // Any release inside the bottom bar returns the current hour and minute with
            // RESULT_OK. The boolean extra is true only when a side label exists and the release
            // falls in the left half.
            if (y > this.viewHeight - this.bottomBarHeight) {
                final TimePanelActivity mActivity = this.activity;
                final boolean sideChecked = this.sideTextWidth > 0.0f && x < this.viewWidth / 2;
                final Intent intent = new Intent();
                intent.putExtra("hour", this.hour);
                intent.putExtra("min", this.minute);
                // The receiver reads these extras by key, so the keys "hour", "min" and "aciton"
                // must match exactly what it asks for.
                intent.putExtra("aciton", sideChecked);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            } else if (y < this.iconHeight && x > this.viewWidth - this.iconWidth) {
                this.activity.finish();
            }
            this.dragging = false;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE && this.dragging) {
            // atan2 with y flipped gives the usual maths angle: 0 at 3 o'clock, 90 at 12, -90 at 6
            // and ±180 at 9. The int cast truncates it toward zero to whole degrees.
            final int angle = (int) Math.toDegrees(Math.atan2(-(y - this.centerY), x - this.centerX));
            if (this.hourMode) {
                // Dial position 0-12 clockwise from 12 o'clock, or -1 if none matches.
                int position;
                found:
                {
                    // Each quadrant scans 30-degree bands centred on the labels. Angle 60 (1
                    // o'clock) fails 75 and passes 45, giving position 1. Angle 100, just left of
                    // the top, passes only the last threshold of 75, giving position 12.
                    if (angle > -90) {
                        if (angle > 0) {
                            if (angle <= 90) {
                                for (position = 0; position <= 3; ++position) {
                                    if (angle >= 75 - position * 30) {
                                        break found;
                                    }
                                }
                            } else {
                                for (position = 9; position <= 12; ++position) {
                                    if (angle >= 165 - (position - 9) * 30) {
                                        break found;
                                    }
                                }
                            }
                        } else {
                            for (position = 3; position <= 6; ++position) {
                                if (angle >= -15 - (position - 3) * 30) {
                                    break found;
                                }
                            }
                        }
                    } else {
                        for (position = 6; position <= 9; ++position) {
                            if (angle >= -105 - (position - 6) * 30) {
                                break found;
                            }
                        }
                    }
                    position = -1;
                }
                // Positions 12 and 0 are the same label at the top, so the band there is reported
                // as 0 from both sides.
                if (position == 12) {
                    position = 0;
                }
                // Crossing 12 o'clock switches between the 0-11 and 12-23 ranges.
                int newHour = 12;
                if (position < 0) {
                    newHour = -1;
                } else if (this.hour != 11 || position != 0) {
                    if (this.hour == 23 && position == 0) {
                        newHour = 0;
                    } else if (this.hour == 0 && position == 11) {
                        newHour = 23;
                    } else if ((this.hour == 12 && position == 11) || this.hour <= 11) {
                        newHour = position;
                    } else {
                        newHour = position + 12;
                    }
                }
                if (newHour >= 0) {
                    this.hour = newHour;
                    this.updateLayout();
                    this.invalidate();
                    return true;
                }
            } else {
                // Minute 0-60 clockwise from 12 o'clock, or -1 if none matches.
                int newMinute;
                found:
                {
                    // Same scan in 6-degree bands: minute m covers angles within about 3 degrees
                    // of 90 - 6m. Angle 30 fails 33 and passes 87 - 60 = 27, giving 10. Angle 100
                    // gives 58. A result of 60 is folded to 0 below.
                    if (angle > -90) {
                        if (angle > 0) {
                            if (angle <= 90) {
                                for (newMinute = 0; newMinute <= 15; ++newMinute) {
                                    if (angle >= 87 - newMinute * 6) {
                                        break found;
                                    }
                                }
                            } else {
                                for (newMinute = 45; newMinute <= 60; ++newMinute) {
                                    if (angle >= 177 - (newMinute - 45) * 6) {
                                        break found;
                                    }
                                }
                            }
                        } else {
                            for (newMinute = 15; newMinute <= 30; ++newMinute) {
                                if (angle >= -3 - (newMinute - 15) * 6) {
                                    break found;
                                }
                            }
                        }
                    } else {
                        for (newMinute = 30; newMinute <= 45; ++newMinute) {
                            if (angle >= -93 - (newMinute - 30) * 6) {
                                break found;
                            }
                        }
                    }
                    newMinute = -1;
                }
                if (newMinute == 60) {
                    newMinute = 0;
                }
                // Unlike the hour branch, the minute needs no range handling, and this path goes
                // on to the final return.
                if (newMinute >= 0) {
                    this.minute = newMinute;
                    this.updateLayout();
                    this.invalidate();
                }
            }
        }
        return true;
    }
}
