package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rail information of a timetable or diagram reply ("rail_infos") as a SearchState, the three
 * note groups its lists read: service notes ("unkou") in nodes / pageSize, line notes ("rosen") in
 * edges / total and works notes ("koji") in results / selected. Each note (SearchNotice) is the
 * first non-empty text of its array; a leading "A" or "F" is its type (otherwise "-") and the
 * text after it the railway name, as TrainTimetable reads the same arrays.
 * The code does not show which group holds which array: the order here follows the reply's
 * unkou / rosen / koji names.
 */
public final class RailInfoParser {

    private RailInfoParser() {
    }

    public static SearchState parseStringLists(JSONObject railInfos) {
        SearchState state = new SearchState();
        state.clear2();
        if (railInfos == null) {
            return state;
        }
        state.nodes = parseNotes(railInfos.optJSONArray("unkou"));
        state.pageSize = state.nodes.size();
        state.edges = parseNotes(railInfos.optJSONArray("rosen"));
        state.total = state.edges.size();
        state.results = parseNotes(railInfos.optJSONArray("koji"));
        state.selected = state.results.size();
        return state;
    }

    private static ArrayList parseNotes(JSONArray entries) {
        ArrayList notes = new ArrayList();
        if (entries == null) {
            return notes;
        }
        for (int i = 0; i < entries.length(); i++) {
            String text = TrainTimetable.firstNonEmpty(entries.optJSONArray(i));
            SearchNotice notice = new SearchNotice();
            notice.text = text;
            String flag = text.isEmpty() ? "" : text.substring(0, 1);
            if (flag.equals("A") || flag.equals("F")) {
                notice.type = flag;
                notice.name = text.substring(1);
            } else {
                notice.type = "-";
                notice.name = text;
            }
            notes.add(notice);
        }
        return notes;
    }
}
