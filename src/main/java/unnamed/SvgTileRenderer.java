/*
 * Turns a list of parsed SVG shape, path and text elements into an Android Picture, plus maps of
 * tappable regions keyed by id, label and grid cell. load fills the element list from a per-id
 * temp file whose first line sets the size through setSize, and save writes the same format
 * through serialize. buildPicture first walks the elements and files S rects and circles, L and M
 * texts and R polygons into the maps, using a 10 by 10 grid whose cell size setSize derives from
 * the picture size. It then records every element onto the Picture with one shared Paint. The maps
 * are only ever added to, and labelShapes is built only while null, so a fresh index needs clear
 * before buildPicture.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the element list together with the hit-testing maps built from it. Every field is public,
 * and the maps are filled and emptied in place, so readers see whatever state the last
 * buildPicture or clear left behind.
 */
public final class SvgTileRenderer implements Serializable
{
  /**
   * Picture size in pixels, 1800 by 1370 until setSize replaces it. buildPicture records at this
   * size, and setSize derives the grid cell size from it.
   */
  public int mWidth;
  public int mHeight;
  /**
   * Edge length of one grid cell. With the 10000 default, any coordinate from 0 to 9999 falls into
   * cell 0_0 until setSize runs.
   */
  public int cellWidth;
  public int cellHeight;
  /**
   * Maps a cell key such as "3_7" (column, row) to the CircleRegion and RectShape2 hotspots whose
   * anchor point lies in that cell. A shape is filed under one cell only, even when it spans
   * several.
   */
  public final HashMap cellShapes;
  /**
   * Maps a cell key to the AreaHotspot objects of L and M texts whose anchor x and y lie in that
   * cell.
   */
  public final HashMap cellTexts;
  /**
   * Maps the baseName of a text id to every AreaHotspot with that name, in element order, so that
   * the parts of a label can be joined later.
   */
  public final HashMap textsByName;
  /**
   * Maps a full S id to its hotspot. A repeated id replaces the earlier entry here, while both
   * entries remain in cellShapes.
   */
  public final HashMap shapesByName;
  /**
   * Maps a label to its shape. Null means not built yet, and buildPicture builds it only while
   * null, so texts added later appear only after clear.
   */
  public HashMap labelShapes;
  /**
   * Maps the last underscore segment of an R polygon or polyline id to the point lists of every
   * polygon sharing that segment.
   */
  public final HashMap polygonsByName;
  /**
   * Elements in file order. This is also the drawing order, the indexing order and the order that
   * serialize writes.
   */
  public final ArrayList elements;
  // number of grid cells per axis used to index shapes and texts
  public static final int[] gridCells = {10, 10};
  /**
   * Recording made by the last buildPicture call, replaced on each call; null until the first one.
   */
  public Picture picture;

  /**
   * Starts with the default size, the 10000 cell size and empty maps. labelShapes and picture stay
   * null until buildPicture runs.
   */
  public SvgTileRenderer()
  {
    this.mWidth = 1800;
    this.mHeight = 1370;
    this.cellWidth = 10000;
    this.cellHeight = 10000;
    this.picture = null;
    this.cellShapes = new HashMap();
    this.cellTexts = new HashMap();
    this.textsByName = new HashMap();
    this.shapesByName = new HashMap();
    this.labelShapes = null;
    this.polygonsByName = new HashMap();
    this.elements = new ArrayList();
  }

  /**
   * Accepts only '#' followed by hex digits. It keeps the low 24 bits and forces full opacity, so
   * "#ff8800" gives 0xFFFF8800. Text without '#', or with non-hex characters, gives null, which
   * every caller treats as nothing to paint.
   */
  public static Integer parseColor(String colorString)
  {
    if (colorString.startsWith("#"))
    {
      try
      {
        int color = Integer.parseInt(colorString.substring(1), 16);
        // The mask drops any alpha written in the string. A value too large for an int makes
        // parseInt throw, so that input also returns null.
        return 0xFF000000 | (color & 0xFFFFFF);
      }
      catch (NumberFormatException e)
      {
        return null;
      }
    }
    return null;
  }

  /**
   * Returns null, and ids without an underscore, unchanged; otherwise it returns the part that
   * CommonUtils.substringAfter picks. addText files texts under this name, and buildPicture
   * prefixes "S_" to it to find the matching shape.
   */
  public static String baseName(String id)
  {
    if ((id == null) || (!id.contains("_"))) { return id; }
    return CommonUtils.substringAfter(id, "_", 1);
  }

  // Reads numbers from an SVG attribute value up to the first command letter or ')'.
  public static ArrayList parseNumbers(String numberList)
  {
    // Walks the string once, cutting a number at each separator and stopping at the first path
    // command letter or ')'. The text after the last separator is parsed once the loop ends, and a
    // malformed tail is dropped silently. A malformed number earlier in the string throws to the
    // caller. Null or empty input yields an empty list.
    ArrayList numbers = new ArrayList();
    if (numberList != null)
    {
      int length = numberList.length();
      int start = 0;
      boolean skipNext = false;
      // Starting at index 1 means the first character is never tested, so it always stays part of
      // the first number, even when it is a minus sign.
      for (int i = 1; i < length; i++)
      {
        // The character right after a separator that ended a number is never tested, so it always
        // opens the next number. In "1, 2" the space after the comma leads the piece " 2", which
        // parseFloat trims.
        if (skipNext)
        {
          skipNext = false;
        }
        else
        {
          char c = numberList.charAt(i);
          boolean isSeparator = false;
          boolean isEnd = false;
          // Digits, '.', exponent letters and every character not listed fall to default and
          // continue the for loop, which extends the current number.
          switch (c)
          {
            case ' ':
            case '\t':
            case '\n':
            case ',':
            case '-':
              isSeparator = true;
              break;
            case 'A':
            case 'C':
            case 'H':
            case 'L':
            case 'M':
            case 'Q':
            case 'S':
            case 'T':
            case 'V':
            case 'Z':
            case 'a':
            case 'c':
            case 'h':
            case 'l':
            case 'm':
            case 'q':
            case 's':
            case 't':
            case 'v':
            case 'z':
            case ')':
              isEnd = true;
              break;
            case '.':
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            default:
              continue;

          }

          // Example for "45 100 200)": the space at index 2 cuts "45", the space at 6 cuts "100",
          // and the ')' at 10 cuts "200" and returns [45, 100, 200].
          if (isSeparator)
          {
            String numStr = numberList.substring(start, i);
            if (numStr.trim().length() > 0)
            {
              numbers.add(Float.valueOf(Float.parseFloat(numStr)));

              // In "3-4" the minus at index 1 ends "3" and also begins "-4", which the tail parse
              // after the loop picks up.
              if (c == '-')
              {
                // a minus sign starts the next number
                start = i;
              }
              else
              {
                start = i + 1;

                skipNext = true;
              }
            }
            else
            {
              // A blank piece, as from a second separator in a row, only moves start on by one, so
              // runs of whitespace never reach parseFloat as a number.
              start++;
            }
          }
          else if (isEnd)
          {
            // Stopping at a command letter or ')' lets callers pass the rest of a transform or
            // path string without trimming it first.
            String numStr = numberList.substring(start, i);
            if (numStr.trim().length() > 0)
            {
              numbers.add(Float.valueOf(Float.parseFloat(numStr)));
            }
            return numbers;
          }
        }
      }
      // With no end character, the last number runs to the end of the string.
      if (start < numberList.length())
      {
        String lastNum = numberList.substring(start);
        if (lastNum.length() > 0)
        {
          try
          {
            numbers.add(Float.valueOf(Float.parseFloat(lastNum)));
          }
          catch (NumberFormatException ignored)
          {
          }
        }
      }
    }
    return numbers;
  }

  /**
   * Elements are only appended here; nothing is indexed or drawn until buildPicture runs.
   */
  public final void addElement(EscapedText element)
  {
    this.elements.add(element);
  }

  /**
   * Empties every map and sets labelShapes back to null, so the next buildPicture rebuilds the
   * labels. Each element gets its execute call before the list itself is emptied.
   */
  public final void clear()
  {
    this.cellShapes.clear();
    this.cellTexts.clear();
    this.textsByName.clear();
    this.shapesByName.clear();
    if (this.labelShapes != null)
    {
      this.labelShapes.clear();
      this.labelShapes = null;
    }
    this.polygonsByName.clear();
    for (EscapedText element : (ArrayList<EscapedText>) this.elements)
    {
      element.execute();
    }
    this.elements.clear();
  }

  /**
   * Writes the "width_height" header line that load reads back through setSize, then one getName
   * line per element in list order. load splits each of those lines on underscores and picks the
   * element type from the first part.
   */
  public final String serialize()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(this.mWidth).append("_").append(this.mHeight).append("\n");
    for (EscapedText element : (ArrayList<EscapedText>) this.elements)
    {
      builder.append(element.getName()).append("\n");
    }
    return builder.toString();
  }

  /**
   * Runs two passes over the elements. The first fills the hit-testing maps and, when labelShapes
   * is null, the label map; a failure there skips only that element. The second pass records every
   * element into a new Picture. It shares one Paint, so each branch sets the style and color it
   * needs, and the stroke branches restore the width, cap, join and dash they change.
   */
  public final void buildPicture()
  {
    System.currentTimeMillis();
    ArrayList elementList = this.elements;
    int i = 0;
    int n = elementList.size();
    while (i < n)
    {
      EscapedText element = (EscapedText)elementList.get(i);
      // Only R polygons enter polygonsByName. The stroke-width parse acts as a gate: a missing or
      // non-numeric width throws, and the polygon is skipped.
      if ((element instanceof Polygon))
      {
        Polygon poly = (Polygon)element;
        String polyId = poly.id;
        String strokeWidth;
        if ((polyId != null) && (polyId.startsWith("R"))) {
          try
          {
            strokeWidth = poly.lookupStyle("stroke-width");
            Float.parseFloat(strokeWidth);
            String pointsString = poly.points;
            addPolygon(polyId, pointsString);
          }
          catch (Exception ignored)
          {
          }
        }
      }
      else if ((element instanceof PolygonItem))
      {
        // Polylines pass through the same R prefix and stroke-width gate as polygons, into the
        // same polygonsByName map.
        PolygonItem poly = (PolygonItem)element;
        String polyId = poly.id;
        if ((polyId != null) && (polyId.startsWith("R"))) {
          try
          {
            String strokeWidth = poly.getStyleValue("stroke-width");
            Float.parseFloat(strokeWidth);
            String pointsString = poly.points;
            addPolygon(polyId, pointsString);
          }
          catch (Exception ignored)
          {
          }
        }
      }
      else if ((element instanceof RectShape))
      {
        // Rect hotspots are built only for S ids. A rotate transform with an angle and a center
        // becomes a rotated hotspot; any other transform, or one with too few numbers, falls back
        // to an unrotated hotspot.
        RectShape rect = (RectShape)element;
        String rectId = rect.id;
        if ((rectId != null) && (rectId.startsWith("S"))) {
          try
          {
            int x = rect.x;
            int y = rect.y;
            int width = rect.width;
            int height = rect.height;
            int rx = rect.rx;
            int ry = rect.ry;
            String transform = rect.transform;
            if (transform == null)
            {
              addRect(x, rectId, y, width, height);
            }
            else if (transform.startsWith("rotate("))
            {
              // substring(7) drops "rotate(". The angle and center are truncated to ints, so
              // rotate(12.7 40 50) gives an angle of 12.
              ArrayList numbers = parseNumbers(transform.substring(7));
              if (numbers.size() > 2)
              {
                int angle = ((Float)numbers.get(0)).intValue();
                int centerX = ((Float)numbers.get(1)).intValue();
                int centerY = ((Float)numbers.get(2)).intValue();
                addRotatedRect(x, y, width, height, angle, centerX, centerY, rx, ry, rectId);
              }
              else
              {
                addRect(x, rectId, y, width, height);
              }
            }
            else
            {
              addRect(x, rectId, y, width, height);
            }
          }
          catch (Exception ignored)
          {
          }
        }
      }
      else if ((element instanceof CircleShape))
      {
        CircleShape circle = (CircleShape)element;
        String id = circle.circleId;
        if ((id != null) && (id.startsWith("S")))
        {
          int x = circle.cx;
          int y = circle.cy;
          int r = circle.radius;
          if (id.startsWith("S"))
          {
            // The cell index is the coordinate divided by the cell size, clamped to the last row
            // or column. With an 1800-wide picture and 180-pixel cells, cx 1850 gives 10, which is
            // stored as 9.
            int[] cell = { x / this.cellWidth, y / this.cellHeight };
            if (cell[0] >= gridCells[0]) {
              cell[0] = (gridCells[0] - 1);
            }
            if (cell[1] >= gridCells[1]) {
              cell[1] = (gridCells[1] - 1);
            }
            CircleRegion shape = new CircleRegion();
            shape.label = id;
            shape.centerX = x;
            shape.centerY = y;
            shape.radius = r;
            this.shapesByName.put(id, shape);
            // Cell keys are "column_row", the same format that addRect, addRotatedRect and addText
            // use.
            String cellKey = cell[0] + "_" + cell[1];
            if (this.cellShapes.containsKey(cellKey))
            {
              List cellShapeList = (List)this.cellShapes.get(cellKey);
              cellShapeList.add(shape);
            }
            else
            {
              ArrayList cellShapeList = new ArrayList();
              cellShapeList.add(shape);
              this.cellShapes.put(cellKey, cellShapeList);
            }
          }
        }
      }
      else if ((element instanceof TextElement))
      {
        // Only L and M texts become label hotspots. A font size that does not parse throws here,
        // so that text is logged and left out of the maps; the drawing pass instead falls back to
        // a size of 9.
        TextElement text = (TextElement)element;
        String id = text.elementId;
        if ((id != null) && ((id.startsWith("L")) || (id.startsWith("M"))))
        {
          try
          {
            int x = text.x;
            int y = text.y;
            String transform = ((TextElement)element).transform;
            String rawText = text.text;
            String fontFamily = text.fontFamily;
            String fontWeight = text.fontWeight;
            boolean isBold = (fontWeight != null) && (fontWeight.equalsIgnoreCase("bold"));

            float fontSize = Float.parseFloat(text.fontSize);

            String anchor = text.textAnchor;
            // SVG text-anchor values end and middle map to right and center alignment. Any other
            // value, or no value, stays left.
            Paint.Align alignment = Paint.Align.LEFT;
            if (anchor != null)
            {
              if (anchor.equalsIgnoreCase("end")) {
                alignment = Paint.Align.RIGHT;
              } else if (anchor.equalsIgnoreCase("middle")) {
                alignment = Paint.Align.CENTER;
              }
            }
            if (transform != null)
            {
              if (transform.startsWith("rotate("))
              {
                ArrayList numbers = parseNumbers(transform.substring(7));
                if (numbers.size() > 2)
                {
                  int angle = ((Float)numbers.get(0)).intValue();
                  int centerX = ((Float)numbers.get(1)).intValue();
                  int centerY = ((Float)numbers.get(2)).intValue();
                  addText(id, rawText, x, y, angle, centerX, centerY, alignment, fontFamily, Float.valueOf(fontSize));
                }
                else
                {
                  addText(id, rawText, x, y, 0, 0, 0, alignment, fontFamily, Float.valueOf(fontSize));
                }
              }
              else
              {
                addText(id, rawText, x, y, 0, 0, 0, alignment, fontFamily, Float.valueOf(fontSize));
              }
            }
            else addText(id, rawText, x, y, 0, 0, 0, alignment, fontFamily, Float.valueOf(fontSize));
          }
          catch (Exception e)
          {
            AppHelper.logException(e);
          }
        }
      }
      i++;
    }
    // Labels are built once per clear. Each text name gets the "S_" prefix and is matched against
    // shapesByName.
    if (this.labelShapes == null)
    {
      this.labelShapes = new HashMap();
      for (Map.Entry entry : (Set<Map.Entry>) this.textsByName.entrySet())
      {
        String labelName = "S_" + (String)entry.getKey();
        if (this.shapesByName.containsKey(labelName))
        {
          List<AreaHotspot> texts = (List<AreaHotspot>)entry.getValue();
          // The texts sharing the name are joined in element order, and the result serves as the
          // fallback label.
          StringBuilder concatText = new StringBuilder();
          for (AreaHotspot spot : texts)
          {
            concatText.append(spot.text);
          }
          String label = concatText.toString();
          String[] parts = labelName.split("_");
          // The first check always holds, because split returns at least one part. When labelName
          // does not end in '_', its last segment replaces the joined text: key "A_12" gives the
          // name "S_A_12" and the label "12". Only a key ending in '_' keeps the joined text.
          if ((parts.length - 1 >= 0) && (labelName.lastIndexOf("_") != labelName.length() - 1) && (!parts[(parts.length - 1)].equals("")))
          {
            label = parts[(parts.length - 1)];
          }
          // A later name that yields the same label replaces the earlier shape.
          this.labelShapes.put(label, (PointHotspot)this.shapesByName.get(labelName));
        }
      }
    }
    System.currentTimeMillis();
    // Each call replaces the previous Picture, with a canvas sized by mWidth and mHeight.
    this.picture = new Picture();
    // One Paint serves every element. Any setting a branch changes and does not restore, such as
    // typeface, text size, alignment and the zero stroke width set for text, carries over to later
    // elements.
    Paint pic_paint = new Paint();
    pic_paint.setAntiAlias(true);
    Canvas canvas = this.picture.beginRecording(this.mWidth, this.mHeight);
    for (EscapedText element : (ArrayList<EscapedText>) elementList)
    {
      // getTag supplies the element's transform. The save here pairs with the restore at the end
      // of the loop body, so the transform affects only this element.
      String transform = element.getTag();
      if (transform != null)
      {
        canvas.save();
        Matrix matrix = null;
        try
        {
          // rotate(a cx cy) is built as a translate to the origin, a rotation, then a translate
          // back, which turns the element about (cx, cy). Fewer than three numbers leave matrix
          // null.
          if (transform.startsWith("rotate("))
          {
            ArrayList numbers = parseNumbers(transform.substring(7));
            if (numbers.size() > 2)
            {
              float angle = ((Float)numbers.get(0)).floatValue();
              float centerX = ((Float)numbers.get(1)).floatValue();
              float centerY = ((Float)numbers.get(2)).floatValue();
              matrix = new Matrix();
              matrix.postTranslate(-centerX, -centerY);
              matrix.postRotate(angle);
              matrix.postTranslate(centerX, centerY);
            }
          }
          else if (transform.startsWith("translate("))
          {
            // substring(10) drops "translate(". A missing y defaults to 0, as in SVG.
            ArrayList numbers = parseNumbers(transform.substring(10));
            if (numbers.size() > 0)
            {
              float translateX = ((Float)numbers.get(0)).floatValue();
              float translateY = numbers.size() > 1 ? ((Float)numbers.get(1)).floatValue() : 0.0F;
              matrix = new Matrix();
              matrix.postTranslate(translateX, translateY);
            }
          }
        }
        catch (Exception ignored)
        {
        }
        // matrix is still null when the transform is neither of the two forms, has too few
        // numbers, or failed to parse.
        canvas.concat(matrix);
      }
      if ((element instanceof Polygon))
      {
        Polygon poly = (Polygon)element;
        String pointsString = poly.points;
        Path path = new Path();
        // Points arrive as flat x, y pairs. "0,0 10,0 10,10" gives six numbers: a moveTo to (0,0),
        // a lineTo for each following pair, and close joins the end back to the start.
        ArrayList numbers = parseNumbers(pointsString);
        if (numbers.size() > 1)
        {
          path.moveTo(((Float)numbers.get(0)).floatValue(), ((Float)numbers.get(1)).floatValue());
          int n2 = 2; for (int m = numbers.size(); n2 < m; n2 += 2)
          {
            path.lineTo(((Float)numbers.get(n2)).floatValue(), ((Float)numbers.get(n2 + 1)).floatValue());
          }
          path.close();
        }
        // Fill is drawn before stroke, so the outline sits on top of the fill.
        String fill = poly.lookupStyle("fill");
        if (fill != null)
        {
          Integer color = parseColor(fill);
          if (color != null)
          {
            pic_paint.setStyle(Paint.Style.FILL);
            pic_paint.setColor(color.intValue());
            canvas.drawPath(path, pic_paint);
          }
        }
        String stroke = poly.lookupStyle("stroke");
        if (stroke != null)
        {
          Integer strokeColor = parseColor(stroke);
          if (strokeColor != null)
          {
            pic_paint.setStyle(Paint.Style.STROKE);
            pic_paint.setColor(strokeColor.intValue());
            String strokeWidthStr = poly.lookupStyle("stroke-width");
            String strokeLineCap = poly.lookupStyle("stroke-linecap");
            String strokeLineJoin = poly.lookupStyle("stroke-linejoin");
            String strokeDasharray = poly.lookupStyle("stroke-dasharray");
            // The stroke settings are saved before they change and restored after drawing, so the
            // shared Paint does not pass them on to the next element.
            float oldStrokeWidth = pic_paint.getStrokeWidth();
            Paint.Cap oldCap = pic_paint.getStrokeCap();
            Paint.Join oldJoin = pic_paint.getStrokeJoin();
            PathEffect oldEffect = pic_paint.getPathEffect();
            if (strokeWidthStr != null)
            {
              try
              {
                pic_paint.setStrokeWidth(Float.parseFloat(strokeWidthStr));
              }
              catch (Exception ignored)
              {
              }
            }
            if (strokeLineCap != null)
            {
              // An unrecognized cap or join name leaves the paint's current value in place.
              if ("round".equals(strokeLineCap))
                pic_paint.setStrokeCap(Paint.Cap.ROUND);
              else if ("square".equals(strokeLineCap))
                pic_paint.setStrokeCap(Paint.Cap.SQUARE);
              else if ("butt".equals(strokeLineCap))
                pic_paint.setStrokeCap(Paint.Cap.BUTT);
            }
            if (strokeLineJoin != null)
            {
              if ("miter".equals(strokeLineJoin))
                pic_paint.setStrokeJoin(Paint.Join.MITER);
              else if ("round".equals(strokeLineJoin))
                pic_paint.setStrokeJoin(Paint.Join.ROUND);
              else if ("bevel".equals(strokeLineJoin))
                pic_paint.setStrokeJoin(Paint.Join.BEVEL);
            }
            if (strokeDasharray != null)
            {
              // The dash list goes to DashPathEffect with a phase of 1. An empty list leaves the
              // current path effect unchanged.
              ArrayList dashArray = parseNumbers(strokeDasharray);
              if (dashArray.size() > 0)
              {
                float[] dashIntervals = new float[dashArray.size()];
                int ndx = 0;
                for (Float f : (ArrayList<Float>) dashArray)
                {
                  dashIntervals[(ndx++)] = f.floatValue();
                }
                pic_paint.setPathEffect(new DashPathEffect(dashIntervals, 1.0F));
              }
            }
            canvas.drawPath(path, pic_paint);
            pic_paint.setStrokeWidth(oldStrokeWidth);
            pic_paint.setStrokeCap(oldCap);
            pic_paint.setStrokeJoin(oldJoin);
            pic_paint.setPathEffect(oldEffect);
          }
        }
      }
      else if ((element instanceof PolygonItem))
      {
        // Polylines draw like polygons, except that their path is not closed.
        PolygonItem poly = (PolygonItem)element;
        String pointsString = poly.points;
        Path path = new Path();
        ArrayList numbers = parseNumbers(pointsString);
        if (numbers.size() > 1)
        {
          path.moveTo(((Float)numbers.get(0)).floatValue(), ((Float)numbers.get(1)).floatValue());
          int n2 = 2; for (int m = numbers.size(); n2 < m; n2 += 2)
          {
            path.lineTo(((Float)numbers.get(n2)).floatValue(), ((Float)numbers.get(n2 + 1)).floatValue());
          }
        }
        String fill = poly.getStyleValue("fill");
        if (fill != null)
        {
          Integer color = parseColor(fill);
          if (color != null)
          {
            pic_paint.setStyle(Paint.Style.FILL);
            pic_paint.setColor(color.intValue());
            canvas.drawPath(path, pic_paint);
          }
        }
        String stroke = poly.getStyleValue("stroke");
        if (stroke != null)
        {
          Integer strokeColor = parseColor(stroke);
          if (strokeColor != null)
          {
            pic_paint.setStyle(Paint.Style.STROKE);
            pic_paint.setColor(strokeColor.intValue());
            String strokeWidthStr = poly.getStyleValue("stroke-width");
            String strokeLineCap = poly.getStyleValue("stroke-linecap");
            String strokeLineJoin = poly.getStyleValue("stroke-linejoin");
            String strokeDasharray = poly.getStyleValue("stroke-dasharray");
            float oldStrokeWidth = pic_paint.getStrokeWidth();
            Paint.Cap oldCap = pic_paint.getStrokeCap();
            Paint.Join oldJoin = pic_paint.getStrokeJoin();
            PathEffect oldEffect = pic_paint.getPathEffect();
            if (strokeWidthStr != null)
            {
              try
              {
                pic_paint.setStrokeWidth(Float.parseFloat(strokeWidthStr));
              }
              catch (Exception ignored)
              {
              }
            }
            if (strokeLineCap != null)
            {
              if ("round".equals(strokeLineCap))
                pic_paint.setStrokeCap(Paint.Cap.ROUND);
              else if ("square".equals(strokeLineCap))
                pic_paint.setStrokeCap(Paint.Cap.SQUARE);
              else if ("butt".equals(strokeLineCap))
                pic_paint.setStrokeCap(Paint.Cap.BUTT);
            }
            if (strokeLineJoin != null)
            {
              if ("miter".equals(strokeLineJoin))
                pic_paint.setStrokeJoin(Paint.Join.MITER);
              else if ("round".equals(strokeLineJoin))
                pic_paint.setStrokeJoin(Paint.Join.ROUND);
              else if ("bevel".equals(strokeLineJoin))
                pic_paint.setStrokeJoin(Paint.Join.BEVEL);
            }
            if (strokeDasharray != null)
            {
              ArrayList dashArray = parseNumbers(strokeDasharray);
              if (dashArray.size() > 0)
              {
                float[] dashIntervals = new float[dashArray.size()];
                int dashIndex = 0;
                for (Float f : (ArrayList<Float>) dashArray)
                {
                  dashIntervals[(dashIndex++)] = f.floatValue();
                }
                pic_paint.setPathEffect(new DashPathEffect(dashIntervals, 1.0F));
              }
            }
            canvas.drawPath(path, pic_paint);
            pic_paint.setStrokeWidth(oldStrokeWidth);
            pic_paint.setStrokeCap(oldCap);
            pic_paint.setStrokeJoin(oldJoin);
            pic_paint.setPathEffect(oldEffect);
          }
        }
      }
      else if ((element instanceof RectShape))
      {
        RectShape rect = (RectShape)element;
        KeyValueStore rect_style = rect.style;
        int x = rect.x;
        int y = rect.y;
        int rx = rect.rx;
        int ry = rect.ry;
        int width = rect.width;
        int height = rect.height;
        // A coordinate of -1 skips both the fill and the stroke for this element.
        if ((x != -1) && (y != -1))
        {
          String fill = rect_style != null ? rect_style.get("fill") : null;
          if (fill != null)
          {
            Integer color = parseColor(fill);
            if (color != null)
            {
              pic_paint.setStyle(Paint.Style.FILL);
              pic_paint.setColor(color.intValue());
              // A zero in either corner radius draws a square-cornered rect; only two nonzero
              // radii give a rounded one.
              if ((rx == 0) || (ry == 0)) {
                canvas.drawRect(x, y, x + width, y + height, pic_paint);
              } else {
                RectF rectF = new RectF(x, y, x + width, y + height);
                canvas.drawRoundRect(rectF, rx, ry, pic_paint);
              }
            }
          }
          String stroke = rect_style != null ? rect_style.get("stroke") : null;
          if (stroke != null)
          {
            Integer color = parseColor(stroke);
            if (color != null)
            {
              // The stroke width is not taken from the style here; it is whatever the shared Paint
              // holds at this point.
              pic_paint.setStyle(Paint.Style.STROKE);
              pic_paint.setColor(color.intValue());
              if ((rx == 0) || (ry == 0)) {
                canvas.drawRect(x, y, x + width, y + height, pic_paint);
              } else {
                RectF rectF = new RectF(x, y, x + width, y + height);
                canvas.drawRoundRect(rectF, rx, ry, pic_paint);
              }
            }
          }
        }
      }
      else if ((element instanceof CircleShape))
      {
        CircleShape circle = (CircleShape)element;
        KeyValueStore circle_style = circle.style;
        int cx = circle.cx;
        int cy = circle.cy;
        int radius = circle.radius;
        // Circles are skipped when cx or cy is -1. Fill and stroke each need a color that
        // parseColor accepts, and the stroke uses the paint's current width.
        if ((cx != -1) && (cy != -1))
        {
          String fill = circle_style != null ? circle_style.get("fill") : null;
          if (fill != null)
          {
            Integer color = parseColor(fill);
            if (color != null)
            {
              pic_paint.setStyle(Paint.Style.FILL);
              pic_paint.setColor(color.intValue());
              canvas.drawCircle(cx, cy, radius, pic_paint);
            }
          }
          String stroke = circle_style != null ? circle_style.get("stroke") : null;
          if (stroke != null)
          {
            Integer color = parseColor(stroke);
            if (color != null)
            {
              pic_paint.setStyle(Paint.Style.STROKE);
              pic_paint.setColor(color.intValue());
              canvas.drawCircle(cx, cy, radius, pic_paint);
            }
          }
        }
      }
      else if ((element instanceof TextElement))
      {
        TextElement text = (TextElement)element;
        int x = text.x;
        int y = text.y;
        if ((x != -1) && (y != -1))
        {
          String content = text.text;
          String fill = text.fill;
          if (fill != null)
          {
            Integer color = parseColor(fill);
            if (color != null)
            {
              try
              {
                pic_paint.setColor(color.intValue());
                String fontFamily = text.fontFamily;
                String fontWeight = text.fontWeight;
                boolean isBold = (fontWeight != null) && (fontWeight.equalsIgnoreCase("bold"));
                String fSize = text.fontSize;
                // A missing or unparseable font size falls back to 9.
                float fontSize = 9.0F;
                try
                {
                  fontSize = Float.parseFloat(fSize);
                }
                catch (Exception ignored)
                {
                }
                String anchor = text.textAnchor;
                Paint.Align alignment = Paint.Align.LEFT;
                if (anchor != null)
                {
                  if (anchor.equalsIgnoreCase("end")) {
                    alignment = Paint.Align.RIGHT;
                  } else if (anchor.equalsIgnoreCase("middle")) {
                    alignment = Paint.Align.CENTER;
                  }
                }
                if (fontFamily != null) {
                  // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL, chosen by the font-weight
                  // check above.
                  pic_paint.setTypeface(Typeface.create(fontFamily, isBold ? 1 : 0));
                } else {
                  pic_paint.setTypeface(Typeface.DEFAULT);
                }
                pic_paint.setTextSize(fontSize);
                pic_paint.setTextAlign(alignment);
                // Width 0 and the FILL style make the glyphs solid. These settings are not
                // restored, so a later stroke that sets no width of its own inherits width 0.
                pic_paint.setStrokeWidth(0.0F);
                pic_paint.setStyle(Paint.Style.FILL);
                canvas.drawText(content, x, y, pic_paint);
              }
              catch (Exception ignored)
              {
              }
            }
          }
        }
      }
      else if ((element instanceof LineElement))
      {
        LineElement line = (LineElement)element;
        KeyValueStore line_style = line.style;
        int x1 = line.startX;
        int y1 = line.startY;
        int x2 = line.endX;
        int y2 = line.endY;
        // The line is drawn only when all four ends are set, the stroke color parses, and
        // stroke-width is present and numeric. Otherwise nothing is drawn and the paint width
        // stays as it was.
        if ((x1 != -1) && (y1 != -1) && (x2 != -1) && (y2 != -1))
        {
          String stroke = line_style != null ? line_style.get("stroke") : null;
          if (stroke != null)
          {
            Integer color = parseColor(stroke);
            if (color != null)
            {
              pic_paint.setStyle(Paint.Style.STROKE);
              pic_paint.setColor(color.intValue());
              String sWidth = line_style != null ? line_style.get("stroke-width") : null;
              float oldStrokeWidth = pic_paint.getStrokeWidth();
              if (sWidth != null)
              {
                try
                {
                  pic_paint.setStrokeWidth(Float.parseFloat(sWidth));
                  canvas.drawLine(x1, y1, x2, y2, pic_paint);
                  pic_paint.setStrokeWidth(oldStrokeWidth);
                }
                catch (Exception ignored)
                {
                }
              }
            }
          }
        }
      }
      else if ((element instanceof SvgPath))
      {
        SvgPath path = (SvgPath)element;
        KeyValueStore path_style = path.style;
        String pathData = path.pathData;
        String fill = path.fill;
        if (pathData != null)
        {
          int length = pathData.length();
          // PathParser holds the cursor. Its fields are set by hand, and skipSeparators runs
          // before the loop so that position starts on the first command.
          PathParser parser = new PathParser();
          parser.data = pathData;
          parser.position = 0;
          parser.length = pathData.length();
          parser.currentChar = pathData.charAt(0);
          parser.skipSeparators();
          Path svgPath = new Path();
          // startX and startY track the start of the current subpath for Z. controlX and controlY
          // hold the last second control point, which S reflects.
          float startX = 0.0F;
          float startY = 0.0F;
          float currentX = 0.0F;
          float controlX = 0.0F;
          float controlY = 0.0F;
          char previousCommand = '\000';
          float currentY = 0.0F;
          while (parser.position < length)
          {
            char c = pathData.charAt(parser.position);
            char currentCommand;
            // A sign or digit right after M, m, C, c, L or l counts as an implicit repeat. Any
            // other character is taken as the command, and nextChar steps past it.
            boolean isNumber = (c == '+') || (c == '-') || ((c >= '0') && (c <= '9'));
            if ((isNumber) && ((previousCommand == 'm') || (previousCommand == 'M')))
            {
              // numbers following a move continue as line segments of the same kind
              c = previousCommand;
              // 'M' minus one is 'L' and 'm' minus one is 'l', so "M10 10 20 20" moves to (10,10)
              // and then draws a line to (20,20). c keeps the move letter, so each further pair
              // also becomes a line.
              currentCommand = (char)(previousCommand - 1);
            }
            else if ((isNumber) && ((previousCommand == 'c') || (previousCommand == 'C') || (previousCommand == 'l') || (previousCommand == 'L')))
            {
              // numbers repeat the previous curve or line command
              c = previousCommand;
              currentCommand = previousCommand;
            }
            else
            {
              parser.currentChar = parser.nextChar();
              currentCommand = c;
            }

            boolean controlPointSet;
            switch (currentCommand)
            {
              case 'A':
              case 'a':
              {
                float x = parser.nextFloat();
                float y = parser.nextFloat();
                currentX = x;
                currentY = y;
                controlPointSet = false;
                break;
              }
              case 'C':
              case 'c':
              {
                // C reads the first control point, the second control point, then the end point.
                // Relative c offsets all three by the current point. The second control point is
                // kept for a following S.
                float x1 = parser.nextFloat();
                float y1 = parser.nextFloat();
                controlX = parser.nextFloat();
                controlY = parser.nextFloat();
                float x2 = parser.nextFloat();
                float y2 = parser.nextFloat();
                if (currentCommand == 'c')
                {
                  x1 += currentX;
                  controlX += currentX;
                  x2 += currentX;
                  y1 += currentY;
                  controlY += currentY;
                  y2 += currentY;
                }
                svgPath.cubicTo(x1, y1, controlX, controlY, x2, y2);
                currentX = x2;
                controlPointSet = true;
                currentY = y2;
                break;
              }
              case 'H':
              case 'h':
              {
                float x = parser.nextFloat();
                if (currentCommand == 'h')
                {
                  svgPath.rLineTo(x, 0.0F);
                  currentX += x;
                }
                else
                {
                  svgPath.lineTo(x, currentY);
                  currentX = x;
                }
                controlPointSet = false;
                break;
              }
              case 'L':
              case 'l':
              {
                float x = parser.nextFloat();
                float y = parser.nextFloat();
                if (currentCommand == 'l')
                {
                  svgPath.rLineTo(x, y);
                  currentX += x;
                  currentY += y;
                }
                else
                {
                  svgPath.lineTo(x, y);
                  currentX = x;
                  currentY = y;
                }
                controlPointSet = false;
                break;
              }
              // A move also resets the subpath start that Z returns to; relative m adds its
              // offsets to the current point.
              case 'M':
              case 'm':
              {
                float x = parser.nextFloat();
                float y = parser.nextFloat();
                if (currentCommand == 'm')
                {
                  svgPath.rMoveTo(x, y);
                  currentX += x;
                  currentY += y;
                  startX = currentX;
                  startY = currentY;
                }
                else
                {
                  svgPath.moveTo(x, y);
                  currentX = x;
                  currentY = y;
                  startX = x;
                  startY = y;
                }
                controlPointSet = false;
                break;
              }
              // S reflects the stored control point through the current point: a current point of
              // (10,10) and a stored point of (6,4) give a first control of (14,16). Relative s
              // first offsets its control and end points by the current point.
              case 'S':
              case 's':
              {
                float x1 = parser.nextFloat();
                float y1 = parser.nextFloat();
                float x2 = parser.nextFloat();
                float y2 = parser.nextFloat();
                if (currentCommand == 's')
                {
                  x2 += currentX;
                  y1 += currentY;
                  y2 += currentY;
                  x1 += currentX;
                }
                // the first control point mirrors the previous one
                svgPath.cubicTo(currentX * 2.0F - controlX, currentY * 2.0F - controlY, x1, y1, x2, y2);
                // The S command's own control point becomes the stored one, so a chain of S
                // commands keeps reflecting.
                controlPointSet = true;
                controlX = x1;
                controlY = y1;
                currentX = x2;
                currentY = y2;
                break;
              }
              case 'V':
              case 'v':
              {
                float y = parser.nextFloat();
                if (currentCommand == 'v')
                {
                  svgPath.rLineTo(0.0F, y);
                  currentY += y;
                }
                else
                {
                  svgPath.lineTo(currentX, y);
                  currentY = y;
                }
                controlPointSet = false;
                break;
              }
              // Z closes the subpath and moves back to its start, so relative commands after it
              // measure from there. The control point is reset to that start as well.
              case 'Z':
              case 'z':
                svgPath.close();
                svgPath.moveTo(startX, startY);
                currentX = startX;
                controlX = currentX;
                currentY = startY;
                controlY = currentY;
                controlPointSet = true;
                break;
              default:
                controlPointSet = false;
                break;
            }
            // Any command that is not a curve resets the control point to the current point, so an
            // S after a line uses the current point itself as its first control.
            if (!controlPointSet)
            {
              controlY = currentY;
              controlX = currentX;
            }
            // previousCommand takes c, which for an implicit repeat is still the original letter,
            // so after an M every further pair stays a line.
            parser.skipSeparators();
            previousCommand = c;
          }
          // The element's own fill wins over a style fill. The stroke comes only from the style
          // and uses the paint's current width.
          String fillValue = fill != null ? fill : path_style != null ? path_style.get("fill") : null;
          if (fillValue != null)
          {
            Integer color = parseColor(fillValue);
            if (color != null)
            {
              pic_paint.setStyle(Paint.Style.FILL);
              pic_paint.setColor(color.intValue());
              canvas.drawPath(svgPath, pic_paint);
            }
          }
          String stroke = path_style != null ? path_style.get("stroke") : null;
          if (stroke != null)
          {
            Integer color = parseColor(stroke);
            if (color != null)
            {
              pic_paint.setStyle(Paint.Style.STROKE);
              pic_paint.setColor(color.intValue());
              canvas.drawPath(svgPath, pic_paint);
            }
          }
        }
      }
      // Restores only when save ran above, which keeps save and restore paired.
      if (transform != null) {
        canvas.restore();
      }
    }
    this.picture.endRecording();
  }

  /**
   * Reads the file that save wrote for this id and replaces the element list. Returns false if the
   * file is missing or reading fails, and true otherwise, even when some lines were skipped. The
   * maps and the picture are left untouched, so they still reflect the old list until clear and
   * buildPicture run.
   */
  public final boolean load(int defaultId)
  {
    ArrayList elementList = this.elements;
    System.currentTimeMillis();
    String fileName = CommonUtils.appendAndBuild(new StringBuilder(), StoragePaths.TMP_DIR, defaultId, "_point.tmp");
    File file = new File(fileName);
    if (file.exists())
    {
      FileReader fr = null;
      BufferedReader br = null;
      try
      {
        fr = new FileReader(fileName);
        br = new BufferedReader(fr);
        // The list is emptied only once the file has opened, so a missing file keeps the current
        // elements.
        elementList.clear();
        int count = 0;
        for (;;)
        {
          String line = br.readLine();
          if (line == null) {
            break;
          }
          // Fields are separated by underscores, so "circle_a_b_c_d_e" yields the tag plus five
          // fields. A line without an underscore is skipped but still counted, which means the
          // size header has to be the very first line.
          String[] parts = line.split("_");
          if (parts.length > 1)
          {
            // the first line holds the picture size, every further line one element
            if (count == 0) {
              try
              {
                // If the header fails to parse, the current size and cell size stay as they were.
                setSize(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
              }
              catch (Exception ignored)
              {
              }
            }
            else {
              try
              {
                EscapedText escapedText = null;
                // Each tag needs a fixed number of fields: five for circle and path, three for
                // polygon and polyline, nine for rect, ten for text and six for line. A short line
                // throws and is skipped, and an unknown tag adds nothing.
                if (parts[0].equals("circle"))
                {
                  escapedText = new CircleShape(parts[1], parts[2], parts[3], parts[4], parts[5]);
                }
                else if (parts[0].equals("path"))
                {
                  escapedText = new SvgPath(parts[1], parts[2], parts[3], parts[4], parts[5]);
                }
                else if (parts[0].equals("polygon"))
                {
                  escapedText = new Polygon(parts[1], parts[2], parts[3]);
                }
                else if (parts[0].equals("polyline"))
                {
                  escapedText = new PolygonItem(parts[1], parts[2], parts[3]);
                }
                else if (parts[0].equals("rect"))
                {
                  escapedText = new RectShape(parts[1], parts[2], parts[3], parts[4], parts[5], parts[6], parts[7], parts[8], parts[9]);
                }
                else if (parts[0].equals("text"))
                {
                  escapedText = new TextElement(parts[1], parts[2], parts[3], parts[4], parts[5], parts[6], parts[7], parts[8], parts[9], parts[10]);
                }
                else if (parts[0].equals("line"))
                {
                  escapedText = new LineElement(parts[1], parts[2], parts[3], parts[4], parts[5], parts[6]);
                }
                if (escapedText != null)
                {
                  elementList.add(escapedText);
                }
              }
              catch (Exception ignored)
              {
              }
            }
          }
          count++;
        }
        return true;
      }
      catch (IOException ex)
      {
        return false;
      }
      finally
      {
        try
        {
          if (br != null) {
            br.close();
          }
          if (fr != null) {
            fr.close();
          }
        }
        catch (IOException ex2)
        {
        }
      }
    }
    return false;
  }

  /**
   * Writes serialize() to the same per-id file that load reads, creating the folder first. Write
   * errors are swallowed, so the caller gets no sign of failure.
   */
  public final void save(int defaultId)
  {
    System.currentTimeMillis();
    String fileName = CommonUtils.appendAndBuild(new StringBuilder(), StoragePaths.TMP_DIR, defaultId, "_point.tmp");
    File file = new File(fileName);
    File parentFolder = file.getParentFile();
    if (!parentFolder.exists()) {
      parentFolder.mkdirs();
    }
    FileWriter fw = null;
    BufferedWriter br = null;
    try
    {
      fw = new FileWriter(file);
      br = new BufferedWriter(fw);
      br.write(serialize());
      br.flush();
    }
    catch (IOException e)
    {
    }
    finally
    {
      try
      {
        if (br != null) {
          br.close();
        }
        if (fw != null) {
          fw.close();
        }
      }
      catch (IOException ex)
      {
      }
    }
  }

  /**
   * Splits the points on single spaces and each pair on a comma, truncating the values to ints.
   * Pieces that are not exactly two numbers are skipped, so "10.7,20 bad 30,40" gives (10,20) and
   * (30,40).
   */
  public final void addPolygon(String id, String pointsString) {
    ArrayList polygon = new ArrayList();
    if (pointsString != null)
    {
      String[] points = pointsString.split(" ");
      if (points != null)
      {
        for (String p : points)
        {
          String[] coords = p.split(",");
          if ((coords != null) && (coords.length == 2))
          {
            try
            {
              int x = (int)Float.parseFloat(coords[0]);
              int y = (int)Float.parseFloat(coords[1]);
              polygon.add(new PointF2(x, y));
            }
            catch (NumberFormatException ignored)
            {
            }
          }
        }
      }
    }
    // The key is the last underscore segment, and the id needs at least four segments. "R_a_b_7"
    // is filed under "7", while "R_a_7" gives an empty key and the polygon is dropped.
    id = id.split("_").length >= 4 ? id.split("_")[(id.split("_").length - 1)] : "";
    if (!id.equals(""))
    {
      if (this.polygonsByName.containsKey(id))
      {
        List r = (List)this.polygonsByName.get(id);
        // contains uses list equality, so an identical point list under the same key is stored
        // once; the comparison relies on PointF2's equals.
        if (!r.contains(polygon))
        {
          r.add(polygon);
          this.polygonsByName.put(id, r);
        }
      }
      else
      {
        ArrayList r = new ArrayList();
        r.add(polygon);
        this.polygonsByName.put(id, r);
      }
    }
  }

  /**
   * The cell size is the picture size divided by 10 cells per axis, in integer division, so 1800
   * by 1370 gives cells of 180 by 137.
   */
  public final void setSize(int width, int height)
  {
    this.mWidth = width;
    this.mHeight = height;
    int cellsX = gridCells[0];
    int cellsY = gridCells[1];
    this.cellWidth = ((int)Math.ceil(this.mWidth / cellsX));
    this.cellHeight = ((int)Math.ceil(this.mHeight / cellsY));
  }

  /**
   * Files a rotated S rect under the cell of its unrotated top-left corner. The rotation and pivot
   * are stored on the hotspot but play no part in choosing the cell.
   */
  public final void addRotatedRect(int x1, int y1, int width, int height, int angle, int centerX, int centerY, int rx, int ry, String id)
  {
    if (id.startsWith("S"))
    {
      int[] cell = { x1 / this.cellWidth, y1 / this.cellHeight };
      if (cell[0] >= gridCells[0]) {
        cell[0] = (gridCells[0] - 1);
      }
      if (cell[1] >= gridCells[1]) {
        cell[1] = (gridCells[1] - 1);
      }
      RectShape2 rect = new RectShape2();
      rect.label = id;
      rect.left = x1;
      rect.top = y1;
      rect.width = width;
      rect.height = height;
      rect.rotation = angle;
      rect.pivotX = centerX;
      rect.pivotY = centerY;
      rect.rx = rx;
      rect.ry = ry;
      this.shapesByName.put(id, rect);
      String cellKey = cell[0] + "_" + cell[1];
      if (this.cellShapes.containsKey(cellKey))
      {
        List cellShapeList = (List)this.cellShapes.get(cellKey);
        cellShapeList.add(rect);
      }
      else
      {
        ArrayList cellShapeList = new ArrayList();
        cellShapeList.add(rect);
        this.cellShapes.put(cellKey, cellShapeList);
      }
    }
  }

  /**
   * The id sits between x1 and y1 in the parameter list, and ids without an S prefix are ignored.
   * The hotspot gets zero rotation and zero radii and is filed by its top-left corner.
   */
  public final void addRect(int x1, String id, int y1, int width, int height)
  {
    if (id.startsWith("S"))
    {
      int[] cell = { x1 / this.cellWidth, y1 / this.cellHeight };
      if (cell[0] >= gridCells[0]) {
        cell[0] = (gridCells[0] - 1);
      }
      if (cell[1] >= gridCells[1]) {
        cell[1] = (gridCells[1] - 1);
      }
      RectShape2 rect = new RectShape2();
      rect.rotation = 0;
      rect.pivotX = 0;
      rect.pivotY = 0;
      rect.rx = 0;
      rect.ry = 0;
      rect.label = id;
      rect.left = x1;
      rect.top = y1;
      rect.width = width;
      rect.height = height;
      this.shapesByName.put(id, rect);
      String cellKey = cell[0] + "_" + cell[1];
      if (this.cellShapes.containsKey(cellKey))
      {
        List cellShapeList = (List)this.cellShapes.get(cellKey);
        cellShapeList.add(rect);
      }
      else
      {
        ArrayList cellShapeList = new ArrayList();
        cellShapeList.add(rect);
        this.cellShapes.put(cellKey, cellShapeList);
      }
    }
  }

  /**
   * Builds an AreaHotspot for an L or M text and files it twice, by grid cell and by baseName;
   * other ids are ignored.
   */
  public final void addText(String id, String text, int x, int y, int angle, int centerX, int centerY, Paint.Align align, String font, Float fontSize)
  {
    if ((id.startsWith("L")) || (id.startsWith("M")))
    {
      AreaHotspot lbl = new AreaHotspot();
      lbl.id = null;
      lbl.x = 0;
      lbl.y = 0;
      lbl.left = 0;
      lbl.top = 0;
      lbl.angle = 0;
      lbl.centerX = 0;
      lbl.centerY = 0;
      lbl.align = Paint.Align.LEFT;
      lbl.fontFamily = null;
      lbl.fontSize = 9.0F;
      lbl.text = "";
      lbl.textWidth = 0;
      lbl.textHeight = 0;

      lbl.id = id;
      lbl.x = x;
      lbl.y = y;
      lbl.left = x;
      lbl.top = y;
      lbl.align = align;
      lbl.fontFamily = font;
      lbl.fontSize = fontSize;
      lbl.text = text;
      // rough text bounds derived from the font size
      lbl.textWidth = (fontSize.intValue() * text.length());
      // intValue truncates, so a font size of 9.5 counts as 9 in both the width and the height.
      lbl.textHeight = fontSize.intValue();
      lbl.angle = angle;
      lbl.centerX = centerX;
      lbl.centerY = centerY;
      // With font size 12 and the text "ABC" the box is 36 by 12. Center alignment moves left back
      // by 18 and right alignment by 36, while top always moves up by 6, half the height.
      if (align.equals(Paint.Align.CENTER)) {
        lbl.left -= lbl.textWidth / 2;
      } else if (align.equals(Paint.Align.RIGHT)) {
        lbl.left -= lbl.textWidth;
      }
      lbl.top -= lbl.textHeight / 2;
      // The cell is chosen from the anchor x and y, not from the shifted left and top.
      int[] cell = { lbl.x / this.cellWidth, lbl.y / this.cellHeight };
      if (cell[0] >= gridCells[0]) {
        cell[0] = (gridCells[0] - 1);
      }
      if (cell[1] >= gridCells[1]) {
        cell[1] = (gridCells[1] - 1);
      }
      String cellKey = cell[0] + "_" + cell[1];
      if (this.cellTexts.containsKey(cellKey))
      {
        List cellAreaList = (List)this.cellTexts.get(cellKey);
        cellAreaList.add(lbl);
      }
      else
      {
        ArrayList cellAreaList = new ArrayList();
        cellAreaList.add(lbl);
        this.cellTexts.put(cellKey, cellAreaList);
      }
      // Texts are also grouped under their baseName, which buildPicture prefixes with "S_" when it
      // builds labelShapes.
      String lookupName = baseName(id);
      if (this.textsByName.containsKey(lookupName))
      {
        List nameList = (List)this.textsByName.get(lookupName);
        nameList.add(lbl);
      }
      else
      {
        ArrayList nameList = new ArrayList();
        nameList.add(lbl);
        this.textsByName.put(lookupName, nameList);
      }
    }
  }
}
