/*
 * Parses an XML response held in a String, using the given pull parser, into public fields and
 * lists. One loop walks the events. Block tags set section, ticketSection and itemSection on their
 * start tag and reset them on their end tag, and those codes decide which leaf elements are read.
 * A leaf is read by stepping from its start tag to the next event and taking that event only if it
 * is text. Services, payways and cooperation records are appended to lists the caller supplies,
 * and any exception stops the walk and is logged.
 */
package unnamed;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Results stay in the public fields after parse returns. parse clears none of them beforehand, so
 * a reused instance keeps values such as errorCode, ok and list contents from earlier calls.
 */
public final class TicketResponseParser {
    /**
     * Top-level block the walk is inside: 1 BasicInformation, 2 ResultInformation, 3
     * DetailedInformation, 4 ResultData, and 0 for none. Each block's start tag overwrites the
     * code and each block's end tag sets 0.
     */
    public byte section;
    /**
     * Block inside ResultData: 1 TicketInformation, 2 Cooperations, 3 PaymentInformation, 4
     * AddCooperation, and 0 for none. It only changes while section is 4.
     */
    public byte ticketSection;
    /**
     * List inside TicketInformation: 1 Services, 2 Payways, and 0 for leaves of the ticket itself.
     * It only changes while ticketSection is 1.
     */
    public byte itemSection;

    /**
     * Set only from leaves inside DetailedInformation. A later ErrorCode or ErrorText overwrites
     * an earlier one, and the text is kept as the parser returns it, without trimming.
     */
    public String errorCode;
    public String errorText;

    /**
     * Filled only from a ToTime leaf inside PaymentInformation.
     */
    public String toTime;

    /**
     * Assigned each time a ResultCode text is read inside ResultInformation. It is left as it was
     * if none is seen.
     */
    public boolean ok;

    /**
     * parse appends to these lists but never creates them, so they must be assigned before parse
     * runs.
     */
    public ArrayList<Service2> services;
    public ArrayList<PayWay> payways;
    public ArrayList<StringRecord> cooperations;

    /**
     * Record filled between a Cooperation start tag and its end tag. After it is appended it stays
     * referenced here until the next Cooperation start tag replaces it.
     */
    public StringRecord currentCooperation;
    /**
     * Parsed with Long.parseLong, so text such as "12a" or " 12" throws NumberFormatException and
     * ends the whole parse. Values read before that point are kept.
     */
    public long paymentId;
    /**
     * Kept as raw text, so unlike the numeric leaves its content can never end the parse.
     */
    public String limitTime;
    public int haveTicketCount;
    /**
     * Stored as the parsed int rather than as a boolean, so any integer value, for example 2, is
     * kept as is.
     */
    public int addRemainTimeFlag;

    /**
     * Element names are lowercased and compared with lowercased literals, so matching ignores
     * case. For example, both <RESULTCODE> and <resultCode> are read as ResultCode.
     */
    public final void parse(XmlPullParser xpp, String data) {
        try {
            xpp.setInput(new StringReader(data));
            int eventType = xpp.getEventType();
            // Holds the most recent start or end tag name and keeps it through TEXT events. Text
            // between tags is therefore checked against the last tag's name, which is why every
            // branch also tests the event type.
            String name = "";
            // a service is added once its Name follows its Id, possibly over several events
            Service2 service = null;
            // Each pass handles the current event, possibly pulling one more event inside a leaf
            // branch, and then advances once at the bottom.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if ((eventType == XmlPullParser.START_TAG) || (eventType == XmlPullParser.END_TAG)) {
                    // getName is read only on tag events. For text events it returns null, so
                    // calling toLowerCase on it there would throw.
                    name = xpp.getName().toLowerCase();
                }
                // Block tags are recognised in any state. After one sets or clears section, the
                // section checks below still run in the same pass with that block's own name,
                // which none of them match.
                if (name.equals("BasicInformation".toLowerCase())) {
                    if (eventType == XmlPullParser.START_TAG) {
                        section = 1;
                    } else if (eventType == XmlPullParser.END_TAG) {
                        section = 0;
                    }
                } else if (name.equals("ResultInformation".toLowerCase())) {
                    if (eventType == XmlPullParser.START_TAG) {
                        section = 2;
                    } else if (eventType == XmlPullParser.END_TAG) {
                        section = 0;
                    }
                } else if (name.equals("DetailedInformation".toLowerCase())) {
                    if (eventType == XmlPullParser.START_TAG) {
                        section = 3;
                    } else if (eventType == XmlPullParser.END_TAG) {
                        section = 0;
                    }
                } else if (name.equals("ResultData".toLowerCase())) {
                    if (eventType == XmlPullParser.START_TAG) {
                        section = 4;
                    } else if (eventType == XmlPullParser.END_TAG) {
                        section = 0;
                    }
                } else if (name.equals("Version".toLowerCase())) {
                    if (eventType == XmlPullParser.START_TAG) {
                        // Leaf pattern used throughout: from the start tag, step one event and
                        // take it only if it is text. An empty element such as <Version/> gives
                        // END_TAG instead, so nothing is read, and the loop's own next() then
                        // steps past that end tag without handling it.
                        eventType = xpp.next();
                        if (eventType == XmlPullParser.TEXT) {
                            String xApiVersion = xpp.getText();
                        }
                    }
                }

                // Section 1 leaves are only read between the BasicInformation start and end tags.
                if (section == 1) {
                    if (name.equals("DataType".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                String dataType = xpp.getText();
                            }
                        }
                    } else if (name.equals("SystemDate".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                String systemDate = xpp.getText();
                            }
                        }
                    } else if (name.equals("SystemTime".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                String systemTime = xpp.getText();
                            }
                        }
                    }
                } else if (section == 2) {
                    if (name.equals("ResultCode".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                // Text "Ok" gives true and "NG" gives false. There is no trimming,
                                // so " OK" with a leading space gives false. If several ResultCode
                                // leaves appear, the last one decides.
                                ok = xpp.getText().toLowerCase().equals("OK".toLowerCase());
                            }
                        }
                    }
                } else if (section == 3) {
                    if (name.equals("ErrorCode".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                errorCode = xpp.getText();
                            }
                        }
                    } else if (name.equals("ErrorText".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                errorText = xpp.getText();
                            }
                        }
                    }
                } else if (section == 4) {
                    // Container tags inside ResultData switch ticketSection before the leaf checks
                    // that follow in this pass. The container's own name matches none of those
                    // leaf checks.
                    if (name.equals("TicketInformation".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            ticketSection = 1;
                        } else if (eventType == XmlPullParser.END_TAG) {
                            ticketSection = 0;
                        }
                    } else if (name.equals("Cooperations".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            ticketSection = 2;
                        } else if (eventType == XmlPullParser.END_TAG) {
                            ticketSection = 0;
                        }
                    } else if (name.equals("PaymentInformation".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            ticketSection = 3;
                        } else if (eventType == XmlPullParser.END_TAG) {
                            ticketSection = 0;
                        }
                    } else if (name.equals("AddCooperation".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            ticketSection = 4;
                        } else if (eventType == XmlPullParser.END_TAG) {
                            ticketSection = 0;
                        }
                    }

                    // These leaves are read anywhere inside ResultData, whatever ticketSection is.
                    // For example, a PaymentId inside Cooperations still sets paymentId.
                    if (name.equals("PaymentId".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                // Accepts a leading sign, so "-5" gives -5. Values past the long
                                // range throw like any other non-number.
                                paymentId = Long.parseLong(xpp.getText());
                            }
                        }
                    } else if (name.equals("IssueTime".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                String issueTime = xpp.getText();
                            }
                        }
                    } else if (name.equals("LimitTime".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                limitTime = xpp.getText();
                            }
                        }
                    } else if (name.equals("HaveTicketCount".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                // Integer.parseInt accepts "-1" as -1, but a value past the int
                                // range, such as 3000000000, throws and ends the parse with the
                                // count left at its earlier value.
                                haveTicketCount = Integer.parseInt(xpp.getText());
                            }
                        }
                    } else if (name.equals("HaveTicketCount".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                int priceNotax = Integer.parseInt(xpp.getText());
                            }
                        }
                    } else if (name.equals("AddRemainTimeFlg".toLowerCase())) {
                        if (eventType == XmlPullParser.START_TAG) {
                            eventType = xpp.next();
                            if (eventType == XmlPullParser.TEXT) {
                                addRemainTimeFlag = Integer.parseInt(xpp.getText());
                            }
                        }
                    }

                    // TicketInformation holds ticket leaves directly as well as the Services and
                    // Payways lists. Services and Payways tags switch itemSection first, so the
                    // leaf checks below in the same pass already use the new value.
                    if (ticketSection == 1) {
                        // Set on the start tag and cleared on the end tag, so TEXT (such as
                        // indentation) carrying the name "services" or "payways" changes nothing.
                        if (name.equals("Services".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                itemSection = 1;
                            } else if (eventType == XmlPullParser.END_TAG) {
                                itemSection = 0;
                            }
                        }
                        else
                        if (
                        name.equals("Payways".toLowerCase())
                        ) {
                            if (eventType == XmlPullParser.START_TAG) {
                                itemSection = 2;
                            } else if (eventType == XmlPullParser.END_TAG) {
                                itemSection = 0;
                            }
                        }
                        // itemSection 0 means the tag sits directly in TicketInformation. The same
                        // Id and Name tags inside Services reach the next branch and build
                        // Service2 objects instead.
                        if (itemSection == 0) {
                            if (name.equals("Id".toLowerCase())) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        String ticketId = xpp.getText();
                                    }
                                }
                            } else if (name.equals("Name".toLowerCase())) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        String ticketName = xpp.getText();
                                    }
                                }
                            }
                            else
                            if (
                                    name.equals("Price".toLowerCase())
                            ) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        int price = Integer.parseInt(xpp.getText());
                                    }
                                }
                            }
                            else
                            if (
                                    name.equals("PriceNotax".toLowerCase())
                            ) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        int priceNotax = Integer.parseInt(xpp.getText());
                                    }
                                }
                            }
                            else
                            if (
                                    name.equals("Period".toLowerCase())
                            ) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        int period = Integer.parseInt(xpp.getText());
                                    }
                                }
                            }
                            else
                            if (
                                    name.equals("PeriodUnit".toLowerCase())
                            ) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        String periodUnit = xpp.getText();
                                    }
                                }
                            }
                            else
                            if (
                                    name.equals("Releasable".toLowerCase())
                            ) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        int releasable= Integer.parseInt(xpp.getText());
                                    }
                                }
                            }
                            else
                            if (
                                    name.equals("ExTicketId".toLowerCase())
                            ) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        String exTicketId = xpp.getText();
                                    }
                                }
                            }
                            else
                            if (
                            name.equals("ServiceLevel".toLowerCase())
                            ) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        String serviceLevel = xpp.getText();
                                    }
                                }
                            }
                        }

                        // сборка Services
                        else if (itemSection == 1) {
                            // Inside Services each service is assembled from an Id leaf and the
                            // Name leaf that follows it. Other service leaves are not matched
                            // here.
                            if (name.equals("Id".toLowerCase())) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        // Each Id text starts a new Service2 and replaces any one
                                        // still waiting for its Name. For example, Id A, Id B,
                                        // Name X adds only B, with name X.
                                        service = new Service2();
                                        service.id  = xpp.getText();
                                    }
                                }
                            }
                            else
                            if (
                                    name.equals("Name".toLowerCase())
                            ) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        // если Id нет в объекте - не добавляем
                                        if (service!= null) {
                                            service.name = xpp.getText();

                                            // service is cleared after adding, so a later Name
                                            // with no new Id is skipped. For example, Id A, Name
                                            // X, Name Y adds only A, with name X.
                                            services.add(service);
                                            service = null;
                                        }
                                    }
                                }
                            }
                        }
                        else if (itemSection == 2) {
                            if (
                                    name.equals("Type".toLowerCase())
                            ) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        String text = xpp.getText();
                                        // Each Type text under Payways adds its own PayWay, so two
                                        // Type leaves give two entries.
                                        PayWay payWay = new PayWay();
                                        payWay.type = text;
                                        payways.add(payWay);
                                    }
                                }
                            }
                        }
                    }
                    else if (ticketSection == 2) {
                        if (name.equals("Cooperation".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                // A Cooperation start tag begins a fresh record and its end tag
                                // appends it. A Cooperation with several children therefore yields
                                // one entry. The plural Cooperations tag lowercases to a different
                                // name and does not match here.
                                currentCooperation = new StringRecord();

                            }
                            if (eventType == XmlPullParser.END_TAG) {
                                cooperations.add(currentCooperation);
                            }
                        }

                        // Child texts fill the current record: CpType goes to valueA, Id and CpId
                        // to valueB, ExFld1 to valueC, RegTime to valueD and UpdTime to valueE.
                        // These leaves are meant to appear between a Cooperation start tag and its
                        // end tag.
                        if (name.equals("Id".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    currentCooperation.valueB =  xpp.getText();
                                }
                            }
                        } else if (name.equals("CpType".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    currentCooperation.valueA = xpp.getText();
                                }
                            }
                        } else if (name.equals("CpId".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    currentCooperation.valueB = xpp.getText();
                                }
                            }
                        } else if (name.equals("ExFld1".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    currentCooperation.valueC = xpp.getText();
                                }
                            }
                        } else if (name.equals("RegTime".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    currentCooperation.valueD = xpp.getText();
                                }
                            }
                        }  else if (
                                name.equals("UpdTime".toLowerCase())                                      ) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    currentCooperation.valueE = xpp.getText();
                                }
                            }
                        }
                    }
                    else if (ticketSection == 3) {
                        if (name.equals("Id".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String deId = xpp.getText();
                                }
                            }
                        } else if (name.equals("Id".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String methodId = xpp.getText();
                                }
                            }
                        } else if (name.equals("Id".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String pmtrsstmntid = xpp.getText();
                                }
                            }
                        } else if (name.equals("Status".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String status = xpp.getText();
                                }
                            }
                        }   else if (
                                name.equals("Price".toLowerCase())                                            ) {
                            // Price inside PaymentInformation is parsed as an int too, so a
                            // non-numeric price also ends the parse.
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    int price = Integer.parseInt(xpp.getText());
                                }
                            }
                        } else if (name.equals("RegTime".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String regTime = xpp.getText();
                                }
                            }
                        }  else if (
                                name.equals("RelTime".toLowerCase())                                               ) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String relTime = xpp.getText();
                                }
                            }
                        }
                        else if (
                                name.equals("UpdTime".toLowerCase())                                            ) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String updTime = xpp.getText();
                                }
                            }
                        }
                        else if (
                                name.equals("LimTime".toLowerCase())                                              ) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String limTime = xpp.getText();
                                }
                            }
                        }
                        else if (
                                name.equals("FromTime".toLowerCase())                                             ) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String fromTime = xpp.getText();
                                }
                            }
                        }
                        else if (name.equals("ToTime".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    // ToTime is stored only when it appears inside
                                    // PaymentInformation. The same tag elsewhere in ResultData is
                                    // not matched.
                                    toTime = xpp.getText();
                                }
                            }
                        }
                    }

                    else if (ticketSection == 4) {
                        // Leaves under AddCooperation land here rather than in the Cooperations
                        // branch, so they never touch currentCooperation or the cooperations list,
                        // even though they share tag names such as Id and CpType.
                        if (name.equals("Id".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String idNod = xpp.getText();
                                }
                            }
                        } else if (
                                name.equals("CpType".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String cpTypeNod = xpp.getText();
                                }
                            }
                        } else if (
                                name.equals("CpId".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String exFld1Nod = xpp.getText();
                                }
                            }
                        } else if (name.equals("ExFld1".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String exFldNod = xpp.getText();
                                }
                            }
                        } else if (name.equals("RegTime".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String regTineNod = xpp.getText();
                                }
                            }
                        } else if (name.equals("UpdTime".toLowerCase())) {
                            if (eventType == XmlPullParser.START_TAG) {
                                eventType = xpp.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    String updTimeNod = xpp.getText();
                                }
                            }
                        }
                    }
                }
                // Advances once per pass. When a leaf branch has already moved onto the text, this
                // step lands on the leaf's end tag, which no branch acts on.
                eventType = xpp.next();
            }
        }
        catch(Exception ex){
            // Any exception ends the walk, whether an XmlPullParserException or IOException from
            // the parser or a failed number parse. Fields and lists keep what was read before it.
            // parse returns normally, so a caller judges success from fields such as ok.
            AppHelper.logError("Exception " + ex.getLocalizedMessage());
        }
    }
}
