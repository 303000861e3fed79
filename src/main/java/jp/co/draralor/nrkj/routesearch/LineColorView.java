/*
 * Draws one element of a route diagram, chosen by the integer style code that onDraw checks.
 * Styles 1 to 3 stroke a segment from startPoint to endPoint in lineColor. Styles 4 to 7 draw a
 * marker centred on startPoint, and style 8 draws nothing. Every instance draws with one static
 * Paint, so any setting a draw method does not reset, such as the round cap or anti-aliasing,
 * carries over from whichever view drew last.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.SettingActivity;
import lineicon.StationIconLookup;

/**
 * 路線表示クラス
 */
public class LineColorView extends View {

    /**
     * Coordinates are canvas pixels; the marker styles read only startPoint, and endPoint matters
     * only for styles 1 to 3.
     */
    private Point startPoint;
    private Point endPoint;
    private int lineColor;
    /**
     * Values 1 to 8 select the draw method in onDraw; any other value falls through every branch
     * and draws nothing.
     */
    private int style;
    /**
     * Together with stationName, this is the lookup key for the station icon in style 4; both
     * start as empty strings.
     */
    private String lineName;
    private String stationName;
    /**
     * This is a vertical pixel shift added only to the style 4 icon bitmap, never to the fallback
     * circle.
     */
    private int iconOffsetY;

    private static Paint paint;

    /**
     * 路線表示コンストラクタ
     *
     * @param context    コンテキスト
     * @param style      線か丸か bold細い線
     * @param startPoint 始点
     * @param endPoint   終点
     * @param lineColor  線色
     */
    public LineColorView(Context context, int style, Point startPoint, Point endPoint, int lineColor) {
        super(context);
        this.style = style;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.lineColor = lineColor;
        // The Paint is created once, by the first constructor call, and is then reused by all
        // views.
        if (paint == null) paint = new Paint();
        this.lineName = "";
        this.stationName = "";
        iconOffsetY = 0;
    }

    private void drawBoldLine(Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        paint.setStyle(Style.STROKE);
        // The width is 8 dp converted to pixels, e.g. density 2.0 gives a 16 px stroke.
        paint.setStrokeWidth(8.0f * density);
        paint.setColor(lineColor);
        // The round cap stays on the shared Paint, so later styles 2 and 3 also draw with round
        // ends unless something resets it.
        paint.setStrokeCap(Cap.ROUND);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
    }

    private void drawMediumLine(Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(3.0f * density);
        paint.setColor(lineColor);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
    }

    private void drawThinLine(Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(2.0f * density);
        paint.setColor(lineColor);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
    }

    private void drawNothing(Canvas canvas) {
    }

    private void drawStationMarker(Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        Bitmap stationMarkerBitmap = null;
        // A bitmap is used only when the setting is on and the lookup returns something other than
        // the blank drawable; otherwise the drawn circle is used.
        if (SettingActivity.isStationIconOn(getContext())) {
            int resId = StationIconLookup.getIconResourceId(getContext(), lineName, stationName);
            if (resId != R.drawable.blank) {
                stationMarkerBitmap = android.graphics.BitmapFactory.decodeResource(getResources(), resId);
            }
        }

        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.WHITE);
        // The fill and the ring share the 6 dp radius, so the 4 dp black stroke straddles the edge
        // of the white disc.
        if (stationMarkerBitmap == null) {
            // 丸を描く(白塗りつぶし)
            canvas.drawCircle(startPoint.x, startPoint.y, 6.0f * density, paint);
        }

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(4.0f * density);
        paint.setColor(Color.BLACK);
        if (stationMarkerBitmap == null) {
            // 丸を描く(黒線)
            canvas.drawCircle(startPoint.x, startPoint.y, 6.0f * density, paint);
        } else {
            // Integer halving centres the icon, e.g. a 33 px wide icon at x=100 gets its left edge
            // at 84.
            canvas.drawBitmap(stationMarkerBitmap, startPoint.x - stationMarkerBitmap.getWidth() / 2, startPoint.y - stationMarkerBitmap.getHeight() / 2 + iconOffsetY, paint);
        }
    }

    private void drawIconBadge(Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1.0f * density);
        final float RX = 18.0f * density;
        final float RY = 12.0f * density;
        // The badge is 36 by 24 dp, centred on startPoint; its 5.0 corner radius is in pixels and
        // does not scale with density.
        RectF badgeRectF = new RectF(startPoint.x - RX, startPoint.y - RY, startPoint.x + RX, startPoint.y + RY);
        canvas.drawRoundRect(badgeRectF, 5.0f, 5.0f, paint);
        paint.setStyle(Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(badgeRectF, 5.0f, 5.0f, paint);

        // The icon is decoded on every draw and centred on startPoint without iconOffsetY.
        Bitmap iconBitmap = android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.icon_p_circle);
        canvas.drawBitmap(iconBitmap, startPoint.x - iconBitmap.getWidth() / 2, startPoint.y - iconBitmap.getHeight() / 2, paint);
    }

    private void drawCircleMarker(Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(startPoint.x, startPoint.y, 5f * density, paint); // 塗りつぶし
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(2f * density);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(startPoint.x, startPoint.y, 5f * density, paint); // 枠線
    }

    private void drawDots(Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.BLACK);
        // This draws three dots 10, 20 and 30 dp below startPoint, e.g. density 1.5 places them
        // 15, 30 and 45 px down.
        for (int i = 1; i <= 3; i++) {
            // 塗りつぶし
            canvas.drawCircle(startPoint.x, startPoint.y + 10f * density * i, 3f * density, paint);
        }
    }

    /**
     * onDraw
     *
     * @param canvas キャンバス
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The branches test style in order, and only the first match draws anything.
        if (style == 1) {
            drawBoldLine(canvas);
        } else if (style == 2) {
            drawMediumLine(canvas);
        } else if (style == 3) {
            drawThinLine(canvas);
        } else if (style == 4) {
            drawStationMarker(canvas);
        } else if (style == 5) {
            drawDots(canvas);
        } else if (style == 6) {
            drawCircleMarker(canvas);
        } else if (style == 7) {
            drawIconBadge(canvas);
        } else if (style == 8) {
            drawNothing(canvas);
        }
    }

}
