/*
 * Draws an overlay image for a map as recorded Picture objects of the fixed width and height given
 * to the constructor. The base image holds only start and end markers, whose points come from
 * MapCacheManager. drawRoute draws route legs and shapes, and drawShape outlines one shape and
 * keeps the result in drawable. toggle, show and applyFrame then switch between the base image and
 * that kept overlay using the state and ready fields. Each drawing method leaves the view
 * INVISIBLE, so a caller must call show or toggle afterwards for anything to appear.
 */
package cn.com.jallevel.demo.svgmap.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.nrkj.R;

import unnamed.TransitUtils;
import unnamed.CircleRegion;
import unnamed.PointF2;
import unnamed.PointHotspot;
import unnamed.RectShape2;
import unnamed.AreaHotspot;
import unnamed.MapCacheManager;
import unnamed.ShapePreviewView;
import unnamed.SvgTileRenderer;

/**
 * A layer within a map.
 */
public class MapLayer extends ImageView {

    private Context context;
    /**
     * Recording size of every Picture here; shapes and markers use cached coordinates directly,
     * with no scaling to this size.
     */
    private int width;
    private int height;
    private boolean ready;
    /**
     * Overlay kept by drawShape so toggle and applyFrame can put it back after the base image has
     * replaced it; drawRoute resets it to null.
     */
    private PictureDrawable drawable;
    /**
     * Cache key of the start marker; null or an empty string draws no start marker.
     */
    private String startKey;
    private String endKey;

    /**
     * Drawing state, switched between 0 and 1 by {@link #toggle()}.
     */
    private int state = 0;

    /**
     * Fields are assigned before init because init renders the base image at once, and that
     * rendering reads the size and both marker keys.
     */
    public MapLayer(Context context, int width, int height, String startKey, String endKey) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        this.startKey = startKey;
        this.endKey = endKey;
        init();
    }

    /**
     * Each marker is a translucent filled circle of radius 18 plus a 2 pixel outline in the same
     * colour. The start marker uses nacolor_13 and the end marker nacolor_11. A key with no cache
     * entry, or an entry with no point, draws nothing for that marker.
     */
    private void drawMarkers(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (startKey != null && !startKey.equals("")) {
            // The cache is queried twice: once for the null test and once to read the point.
            PointF2 anchor = MapCacheManager.getCachedEntry(startKey) != null ? MapCacheManager.getCachedEntry(startKey).getPoint() : null;
            if (anchor != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(R.color.nacolor_13));
                // Alpha is set after setColor because setColor replaces the whole ARGB value,
                // including any alpha set before it.
                paint.setAlpha(128);
                canvas.drawCircle(anchor.x, anchor.y, 18, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(getResources().getColor(R.color.nacolor_13));
                paint.setAlpha(128);
                canvas.drawCircle(anchor.x, anchor.y, 18, paint);
            }
        }
        if (endKey != null && !endKey.equals("")) {
            PointF2 anchor = MapCacheManager.getCachedEntry(endKey) != null ? MapCacheManager.getCachedEntry(endKey).getPoint() : null;
            if (anchor != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(R.color.nacolor_11));
                paint.setAlpha(128);
                canvas.drawCircle(anchor.x, anchor.y, 18, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(getResources().getColor(R.color.nacolor_11));
                paint.setAlpha(128);
                canvas.drawCircle(anchor.x, anchor.y, 18, paint);
            }
        }
    }

    /**
     * Returns where segment a to b meets the shape (for a circle, the segment's point nearest its
     * centre), or null when a rectangle is not met, or when the shape is neither a circle nor a
     * rectangle.
     */
    private PointF2 findIntersection(PointHotspot shape, PointF2 a, PointF2 b) {
        PointF2 p = null;
        if (shape instanceof CircleRegion) {
            CircleRegion circle = (CircleRegion) shape;
            p = TransitUtils.findClosestPointOnSegment(a, b, new PointF2(circle.centerX, circle.centerY));
        } else if (shape instanceof RectShape2) {
            RectShape2 rect = (RectShape2) shape;
            // Coordinates are truncated to int before the test, so an endpoint at x = 10.9 is
            // tested as x = 10.
            if (rect.contains((int) a.x, (int) a.y)) {
                return new PointF2(a.x, a.y);
            } else if (rect.contains((int) b.x, (int) b.y)) {
                return new PointF2(b.x, b.y);
            } else {
                // Otherwise the segment is intersected with the rectangle's midline, turned about
                // its pivot, as computeSnapPoint does. null means no hit.
                p = ShapePreviewView.computeSnapPoint(rect, a, b);
            }
        }
        return p;
    }

    /**
     * Initialize view, create default base painter.
     */
    private void init() {
        // MATRIX scale type draws the picture through the view's image matrix instead of fitting
        // it to the view bounds.
        setScaleType(ScaleType.MATRIX);
        ready = true;
        drawable = null;
        state = 0;
        // The layer starts hidden in state 0; show or toggle makes it visible.
        setVisibility(android.view.View.INVISIBLE);
        renderBase();
    }

    /**
     * Render the base image that contains only the markers.
     */
    protected void renderBase() {
        Picture pict = new Picture();
        Canvas canvas = pict.beginRecording(width, height);
        canvas.drawColor(Color.TRANSPARENT);
        drawMarkers(canvas);
        pict.endRecording();
        // Replaces only the displayed image: drawable, state and visibility stay as they were, so
        // a kept overlay can still be restored later.
        setImageDrawable(new PictureDrawable(pict));
    }

    /**
     * Draw features.
     * @param route Comma-separated list alternating shape keys and line keys.
     */
    protected void drawRoute(String route) {
        if (route == null) {
            renderBase();
            return;
        }
        // Cleared before the input is validated, so after any drawRoute call, valid or not,
        // entering state 1 re-renders the base image instead of an overlay.
        this.drawable = null;
        String[] data = route.split(",");
        // The list must be shape,line,shape[,line,shape...], which means an odd count of at least
        // three. For example "A,L1,B" is accepted, while "A,L1" and "A,L1,B,L2" fall back to the
        // base image.
        if (data.length <= 2 || data.length % 2 != 1) {
            renderBase();
            return;
        }
        // Polylines of the most recent odd entry; they are used when the next shape entry is read.
        List<List<PointF2>> line = null;
        PointHotspot prevShape = null;
        ArrayList<PointHotspot> shapes = new ArrayList<PointHotspot>();
        ArrayList<List<PointF2>> routes = new ArrayList<List<PointF2>>();
        // even entries are shapes, odd entries are the lines connecting them
        for (int i = 0; i < data.length; i++) {
            if (i % 2 == 0) {
                if (i == 0) {
                    // The first shape is only remembered; a leg is built once its second shape
                    // arrives.
                    prevShape = MapCacheManager.getCachedEntry(data[i]);
                    continue;
                }
                PointHotspot shape = MapCacheManager.getCachedEntry(data[i]);
                // A leg is drawn only if both end shapes and the line were found. Shapes that were
                // found are still drawn even when the leg is skipped.
                if (prevShape != null && shape != null && line != null) {
                    // Each polyline of the line is tried in order. The first one that meets both
                    // shapes supplies the leg, and the break at the end of this loop stops the
                    // search.
                    for (List<PointF2> coords : line) {
                        PointF2 prev = null;
                        PointF2 intersectStart = null;
                        PointF2 intersectEnd = null;
                        int indexStart = -1;
                        int indexEnd = -1;
                        // Walks segments prev→cur. indexStart and indexEnd record j, the index of
                        // the segment's end point, where each shape is first met, and each search
                        // stops once it has a hit.
                        for (int j = 0; j < coords.size(); j++) {
                            PointF2 cur = null;
                            if (j == 0) {
                                prev = coords.get(j);
                            } else {
                                cur = coords.get(j);
                                if (intersectStart == null) {
                                    intersectStart = findIntersection(prevShape, prev, cur);
                                    if (intersectStart != null) {
                                        indexStart = j;
                                    }
                                }
                                if (intersectEnd == null) {
                                    intersectEnd = findIntersection(shape, prev, cur);
                                    if (intersectEnd != null) {
                                        indexEnd = j;
                                    }
                                }
                                if (intersectStart != null && intersectEnd != null) {
                                    break;
                                }
                                prev = cur;
                            }
                        }
                        // A polyline that does not meet both shapes is skipped, and the next one
                        // is tried.
                        if (intersectStart == null || intersectEnd == null) {
                            continue;
                        }
                        if (indexStart < 0 || indexStart >= coords.size() ||
                                indexEnd < 0 || indexEnd >= coords.size()) {
                            break;
                        }
                        // closed line: take the shorter way around
                        if (coords.get(0).x == coords.get(coords.size() - 1).x
                                && coords.get(0).y == coords.get(coords.size() - 1).y) {
                            List<PointF2> addRoute = new ArrayList<PointF2>();
                            if (indexStart == indexEnd) {
                                addRoute.add(intersectStart);
                                addRoute.add(intersectEnd);
                            } else if (indexStart < indexEnd) {
                                // Example with size 10, start 2 and end 8: the gap of 6 is over 5,
                                // so the leg is intersectEnd, points 8 and 9, points 0 and 1, then
                                // intersectStart. With end 5 instead, it is intersectStart, points
                                // 2 to 4, then intersectEnd.
                                if (indexEnd - indexStart > coords.size() / 2) {
                                    addRoute.add(intersectEnd);
                                    for (int j = indexEnd; j < coords.size(); j++) {
                                        addRoute.add(coords.get(j));
                                    }
                                    for (int j = 0; j < indexStart; j++) {
                                        addRoute.add(coords.get(j));
                                    }
                                    addRoute.add(intersectStart);
                                } else {
                                    addRoute.add(intersectStart);
                                    for (int j = indexStart; j < indexEnd; j++) {
                                        addRoute.add(coords.get(j));
                                    }
                                    addRoute.add(intersectEnd);
                                }
                            } else {
                                // Mirror of the branch above for when the start shape is met later
                                // along the polyline than the end shape.
                                if (indexStart - indexEnd > coords.size() / 2) {
                                    addRoute.add(intersectStart);
                                    for (int j = indexStart; j < coords.size(); j++) {
                                        addRoute.add(coords.get(j));
                                    }
                                    for (int j = 0; j < indexEnd; j++) {
                                        addRoute.add(coords.get(j));
                                    }
                                    addRoute.add(intersectEnd);
                                } else {
                                    addRoute.add(intersectEnd);
                                    for (int j = indexEnd; j < indexStart; j++) {
                                        addRoute.add(coords.get(j));
                                    }
                                    addRoute.add(intersectStart);
                                }
                            }
                            routes.add(addRoute);
                        } else {
                            // An open polyline cannot wrap, so points run from the lower index to
                            // the higher one. The leg therefore starts at whichever intersection
                            // comes first along the polyline. Equal indices give just the two
                            // intersection points.
                            List<PointF2> addRoute = new ArrayList<PointF2>();
                            if (indexStart == indexEnd) {
                                addRoute.add(intersectStart);
                                addRoute.add(intersectEnd);
                            } else if (indexStart < indexEnd) {
                                addRoute.add(intersectStart);
                                for (int j = indexStart; j < indexEnd; j++) {
                                    addRoute.add(coords.get(j));
                                }
                                addRoute.add(intersectEnd);
                            } else {
                                addRoute.add(intersectEnd);
                                for (int j = indexEnd; j < indexStart; j++) {
                                    addRoute.add(coords.get(j));
                                }
                                addRoute.add(intersectStart);
                            }
                            routes.add(addRoute);
                        }
                        break;
                    }
                }
                // contains() de-duplicates, so a shape that is visited several times in one route
                // is drawn once.
                if (prevShape != null && !shapes.contains(prevShape)) {
                    shapes.add(prevShape);
                }
                if (shape != null && !shapes.contains(shape)) {
                    shapes.add(shape);
                }
                // Set even when shape is null, so a missing shape also blocks the leg that follows
                // it.
                prevShape = shape;
            } else {
                // Unchecked cast of the cached polyline list; a null result leaves line null, so
                // the next leg is skipped.
                line = (List<List<PointF2>>) MapCacheManager.cache.polygonsByName.get(data[i]);
            }
        }
        Picture pict = new Picture();
        Canvas canvas = pict.beginRecording(width, height);
        canvas.drawColor(Color.TRANSPARENT);
        // draw line
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeJoin(Paint.Join.ROUND);
        float[] intervals = new float[] { 2.0f, 2.0f };
        DashPathEffect dashEffect = new DashPathEffect(intervals, 1);
        paint.setPathEffect(dashEffect);
        for (List<PointF2> coords : routes) {
            Path path = new Path();
            int i = 0;
            for (PointF2 c : coords) {
                float x = c.x;
                float y = c.y;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                i++;
            }
            canvas.drawPath(path, paint);
        }
        // The dash effect is removed so that shape outlines and text are solid.
        paint.setPathEffect(null);
        // draw shape
        for (PointHotspot shape : shapes) {
            String name = "";
            if (shape instanceof RectShape2) {
                RectShape2 rect = (RectShape2) shape;
                name = rect.getName();
                int x = rect.left;
                int y = rect.top;
                int cx = rect.pivotX;
                int cy = rect.pivotY;
                int rx = rect.rx;
                int ry = rect.ry;
                int width = rect.width;
                int height = rect.height;
                int rotation = rect.rotation;
                // Unrotated bounds are built from left, top, width and height; rotation is applied
                // through the canvas.
                RectF rf = new RectF(x, y, x + width, y + height);
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    // Rotates about the pivot by moving it to the origin, rotating in degrees, and
                    // moving back. With pivot (50,20) and rotation 90, point (60,20) goes to
                    // (10,0), then (0,10), then (50,30).
                    matrix.postTranslate(-cx, -cy);
                    matrix.postRotate(rotation);
                    matrix.postTranslate(cx, cy);
                    // save/restore keeps the rotation to this one shape.
                    canvas.save();
                    canvas.concat(matrix);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.WHITE);
                    canvas.drawRoundRect(rf, rx, ry, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.RED);
                    canvas.drawRoundRect(rf, rx, ry, paint);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.WHITE);
                    canvas.drawRoundRect(rf, rx, ry, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.RED);
                    canvas.drawRoundRect(rf, rx, ry, paint);
                }
            } else if (shape instanceof CircleRegion) {
                CircleRegion circle = (CircleRegion) shape;
                name = circle.getName();
                int centerX = circle.centerX;
                int centerY = circle.centerY;
                int radius = circle.radius;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(centerX, centerY, radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.RED);
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
            // A named shape gets its labels from textsByName, keyed by
            // SvgTileRenderer.baseName(name). A missing key yields an empty list, so no text is
            // drawn.
            if (!name.equals("")) {
                for (AreaHotspot glyph : (List<AreaHotspot>) MapCacheManager.cache.textsByName.getOrDefault(SvgTileRenderer.baseName(name), new ArrayList<AreaHotspot>())) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.BLACK);
                    // Font family, size and alignment come from each label; the paint keeps them
                    // afterwards, which does not affect the stroked shapes.
                    paint.setTypeface(Typeface.create(glyph.fontFamily, Typeface.NORMAL));
                    paint.setTextSize(glyph.fontSize);
                    paint.setTextAlign(glyph.align);
                    int x = glyph.x;
                    int y = glyph.y;
                    int cx = glyph.centerX;
                    int cy = glyph.centerY;
                    int rotation = glyph.angle;
                    String value = glyph.text;
                    // Labels rotate about their own centre, using the same
                    // translate–rotate–translate steps as rotated rectangles.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postTranslate(-cx, -cy);
                        matrix.postRotate(rotation);
                        matrix.postTranslate(cx, cy);
                        canvas.save();
                        canvas.concat(matrix);
                        canvas.drawText(value, x, y, paint);
                        canvas.restore();
                    } else {
                        canvas.drawText(value, x, y, paint);
                    }
                }
            }
        }
        // Markers are drawn last here, so they sit above legs and shapes; drawShape draws them
        // first, under its outline.
        drawMarkers(canvas);
        pict.endRecording();
        setImageDrawable(new PictureDrawable(pict));
        // Left hidden after drawing, with ready set, so a later show or toggle reveals it.
        setVisibility(android.view.View.INVISIBLE);
        ready = true;
    }

    /**
     * Draw shape.
     * @param shape Shape text, single feature.
     */
    protected void drawShape(String shape) {
        // One cache key is given. An unknown key, or a shape that is neither rectangle nor circle,
        // shows the base image and leaves any earlier overlay in drawable.
        PointHotspot feature = MapCacheManager.getCachedEntry(shape);
        if (feature == null) {
            renderBase();
            return;
        }
        if (feature instanceof RectShape2) {
            RectShape2 rect = (RectShape2) feature;
            int x = rect.left;
            int y = rect.top;
            int cx = rect.pivotX;
            int cy = rect.pivotY;
            int rx = rect.rx;
            int ry = rect.ry;
            int width = rect.width;
            int height = rect.height;
            int rotation = rect.rotation;
            Picture pict = new Picture();
            // this.width and this.height are needed because the locals width and height above
            // shadow the fields.
            Canvas canvas = pict.beginRecording(this.width, this.height);
            canvas.drawColor(Color.TRANSPARENT);
            // Markers are drawn before the outline, so the outline appears on top of them.
            drawMarkers(canvas);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.RED);
            RectF rf = new RectF(x, y, x + width, y + height);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postTranslate(-cx, -cy);
                matrix.postRotate(rotation);
                matrix.postTranslate(cx, cy);
                canvas.save();
                canvas.concat(matrix);
                canvas.drawRoundRect(rf, rx, ry, paint);
                canvas.restore();
            } else {
                canvas.drawRoundRect(rf, rx, ry, paint);
            }
            pict.endRecording();
            // Kept so that toggle into state 1 and applyFrame can restore this outline after
            // renderBase has replaced it.
            drawable = new PictureDrawable(pict);
            setImageDrawable(drawable);
            setVisibility(android.view.View.INVISIBLE);
            ready = true;
        } else if (feature instanceof CircleRegion) {
            CircleRegion circle = (CircleRegion) feature;
            int centerX = circle.centerX;
            int centerY = circle.centerY;
            int radius = circle.radius;
            Picture pict = new Picture();
            // No shadowing locals exist in this branch, so these are the layer's own width and
            // height.
            Canvas canvas = pict.beginRecording(width, height);
            canvas.drawColor(Color.TRANSPARENT);
            drawMarkers(canvas);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.RED);
            canvas.drawCircle(centerX, centerY, radius, paint);
            pict.endRecording();
            drawable = new PictureDrawable(pict);
            setImageDrawable(drawable);
            setVisibility(android.view.View.INVISIBLE);
            ready = true;
        } else {
            renderBase();
            return;
        }
    }

    /**
     * Toggle between base layer and overlay layer.
     */
    public void toggle() {
        // check for readiness
        if (!ready) {
            // Every early return leaves both state and image unchanged.
            return;
        }
        // toggle states
        if (state == 0) {
            // State 0 moves to 1 and shows the kept overlay, or the base image when none exists.
            // State 1 moves back to 0 and always shows the base image. Both paths make the view
            // visible.
            state = 1;
            if (drawable != null) {
                setImageDrawable(drawable);
                show();
            } else {
                renderBase();
                show();
            }
        } else if (state == 1) {
            state = 0;
            // renderBase does not clear drawable, so the next toggle into state 1 brings the same
            // overlay back.
            renderBase();
            show();
        }
    }

    /**
     * Make this map layer visible in the layout.
     */
    public void show() {
        // check for readiness
        if (!ready) {
            return;
        }
        // Only INVISIBLE becomes VISIBLE; a GONE view stays GONE.
        if (getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Re-apply the overlay image, or the base image if there is none, while in state 1.
     */
    public void applyFrame() {
        // check for readiness
        if (!ready) {
            return;
        }
        // In state 0 nothing is changed, so whatever image was last set stays displayed.
        if (state == 1) {
            if (drawable != null) {
                setImageDrawable(drawable);
            } else {
                renderBase();
            }
        }
    }

    /**
     * Check if this layer is ready.
     *
     * @return <code>true</code> if the layer is ready, <code>false</code> otherwise.
     */
    public boolean isReady() {
        // Stays true once init has run, since every drawing method also sets it to true.
        return ready;
    }
}
