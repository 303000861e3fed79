/*
 * Image view that shows a hotspot preview as a recorded Picture. drawEndpoints marks the shapes
 * named by startKey and endKey with translucent circles, using points looked up in the shared
 * MapCacheManager cache. loadShape draws those markers plus a red outline of the rectangle or
 * circle for a key, hides the view and sets pendingReveal, so that revealIfHidden can show it
 * later. computeSnapPoint is a standalone helper that finds where a from-to segment meets a
 * hotspot. width and height size every recording, so they must be set before drawing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.HashMap;

import jp.co.draralor.nrkj.R;

public final class ShapePreviewView extends AppCompatImageView {
   /**
    * Keys into the renderer's labelShapes map; a null or empty key skips that marker.
    */
   public String startKey;
   public String endKey;
   /**
    * Holds the last drawable built by loadShape; renderPicture shows its own drawable without
    * updating this field.
    */
   public PictureDrawable pictureDrawable;
   public boolean markersEnabled;
   /**
    * Passed to beginRecording as the size of each Picture.
    */
   public int width;
   public int height;
   /**
    * Set when loadShape leaves the view invisible, so revealIfHidden knows a shape is waiting to
    * be shown; nothing here clears it.
    */
   public boolean pendingReveal;

   /**
    * Shows only the endpoint markers, and does so immediately, leaving both visibility and
    * pendingReveal as they were.
    */
   public final void renderPicture() {
      Picture picture = new Picture();
      Canvas canvas = picture.beginRecording(this.width, this.height);
      // Colour 0 is fully transparent, so only what is drawn afterwards shows.
      canvas.drawColor(0);
      this.drawEndpoints(canvas);
      picture.endRecording();
      this.setImageDrawable(new PictureDrawable(picture));
   }

   /**
    * Each endpoint is drawn as a filled circle and then a stroked circle, both radius 18 and alpha
    * 128, so the ring reads darker than the half-transparent fill. The start marker uses
    * color_06041c and the end marker color_06041a.
    */
   public final void drawEndpoints(Canvas canvas) {
      String endKey = this.endKey;
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      String startKey = this.startKey;
      PointF2 point;
      float y;
      float x;
      // The start marker is drawn only when the key is non-empty, the cache exists, and its
      // labelShapes map contains the key.
      if (startKey != null && !startKey.equals("")) {
         point = null;
         SvgTileRenderer renderer = MapCacheManager.cache;
         if (renderer != null) {
            HashMap shapes = renderer.labelShapes;
            if (shapes != null && shapes.containsKey(startKey)) {
               // Every value in labelShapes is cast to PointHotspot, so each value must be one.
               point = ((PointHotspot) renderer.labelShapes.get(startKey)).getPoint();
            }
         }

         // A null point skips the marker without error.
         if (point != null) {
            y = point.y;
            x = point.x;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(AppSettings.getColor2(R.color.color_06041c));
            // setColor also sets alpha, so setAlpha must come after it to force 128, about half
            // opacity, whatever alpha the colour resource carries.
            paint.setAlpha(128);
            canvas.drawCircle(x, y, 18.0F, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0F);
            paint.setColor(AppSettings.getColor2(R.color.color_06041c));
            paint.setAlpha(128);
            canvas.drawCircle(x, y, 18.0F, paint);
         }
      }

      // The end marker uses the same lookup and is drawn after the start marker, so it sits on top
      // where the two overlap.
      if (endKey != null && !endKey.equals("")) {
         point = null;
         SvgTileRenderer renderer = MapCacheManager.cache;
         if (renderer != null) {
            HashMap shapes = renderer.labelShapes;
            if (shapes != null && shapes.containsKey(endKey)) {
               point = ((PointHotspot) renderer.labelShapes.get(endKey)).getPoint();
            }
         }

         if (point != null) {
            y = point.y;
            x = point.x;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(AppSettings.getColor2(R.color.color_06041a));
            paint.setAlpha(128);
            canvas.drawCircle(x, y, 18.0F, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0F);
            paint.setColor(AppSettings.getColor2(R.color.color_06041a));
            paint.setAlpha(128);
            canvas.drawCircle(x, y, 18.0F, paint);
         }
      }
   }

   /**
    * Looks up the hotspot for key. A RectShape2 or CircleRegion is outlined in red over the
    * endpoint markers and left hidden for revealIfHidden. Any other type, or no entry, falls back
    * to renderPicture, which shows the markers only and leaves visibility unchanged.
    */
   public final void loadShape(String key) {
      int height = this.height;
      int width = this.width;
      PointHotspot hotspot = MapCacheManager.getCachedEntry(key);
      if (hotspot != null) {
         if (hotspot instanceof RectShape2) {
            RectShape2 rect = (RectShape2) hotspot;
            int left = rect.left;
            int top = rect.top;
            int pivotX = rect.pivotX;
            int pivotY = rect.pivotY;
            int rx = rect.rx;
            int ry = rect.ry;
            int rectWidth = rect.width;
            int rectHeight = rect.height;
            int rotation = rect.rotation;
            Picture picture = new Picture();
            Canvas canvas = picture.beginRecording(width, height);
            canvas.drawColor(0);
            this.drawEndpoints(canvas);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2.0F);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.RED);
            // Bounds run from origin to origin plus size; e.g. left 10, top 20, width 30, height
            // 40 gives (10,20)-(40,60).
            RectF bounds = new RectF((float) left, (float) top, (float) (left + rectWidth), (float) (top + rectHeight));
            if (rotation != 0) {
               // Translating by minus the pivot, rotating, then translating back turns the outline
               // about (pivotX, pivotY) rather than the canvas origin; e.g. pivot (50,50) rotated
               // 90 degrees maps (60,50) to (50,60).
               Matrix matrix = new Matrix();
               matrix.postTranslate((float) (-pivotX), (float) (-pivotY));
               matrix.postRotate((float) rotation);
               matrix.postTranslate((float) pivotX, (float) pivotY);
               // save and restore keep the rotation confined to this one drawRoundRect.
               canvas.save();
               canvas.concat(matrix);
               canvas.drawRoundRect(bounds, (float) rx, (float) ry, paint);
               canvas.restore();
            } else {
               canvas.drawRoundRect(bounds, (float) rx, (float) ry, paint);
            }

            picture.endRecording();
            this.pictureDrawable = new PictureDrawable(picture);
            this.setImageDrawable(this.pictureDrawable);
            // The new drawable is installed but hidden until revealIfHidden runs.
            this.setVisibility(View.INVISIBLE);
            this.pendingReveal = true;
            return;
         }

         if (hotspot instanceof CircleRegion) {
            CircleRegion circle = (CircleRegion) hotspot;
            int centerX = circle.centerX;
            int centerY = circle.centerY;
            int radius = circle.radius;
            Picture picture = new Picture();
            Canvas canvas = picture.beginRecording(width, height);
            canvas.drawColor(0);
            this.drawEndpoints(canvas);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2.0F);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.RED);
            // The circle outline is centred on the region's centre with its integer radius, and no
            // rotation applies to it.
            canvas.drawCircle((float) centerX, (float) centerY, (float) radius, paint);
            picture.endRecording();
            this.pictureDrawable = new PictureDrawable(picture);
            this.setImageDrawable(this.pictureDrawable);
            this.setVisibility(View.INVISIBLE);
            this.pendingReveal = true;
            return;
         }

         // A cached hotspot of any other type gets the markers only.
         this.renderPicture();
         return;
      }

      this.renderPicture();
   }

   /**
    * Shows the view only when loadShape left it hidden. 4 is View.INVISIBLE, so a view that was
    * set GONE stays gone, and pendingReveal stays true afterwards.
    */
   public final void revealIfHidden() {
      if (this.pendingReveal && this.getVisibility() == 4) {
         this.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Returns a point on or near the segment from from to to, or null. For a circle it returns the
    * closest point on the segment to the centre. For a rectangle, an endpoint inside it is
    * returned, with from checked first. Otherwise the segment is crossed with the rectangle's
    * rotated mid-line, and the crossing is returned if it lies within 10 units of both segments.
    */
   public static PointF2 computeSnapPoint(PointHotspot hotspot, PointF2 from, PointF2 to) {
      if (hotspot instanceof CircleRegion) {
         CircleRegion circle = (CircleRegion) hotspot;
         return TransitUtils.findClosestPointOnSegment(from, to, new PointF2((float) circle.centerX, (float) circle.centerY));
      }
      if (hotspot instanceof RectShape2) {
         RectShape2 rect = (RectShape2) hotspot;
         float fromX = from.x;
         float fromY = from.y;
         // containsPoint takes ints, so coordinates are truncated toward zero; e.g. 12.9 becomes
         // 12.
         if (rect.containsPoint((int) fromX, (int) fromY)) {
            return new PointF2(fromX, fromY);
         }
         if (rect.containsPoint((int) to.x, (int) to.y)) {
            return new PointF2(to.x, to.y);
         }
         float left = rect.left;
         float top = rect.top;
         float rectWidth = rect.width;
         float rectHeight = rect.height;
         float rotation = rect.rotation;
         float pivotX = rect.pivotX;
         float pivotY = rect.pivotY;
         // the edge is the horizontal line through the middle of the rectangle, rotated around the pivot
         float midY = rectHeight / 2.0F + top;
         float right = rectWidth + left;
         PointF2[] edge;
         if (rotation == 0.0F) {
            edge = new PointF2[]{new PointF2(left, midY), new PointF2(right, midY)};
         } else {
            // Each end is rotated about the pivot with x' = cos·dx − sin·dy + px and y' = sin·dx +
            // cos·dy + py, the same rotation Matrix.postRotate applies in loadShape, so the line
            // matches the drawn outline.
            double radians = Math.toRadians(rotation);
            double leftOffset = left - pivotX;
            double midOffset = midY - pivotY;
            double rightOffset = right - pivotX;
            float startX = (float) (Math.cos(radians) * leftOffset - Math.sin(radians) * midOffset + pivotX);
            float startY = (float) (Math.sin(radians) * leftOffset + Math.cos(radians) * midOffset + pivotY);
            float endX = (float) (Math.cos(radians) * rightOffset - Math.sin(radians) * midOffset + pivotX);
            float endY = (float) (Math.sin(radians) * rightOffset + Math.cos(radians) * midOffset + pivotY);
            edge = new PointF2[]{new PointF2(startX, startY), new PointF2(endX, endY)};
         }

         PointF2 edgeStart = edge[0];
         PointF2 edgeEnd = edge[1];
         if (edgeStart != null && edgeEnd != null && to != null) {
            float x1 = edgeStart.x;
            float y1 = edgeStart.y;
            float x2 = edgeEnd.x;
            float y2 = edgeEnd.y;
            float toX = to.x;
            float toY = to.y;
            float edgeDy = y2 - y1;
            float edgeDx = x2 - x1;
            float pathDy = toY - fromY;
            float pathDx = toX - fromX;
            // Slopes are compared by division; e.g. edge (0,0)-(10,5) and path (0,10)-(20,20) both
            // give 0.5 and take this midpoint branch.
            if (edgeDy / edgeDx == pathDy / pathDx) {
               // parallel lines: aim at the middle of the edge
               return TransitUtils.findClosestPointOnSegment(from, to, new PointF2((x1 + x2) / 2.0F, (y1 + y2) / 2.0F));
            }
            float negEdgeDy = y1 - y2;
            float crossTerm = edgeDx * pathDy;
            // crossY is the y where the two infinite lines meet, solved from their two-point
            // forms. The denominator equals edgeDx·pathDy − edgeDy·pathDx and is zero only for
            // parallel lines.
            float crossY = ((fromX - toX) * edgeDy * fromY + (pathDy * edgeDy * fromX + (crossTerm * y1 + pathDy * negEdgeDy * x1)))
                  / (negEdgeDy * pathDx + crossTerm);
            float crossX;
            // A horizontal path would divide by a zero pathDy, so x is taken from the edge line
            // instead. E.g. path (5,-50)-(5,50) against edge (0,0)-(10,0) gives crossY 0, then
            // crossX 50·0/100 + 5 = 5.
            if (toY == fromY) {
               crossX = (crossY - y1) * edgeDx / edgeDy + x1;
            } else {
               crossX = (crossY - fromY) * pathDx / pathDy + fromX;
            }
            float edgeMaxX = Math.max(x1, x2);
            float edgeMinX = Math.min(x1, x2);
            float edgeMaxY = Math.max(y1, y2);
            float edgeMinY = Math.min(y1, y2);
            float pathMaxX = Math.max(fromX, toX);
            float pathMinX = Math.min(fromX, toX);
            float pathMaxY = Math.max(fromY, toY);
            float pathMinY = Math.min(fromY, toY);
            // both segments are widened by a tolerance of 10
            float edgeMaxXLimit = edgeMaxX + 10.0F;
            float edgeMinXLimit = edgeMinX - 10.0F;
            float edgeMaxYLimit = edgeMaxY + 10.0F;
            float edgeMinYLimit = edgeMinY - 10.0F;
            float pathMaxXLimit = pathMaxX + 10.0F;
            float pathMinXLimit = pathMinX - 10.0F;
            float pathMaxYLimit = pathMaxY + 10.0F;
            float pathMinYLimit = pathMinY - 10.0F;
            // The crossing must lie inside both widened boxes; e.g. an edge spanning x 0 to 10
            // accepts crossX from -10 to 20.
            if (crossX <= edgeMaxXLimit && crossX >= edgeMinXLimit
                  && crossY <= edgeMaxYLimit && crossY >= edgeMinYLimit
                  && crossX <= pathMaxXLimit && crossX >= pathMinXLimit
                  && crossY <= pathMaxYLimit && crossY >= pathMinYLimit) {
               // A crossing inside the tolerance but past an end is pushed out to the full limit
               // rather than back to the end; e.g. crossX 12 on an edge ending at 10 becomes 20.
               if (crossX > edgeMaxX) {
                  crossX = edgeMaxXLimit;
               } else if (crossX < edgeMinX) {
                  crossX = edgeMinXLimit;
               }
               float snappedX;
               // The path clamp runs on the already adjusted crossX, so when both clamps apply,
               // the path's limit decides.
               if (crossX > pathMaxX) {
                  snappedX = pathMaxXLimit;
               } else if (crossX < pathMinX) {
                  snappedX = pathMinXLimit;
               } else {
                  snappedX = crossX;
               }
               // Y is adjusted the same way, first against the edge and then against the path.
               if (crossY > edgeMaxY) {
                  crossY = edgeMaxYLimit;
               } else if (crossY < edgeMinY) {
                  crossY = edgeMinYLimit;
               }
               if (crossY > pathMaxY) {
                  crossY = pathMaxYLimit;
               } else if (crossY < pathMinY) {
                  crossY = pathMinYLimit;
               }
               return new PointF2(snappedX, crossY);
            }
         }
      }
      // Reached for other hotspot types, when to is null, or when the crossing lies outside the
      // tolerance.
      return null;
   }

   public ShapePreviewView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
