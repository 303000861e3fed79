/*
 * Describes a shape that changes with view state. It is read from an XML resource holding a
 * selector of item elements, and it picks the shape that fits a given drawable state.
 * createFromXml parses each item into a state set plus a ThemeContext. fromColors matches a state
 * array against the stored sets in order, and optional per-corner tables then override the corner
 * sizes. The methods that take no state (fallback, fromScale, fromSource) start from the default
 * shape with each corner table's default value. toBuilder makes new outer arrays, so a builder can
 * be edited without changing this instance's arrays.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;
import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.R;

import org.xmlpull.v1.XmlPullParserException;

public final class StateListShape implements LookupSource {
    /**
     * Counts the filled entries in stateSets and shapes; the arrays themselves may be longer.
     */
    public final int stateCount;
    /**
     * In each state set, a positive id requires that state and a negative id requires its absence.
     * The sets are tested in array order.
     */
    public final int[][] stateSets;
    public final ThemeContext[] shapes;
    public final ThemeContext defaultShape;
    /**
     * The corner tables are optional; when all four are null, the stored shapes are returned
     * unchanged.
     */
    public final StateDrawableTable topLeftCorner;
    public final StateDrawableTable topRightCorner;
    public final StateDrawableTable bottomLeftCorner;
    public final StateDrawableTable bottomRightCorner;

    public StateListShape(StateListShapeBuilder b) {
        this.stateCount = b.stateCount;
        this.defaultShape = b.defaultShape;
        this.stateSets = b.stateSets;
        this.shapes = b.shapes;
        this.topLeftCorner = b.topLeftCorner;
        this.topRightCorner = b.topRightCorner;
        this.bottomLeftCorner = b.bottomLeftCorner;
        this.bottomRightCorner = b.bottomRightCorner;
    }

    public static StateListShape createFromXml(Context context, TypedArray typedArray, int shapeAppearanceAttrIndex) {
        // Returns null when the attribute is unset (resource id 0) or points to a resource whose
        // type is not xml.
        int resourceId = typedArray.getResourceId(shapeAppearanceAttrIndex, 0);
        if (resourceId == 0 || !Objects.equals(context.getResources().getResourceTypeName(resourceId), "xml")) {
            return null;
        }
        StateListShapeBuilder b = new StateListShapeBuilder();
        b.reset();
        try {
            XmlResourceParser xml = context.getResources().getXml(resourceId);
            try {
                AttributeSet attr = Xml.asAttributeSet(xml);
                // Skips events until the first start tag (type 2), and reaching end of document
                // (type 1) first is an error. Only a root named selector is parsed, but any root
                // tag ends the loop.
                while (true) {
                    int next = xml.next();
                    if (next != 2 && next != 1) {
                    } else if (next == 2) {
                        if (xml.getName().equals("selector")) {
                            parseItems(b, context, xml, attr, context.getTheme());
                        }
                        break;
                    } else {
                        throw new XmlPullParserException("No start tag found");
                    }
                }
            } catch (Throwable th) {
                if (xml != null) {
                    try {
                        xml.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            xml.close();
        } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
            // Parse and resource-lookup errors are not passed on; the builder is reset, and the
            // stateCount check below decides the result.
            b.reset();
        }
        // A resource that yields no items gives null instead of an empty state list.
        return b.stateCount != 0 ? new StateListShape(b) : null;
    }

    public static void parseItems(StateListShapeBuilder b, Context context, XmlResourceParser parser, AttributeSet atr, Resources.Theme t) throws IOException, XmlPullParserException {
        // Only tags at the selector's direct child depth count as items. The loop ends at an end
        // tag (type 3) above that depth or at end of document.
        int itemDepth = parser.getDepth() + 1;
        while (true) {
            int type = parser.next();
            if (type != 1) {
                int depth = parser.getDepth();
                if (depth < itemDepth && type == 3) {
                    return;
                }
                if (type == 2 && depth <= itemDepth && parser.getName().equals("item")) {
                    // With a theme, attributes are resolved through it so theme references work;
                    // without one, they are read from the resources alone.
                    TypedArray obtainAttributes = t == null ? context.getResources().obtainAttributes(atr, SpringStyleable.shapeAppearanceItem) : t.obtainStyledAttributes(atr, SpringStyleable.shapeAppearanceItem, 0, 0);
                    // Indexes 0 and 1 of shapeAppearanceItem supply the two resource ids passed to
                    // ThemeContext.builder.
                    ThemeContext build = ThemeContext.builder(context, obtainAttributes.getResourceId(0, 0), obtainAttributes.getResourceId(1, 0)).build();
                    obtainAttributes.recycle();
                    int attrCount = atr.getAttributeCount();
                    int[] iArr = new int[attrCount];
                    int i2 = 0;
                    // Builds the state set from every attribute except the two shape-appearance
                    // ones: a true value keeps the attribute id and false stores its negation. For
                    // example, state_pressed true and state_enabled false give {pressed,
                    // -enabled}. trimStateSet then cuts the array to the i2 ids actually used.
                    for (int i3 = 0; i3 < attrCount; i3++) {
                        int attributeNameResource = atr.getAttributeNameResource(i3);
                        if (!(attributeNameResource == R.attr.shapeAppearance || attributeNameResource == R.attr.shapeAppearanceOverlay)) {
                            int i4 = i2 + 1;
                            if (!atr.getAttributeBooleanValue(i3, false)) {
                                attributeNameResource = -attributeNameResource;
                            }
                            iArr[i2] = attributeNameResource;
                            i2 = i4;
                        }
                    }
                    b.addStateShape(StateSet.trimStateSet(iArr, i2), build);
                }
            } else {
                return;
            }
        }
    }

    @Override
    public ThemeContext fallback() {
        return buildDefaultShape();
    }

    @Override
    public ThemeContext[] all() {
        return shapes;
    }

    @Override
    public ThemeContext fromScale(float scale) {
        return buildDefaultShape().fromScale(scale);
    }

    @Override
    public ThemeContext fromColors(int[] drawableState) {
        // The first stored set that matches the state wins. If none does, the first stored set
        // that matches StateSet.WILD_CARD is used as the fallback.
        int stateSetIndex = -1;
        int i = 0;
        while (true) {
            if (i >= this.stateCount) {
                break;
            } else if (StateSet.stateSetMatches(this.stateSets[i], drawableState)) {
                stateSetIndex = i;
                break;
            } else {
                i++;
            }
        }
        if (stateSetIndex < 0) {
            int[] wildCard = StateSet.WILD_CARD;
            int j = 0;
            while (true) {
                if (j >= this.stateCount) {
                    break;
                } else if (StateSet.stateSetMatches(this.stateSets[j], wildCard)) {
                    stateSetIndex = j;
                    break;
                } else {
                    j = j + 1;
                }
            }
        }
        ThemeContext[] themeContextArr = this.shapes;
        StateDrawableTable stateListCornerSize4 = this.bottomRightCorner;
        StateDrawableTable stateListCornerSize3 = this.bottomLeftCorner;
        StateDrawableTable stateListCornerSize2 = this.topRightCorner;
        StateDrawableTable stateListCornerSize = this.topLeftCorner;
        if (stateListCornerSize == null && stateListCornerSize2 == null && stateListCornerSize3 == null && stateListCornerSize4 == null) {
            // If neither search finds a set, stateSetIndex stays -1 and this array access throws.
            // A usable list therefore needs an entry that matches either the queried state or the
            // wildcard.
            return themeContextArr[stateSetIndex];
        }
        // Corner tables override the matched shape's corners for this same state array; corners
        // with no table keep the matched shape's sizes.
        Builder selectedShapeBuilder = themeContextArr[stateSetIndex].toBuilder();
        if (stateListCornerSize != null) {
            selectedShapeBuilder.topLeftSize = stateListCornerSize.valueForState(drawableState);
        }
        if (stateListCornerSize2 != null) {
            selectedShapeBuilder.topRightSize = stateListCornerSize2.valueForState(drawableState);
        }
        if (stateListCornerSize3 != null) {
            selectedShapeBuilder.bottomLeftSize = stateListCornerSize3.valueForState(drawableState);
        }
        if (stateListCornerSize4 != null) {
            selectedShapeBuilder.bottomRightSize = stateListCornerSize4.valueForState(drawableState);
        }
        return selectedShapeBuilder.build();
    }

    @Override
    public boolean isDark() {
        // Returns true when anything varies with state, meaning more than one state set or any
        // corner table with more than one entry. A single set with only single-entry or absent
        // tables returns false.
        if (this.stateCount <= 1) {
            StateDrawableTable stateListCornerSize = this.topLeftCorner;
            if (stateListCornerSize == null || stateListCornerSize.count <= 1) {
                StateDrawableTable stateListCornerSize2 = this.topRightCorner;
                if (stateListCornerSize2 == null || stateListCornerSize2.count <= 1) {
                    StateDrawableTable stateListCornerSize3 = this.bottomLeftCorner;
                    if (stateListCornerSize3 == null || stateListCornerSize3.count <= 1) {
                        StateDrawableTable stateListCornerSize4 = this.bottomRightCorner;
                        if (stateListCornerSize4 == null || stateListCornerSize4.count <= 1) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public ThemeContext fromSource(ScaleSpec scaleSpec) {
        return buildDefaultShape().fromSource(scaleSpec);
    }

    public ThemeContext buildDefaultShape() {
        // Follows the same corner rules as fromColors, but each table gives its defaultValue
        // instead of a value looked up by state.
        ThemeContext roundedCornerTreatment = this.defaultShape;
        StateDrawableTable stateListCornerSize4 = this.bottomRightCorner;
        StateDrawableTable stateListCornerSize3 = this.bottomLeftCorner;
        StateDrawableTable stateListCornerSize2 = this.topRightCorner;
        StateDrawableTable stateListCornerSize = this.topLeftCorner;
        if (stateListCornerSize == null && stateListCornerSize2 == null && stateListCornerSize3 == null && stateListCornerSize4 == null) {
            return roundedCornerTreatment;
        }
        Builder b = roundedCornerTreatment.toBuilder();
        if (stateListCornerSize != null) {
            b.topLeftSize = (CornerValue) stateListCornerSize.defaultValue;
        }
        if (stateListCornerSize2 != null) {
            b.topRightSize = (CornerValue) stateListCornerSize2.defaultValue;
        }
        if (stateListCornerSize3 != null) {
            b.bottomLeftSize = (CornerValue) stateListCornerSize3.defaultValue;
        }
        if (stateListCornerSize4 != null) {
            b.bottomRightSize = (CornerValue) stateListCornerSize4.defaultValue;
        }
        return b.build();
    }

    public StateListShapeBuilder toBuilder() {
        StateListShapeBuilder b = new StateListShapeBuilder();
        b.stateCount = this.stateCount;
        b.defaultShape = this.defaultShape;
        b.stateSets = new int[this.stateSets.length][];
        b.shapes = new ThemeContext[this.shapes.length];
        // Only the first stateCount entries are copied, and the new arrays keep the original
        // length, so any tail stays null. The inner state-set arrays and the ThemeContext objects
        // are shared, not copied.
        System.arraycopy(this.stateSets, 0, b.stateSets, 0, this.stateCount);
        System.arraycopy(this.shapes, 0, b.shapes, 0, b.stateCount);
        b.topLeftCorner = this.topLeftCorner;
        b.topRightCorner = this.topRightCorner;
        b.bottomLeftCorner = this.bottomLeftCorner;
        b.bottomRightCorner = this.bottomRightCorner;
        return b;
    }
}
