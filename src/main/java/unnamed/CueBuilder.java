/*
 * Collects the settings of one caption cue in public mutable fields and passes them to the
 * CaptionCue constructor in build. Three fields are final, so every cue built here shares their
 * values.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;

/** A builder for {@link CaptionCue}. */
public final class CueBuilder {

  public CharSequence text;
  public Bitmap bitmap;
  public Layout.Alignment textAlignment;
  public Layout.Alignment multiLineAlignment;
  public float line;
  public int lineType;
  public int lineAnchor;
  public float position;
  public int positionAnchor;
  public int textSizeType;
  public float textSize;
  public float bitmapHeight;
  public int windowColor;
  public float verticalType;

  public final float defaultLine;
  public final boolean lineAnchorSet;
  public final int textColor;

  /**
   * Each numeric field starts at a sentinel: -Float.MAX_VALUE (-3.4028235E38F) for floats and
   * Integer.MIN_VALUE for ints. verticalType is not set here and keeps Java's default of 0.
   */
  public CueBuilder() {
    text = null;
    bitmap = null;
    textAlignment = null;
    multiLineAlignment = null;
    line = -3.4028235E38F;
    lineType = Integer.MIN_VALUE;
    lineAnchor = Integer.MIN_VALUE;
    position = -3.4028235E38F;
    positionAnchor = Integer.MIN_VALUE;
    textSizeType = Integer.MIN_VALUE;
    textSize = -3.4028235E38F;
    bitmapHeight = -3.4028235E38F;

    // defaultLine, lineAnchorSet and textColor are fixed at construction, so every cue from this
    // builder gets the sentinel line, false and black.
    defaultLine = -3.4028235E38F;
    lineAnchorSet = false;
    textColor = Color.BLACK;
    windowColor = Integer.MIN_VALUE;
  }

  /**
   * Builds a {@link CaptionCue}.
   */
  public CaptionCue build() {
    // Arguments follow CaptionCue's parameter order, not the field order; bitmap comes after both
    // alignments, and the last argument is always 0.
    return new CaptionCue(
        text,
        textAlignment,
        multiLineAlignment,
        bitmap,
        line,
        lineType,
        lineAnchor,
        position,
        positionAnchor,
        textSizeType,
        textSize,
        bitmapHeight,
        defaultLine,
        lineAnchorSet,
        textColor,
        windowColor,
        verticalType,
        0);
  }
}
