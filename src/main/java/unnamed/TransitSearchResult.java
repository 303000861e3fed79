/*
 * Holds one parsed transit-search result and turns the row a user picks from it into the next
 * query fragment. parseJson, parseSearchJson or parseCsv fill the name chain (primaryName through
 * quaternaryName, with readings) and the parallel labels/sortKeys arrays, plus rows/subRows or a
 * RouteList adapter for some type codes; the type code passed in, or read from the CSV, selects
 * which fields are read. getDisplayTitle and buildQuery then read that state: the deeper the
 * filled chain, the more specific the title and query. buildQuery also writes the static
 * lastRouteName, which a later parseSearchJson (type 2210, simple) or parseCsv reads to order
 * station rows, so state carries across calls and instances. normalizeSuffix and mergeWithSuffix
 * spread the bracketed suffix that starts at LanguageUtils.getOpenBrace() from one name to the
 * others.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.draralor.nrkj.common.BaseTabActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mutable result holder; a parse method must run before getDisplayTitle, indexOfSortKey or
 * buildQuery give anything but empty or fallback results.
 */
public final class TransitSearchResult {
    /**
     * First level of the name chain, taken from search_param "f" in parseSearchJson, from
     * search_param "e" in parseJson, or from column 0 in parseCsv; when it is empty,
     * getDisplayTitle returns "" and buildQuery falls back to a p=4 query.
     */
    public String primaryName;

    /**
     * Reading of primaryName; getDisplayTitle shows it instead of the name unless useNames is true
     * or the reading is empty.
     */
    public String primaryReading;

    /**
     * Second level, taken from search_param "r"; while it is empty, buildQuery treats the pick as
     * choosing this level.
     */
    public String secondaryName;

    public String secondaryReading;

    /**
     * Set from search_param "t" for type 2221 or from the CSV; once it is present, buildQuery
     * sends a p=0 query with a dir index.
     */
    public String tertiaryName;

    public String tertiaryReading;

    /**
     * Only parseCsv fills it; when tertiaryName is also set, getDisplayTitle and buildQuery both
     * return an empty string.
     */
    public String quaternaryName;

    public String viaName;

    /**
     * Set together with matched: the part of primaryName before its brace, plus the control_select
     * text, plus the suffix that was cut off.
     */
    public String selectedName;

    /**
     * Display string for each list row; sortKeys, labelReadings and sortKeyReadings are parallel
     * to it by index and are sized from count.
     */
    public String[] labels;

    public String[] labelReadings;

    /**
     * Lookup form of each label, usually MetadataHelper.formatStation of it; indexOfSortKey
     * searches this array.
     */
    public String[] sortKeys;

    public String[] sortKeyReadings;

    /**
     * True only when the select row built from primaryName appears among the labels, for type
     * 2210.
     */
    public boolean matched;

    /**
     * Type code chosen by the caller or by the CSV's first column; parseJson handles -35, -34 and
     * -30, parseSearchJson handles 2210, 2221, 1000 and 2100, and any other value leaves the
     * remaining fields as they were.
     */
    public int resultType;

    /**
     * Number of list rows; for type -35 and simple 2210 it counts header or station rows plus the
     * nested entries, and parseCsv sets it to -1 when the column is not a number.
     */
    public int count;

    /**
     * Set by the last branch of buildQuery when the name plus the control_select text is one of
     * the labels.
     */
    public boolean exactMatch;

    /**
     * HashMaps for list rows, built only by parseJson; for type -35 the header rows carry
     * hour_header, and the direction rows carry route, colour and direction index.
     */
    public ArrayList rows;

    /**
     * Same keys as rows but holding the second (reading) strings; filled only in the non-Japanese
     * -35/-34 path, index for index with rows.
     */
    public ArrayList subRows;

    /**
     * RouteList built with mode byte 3 for types -30 and 1000; the -35 path and the Japanese -34
     * path reset it to null, and the other paths leave it as it was.
     */
    public RouteList adapter;
    /**
     * Written by buildQuery: the route part of a "station:route:destination" pick, the rosenId of
     * a plain pick, or "".
     */
    public String currentDirection;
    /**
     * Written by buildQuery from the route part of the direction argument, but only when that
     * argument also has three or more ':' parts.
     */
    public String viaDirection;
    /**
     * Static, so it is shared by every instance; it holds the route kept by the last buildQuery
     * and is read by parseSearchJson and parseCsv to order station rows.
     */
    public static String lastRouteName = "";

    /**
     * Starts with no rows and empty direction strings; every other field keeps its Java default
     * until a parse method runs.
     */
    public TransitSearchResult() {
        rows = null;
        subRows = null;
        currentDirection = "";
        viaDirection = "";
    }

    /**
     * Returns str with the shared bracketed suffix appended, and may rewrite primaryName and
     * secondaryName in place, so callers that need their earlier values must read them first.
     */
    public final String normalizeSuffix(String str) {
        // The three names are checked in turn, so a suffix found in str overrides one from
        // secondaryName, which overrides one from primaryName; e.g. primaryName with its brace at
        // index 4 and str with its brace at index 2 give efsuf = str.substring(2).
        String efsuf = "";
        int etsmic = -1;
        int r0 = -1;
        if (!TextUtils.isEmpty(primaryName)) {
            etsmic = primaryName.indexOf(LanguageUtils.getOpenBrace());
            if (etsmic >= 0) {
                efsuf = primaryName.substring(etsmic);
            }
        }
        if (!TextUtils.isEmpty(secondaryName)) {
            r0 = secondaryName.indexOf(LanguageUtils.getOpenBrace());
            if (r0 >= 0) {
                efsuf = secondaryName.substring(r0);
            }
        }
        int stsmic = -1;
        if (!TextUtils.isEmpty(str)) {
            stsmic = str.indexOf(LanguageUtils.getOpenBrace());
            if (stsmic >= 0) {
                efsuf = str.substring(stsmic);
            }
        }
        // Copy the bracketed suffix onto any name that lacks it
        if (efsuf.length() > 0) {
            // Changes happen only when at least one of the three has no brace; when all three
            // already carry one, every name is left as it is.
            if (etsmic < 0 || r0 < 0 || stsmic < 0) {
                if (!TextUtils.isEmpty(primaryName) && etsmic < 0) {
                    primaryName = StringUtils.appendPair(primaryName, efsuf, new StringBuilder());
                }
                if (!TextUtils.isEmpty(secondaryName) && r0 < 0) {
                    secondaryName = StringUtils.appendPair(secondaryName, efsuf, new StringBuilder());
                }
                // An empty str is returned unchanged even when the fields above were rewritten.
                if (!TextUtils.isEmpty(str)) {
                    if (stsmic < 0) {
                        return StringBuilderUtils.concat(str, efsuf);
                    }
                    return str;
                }
                return str;
            }
            return str;
        }
        return str;
    }

    /**
     * Static variant that touches no fields: it picks the suffix with precedence s0, then t, then
     * e, and returns s0 with that suffix appended when s0 is non-empty and has no brace; e and t
     * are never changed. E.g. s0 without a brace and t with its brace at index 3 give s0 followed
     * by t.substring(3).
     */
    public static String mergeWithSuffix(String s0, String e, String t) {
        String efsuf = "";
        int etsmic = -1;
        int r0 = -1;
        int stsmic = -1;
        if (!TextUtils.isEmpty(e)) {
            etsmic = e.indexOf(LanguageUtils.getOpenBrace());
            if (etsmic >= 0) {
                efsuf = e.substring(etsmic);
            }
        }
        if (!TextUtils.isEmpty(t)) {
            r0 = t.indexOf(LanguageUtils.getOpenBrace());
            if (r0 >= 0) {
                efsuf = t.substring(r0);
            }
        }
        if (!TextUtils.isEmpty(s0)) {
            stsmic = s0.indexOf(LanguageUtils.getOpenBrace());
            if (stsmic >= 0) {
                efsuf = s0.substring(stsmic);
            }
        }
        if (efsuf.length() > 0) {
            if (etsmic < 0 || r0 < 0 || stsmic < 0) {
                if (!TextUtils.isEmpty(s0) && stsmic < 0) {
                    return StringBuilderUtils.concat(s0, efsuf);
                }
                return s0;
            }
            return s0;
        }
        return s0;
    }


/**
 * Builds a title whose depth follows the name chain: primary alone, primary plus the station
 * argument, or primary - secondary - tertiary. It returns "" when labels or primaryName are empty,
 * or when quaternaryName is set. Each part uses its reading unless useNames is true or the reading
 * is empty.
 */
public final String getDisplayTitle(String station, boolean useNames) {
    String[] labels = this.labels;
    if (labels == null || labels.length == 0) return "";
    String primary = this.primaryName;
    if (primary == null || primary.length() == 0) return "";
    String secondary = this.secondaryName;
    if (secondary == null || secondary.length() == 0) {
        return MetadataHelper.formatStationName(
                useNames || TextUtils.isEmpty(this.primaryReading) ? this.primaryName : this.primaryReading, true);
    }
    String tertiary = this.tertiaryName;
    if (tertiary == null || tertiary.length() == 0) {
        String primaryReading = MetadataHelper.formatStationName(
                useNames || TextUtils.isEmpty(this.primaryReading) ? this.primaryName : this.primaryReading, true);
        // An empty station adds nothing, so the title is then just the formatted primary name.
        String areaStr = TextUtils.isEmpty(station) ? "" : ListUtils.join2(" - ", station);
        return primaryReading.concat(areaStr);
    }
    String quaternary = this.quaternaryName;
    if (quaternary == null || quaternary.length() == 0) {
        String n1 = MetadataHelper.formatStationName(
                useNames || TextUtils.isEmpty(this.primaryReading) ? this.primaryName : this.primaryReading, true
        );
        String n2 = MetadataHelper.formatStationName(
                useNames || TextUtils.isEmpty(this.secondaryReading) ? this.secondaryName : this.secondaryReading, true
        );
        // Only the first two parts go through MetadataHelper.formatStationName; the tertiary part
        // is passed as is to ListUtils.appendAndBuild.
        String n3 = useNames || TextUtils.isEmpty(this.tertiaryReading) ? this.tertiaryName : this.tertiaryReading;
        return ListUtils.appendAndBuild(new StringBuilder(n1).append(" - ").append(n2).append(" - "), true, n3);
    }
    return "";
}


/**
 * Fills the result from a line or express response for types -35, -34 and -30, with separate
 * Japanese and non-Japanese paths.
 */
public final void parseJson(JSONObject jsonObject, int i) {

        // The non-Japanese path keeps both strings of each bilingual field (getFirstValidString
        // and getSecondString) and fills subRows and the reading arrays; the Japanese path reads
        // single optString values and checks candidates for null.
        if (!LanguageUtils.isJapanese()) {
            resultType = i;
            JSONObject candidates = jsonObject.optJSONObject("candidates");
            JSONArray jSONArray = candidates.optJSONArray("r");
            // search_param "e" supplies the name, kubun and company for primaryName, and
            // search_param "r" supplies the two route strings used for secondaryName and
            // secondaryReading.
            JSONObject optJSONObject = jsonObject.optJSONObject("search_param");
            JSONObject optJSONObject2 = optJSONObject.optJSONObject("e");
            String cb = LanguageUtils.getFirstValidString("r", optJSONObject);
            String cc = LanguageUtils.getSecondString("r", optJSONObject);

            switch (this.resultType) {
                case -35:
                case -34: {
                    // Both codes are stored as -35, so later callers see a single type for this
                    // path.
                    this.resultType = -35;
                    // E.g. two lines with 3 and 1 directions give count = 2 + 3 + 1 = 6 rows.
                    count = jSONArray.length();

                    // one header row per line plus one row per direction
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        this.count += jSONArray.optJSONObject(i2).optJSONArray("directions").length();
                    }
                    adapter = null;
                    String ck = LanguageUtils.getFirstValidString("name", optJSONObject2);
                    String cl = LanguageUtils.getSecondString("name", optJSONObject2);
                    // primaryName is the kubun, a hyphen and the name, with the company appended
                    // in the U+3014/U+3015 bracket pair for Japanese or language indexes 3 and 4,
                    // and in {} brackets otherwise.
                    String str6 = optJSONObject2.optString("kubun") + "-" + ck;
                    String cz = LanguageUtils.getFirstValidString("company", optJSONObject2);
                    if (!TextUtils.isEmpty(cz)) {
                        if (LanguageUtils.isJapanese() || LanguageUtils.languageIndex == 3 || LanguageUtils.languageIndex == 4) {
                            str6 = ListUtils.join4(str6, "\u3014", cz, "\u3015");
                        } else {
                            str6 = ListUtils.join4(str6, "{", cz, "}");
                        }
                    }
                    this.primaryName = str6;
                    String db = LanguageUtils.getSecondString("company", optJSONObject2);
                    this.primaryReading = cl;
                    // The company reading is wrapped in the U+3014/U+3015 pair whatever the
                    // language.
                    if (db.length() > 0) {
                        this.primaryReading = CommonUtils.appendFour(new StringBuilder(), this.primaryReading, "\u3014", db, "\u3015");
                    }
                    // Empty route strings become null, so that getDisplayTitle and buildQuery see
                    // no secondary level.
                    this.secondaryName = cb.length() > 0 ? cb : null;
                    this.secondaryReading = cc.length() > 0 ? cc : null;
                    optJSONObject.optString("search_date");
                    this.labels = null;
                    this.sortKeys = null;
                    this.rows = null;
                    this.labelReadings = null;
                    this.sortKeyReadings = null;
                    this.subRows = null;
                    // count is zero only when there are no lines, so the loops below never touch
                    // the null arrays.
                    if (this.count > 0) {
                        this.labels = new String[this.count];
                        this.rows = new ArrayList();
                        this.sortKeys = new String[this.count];
                        this.labelReadings = new String[this.count];
                        this.subRows = new ArrayList();
                        this.sortKeyReadings = new String[this.count];
                    }
                    // ai is the output index shared by header and direction rows; it ends equal to
                    // count.
                    int ai = 0;
                    for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                        JSONObject optJSONObject3 = jSONArray.optJSONObject(i4);
                        String ch = LanguageUtils.getFirstValidString("name", optJSONObject3);
                        String cn = LanguageUtils.getSecondString("name", optJSONObject3);

                        // Header row: hour_header holds the line name and the other keys are
                        // blank; labels and labelReadings stay null at header positions.
                        HashMap tmpMap = new HashMap();
                        HashMap subTmpMap = new HashMap();
                        tmpMap.put("from_eki", "");
                        tmpMap.put("node", "");
                        tmpMap.put("hour_header", ch);
                        this.sortKeys[ai] = ch;
                        subTmpMap.put("hour_header", cn);
                        this.sortKeyReadings[ai] = cn;
                        tmpMap.put("dir_name", "");
                        tmpMap.put("direction", "");
                        this.rows.add(tmpMap);
                        this.subRows.add(subTmpMap);
                        ai++;
                        JSONArray optJSONArray = optJSONObject3.optJSONArray("directions");
                        for (int i5 = 0; i5 < optJSONArray.length(); i5++) {
                            JSONObject optJSONObject4 = optJSONArray.optJSONObject(i5);
                            this.labels[ai] = LanguageUtils.getFirstValidString("node", optJSONObject4);
                            this.labelReadings[ai] = LanguageUtils.getSecondString("node", optJSONObject4);

                            // Direction row: the line name, the direction's node and name, the
                            // symbol colour, the search_param "e" name as from_eki, and the line's
                            // colour pattern and rgb list.
                            HashMap tmpMap1 = new HashMap();
                            HashMap subTmpMap1 = new HashMap();
                            tmpMap1.put("rosen_name", LanguageUtils.getFirstValidString("name", optJSONObject3));
                            subTmpMap1.put("rosen_name", LanguageUtils.getSecondString("name", optJSONObject3));
                            tmpMap1.put("symbol_color", optJSONObject4.optString("symbol_color"));
                            // from_eki on every direction row here is the search_param "e" name,
                            // whereas the Japanese path reads it from each direction.
                            tmpMap1.put("from_eki", ck);
                            subTmpMap1.put("from_eki", cl);
                            tmpMap1.put("node", LanguageUtils.getFirstValidString("node", optJSONObject4));
                            subTmpMap1.put("node", LanguageUtils.getSecondString("node", optJSONObject4));
                            tmpMap1.put("dir_name", LanguageUtils.getFirstValidString("name", optJSONObject4));
                            subTmpMap1.put("dir_name", LanguageUtils.getSecondString("name", optJSONObject4));
                            this.sortKeys[ai] = LanguageUtils.getFirstValidString("name", optJSONObject4);
                            this.sortKeyReadings[ai] = LanguageUtils.getSecondString("name", optJSONObject4);
                            // direction is the 0-based index within this line, not the overall row
                            // index.
                            tmpMap1.put("direction", Integer.toString(i5));
                            JSONArray optJSONArray2 = optJSONObject3.optJSONObject("color").optJSONArray("rgb");
                            tmpMap1.put("rosen_patern", optJSONObject3.optJSONObject("color").optInt("pattern"));
                            ArrayList arrayList = new ArrayList();
                            for (int i6 = 0; i6 < optJSONArray2.length(); i6++) {
                                arrayList.add(optJSONArray2.optString(i6));
                            }
                            tmpMap1.put("color", arrayList);
                            this.rows.add(tmpMap1);
                            this.subRows.add(subTmpMap1);
                            ai++;
                        }
                    }
                    break;
                }
                //expressList
                case -30: {
                    // Type -30 fills no names or label arrays; its rows live in the RouteList
                    // built from candidates "e" with mode byte 3.
                    this.count = candidates.optJSONArray("e").length();
                    adapter = new RouteList((byte) 3);
                    adapter.loadFromJson(candidates.optJSONArray("e"));
                    break;
                }
            }

        } else {
            this.resultType = i;
            JSONObject optJSONObject5 = jsonObject.optJSONObject("candidates");
            // Without candidates, only resultType changes.
            if (optJSONObject5 != null) {
                JSONArray optJSONArray3 = optJSONObject5.optJSONArray("r");
                JSONObject optJSONObject6 = jsonObject.optJSONObject("search_param");
                JSONObject optJSONObject7 = optJSONObject6.optJSONObject("e");

                switch (this.resultType) {
                    case -35: {
                        this.count = optJSONArray3.length();
                        // one header row per line plus one row per direction
                        for (int i7 = 0; i7 < optJSONArray3.length(); i7++) {
                            this.count += optJSONArray3.optJSONObject(i7).optJSONArray("directions").length();
                        }
                        adapter = null;
                        // secondaryName is cleared, so getDisplayTitle and buildQuery act on
                        // primaryName alone.
                        this.primaryName = MetadataHelper.getNodeName(optJSONObject7, false);
                        this.secondaryName = null;
                        optJSONObject6.optString("search_date");
                        this.labels = null;
                        this.sortKeys = null;
                        this.rows = null;
                        if (this.count > 0) {
                            this.labels = new String[this.count];
                            this.rows = new ArrayList();
                            this.sortKeys = new String[this.count];
                        }
                        int as = 0;
                        for (int i9 = 0; i9 < optJSONArray3.length(); i9++) {
                            JSONObject optJSONObject8 = optJSONArray3.optJSONObject(i9);
                            JSONArray optJSONArray4 = optJSONObject8.optJSONArray("directions");
                            // A line without a directions array ends the whole parse, leaving the
                            // earlier rows filled and the later array slots null.
                            if (optJSONArray4 == null) {
                                return;
                            }

                            String optString = optJSONObject8.optString("name");
                            HashMap hashString = new HashMap();
                            hashString.put("from_eki", "");
                            hashString.put("node", "");
                            hashString.put("hour_header", optString);
                            this.sortKeys[as] = optString;
                            hashString.put("dir_name", "");
                            hashString.put("direction", "");


                            // shared rosen symbol of all directions, empty if they differ
                            String node = "";

                            // E.g. symbols JY, JY and blank give JY; JY then JK give blank.
                            for (int u = 0; u < optJSONArray4.length(); u++) {
                                JSONObject hjo = optJSONArray4.optJSONObject(u);

                                if (hjo == null || TextUtils.isEmpty(hjo.optString("rosen_symbol"))) {
                                    continue;
                                } else {
                                    if (TextUtils.isEmpty(node) || node.equals(hjo.optString("rosen_symbol"))) {
                                        node = hjo.optString("rosen_symbol");
                                    } else {
                                        node = "";
                                        break;
                                    }
                                }
                            }

                            hashString.put("rosen_symbol", node);


                            this.rows.add(hashString);
                            as++;
                            for (int u = 0; u < optJSONArray4.length(); u++) {
                                JSONObject hjo = optJSONArray4.optJSONObject(u);
                                // 方向名
                                String goAhead = hjo.optString("node");
                                // Direction rows are labelled with their node; header positions in
                                // labels stay null.
                                this.labels[as] = goAhead;

                                HashMap hashString1 = new HashMap();
                                hashString1.put("rosen_name", optJSONObject8.optString("name"));
                                hashString1.put("symbol_color", hjo.optString("symbol_color"));
                                hashString1.put("from_eki", hjo.optString("from_eki"));
                                hashString1.put("node", hjo.optString("node"));
                                hashString1.put("dir_name", hjo.optString("dir_name"));
                                this.sortKeys[as] = hjo.optString("dir_name");
                                hashString1.put("direction", Integer.toString(u));
                                // A direction row shows its own rosen_symbol only when the header
                                // has no shared one.
                                hashString1.put("rosen_symbol", !TextUtils.isEmpty(node) ? "" : hjo.optString("rosen_symbol"));

                                // A missing color object or rgb array leaves those keys out of the
                                // row without failing.
                                JSONObject color = optJSONObject8.optJSONObject("color");
                                if (color != null) {
                                    JSONArray rgbcolors = color.optJSONArray("rgb");
                                    hashString1.put("rosen_patern", color.optInt("pattern"));
                                    if (rgbcolors != null) {
                                        ArrayList arrayList = new ArrayList();
                                        for (int i14 = 0; i14 < rgbcolors.length(); i14++) {
                                            arrayList.add(rgbcolors.optString(i14));
                                        }
                                        hashString1.put("color", arrayList);
                                    }
                                }

                                rows.add(hashString1);
                                as++;
                            }
                        }
                        break;
                    }

                    case -34: {
                        // One row per candidate; labels come from each candidate's name, and
                        // nothing is nested.
                        this.count = optJSONArray3.length();
                        adapter = null;
                        this.primaryName = optJSONObject7.optString("name");
                        optJSONObject6.optString("search_date");
                        this.labels = null;
                        this.sortKeys = null;
                        if (this.count > 0) {
                            this.labels = new String[this.count];
                            this.rows = new ArrayList();
                            this.sortKeys = new String[this.count];
                        }

                        for (int i17 = 0; i17 < this.count; i17++) {
                            JSONObject hjo = optJSONArray3.optJSONObject(i17);
                            this.labels[i17] = hjo.optString("name");
                            HashMap result = new HashMap();
                            result.put("from_to_label", hjo.optString("from_to_label"));
                            result.put("r_kubun", hjo.optString("r_kubun"));
                            // Only the first rgb string is kept as color here, whereas -35 stores
                            // the whole list.
                            result.put("color", hjo.optJSONObject("color").optJSONArray("rgb").optString(0));
                            this.rows.add(result);
                            // The sort key adds the from_to_label in parentheses when present,
                            // e.g. name N with label L becomes formatStation(N) followed by (L).
                            this.sortKeys[i17] = MetadataHelper.formatStation(this.labels[i17], false).concat(hjo.optString("from_to_label").length() > 0 ? "(" + hjo.optString("from_to_label") + ")" : "");
                        }
                        break;
                    }

                    case -30: {
                        this.count = optJSONObject5.optJSONArray("e").length();
                        adapter = new RouteList((byte) 3);
                        adapter.loadFromJson(optJSONObject5.optJSONArray("e"));
                        break;
                    }
                }

            }
        }

    }

    /**
     * Fills the name chain and label arrays from a search response for one of four type codes;
     * simple changes only type 2210, where it merges the route/destination pairs from candidates
     * "drr" into the station list.
     */
    public final void parseSearchJson(Context aContext, JSONObject json, boolean simple, int i) {
        resultType = i;
        JSONObject candidates = json.optJSONObject("candidates");
        JSONObject searchParams = json.optJSONObject("search_param");
        JSONObject m = searchParams.optJSONObject("f");
        switch (resultType) {
            case 2210: {
                // Type 2210: the list offers the stations in candidates "t" for the route in
                // search_param "r", starting from the node in search_param "f".
                primaryName = MetadataHelper.getNodeName(m, false);
                primaryReading = MetadataHelper.getNodeName(m, true);
                this.secondaryName = LanguageUtils.getFirstValidString("r", searchParams);
                secondaryReading = LanguageUtils.getSecondString("r", searchParams);
                int length = candidates.optJSONArray("t").length();
                count = length;
                // Without simple, there is one row per "t" candidate.
                if (!simple) {
                    labels = new String[count];
                    sortKeys = new String[count];
                    labelReadings = new String[count];
                    sortKeyReadings = new String[count];
                    for (int i2 = 0; i2 < count; i2++) {
                        labels[i2] = LanguageUtils.getFirstValidString("name", candidates.optJSONArray("t").optJSONObject(i2));
                        sortKeys[i2] = MetadataHelper.formatStation(labels[i2], false);
                        labelReadings[i2] = LanguageUtils.getSecondString("name", candidates.optJSONArray("t").optJSONObject(i2));
                        sortKeyReadings[i2] = MetadataHelper.formatStation(labelReadings[i2], false);
                    }
                }
                else {
                    JSONArray nrko;
                    nrko = candidates.optJSONArray("drr");


                    // add one row per route/destination pair
                    for (int i2 = 0; i2 < length; i2++) {
                        if (nrko != null && nrko.optJSONArray(i2).length() > 0) {
                            // E.g. 2 stations where drr[0] has 2 pairs and drr[1] is empty give
                            // count = 2 + 2 = 4.
                            count += candidates.optJSONArray("drr").optJSONArray(i2).length();
                        }
                    }
                    this.labels = new String[this.count];
                    this.sortKeys = new String[this.count];
                    this.labelReadings = new String[this.count];
                    this.sortKeyReadings = new String[this.count];

                    String jr;
                    String jrs;
                    // Rows are ordered relative to jr, which is lastRouteName from the previous
                    // buildQuery, or primaryName when none is kept.
                    if (!TextUtils.isEmpty(lastRouteName))
                        jr = lastRouteName;
                    else
                        jr = primaryName;

                    // ai indexes the "t" candidates, i2 the output rows
                    int ai = 0;
                    // sakiP turns true at the first station whose node name equals jr and stays
                    // true for every later station.
                    boolean sakiP = false;
                    // i2 is also advanced inside the pair loop, so a station with n pairs takes n
                    // + 1 slots and the loop ends at count.
                    for (int i2 = 0; i2 < count; i2++) {
                        String stationName = LanguageUtils.getFirstValidString("name", candidates.optJSONArray("t").optJSONObject(ai));
                        String stationReading = LanguageUtils.getSecondString("name", candidates.optJSONArray("t").optJSONObject(ai));

                        jrs = MetadataHelper.getNodeName(candidates.optJSONArray("t").optJSONObject(ai), false);
                        if (jr.equals(jrs)) {
                            sakiP = true;
                        }

                        if (nrko != null && nrko.optJSONArray(ai).length() > 0) {
                            for (int sik = 0; sik < nrko.optJSONArray(ai).length(); sik++) {
                                String rosen = LanguageUtils.getFirstValidString("rosen", nrko.optJSONArray(ai).optJSONObject(sik));
                                String dest = LanguageUtils.getFirstValidString("dest", nrko.optJSONArray(ai).optJSONObject(sik));
                                String rosens = LanguageUtils.getSecondString("rosen", nrko.optJSONArray(ai).optJSONObject(sik));
                                String dests = LanguageUtils.getSecondString("dest", nrko.optJSONArray(ai).optJSONObject(sik));

                                if (sakiP) {
                                    // plain station row first, then the route rows
                                    if (sik == 0) {
                                        this.labels[i2] = stationName;
                                        sortKeys[i2] = MetadataHelper.formatStation(stationName, false);
                                        labelReadings[i2] = stationReading;
                                        sortKeyReadings[i2] = MetadataHelper.formatStation(stationReading, false);
                                    }

                                    // Trace with 2 pairs from slot k: sik 0 writes the station at
                                    // k and the first pair at k+1, sik 1 writes the second pair at
                                    // k+2, and the outer increment moves on to k+3.
                                    i2++;
                                    this.labels[i2] = stationName;
                                    StringBuilder builder = new StringBuilder();
                                    StringUtils.appendQuad(builder, labels[i2], ":", rosen, ":");
                                    this.labels[i2] = StringUtils.appendPair(dest, ":", builder);
                                    sortKeys[i2] = MetadataHelper.formatStation(labels[i2], false);
                                    labelReadings[i2] = stationReading;
                                    StringBuilder builder1 = new StringBuilder();
                                    StringUtils.appendQuad(builder1, labelReadings[i2], ":", rosens, ":");
                                    labelReadings[i2] = StringUtils.appendPair(dests, ":", builder1);
                                    sortKeyReadings[i2] = MetadataHelper.formatStation(labelReadings[i2], false);
                                } else {
                                    // route rows first, plain station row after the last one
                                    this.labels[i2] = stationName;
                                    StringBuilder builder = new StringBuilder();
                                    StringUtils.appendQuad(builder, labels[i2], ":", rosen, ":");
                                    this.labels[i2] = StringUtils.appendPair(dest, ":", builder);
                                    sortKeys[i2] = MetadataHelper.formatStation(labels[i2], false);
                                    labelReadings[i2] = stationReading;
                                    StringBuilder builder1 = new StringBuilder();
                                    StringUtils.appendQuad(builder1, labelReadings[i2], ":", rosens, ":");
                                    labelReadings[i2] = StringUtils.appendPair(dests, ":", builder1);
                                    sortKeyReadings[i2] = MetadataHelper.formatStation(labelReadings[i2], false);
                                    i2++;
                                    // E.g. 2 pairs from slot k: the pairs go to k and k+1, then
                                    // the plain station goes to k+2 after the last pair.
                                    if (sik == nrko.optJSONArray(ai).length() - 1) {
                                        this.labels[i2] = stationName;
                                        sortKeys[i2] = MetadataHelper.formatStation(stationName, false);
                                        labelReadings[i2] = stationReading;
                                        sortKeyReadings[i2] = MetadataHelper.formatStation(stationReading, false);
                                    }
                                }
                            }
                        } else {
                            // A station without pairs takes one plain slot.
                            this.labels[i2] = LanguageUtils.getFirstValidString("name", candidates.optJSONArray("t").optJSONObject(ai));
                            sortKeys[i2] = MetadataHelper.formatStation(labels[i2], false);
                            labelReadings[i2] = LanguageUtils.getSecondString("name", candidates.optJSONArray("t").optJSONObject(ai));
                            sortKeyReadings[i2] = MetadataHelper.formatStation(labelReadings[i2], false);
                        }

                        ai++;
                    }
                }
                // The select row is primaryName cut at its brace plus the control_select text;
                // e.g. with the brace at index 4, the search string is substring(0, 4) plus that
                // text, and selectedName adds substring(4) back.
                matched = false;
                int openBrace = primaryName.indexOf(LanguageUtils.getOpenBrace());
                String tmpString;
                String suffix = "";
                if (openBrace >= 0) {
                    suffix = primaryName.substring(openBrace);
                    tmpString = new StringBuilder(primaryName.substring(0, openBrace)).append(aContext.getString(R.string.control_select)).toString();
                }
                else
                    tmpString = StringBuilderUtils.newBuilder(primaryName).append(aContext.getString(R.string.control_select)).toString();
                // Both branches above create labels, so it is non-null here.
                for (String n : labels) {
                    if (tmpString.equals(n)) {
                        selectedName = tmpString.concat(suffix);
                        matched = true;
                        break;
                    }
                }
                break;
            }
            // Type 2221: adds the via name from "tr" and the tertiary station from search_param
            // "t"; the list offers the directions in candidates "dir".
            case 2221: {
                primaryName = MetadataHelper.getNodeName(m, false);
                primaryReading = MetadataHelper.getNodeName(m, true);
                this.secondaryName = LanguageUtils.getFirstValidString("r", searchParams);
                secondaryReading = LanguageUtils.getSecondString("r", searchParams);
                viaName = LanguageUtils.getFirstValidString("tr", searchParams);
                tertiaryName = LanguageUtils.getFirstValidString("name", searchParams.optJSONObject("t"));
                tertiaryReading = LanguageUtils.getSecondString("name", searchParams.optJSONObject("t"));
                count = candidates.optJSONArray("dir").length();
                labels = new String[count];
                sortKeys = new String[count];
                labelReadings = new String[count];
                sortKeyReadings = new String[count];
                for (int i2 = 0; i2 < count; i2++) {
                    labels[i2] = LanguageUtils.getFirstValidStringAt(candidates.optJSONArray("dir"), i2);
                    sortKeys[i2] = MetadataHelper.formatStation(this.labels[i2], false);
                    labelReadings[i2] = LanguageUtils.getSecondStringAt(candidates.optJSONArray("dir"), i2);
                    sortKeyReadings[i2] = MetadataHelper.formatStation(labelReadings[i2], false);
                }
            }
            break;
            // Type 1000: one row per candidate in "f"; labels use the full node name while
            // sortKeys format only the name field, and the same array also feeds the RouteList.
            case 1000: {
                JSONArray optJSONArray = candidates.optJSONArray("f");
                count = optJSONArray.length();
                labels = new String[count];
                sortKeys = new String[count];
                labelReadings = new String[count];
                sortKeyReadings = new String[count];
                for (int i3 = 0; i3 < count; i3++) {
                    final JSONObject jsonObject = optJSONArray.optJSONObject(i3);
                    labels[i3] = MetadataHelper.getNodeName(jsonObject, false);
                    sortKeys[i3] = MetadataHelper.formatStation(LanguageUtils.getFirstValidString("name", optJSONArray.optJSONObject(i3)), false);
                    labelReadings[i3] = MetadataHelper.getNodeName(jsonObject, true);
                    sortKeyReadings[i3] = MetadataHelper.formatStation(LanguageUtils.getSecondString("name", optJSONArray.optJSONObject(i3)), false);
                }
                adapter = new RouteList((byte)3);
                adapter.loadFromJson(optJSONArray);
            }
            break;
            // Type 2100: one row per route in candidates "r" from the node in search_param "f";
            // secondaryName is not touched.
            case 2100: {
                count = candidates.optJSONArray("r").length();
                primaryName = MetadataHelper.getNodeName(m, false);
                primaryReading = MetadataHelper.getNodeName(m, true);
                labels = new String[count];
                sortKeys = new String[count];
                labelReadings = new String[count];
                sortKeyReadings = new String[count];
                for (int i2 = 0; i2 < count; i2++) {
                    labels[i2] = LanguageUtils.getFirstValidStringAt(candidates.optJSONArray("r"), i2);
                    sortKeys[i2] = MetadataHelper.formatStation(labels[i2], false);
                    labelReadings[i2] = LanguageUtils.getSecondStringAt(candidates.optJSONArray("r"), i2);
                    sortKeyReadings[i2] = MetadataHelper.formatStation(labelReadings[i2], false);
                }
            }
        }
    }

    /**
     * Reduces primaryName with stripCategoryPrefix and trimAfterMarker, then returns the first
     * index whose sortKeys entry equals the result, or -1 when labels is null or nothing matches;
     * sortKeys must be at least as long as labels.
     */
    public final int indexOfSortKey() {
        int index = -1;
        if (this.labels != null) {
            String item = MetadataHelper.trimAfterMarker(MetadataHelper.stripCategoryPrefix(this.primaryName), true);
            for (int i = 0; i < this.labels.length; i++) {
                if (item.equals(this.sortKeys[i])) {
                    return i;
                }
            }
        }
        return index;
    }

    /**
     * Turns the picked row name into the next query fragment. The branch depends on how far the
     * name chain is filled, from no labels up to tertiaryName, and some branches store the pick in
     * lastRouteName, currentDirection or viaDirection for later parses.
     */
    public final String buildQuery(Context context, String name, String rosenId, boolean lineType, String direction) {
        String encodedName = MediaUtils.urlEncode(name);
        if (this.labels == null || this.labels.length == 0) {
            // A name whose station kind is above zero goes straight to a p=4 query; otherwise the
            // tap preference gives p=1 when it is 1 and p=2 for any other value, with the name
            // under in.
            if (MetadataHelper.getStationKind(name) > 0) {
                return ListUtils.join2("&p=4&withf=1&ti=1&f=", encodedName);
            }
            String express = (Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.pref_key_tap_preference, R.string.pref_default_tap_value)) == 1
                    ? "&p=1"
                    : "&p=2");
            return CommonUtils.concat3(express, "&withf=1&ti=1&in=", encodedName);
        }
        if (this.primaryName == null || this.primaryName.length() == 0) {
            return ListUtils.join2("&p=4&withf=1&ti=1&f=", encodedName);
        }

        if (this.secondaryName == null || this.secondaryName.length() == 0) {
            // With no route chosen yet, primaryName is kept as lastRouteName before
            // normalizeSuffix can change it.
            String primaryName1 = lastRouteName = this.primaryName;
            if (lineType) {
                lastRouteName = primaryName1;
                String secondaryName = this.secondaryName;
                // may append the bracketed suffix to primaryName and secondaryName
                String edEncoded = MediaUtils.urlEncode(normalizeSuffix(name));
                // e carries the primary name from before normalization; este carries that too in
                // Japanese and the normalized primaryName otherwise; dn and t both carry the
                // normalized pick.
                return new StringBuilder("&e=").append(MediaUtils.urlEncode(lastRouteName)).append("&este=").append(MediaUtils.urlEncode(LanguageUtils.isJapanese() ? lastRouteName : this.primaryName)).append("&estr=").append(MediaUtils.urlEncode(secondaryName)).append("&r=").append(MediaUtils.urlEncode(!LanguageUtils.isJapanese() ? this.secondaryName : secondaryName)).append("&dn=").append(edEncoded).append("&t=").append(edEncoded).toString();
            }
            // A non-line pick becomes the route: p=6 with the primary name under f and the pick
            // under r.
            return "&p=6&withf=1&ti=1&f=" + MediaUtils.urlEncode(this.primaryName) + "&r=" + encodedName;
        }

        if (this.tertiaryName != null && this.tertiaryName.length() != 0) {
            if (this.quaternaryName != null && this.quaternaryName.length() != 0) {
                return "";
            }
            // dir is 1-based and taken from the last label equal to name, e.g. labels [A, B] with
            // name B give dir=2; no match gives 0.
            int direction2 = 0;
            for (int i2 = 0; i2 < this.labels.length; i2++) {
                if (name.equals(this.labels[i2])) {
                    direction2 = i2 + 1;
                }
            }
            StringBuilder builder = new StringBuilder("&p=0&ti=1&f=");
            CommonUtils.appendEncodedTo(this.primaryName, "&r=", builder);
            CommonUtils.appendEncodedTo(this.secondaryName, "&t=", builder);
            return builder.append(MediaUtils.urlEncode(this.tertiaryName)).append("&dir=").append(MediaUtils.urlEncode("" + direction2)).toString();
        }

        // Route chosen and no tertiary: a line pick sends quaternaryName as hint without encoding,
        // with the primary name from before normalization in Japanese and the normalized one
        // otherwise.
        if (lineType) {
            String primaryName1 = this.primaryName;
            String secondaryName = this.secondaryName;
            // may append the bracketed suffix to primaryName and secondaryName
            String edEncoded = MediaUtils.urlEncode(normalizeSuffix(name));
            return new StringBuilder("&hint=").append(this.quaternaryName).append("&e=").append(MediaUtils.urlEncode(LanguageUtils.isJapanese() ? primaryName1 : this.primaryName)).append("&este=").append(MediaUtils.urlEncode(!LanguageUtils.isJapanese() ? this.primaryName : primaryName1)).append("&estr=").append(MediaUtils.urlEncode(secondaryName)).append("&r=").append(MediaUtils.urlEncode(secondaryName)).append("&dn=").append(edEncoded).append("&t=").append(edEncoded).toString();
        }

        // "station:route:destination" rows
        String[] splitedRow = name.split(":");
        String[] splitedDirection = direction.split(":");
        // E.g. S:L:D sets lastRouteName to S and currentDirection to L, and the chained
        // appendEncodedTo calls send L under drr, S under drf and D under drt.
        if (2 < splitedRow.length) {
            lastRouteName = splitedRow[0];
            this.currentDirection = splitedRow[1];
            if (2 < splitedDirection.length) {
                viaDirection = splitedDirection[1];
            }
            StringBuilder builder = new StringBuilder("&p=6&withf=1&ti=1&f=");
            CommonUtils.appendEncodedTo(this.primaryName, "&r=", builder);
            CommonUtils.appendEncodedTo(this.secondaryName, "&drr=", builder);
            CommonUtils.appendEncodedTo(splitedRow[1], "&drf=", builder);
            CommonUtils.appendEncodedTo(splitedRow[0], "&drt=", builder);
            return CommonUtils.appendAndBuild(splitedRow[2], builder);
        }
        // A plain pick clears the kept route, so the next 2210 parse falls back to primaryName for
        // row order.
        lastRouteName = "";
        this.currentDirection = "";
        exactMatch = false;
        String selectLabel = new StringBuilder(name).append(context.getString(R.string.control_select)).toString();
        for (String label : this.labels) {
            if (selectLabel.equals(label)) {
                exactMatch = true;
                break;
            }
        }
        // rosenId is appended without encoding under tor, and it also becomes currentDirection
        // even when it is empty or null.
        String torParam = rosenId != null && rosenId.length() > 0 ? CommonUtils.appendAndBuild(rosenId, new StringBuilder("&tor=")) : "";
        this.currentDirection = rosenId;
        StringBuilder builder = new StringBuilder("&p=0&ti=1&f=");
        CommonUtils.appendEncodedTo(this.primaryName, "&r=", builder);
        return builder.append(MediaUtils.urlEncode(this.secondaryName)).append("&t=").append(encodedName).append(torParam).toString();
    }

    /**
     * Plain pick with no rosen id, no line flag and no direction, so the line branches are skipped
     * and viaDirection is never written.
     */
    public final String buildDefaultQuery(BaseTabActivity baseTabActivity, String name) {
        return buildQuery(baseTabActivity, name, "", false, "");
    }

    public final void parseCsv(Context context, BufferedReader bufferedReader) throws IOException {

        int version = -1;
        try {
            // version is always 61, so the layout test below depends only on resultType.
            version = Integer.parseInt("61");
        } catch (Exception e) {
        }

        String line = bufferedReader.readLine();

        if (line != null) {
            String[] row = line.split(",");
            this.resultType = -1;
            try {
                this.resultType = Integer.parseInt(row[0]);
            } catch (Exception e) {
            }
            // A first line without a comma throws ArrayIndexOutOfBoundsException out of the
            // method; a non-numeric type or count leaves -1.
            String countText = row[1];
            this.count = -1;
            try {
                this.count = Integer.parseInt(countText);
            } catch (Exception e) {
            }

            // The second line is read and discarded; if it or the third line is missing, the parse
            // ends with only type and count set.
            line = bufferedReader.readLine();
            if (line != null) {
                line = bufferedReader.readLine();
                if (line != null) {
                    String[] row2 = line.split(",");
                    // Type 2221 layout: names in columns 0, 1, 3, 4 and 6; a short row stops at
                    // the first missing column and keeps what was already set.
                    if (version >= 55 && this.resultType == 2221) {
                        try {
                            this.primaryName = row2[0];
                            this.secondaryName = row2[1];
                            // unused columns, read so that a short row stops here
                            String skipped = row2[2];
                            this.tertiaryName = row2[3];
                            this.viaName = row2[4];
                            String skipped2 = row2[5];
                            this.quaternaryName = row2[6];

                        } catch (Exception e) {}
                    } else {
                        // Other types: columns 0 to 4, with quaternaryName assigned before
                        // viaName, so a four-column row leaves viaName unchanged.
                        try {
                            this.primaryName = row2[0];
                            this.secondaryName = row2[1];
                            this.tertiaryName = row2[2];
                            this.quaternaryName = row2[4];
                            this.viaName = row2[3];
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }
                    }

                    ArrayList directions = new ArrayList();
                    line = bufferedReader.readLine();
                    if (line != null) {
                        String[] line2 = line.split(",");
                        if (line2 != null) {
                            String[] routeList;
                            boolean exactMatch = false;
                            // Each entry is name/n/item1/.../itemn; the name becomes n name:item
                            // rows plus one plain name row, e.g. A/2/x/y as the first entry yields
                            // A:x, A:y, A.
                            for (int i = 0; i < line2.length; i++) {
                                routeList = line2[i].split("/");
                                if (1 < routeList.length) {
                                    // This exactMatch is a local variable; once an entry name
                                    // equals lastRouteName, it stays true for all later entries.
                                    if (routeList[0].equals(lastRouteName)) {
                                        exactMatch = true;
                                    }
                                    // A non-numeric count throws NumberFormatException out of the
                                    // method, and a count larger than the items present throws
                                    // ArrayIndexOutOfBoundsException.
                                    if (Integer.valueOf(routeList[1]).intValue() > 0) {
                                        // After the first entry, the plain row goes before the
                                        // item rows once exactMatch holds, and after them
                                        // otherwise; the first entry always puts it after.
                                        if (i != 0) {
                                            if (exactMatch) directions.add(routeList[0]);
                                        }
                                        for (int j = 0; j < Integer.valueOf(routeList[1]).intValue(); j++) {
                                            directions.add(routeList[0] + ":" + routeList[j + 2]);
                                        }
                                        if (i == 0) {
                                            directions.add(routeList[0]);
                                        } else if (!exactMatch) {
                                            directions.add(routeList[0]);
                                        }
                                    } else {
                                        directions.add(routeList[0]);	// nameがそのまま入る
                                    }
                                } else {
                                    directions.add(line2[i]);  	// nameがそのまま入る
                                }
                            }
                        }

                        // labelReadings and sortKeyReadings are not rebuilt here and keep any
                        // earlier values.
                        this.labels = new String[directions.size()];
                        this.sortKeys = new String[directions.size()];
                        for (int i = 0; i < directions.size(); i++) {
                            this.labels[i] = (String) directions.get(i);
                            this.sortKeys[i] = MetadataHelper.formatStation((String) directions.get(i), false);
                        }
                        // Type 1000 also hands the raw fourth line to RouteList.parseRouteList.
                        if (this.resultType == 1000) {
                            this.adapter = new RouteList((byte)3);
                            this.adapter.parseRouteList(line);
                        } else
                            this.adapter = null;
                        if (this.resultType == 2210) {

                            this.matched = false;
                            // Same select-row match as in parseSearchJson, but here the brace is
                            // the as_computed_factorial_tag_open string resource instead of
                            // LanguageUtils.getOpenBrace().
                            int open = this.primaryName.indexOf(context.getString(R.string.as_computed_factorial_tag_open));
                            String suffix;
                            String current;
                            if (open >= 0) {
                                suffix = this.primaryName.substring(open);
                                current = new StringBuilder(this.primaryName.substring(0, open)).append(context.getString(R.string.control_select)).toString();
                            } else {
                                current = StringBuilderUtils.newBuilder(this.primaryName).append(context.getString(R.string.control_select)).toString();
                                suffix = "";
                            }
                            for (String n : labels) {
                                if (current.equals(n)) {
                                    this.selectedName = current.concat(suffix);
                                    this.matched = true;
                                    return;
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }

    }

}
