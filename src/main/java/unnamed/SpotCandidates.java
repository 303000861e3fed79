/*
 * Holds station candidates for six groups: f, k1 to k4, and t. Each group has a count, raw labels,
 * labels normalized by MetadataHelper.formatStationName, a RouteList built from the same input,
 * and a selected label. loadFromReader fills these from comma-separated text lines, and parseJson
 * fills them from a JSON object with a "candidates" array per group. Both loaders swallow failures
 * and stop early, so groups not reached keep their earlier values. selectSingles reads the loaded
 * counts and names, so it picks nothing until one of the loaders has run.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SpotCandidates {

    /**
     * Counts come from the header line or from the JSON array length, and they are not checked
     * against the length of the matching names array.
     */
    public int fCount;
    public int k1Count;
    public int k2Count;
    public int k3Count;
    public int k4Count;
    public int tCount;

    /**
     * Null until the matching group is loaded.
     */
    public String[] fNames;
    public String[] k1Names;
    public String[] k2Names;
    public String[] k3Names;
    public String[] k4Names;
    public String[] tNames;

    /**
     * Each normalized entry is formatStationName applied to the raw label at the same index, and
     * both loaders create the two arrays with equal length.
     */
    public String[] fNormalized;
    public String[] k1Normalized;
    public String[] k2Normalized;
    public String[] k3Normalized;
    public String[] k4Normalized;
    public String[] tNormalized;

    /**
     * Each group is rebuilt with the same constructor byte 3 every time it is loaded.
     */
    public RouteList fSource;
    public RouteList k1Source;
    public RouteList k2Source;
    public RouteList k3Source;
    public RouteList k4Source;
    public RouteList tSource;

    /**
     * Only selectSingles writes these; they stay null for any group whose count is not exactly 1.
     */
    public String fSelected;
    public String k1Selected;
    public String k2Selected;
    public String k3Selected;
    public String k4Selected;
    public String tSelected;

    // Parses a count, falling back to -1 when the text is not a number
    private static int parseCount(String value) {
        try {
            // Example: " 7" and "" both give -1 because parseInt does not trim; null also ends as
            // -1.
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * Expects a header line whose fields 1 to 6 are the f, k1, k2, k3, k4 and t counts (field 0 is
     * not read). Then come one skipped line, two more lines, and up to six candidate lines in the
     * order f, k1, k2, k3, k4, t. A header with fewer than seven fields throws
     * ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
     */
    public final void loadFromReader(BufferedReader reader) {
        try {
            String[] metaData;
            String line = reader.readLine();
            if (line != null) {
                metaData = line.split(",");

                this.fCount = parseCount(metaData[1]);
                this.k1Count = parseCount(metaData[2]);
                this.k2Count = parseCount(metaData[3]);
                this.k3Count = parseCount(metaData[4]);
                this.k4Count = parseCount(metaData[5]);
                this.tCount = parseCount(metaData[6]);
                // The second line is read only to be skipped; if the text ends there, only the
                // counts are set.
                if (reader.readLine() == null) {
                    return;
                }
                int version = -1;
                try {
                    // The version is parsed from a constant, so it is always 61 and the first test
                    // below is always false, which forces both extra lines to be read.
                    version = Integer.parseInt("61");
                } catch (Exception ignored) {
                }

                // Unless the version is below 35, two more lines must be present before the lists
                if (35 > version || reader.readLine() != null && reader.readLine() != null) {
                    // Reached only if both extra lines were non-null; their content is discarded.
                    line = reader.readLine();
                    if (line != null) {
                        // Each group takes one line: the RouteList parses it, and the same text is
                        // split on commas into labels. Example: "X,Y" and "X,Y," both give two
                        // labels because trailing empty fields are dropped, while an empty line
                        // gives one empty label.
                        fSource = new RouteList((byte) 3);
                        fSource.parseRouteList(line);
                        fNames = line.split(",");
                        fNormalized = new String[fNames.length];
                        for (int i = 0; i < fNames.length; i++) {
                            fNormalized[i] = MetadataHelper.formatStationName(fNames[i], false);
                        }
                        // The groups are nested, so reading stops at the first missing line and
                        // later groups keep whatever values they had before.
                        line = reader.readLine();
                        if (line != null) {
                            k1Source = new RouteList((byte) 3);
                            k1Source.parseRouteList(line);
                            k1Names = line.split(",");
                            k1Normalized = new String[k1Names.length];
                            for (int i = 0; i < k1Names.length; i++) {
                                k1Normalized[i] = MetadataHelper.formatStationName(k1Names[i], false);
                            }
                            line = reader.readLine();
                            if (line != null) {
                                k2Source = new RouteList((byte) 3);
                                k2Source.parseRouteList(line);
                                k2Names = line.split(",");
                                k2Normalized = new String[k2Names.length];
                                for (int i = 0; i < k2Names.length; i++) {
                                    k2Normalized[i] = MetadataHelper.formatStationName(k2Names[i], false);
                                }
                                line = reader.readLine();
                                if (line != null) {
                                    k3Source = new RouteList((byte) 3);
                                    k3Source.parseRouteList(line);
                                    k3Names = line.split(",");
                                    k3Normalized = new String[k3Names.length];
                                    for (int i = 0; i < k3Names.length; i++) {
                                        k3Normalized[i] = MetadataHelper.formatStationName(k3Names[i], false);
                                    }
                                    line = reader.readLine();
                                    if (line != null) {
                                        k4Source = new RouteList((byte) 3);
                                        k4Source.parseRouteList(line);
                                        k4Names = line.split(",");
                                        k4Normalized = new String[k4Names.length];
                                        for (int i = 0; i < k4Names.length; i++) {
                                            k4Normalized[i] = MetadataHelper.formatStationName(k4Names[i], false);
                                        }
                                        line = reader.readLine();
                                        if (line != null) {
                                            tSource = new RouteList((byte) 3);
                                            tSource.parseRouteList(line);
                                            tNames = line.split(",");
                                            tNormalized = new String[tNames.length];
                                            for (int i = 0; i < tNames.length; i++) {
                                                tNormalized[i] = MetadataHelper.formatStationName(tNames[i], false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Picks the only candidate when a count is exactly 1. The order is f, t, then k1 to k4, and
     * a group with no names is skipped. If names is null while the count is 1, a
     * NullPointerException is thrown and not caught here.
     */
    public final void selectSingles() {
        // Each guard checks the array length before indexing, so an empty group is skipped rather
        // than indexed.
        try {
            // Example: a header count of 1 with the line "P,Q" selects "P", even though two names
            // were loaded.
            if (fCount == 1 && fNames.length > 0) fSelected = fNames[0];
            if (tCount == 1 && tNames.length > 0) tSelected = tNames[0];
            if (k1Count == 1 && k1Names.length > 0) k1Selected = k1Names[0];
            if (k2Count == 1 && k2Names.length > 0) k2Selected = k2Names[0];
            if (k3Count == 1 && k3Names.length > 0) k3Selected = k3Names[0];
            if (k4Count == 1 && k4Names.length > 0) k4Selected = k4Names[0];
        } catch (IndexOutOfBoundsException ignored) {
        }
    }

    /**
     * Reads groups in the order f, t, k1, k2, k3, k4, which differs from the text order. Any
     * exception ends parsing silently, including one from a candidate entry that is not an object.
     * Later groups then keep their earlier values, and the current group may have its count and
     * arrays set with some labels still null.
     */
    public final void parseJson(JSONObject json) {
        try {
            JSONObject fObj = json.optJSONObject("f");
            // A missing "f" object makes optJSONObject return null and this call throw, so no
            // group is parsed at all.
            JSONArray fCandidates = fObj.optJSONArray("candidates");
            // The RouteList is replaced even when there is no candidates array; in that case the
            // count and names keep their earlier values.
            fSource = new RouteList((byte) 3);
            if (fCandidates != null) {
                fSource.loadFromJson(fCandidates);
                // The count is taken from the array before the loop, so an exception inside the
                // loop leaves a count larger than the number of filled labels.
                fCount = fCandidates.length();
                fNames = new String[fCount];
                fNormalized = new String[fCount];
                for (int i = 0; i < fCount; i++) {
                    JSONObject item = fCandidates.optJSONObject(i);
                    // Missing string fields come back from optString as an empty string, and a
                    // missing lat or lon as 0, so a sparse entry still produces a label.
                    fNames[i] = MetadataHelper.buildStationLabel(
                            item.optString("kubun"),
                            LanguageUtils.getFirstValidString("name", item),
                            LanguageUtils.getFirstValidString("company", item),
                            item.optString("spot_kubun"),
                            item.optString("spot_code"),
                            item.optInt("lat"),
                            item.optInt("lon"),
                            false, false);
                    fNormalized[i] = MetadataHelper.formatStationName(fNames[i], false);
                }
            }

            // Unlike the k groups, an absent "t" object is not handled; it throws and stops the
            // parse before k1.
            JSONObject tObj = json.optJSONObject("t");
            JSONArray tCandidates = tObj.optJSONArray("candidates");
            tSource = new RouteList((byte) 3);
            if (tCandidates != null) {
                tSource.loadFromJson(tCandidates);
                tCount = tCandidates.length();
                tNames = new String[tCount];
                tNormalized = new String[tCount];
                for (int i = 0; i < tCount; i++) {
                    JSONObject item = tCandidates.optJSONObject(i);
                    tNames[i] = MetadataHelper.buildStationLabel(
                            item.optString("kubun"),
                            LanguageUtils.getFirstValidString("name", item),
                            LanguageUtils.getFirstValidString("company", item),
                            item.optString("spot_kubun"),
                            item.optString("spot_code"),
                            item.optInt("lat"),
                            item.optInt("lon"),
                            false, false);
                    tNormalized[i] = MetadataHelper.formatStationName(tNames[i], false);
                }
            }

            JSONObject k1Obj = json.optJSONObject("k1");
            // An absent k1 object only zeroes the count; the names, normalized labels and
            // RouteList from an earlier load are left in place.
            if (k1Obj != null) {
                JSONArray k1Candidates = k1Obj.optJSONArray("candidates");
                k1Source = new RouteList((byte) 3);
                if (k1Candidates != null) {
                    k1Source.loadFromJson(k1Candidates);
                    k1Count = k1Candidates.length();
                    k1Names = new String[k1Count];
                    k1Normalized = new String[k1Count];
                    for (int i = 0; i < k1Count; i++) {
                        JSONObject item = k1Candidates.optJSONObject(i);
                        k1Names[i] = MetadataHelper.buildStationLabel(
                                item.optString("kubun"),
                                LanguageUtils.getFirstValidString("name", item),
                                LanguageUtils.getFirstValidString("company", item),
                                item.optString("spot_kubun"),
                                item.optString("spot_code"),
                                item.optInt("lat"),
                                item.optInt("lon"),
                                false, false);
                        k1Normalized[i] = MetadataHelper.formatStationName(k1Names[i], false);
                    }
                }
            } else {
                // A zero count makes selectSingles skip this group even if old names remain.
                k1Count = 0;
            }

            // k2 to k4 follow the same rules as k1.
            JSONObject k2Obj = json.optJSONObject("k2");
            if (k2Obj != null) {
                JSONArray k2Candidates = k2Obj.optJSONArray("candidates");
                k2Source = new RouteList((byte) 3);
                if (k2Candidates != null) {
                    k2Source.loadFromJson(k2Candidates);
                    k2Count = k2Candidates.length();
                    k2Names = new String[k2Count];
                    k2Normalized = new String[k2Count];
                    for (int i = 0; i < k2Count; i++) {
                        JSONObject item = k2Candidates.optJSONObject(i);
                        k2Names[i] = MetadataHelper.buildStationLabel(
                                item.optString("kubun"),
                                LanguageUtils.getFirstValidString("name", item),
                                LanguageUtils.getFirstValidString("company", item),
                                item.optString("spot_kubun"),
                                item.optString("spot_code"),
                                item.optInt("lat"),
                                item.optInt("lon"),
                                false, false);
                        k2Normalized[i] = MetadataHelper.formatStationName(k2Names[i], false);
                    }
                }
            } else {
                k2Count = 0;
            }

            JSONObject k3Obj = json.optJSONObject("k3");
            if (k3Obj != null) {
                JSONArray k3Candidates = k3Obj.optJSONArray("candidates");
                k3Source = new RouteList((byte) 3);
                if (k3Candidates != null) {
                    k3Source.loadFromJson(k3Candidates);
                    k3Count = k3Candidates.length();
                    k3Names = new String[k3Count];
                    k3Normalized = new String[k3Count];
                    for (int i = 0; i < k3Count; i++) {
                        JSONObject item = k3Candidates.optJSONObject(i);
                        k3Names[i] = MetadataHelper.buildStationLabel(
                                item.optString("kubun"),
                                LanguageUtils.getFirstValidString("name", item),
                                LanguageUtils.getFirstValidString("company", item),
                                item.optString("spot_kubun"),
                                item.optString("spot_code"),
                                item.optInt("lat"),
                                item.optInt("lon"),
                                false, false);
                        k3Normalized[i] = MetadataHelper.formatStationName(k3Names[i], false);
                    }
                }
            } else {
                k3Count = 0;
            }

            JSONObject k4Obj = json.optJSONObject("k4");
            if (k4Obj != null) {
                JSONArray k4Candidates = k4Obj.optJSONArray("candidates");
                k4Source = new RouteList((byte) 3);
                if (k4Candidates != null) {
                    k4Source.loadFromJson(k4Candidates);
                    k4Count = k4Candidates.length();
                    k4Names = new String[k4Count];
                    k4Normalized = new String[k4Count];
                    for (int i = 0; i < k4Count; i++) {
                        JSONObject item = k4Candidates.optJSONObject(i);
                        k4Names[i] = MetadataHelper.buildStationLabel(
                                item.optString("kubun"),
                                LanguageUtils.getFirstValidString("name", item),
                                LanguageUtils.getFirstValidString("company", item),
                                item.optString("spot_kubun"),
                                item.optString("spot_code"),
                                item.optInt("lat"),
                                item.optInt("lon"),
                                false, false);
                        k4Normalized[i] = MetadataHelper.formatStationName(k4Names[i], false);
                    }
                }
            } else {
                k4Count = 0;
            }
        } catch (Exception ignored) {
        }
    }
}
