/*
 * Turns SAX events from an SVG document into shape and text elements added to
 * AppUtils3.pendingState. startElement reads the root size, tracks groups, and builds rect, line,
 * circle, polygon, polyline and path elements straight from their attributes. A text element takes
 * three steps: startElement stores its attributes in fields, characters gathers its content, and
 * endElement builds it. Fields carry state between callbacks: inBounds makes start elements inside
 * a bounds group be skipped, and hiddenGroup with hiddenDepth skips shapes inside a group whose
 * display is none, nested groups included, until the matching close.
 */
package unnamed;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class SvgParseHandler extends DefaultHandler {

    //drawing bounds group flag
    public boolean inBounds = false;
    // text drawing flag
    public String currentTag = null;
    // text
    public String text = null;
    public String textId = null;
    public String textX = null;
    public String textY = null;
    public String fontFamily = null;
    public String fill = null;
    public String fontWeight = null;
    public String fontSize = null;
    public String textAnchor = null;
    public String textTransform = null;
    // hidden group nesting depth
    public boolean hiddenGroup = false;
    /**
     * Counts the open g elements since hiding began, with the hidden group itself as 1; endElement
     * decrements it, and hiding ends at 0.
     */
    public int hiddenDepth = 0;

    @Override
    public final void startDocument () {
    }

    @Override
    public final void endDocument () {
    } // nothing to do

    /**
     * The Parser will call this method to us if it always comes across any open elements
     * in the svg xml doc. we check the value of the local name parameter to identify the element
     * and from there can take parsing action.
     */
    @Override
    public final void startElement (String namespaceURI, String sName, String qName, Attributes attrs) {

        // Inside the bounds group every start element ends here, so no shape, text or nested group
        // is built or counted; the rect x and y values read here are not kept.
        if (inBounds) {
            if (sName.equals("rect")) {
                AppUtils3.getFloatAttribute("x", attrs);
                AppUtils3.getFloatAttribute("y", attrs);
            }
            return;
        } else if (sName.equals("svg")) {
            // The root size is rounded up, so width 100.2 and height 50 give 101 by 50.
            float width  = AppUtils3.getFloatAttribute("width", attrs);
            float height = AppUtils3.getFloatAttribute("height", attrs);
            int ceilWidth  = (int) Math.ceil(width);
            int ceilHeight = (int) Math.ceil(height);
            AppUtils3.pendingState.setSize(ceilWidth, ceilHeight);
            return;

        } else if (sName.equals("g")) {
            String id = AppUtils3.getAttributeValue("id", attrs);
            // The match ignores case, so an id of Bounds also starts bounds mode.
            if ("bounds".equalsIgnoreCase(id)) {
                inBounds = true;
            }

            // The increment comes before the display check, so a nested group adds a level even if
            // it is itself display none, which keeps the depth in step with endElement.
            if (hiddenGroup) {
                ++hiddenDepth;
            }
            String displayValue = AppUtils3.getAttributeValue("display", attrs);
            // Only the outermost hidden group starts hiding, at depth 1; a hidden g with one inner
            // g reaches depth 2, and its two closes bring it back to 0.
            if ("none".equals(displayValue) && !hiddenGroup) {
                hiddenGroup = true;
                hiddenDepth = 1;
                return;
            }
            return;
        }

        // Groups were handled above, so only non-group elements are dropped while hidden.
        if (hiddenGroup) return; // nothing to do

        if (sName.equals("rect")) {
            String id = AppUtils3.getAttributeValue("id", attrs);
            String style = AppUtils3.getAttributeValue("style", attrs);
            String x = AppUtils3.getAttributeValue("x", attrs);
            String y = AppUtils3.getAttributeValue("y", attrs);
            String rx = AppUtils3.getAttributeValue("rx", attrs);
            String ry = AppUtils3.getAttributeValue("ry", attrs);
            String width = AppUtils3.getAttributeValue("width", attrs);
            String height = AppUtils3.getAttributeValue("height", attrs);
            String transform = AppUtils3.getAttributeValue("transform", attrs);
            // Attributes are passed as the unparsed strings read here.
            RectShape r = new RectShape(id, style, x, y, rx, ry, width, height, transform);
            AppUtils3.pendingState.addElement(r);
            return;
        }

        if (sName.equals("line")) {
            String id = AppUtils3.getAttributeValue("id", attrs);
            String style = AppUtils3.getAttributeValue("style", attrs);
            String x1 = AppUtils3.getAttributeValue("x1", attrs);
            String y1 = AppUtils3.getAttributeValue("y1", attrs);
            String x2 = AppUtils3.getAttributeValue("x2", attrs);
            String y2 = AppUtils3.getAttributeValue("y2", attrs);
            LineElement line = new LineElement(id, style, x1, y1, x2, y2);
            AppUtils3.pendingState.addElement(line);
            return;
        }

        if (sName.equals("circle")) { // parse data for a circle shape
            String id = AppUtils3.getAttributeValue("id", attrs);
            String style = AppUtils3.getAttributeValue("style", attrs);
            String cx = AppUtils3.getAttributeValue("cx", attrs);
            String cy = AppUtils3.getAttributeValue("cy", attrs);
            String r  = AppUtils3.getAttributeValue("r", attrs);

            CircleShape c = new CircleShape(id, style, cx, cy, r);
            AppUtils3.pendingState.addElement(c);
            return;
        }

        if (sName.equals("ellipse")) {// ellipses are ignored
            return;
        }

        // Both read the same points attribute and differ only in the class created.
        if (sName.equals("polygon") || sName.equals("polyline")) {
            String id = AppUtils3.getAttributeValue("id", attrs);
            String style = AppUtils3.getAttributeValue("style", attrs);
            String points = AppUtils3.getAttributeValue("points", attrs);

            if (sName.equals("polygon")) {
                Polygon poly = new Polygon(id, style, points);
                AppUtils3.pendingState.addElement(poly);
            } else {
                PolygonItem polyLine = new PolygonItem(id, style, points);
                AppUtils3.pendingState.addElement(polyLine);
            }
            return;
        }

        if (sName.equals("path")) {
            // parse data for an miscellaneous path
            String id = AppUtils3.getAttributeValue("id", attrs);
            String style = AppUtils3.getAttributeValue("style", attrs);
            // Unlike rect, a path also takes a separate fill attribute beside style.
            String d = AppUtils3.getAttributeValue("d", attrs); // contains shape parameters
            String fill = AppUtils3.getAttributeValue("fill", attrs);
            String transform = AppUtils3.getAttributeValue("transform", attrs);

            SvgPath p = new SvgPath(id, style, d, fill, transform);
            AppUtils3.pendingState.addElement(p);
            return;
        }

        // Nothing is added yet: the attributes wait in fields until endElement, because the
        // content arrives later through characters.
        if (sName.equals("text")) {
            //parse the data for a svg text element
            this.textId = AppUtils3.getAttributeValue("id", attrs);
            this.textX = AppUtils3.getAttributeValue("x", attrs);
            this.textY = AppUtils3.getAttributeValue("y", attrs);
            this.fontFamily = AppUtils3.getAttributeValue("font-family", attrs);
            this.fill = AppUtils3.getAttributeValue("fill", attrs);
            this.fontWeight = AppUtils3.getAttributeValue("font-weight", attrs);
            this.fontSize = AppUtils3.getAttributeValue("font-size", attrs);
            this.textAnchor = AppUtils3.getAttributeValue("text-anchor", attrs);
            this.textTransform = AppUtils3.getAttributeValue("transform", attrs);

            // Clears leftover content so characters starts a new string for this element.
            this.text = null;
            this.currentTag = "text";
            return;
        }

        // Any other element name is only logged at debug level. A child inside a text element
        // leaves currentTag set, so its characters still join the text.
        Log.d("SVGMAPDEMO", "UNRECOGNIZED SVG COMMAND: " + sName);
    }

    /**
     * The Parser will call this method to us if it always comes across any close elements
     * in the svg xml doc. we check the value of the localName parameter to identify the element
     * and from there can take parsing action.
     */
    @Override
    public final void endElement (String namespaceURI, String localName, String qName) {
        if (localName.equals("svg")) {
            // nothing to do for the root element
        } else if (localName.equals("text")) {
            // A text element with no character data creates nothing and only resets the fields.
            if (this.text != null) {
                TextElement tex = new TextElement(this.textId, this.textX, this.textY, this.fontFamily, fill, this.fontWeight, this.fontSize, this.textAnchor, this.text, this.textTransform);
                AppUtils3.pendingState.addElement(tex);
            }
            // Every text field is reset so that a later text element cannot take on attributes it
            // lacks.
            this.text = null;
            this.textId = null;
            this.textX = null;
            this.textY = null;
            this.fontFamily = null;
            this.fill = null;
            this.fontWeight = null;
            this.fontSize = null;
            this.textAnchor = null;
            this.textTransform = null;
            this.currentTag = null;
        } else if (localName.equals("g")) {
            // Closing any group clears bounds mode.
            if (inBounds) {
                inBounds = false;
            }
            // The depth goes down only while hiding, matching increments made only while hiding.
            if (hiddenGroup && --hiddenDepth == 0) {
                hiddenGroup = false;
            }
        }
    }

    /**
     * We get here some text that we can use if it is within a svg text element open and close tag.
     */
    @Override
    public final void characters (char ch[], int start, int length) {
        // Characters are kept only between a text start and its end; SAX may split one run over
        // several calls, so the pieces are joined.
        if ((this.currentTag != null) && (("text").equals(this.currentTag))) {
            String text = new String(ch, start, length);

            if (this.text != null) {
                // Each call passes a new builder to StringUtils.concat to join the stored text
                // with the new piece.
                StringBuilder sb = new StringBuilder();
                this.text = StringUtils.concat(this.text, text, sb);
            } else {
                this.text = text;
            }

        }
    }

}
