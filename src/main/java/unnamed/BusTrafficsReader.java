package unnamed;

import android.util.Xml;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the bus-location service's answers (get-ListTraffics2.cgi, action 94; get-StosTraffics.cgi,
 * action 91) into TripState and TripRecorder, through their setters in the order their comments
 * give. The sources show neither answer. The format taken is the one the same service's
 * get-ListTraffics.cgi answers (as BusLocationAPILib reads it): InformationReply with
 * BasicInformation (SystemDate, SystemTime), ResultInformation with ErrorInformation (ErrorCode),
 * OrderInformation's StopData (No, Name, Lat, Lon in milliseconds of arc, BusData's BusCode,
 * FromFlg, ToFlg) and TrafficsInformation's BusesInformation (BusCode, RPatternCode, NonArrivalFlg
 * and the stops CurrentStop .. LastStop with Name, Pole, Second). What the screens read and that
 * answer lacks is added plainly: Result ("OK", compared with the err_msg_btn1 text), a direction
 * PatternInformation (RPatternCode, Name, FromName, ToName), and a bus's RouteName, Congestion,
 * Lat/Lon, Title (where it is now) and Second (seconds until it reaches the asked stop, kept as
 * both the title's time and the list's).
 */
public final class BusTrafficsReader {
    /** A bus's stops; the index is the step's kind. */
    private static final List<String> STEPS = Arrays.asList("LastStop", "CurrentStop", "NextStop", "FromStop", "ToStop");

    private BusTrafficsReader() {
    }

    public static void read(InputStream answer) throws Exception {
        TripState.reset();
        TripRecorder.clearAllTrips();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(answer, "UTF-8");
        String in = "";
        String date = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = parser.getName();
            if (event == XmlPullParser.END_TAG) {
                if (STEPS.contains(name)) {
                    TripState.commitStep();
                    in = "BusesInformation";
                } else if (name.equals("BusesInformation")) {
                    TripState.computeDurations();
                    TripState.currentRoute.routeData.count = TripState.currentRoute.routeData.entries.size();
                    TripState.routes.add(TripState.currentRoute);
                    TripState.currentRoute = new BusRecord();
                    TripState.changes = TripState.routes.size();
                    in = "";
                } else if (name.equals("StopData")) {
                    TripRecorder.archiveCurrentRecord();
                    TripRecorder.recentIndex = TripRecorder.recentTrips.size();
                    in = "";
                } else if (name.equals("PatternInformation")) {
                    TripState.commitBlock();
                    TripState.transfers = TripState.completedBlocks.size();
                    in = "";
                }
            } else if (event == XmlPullParser.START_TAG) {
                if (STEPS.contains(name)) {
                    TripState.setStepKind(STEPS.indexOf(name));
                    in = name;
                } else if (name.equals("BusesInformation") || name.equals("StopData") || name.equals("PatternInformation")) {
                    in = name;
                } else if (!name.contains("Information") && !name.equals("BusData")) {
                    date = readValue(in, name, parser.nextText(), date);
                }
            }
        }
    }

    /** Hands one value to its setter; returns the SystemDate seen so far. */
    private static String readValue(String in, String name, String value, String date) {
        BusRecord bus = TripState.currentRoute;
        switch (in + "/" + name) {
            case "/SystemDate": return value;
            case "/SystemTime": TripState.setStartTime(date, value); break;
            case "/Result": TripState.originName = value; break;
            case "/ErrorCode": TripState.destinationName = value; break;
            case "PatternInformation/RPatternCode": TripState.currentBlock.key = value; break;
            case "PatternInformation/Name": TripState.currentBlock.name = value; break;
            case "PatternInformation/FromName": TripState.currentBlock.start = value; break;
            case "PatternInformation/ToName": TripState.currentBlock.end = value; break;
            case "StopData/No": TripRecorder.setCurrentTripId(Integer.parseInt(value)); break;
            case "StopData/Name": TripRecorder.setCurrentTripName(value); break;
            case "StopData/Lat": TripRecorder.setCurrentTripStartTime(Long.parseLong(value)); break;
            case "StopData/Lon": TripRecorder.setCurrentTripEndTime(Long.parseLong(value)); break;
            case "StopData/BusCode": TripRecorder.addLoggedOccurrence(value); break;
            case "StopData/FromFlg": TripRecorder.recentRecord.startFlag = Integer.parseInt(value); break;
            case "StopData/ToFlg": TripRecorder.recentRecord.endFlag = Integer.parseInt(value); break;
            case "BusesInformation/BusCode": bus.routeName = value; break;
            case "BusesInformation/RouteName": bus.routeInfo.label = value; break;
            case "BusesInformation/RPatternCode": bus.blockKey = value; break;
            case "BusesInformation/NonArrivalFlg": bus.busState = Integer.parseInt(value); break;
            case "BusesInformation/Congestion": bus.crowdLevel = Integer.parseInt(value); break;
            case "BusesInformation/Lat": bus.startMillis = Long.parseLong(value); break;
            case "BusesInformation/Lon": bus.endMillis = Long.parseLong(value); break;
            case "BusesInformation/Title": bus.info.title = value; bus.timing.label = value; break;
            case "BusesInformation/Second": bus.info.transfers = Integer.parseInt(value); bus.timing.seconds = bus.info.transfers; break;
            default:
                if (STEPS.contains(in) && name.equals("Second")) {
                    TripState.setStepMinutes(Integer.parseInt(value));
                } else if (STEPS.contains(in) && name.equals("Pole")) {
                    TripState.setStepLabel(value);
                } else if (STEPS.contains(in) && name.equals("Name")) {
                    TripState.setStepDetail(value);
                }
        }
        return date;
    }
}
