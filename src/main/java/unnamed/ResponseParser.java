/*
 * Fills its fields from an XML response string using a pull parser. Start and end tags of four
 * block elements set section, and each field tag is read from the text event that follows its
 * start tag, with a meaning that depends on the current section. Tag names are lowercased, so
 * matching ignores case. Any exception is logged and ends the parse, so fields read before it stay
 * set.
 */
package unnamed;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public final class ResponseParser {
    /**
     * 0 means outside any block. 1 means BasicInformation, 2 ResultInformation, 3
     * DetailedInformation and 4 ResultData.
     */
    public byte section;
    public boolean resultOk;
    public String errorCode;
    public String errorText;
    public String eid;
    public String jid;
    public String toTime;
    public String days;
    public int mailFlag;
    public int infinityFlag;
    public String mail;
    public int autoFlag;
    public int cycleFlag;
    /**
     * Set by SessionState.getAuthorize before each parse (status, plan, course and option 0,
     * tempValue -1); tempValue is then saved as the "temp" setting.
     */
    public int status;
    public int tempValue;
    public int planCode;
    public int courseCode;
    public int optionCode;

    /**
     * True when any of the three flags is 1. For example, infinityFlag 0, cycleFlag 0 and autoFlag
     * 1 give true.
     */
    public final boolean isRepeating() {
        return this.infinityFlag == 1 || this.cycleFlag == 1 || this.autoFlag == 1;
    }

    /**
     * Fields are not reset before parsing, so a tag missing from this response keeps the value
     * from an earlier parse.
     */
    public final void parse(XmlPullParser parser, String xml) {
        try {
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            String tagName = "";
            // In XmlPullParser, 1 is END_DOCUMENT, 2 START_TAG, 3 END_TAG and 4 TEXT, so the loop
            // runs until the document ends.
            for (; eventType != 1; eventType = parser.next()) {
                if (eventType == 2 || eventType == 3) {
                    // tagName changes only on tags. Text events keep the previous tag's name, and
                    // the checks below compare it together with eventType 2.
                    tagName = parser.getName().toLowerCase();
                }
                // Track which top-level block the parser is currently inside.
                if (tagName.equals("BasicInformation".toLowerCase())) {
                    if (eventType == 2) {
                        this.section = 1;
                    } else if (eventType == 3) {
                        this.section = 0;
                    }
                } else if (tagName.equals("ResultInformation".toLowerCase())) {
                    if (eventType == 2) {
                        this.section = 2;
                    } else if (eventType == 3) {
                        this.section = 0;
                    }
                } else if (tagName.equals("DetailedInformation".toLowerCase())) {
                    if (eventType == 2) {
                        this.section = 3;
                    } else if (eventType == 3) {
                        this.section = 0;
                    }
                } else if (tagName.equals("ResultData".toLowerCase())) {
                    if (eventType == 2) {
                        this.section = 4;
                    } else if (eventType == 3) {
                        this.section = 0;
                    }
                } else if (tagName.equals("Version".toLowerCase()) && eventType == 2) {
                    // Consumes the text after the Version start tag without storing it.
                    eventType = parser.next();
                    if (eventType == 4) {
                        parser.getText();
                    }
                }
                // The section check runs on the same event, right after any block tag has updated
                // section.
                byte currentSection = this.section;
                if (currentSection == 1) {
                    if (tagName.equals("DataType".toLowerCase())) {
                        // parser.next() consumes the text event here, and the loop's own next()
                        // then moves past it. If the element has no text, its end tag is the event
                        // consumed instead.
                        if (eventType == 2 && parser.next() == 4) {
                            parser.getText();
                        }
                    } else if (tagName.equals("SystemDate".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            parser.getText();
                        }
                    } else if (tagName.equals("SystemTime".toLowerCase()) && eventType == 2 && parser.next() == 4) {
                        parser.getText();
                    }
                } else if (currentSection == 2) {
                    if (tagName.equals("ResultCode".toLowerCase()) && eventType == 2 && parser.next() == 4) {
                        // resultOk becomes true only when the text equals "ok" ignoring case, so
                        // any other code, including one with whitespace around it, gives false.
                        this.resultOk = parser.getText().toLowerCase().equals("OK".toLowerCase());
                    }
                } else if (currentSection == 3) {
                    if (tagName.equals("ErrorCode".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            this.errorCode = parser.getText();
                        }
                    } else if (tagName.equals("ErrorText".toLowerCase()) && eventType == 2 && parser.next() == 4) {
                        this.errorText = parser.getText();
                    }
                } else if (currentSection == 4) {
                    if (tagName.equals("ResultCode".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            // A ResultCode inside ResultData is compared, but the result is
                            // discarded. resultOk is set only from the ResultInformation block.
                            parser.getText().toLowerCase().equals("OK".toLowerCase());
                        }
                    } else if (tagName.equals("Edata".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            parser.getText();
                        }
                    } else if (tagName.equals("Eid".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            this.eid = parser.getText();
                        }
                    } else if (tagName.equals("Jid".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            this.jid = parser.getText();
                        }
                    } else if (tagName.equals("ToTime".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            this.toTime = parser.getText();
                        }
                    } else if (tagName.equals("Days".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            this.days = parser.getText();
                        }
                    } else if (tagName.equals("MailFlg".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            // parseInt throws NumberFormatException on empty or non-numeric text.
                            // The catch below then ends the whole parse, and later fields stay
                            // unset.
                            this.mailFlag = Integer.parseInt(parser.getText());
                        }
                    } else if (tagName.equals("OtherPayFlg".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            // The value is parsed but not stored, though bad text still aborts the
                            // parse.
                            Integer.parseInt(parser.getText());
                        }
                    } else if (tagName.equals("InfinityFlg".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            this.infinityFlag = Integer.parseInt(parser.getText());
                        }
                    } else if (tagName.equals("PayServiceId".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            parser.getText();
                        }
                    } else if (tagName.equals("Mail".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            this.mail = parser.getText();
                        }
                    } else if (tagName.equals("AutoFlg".toLowerCase())) {
                        if (eventType == 2 && parser.next() == 4) {
                            this.autoFlag = Integer.parseInt(parser.getText());
                        }
                    } else if (tagName.equals("CycleFlg".toLowerCase()) && eventType == 2 && parser.next() == 4) {
                        this.cycleFlag = Integer.parseInt(parser.getText());
                    }
                }
            }
            return;
        } catch (Exception e) {
            // Every exception, from setInput, next or parseInt alike, is only logged. The caller
            // gets no signal beyond resultOk and the fields read so far.
            AppHelper.logMessage("Exception " + e.getLocalizedMessage());
            return;
        }
    }
}
