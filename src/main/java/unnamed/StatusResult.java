package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * The account status reply the user screen reads before a reservation (the saved "status" file):
 * an XML reply in the server's usual form, its error code in &lt;err&gt; and its message in
 * &lt;msg&gt;. ok is set once the whole reply is read and its code is 0.
 */
public final class StatusResult {
    public int code;
    public String message = "";
    public boolean ok;

    public final void parse(XmlPullParser parser, String xml) throws XmlPullParserException, IOException {
        parser.setInput(new StringReader(xml));
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && parser.getName().equals("err") && (eventType = parser.next()) == XmlPullParser.TEXT) {
                this.code = Integer.parseInt(parser.getText().trim());
            }
            if (eventType == XmlPullParser.START_TAG && parser.getName().equals("msg") && (eventType = parser.next()) == XmlPullParser.TEXT) {
                this.message = parser.getText();
            }
            eventType = parser.next();
        }
        this.ok = this.code == 0;
    }
}
